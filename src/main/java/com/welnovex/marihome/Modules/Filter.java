/*
 * Lets the user edit a saved property search filter held in one Preference object: states, cities,
 * property types, auction mode, date range, four min/max sliders with "more than" checkboxes, and
 * loan calculator inputs. onCreate loads the stored Preference, reads slider bounds from four
 * local SQL range tables, binds the views, then setContent paints the stored choices onto them.
 * Dialog callbacks, checkbox clicks and slider callbacks write straight into that Preference while
 * the user edits. Apply copies the calculator fields in, stores the object, optionally sends it to
 * the server, and closes. Reset swaps in a fresh default and rewrites every view.
 */
package com.welnovex.marihome.Modules;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.Constructor.Auction;
import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SQL.Controllers.BathRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.BedRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.PriceRangeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.SqftRangeSqlController;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Dialogs.AuctionDialog;
import com.welnovex.marihome.Dialogs.CityDialog;
import com.welnovex.marihome.Dialogs.DateRangeDialog;
import com.welnovex.marihome.Dialogs.PropertyTypeDialog;
import com.welnovex.marihome.Dialogs.StateDialog;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.UpdateNotificationPreference;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.CustomRangeSeekBar;
import com.welnovex.marihome.Views.MonthyCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every tappable view and as the MinMaxListener for all four
 * sliders, so both onClick and getMinMax pick their branch from the view id.
 */
public class Filter extends UserActivity implements View.OnClickListener, CustomRangeSeekBar.MinMaxListener {

    private ConstraintLayout stateConstraint, cityConstraint, propertyConstraint, auctionLayout, dateConstraint;
    private TextView stateText, cityText, propertyTypeText, auctionText, dateText;
    private int selectedAuction = 0; // 0:All, 1:Only_Auction, 2: Exclude_Auction

    private CustomRangeSeekBar priceSlider, sqftSlider, bedSlider, bathSlider;
    private CheckBox morePrice, moreSqft, moreBed, moreBath;
    private Button applyBtn, resetBtn;
    private ImageView back;
    private MonthyCalculator monthyCalculator;

    /**
     * Slider bounds filled in onCreate; each pair stays 0 when its range table is empty. They are
     * the fallbacks in setContent, the numbers on the "more than" checkbox labels, and the values
     * reset writes back.
     */
    private int minPrice = 0, maxPrice = 0, minSqft = 0, maxSqft = 0, minBed = 0, maxBed = 0, minBath = 0, maxBath = 0;
    /**
     * Built once when the class loads, by the same factory that reset calls for its own separate
     * copy.
     */
    public static Preference defaultFilter = createDefaultFilter();
    /**
     * The working copy that every callback edits; within this activity it is written to
     * spPreference only in the Apply branch.
     */
    private Preference filterPreference;

    // a fresh instance each time, so later edits never change the shared default
    private static Preference createDefaultFilter() {
        // Empty lists rather than null make setContent take its "select state", "select city" and
        // "all" branches, and let the state callback call size() on the stored states.
        return new Preference(new ArrayList<State>(), new ArrayList<City>(), new ArrayList<PropertyType>(), null, null, null, false, null, null, false, null, null, false, null, null, false, 90.0, 3.5, "Yearly", 30, null, null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Loaded before the views are bound because setContent and every callback read and change
        // this one object.
        filterPreference = spPreference.getPreferenceData();

        PriceRangeSqlController priceRangeSqlController = new PriceRangeSqlController(this);
        // Each pass overwrites both bounds, so the last row of the table decides min and max, and
        // getPriceRangeList() is called again for each check and access. Price strings are parsed
        // as double and truncated, so "1500.75" becomes 1500.
        for (int i = 0; i < priceRangeSqlController.getPriceRangeList().size(); i++) {
            minPrice = (int) Double.parseDouble(priceRangeSqlController.getPriceRangeList().get(i).getMin());
            maxPrice = (int) Double.parseDouble(priceRangeSqlController.getPriceRangeList().get(i).getMax());
        }

        // Square-foot, bed and bath bounds go through Integer.parseInt instead, so their stored
        // strings must be whole numbers such as "3"; a value like "3.0" would throw
        // NumberFormatException here.
        SqftRangeSqlController sqftRangeSqlController = new SqftRangeSqlController(this);
        for (int i = 0; i < sqftRangeSqlController.getSqftRangeList().size(); i++) {
            minSqft = Integer.parseInt(sqftRangeSqlController.getSqftRangeList().get(i).getMin());
            maxSqft = Integer.parseInt(sqftRangeSqlController.getSqftRangeList().get(i).getMax());
        }

        BedRangeSqlController bedRangeSqlController = new BedRangeSqlController(this);
        for (int i = 0; i < bedRangeSqlController.getBedRangeList().size(); i++) {
            minBed = Integer.parseInt(bedRangeSqlController.getBedRangeList().get(i).getMin());
            maxBed = Integer.parseInt(bedRangeSqlController.getBedRangeList().get(i).getMax());
        }

        BathRangeSqlController bathRangeSqlController = new BathRangeSqlController(this);
        for (int i = 0; i < bathRangeSqlController.getBathRangeList().size(); i++) {
            minBath = Integer.parseInt(bathRangeSqlController.getBathRangeList().get(i).getMin());
            maxBath = Integer.parseInt(bathRangeSqlController.getBathRangeList().get(i).getMax());
        }

        // Order matters: findViewById builds the "more than" labels from the max bounds computed
        // above, and setContent needs the views bound by findViewById.
        findViewById();
        setContent();
    }

    /**
     * Binds each view, registers this activity as its listener and sets placeholder texts that
     * setContent later replaces when stored values exist.
     */
    private void findViewById() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        stateText = findViewById(R.id.state);
        stateText.setText(getResources().getString(R.string.select_state));
        stateConstraint = findViewById(R.id.locationConstraint);
        stateConstraint.setOnClickListener(this);
        cityText = findViewById(R.id.city);
        cityText.setText(getResources().getString(R.string.select_city));
        cityConstraint = findViewById(R.id.cityConstraint);
        // Hidden at start; setContent or the state callback shows it once exactly one state is
        // chosen, which the city click handler depends on.
        cityConstraint.setVisibility(View.GONE);
        cityConstraint.setOnClickListener(this);
        propertyTypeText = findViewById(R.id.propertyType);
        propertyTypeText.setText(getResources().getString(R.string.all));
        propertyConstraint = findViewById(R.id.propertyConstraint);
        propertyConstraint.setOnClickListener(this);

        dateText = findViewById(R.id.date);
        dateConstraint = findViewById(R.id.dateConstraint);
        dateConstraint.setOnClickListener(this);

        auctionText = findViewById(R.id.auction);
        auctionText.setText(getResources().getString(R.string.all));
        auctionLayout = findViewById(R.id.auctionLayout);
        auctionLayout.setOnClickListener(this);
        priceSlider = findViewById(R.id.priceSlider);
        priceSlider.setMinMaxListener(this);
        morePrice = findViewById(R.id.morePrice);
        // The price and square-foot labels format the max bound through calculation.numberDisplay,
        // while bed and bath print it with a plain %d.
        morePrice.setText(String.format("%s %s", getString(R.string.filter_more_than), calculation.numberDisplay(maxPrice)));
        morePrice.setOnClickListener(this);
        sqftSlider = findViewById(R.id.sqftSlider);
        sqftSlider.setMinMaxListener(this);
        moreSqft = findViewById(R.id.moreSqft);
        moreSqft.setText(String.format("%s %s", getString(R.string.filter_more_than), calculation.numberDisplay(maxSqft)));
        moreSqft.setOnClickListener(this);
        bedSlider = findViewById(R.id.bedSlider);
        bedSlider.setMinMaxListener(this);
        moreBed = findViewById(R.id.moreBed);
        moreBed.setText(String.format("%s %d", getString(R.string.filter_more_than), maxBed));
        moreBed.setOnClickListener(this);
        bathSlider = findViewById(R.id.bathSlider);
        bathSlider.setMinMaxListener(this);
        moreBath = findViewById(R.id.moreBath);
        moreBath.setText(String.format("%s %d", getString(R.string.filter_more_than), maxBath));
        moreBath.setOnClickListener(this);

        monthyCalculator = findViewById(R.id.monthly_calculator);

        applyBtn = findViewById(R.id.applyBtn);
        applyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.applyBtn:
                // Calculator values arrive as strings and are parsed here, so a blank or
                // non-numeric field makes parseDouble or parseInt throw before anything is stored.
                // They are copied in at Apply because no callback updates them while editing.
                filterPreference.setLoanPercentage(Double.parseDouble(monthyCalculator.getLoanPercentage()));
                filterPreference.setRate(Double.parseDouble(monthyCalculator.getInterestRate()));
                filterPreference.setTermType(monthyCalculator.getTermSpinner());
                filterPreference.setTermNum(Integer.parseInt(monthyCalculator.getTerm()));

                // Stored locally before the server call, so the saved filter does not depend on
                // the request below succeeding.
                spPreference.storePreferenceData(filterPreference);

                // The server is contacted only when sp_setting.getLogging() is true; the activity
                // then closes without waiting for the reply.
                if (sp_setting.getLogging()) {
                    updateNotificationPreference();
                }
                onBackPressed();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.locationConstraint:
                StateDialog stateDialog = new StateDialog(this, filterPreference.getStates());
                stateDialog.setStateDialogListener(new StateDialog.StateDialogListener() {
                    @Override
                    public void selectedState(List<State> selectedStates, String stateName) {
                        if (selectedStates != null) {
                            // Cities are picked under one state, so they go unless that state
                            // alone stays chosen.
                            List<City> cities = filterPreference.getCities();
                            // Only the first city's state is compared, which is enough because
                            // cities come from the city dialog opened for a single state. Example:
                            // with cities saved under state X, choosing just X keeps them, while
                            // choosing X and Y, or just Y, empties the list and resets the city
                            // label.
                            if (cities != null && cities.size() > 0 && (selectedStates.size() != 1 || !selectedStates.get(0).getValue().equals(cities.get(0).getState()))) {
                                filterPreference.setCities(new ArrayList<City>());
                                cityText.setText(getResources().getString(R.string.select_city));
                            }
                            filterPreference.setStates(selectedStates);
                            if (stateName != null)
                                stateText.setText(stateName);
                            // Shows the city row exactly when one state is selected, mirroring the
                            // rule in setContent.
                            if (filterPreference.getStates().size() == 1)
                                cityConstraint.setVisibility(View.VISIBLE);
                            else
                                cityConstraint.setVisibility(View.GONE);

                        }
                    }
                });
                stateDialog.show(getSupportFragmentManager(), "state-fragment");
                break;
            case R.id.cityConstraint:
                // get(0) needs at least one state; the row is reachable only while exactly one
                // state is selected, which keeps that true.
                CityDialog cityDialog = new CityDialog(this, filterPreference.getStates().get(0).getValue(), filterPreference.getCities());
                cityDialog.setCityDialogListener(new CityDialog.CityDialogListener() {
                    @Override
                    public void selectedCity(List<City> selectedCities, String cityName) {
                        if (selectedCities != null) {
                            filterPreference.setCities(selectedCities);
                            if (cityName != null)
                                cityText.setText(cityName);
                        }
                    }
                });
                cityDialog.show(getSupportFragmentManager(), "city-fragment");
                break;
            case R.id.propertyConstraint:
                PropertyTypeDialog propertyTypeDialog = new PropertyTypeDialog(this, filterPreference.getPropertyTypes());
                propertyTypeDialog.setPropertyTypeListener(new PropertyTypeDialog.PropertyTypeListener() {
                    @Override
                    public void selectedList(List<PropertyType> selectedList, String propertyTypeName) {
                        // The list is stored as given; an empty one means no type limit and shows
                        // the "all" label.
                        filterPreference.setPropertyTypes(selectedList);

                        if (selectedList.size() > 0)
                            propertyTypeText.setText(propertyTypeName);
                        else
                            propertyTypeText.setText(getResources().getString(R.string.all));
                    }
                });
                propertyTypeDialog.show(getSupportFragmentManager(), "property_type-fragment");
                break;
            case R.id.auctionLayout:
                // selectedAuction follows setContent's mapping of "true" to 1 and "false" to 2, is
                // handed to the dialog, and is replaced by the position the callback returns.
                AuctionDialog dialog = new AuctionDialog(this, selectedAuction);
                dialog.setAuctionDialogListener(new AuctionDialog.AuctionDialogListener() {
                    @Override
                    public void selectedAuctionType(Auction type, int position) {
                        auctionText.setText(type.getDisplay());
                        selectedAuction = position;
                        // A null type value means no auction filter and clears the field; any
                        // other value is stored as a string, which setContent later matches
                        // against "true" and "false".
                        if (type.getValue() == null)
                            filterPreference.setAuction(null);
                        else
                            filterPreference.setAuction(String.valueOf(type.getValue()));
                    }
                });
                dialog.show(getSupportFragmentManager(), "auction-fragment");
                break;
            case R.id.dateConstraint:
                DateRangeDialog rangeDialog = new DateRangeDialog();
                rangeDialog.showDialog(this);
                rangeDialog.setDateRangeListener(new DateRangeDialog.DateRangeListener() {
                    @Override
                    public void getDate(String minDate, String maxDate) {
                        // Both ends are stored together, and the label shows them as "min - max"
                        // in the format the dialog returned.
                        filterPreference.setMinDateRange(minDate);
                        filterPreference.setMaxDateRange(maxDate);
                        dateText.setText(String.format("%s - %s", minDate, maxDate));
                    }
                });
                break;
            case R.id.morePrice:
                // Android flips a CheckBox before its click listener runs, so isChecked() already
                // reports the new state. The same pattern repeats for square feet, beds and baths.
                if (morePrice.isChecked())
                    filterPreference.setPrice_range_limit(true);
                else
                    filterPreference.setPrice_range_limit(false);
                break;
            case R.id.moreSqft:
                if (moreSqft.isChecked())
                    filterPreference.setSqft_range_limit(true);
                else
                    filterPreference.setSqft_range_limit(false);
                break;
            case R.id.moreBed:
                if (moreBed.isChecked())
                    filterPreference.setBed_range_limit(true);
                else
                    filterPreference.setBed_range_limit(false);
                break;
            case R.id.moreBath:
                if (moreBath.isChecked())
                    filterPreference.setBath_range_limit(true);
                else
                    filterPreference.setBath_range_limit(false);
                break;
            case R.id.resetBtn:
                reset();
                break;
        }
    }

    /**
     * Copies the loaded Preference onto the views. A null list leaves the placeholder set in
     * findViewById, and a null range bound falls back to the table bound read in onCreate.
     */
    private void setContent() {
        /* state */
        if (filterPreference.getStates() != null) {
            if (filterPreference.getStates().size() > 0) {
                String stateName = "";
                // Example: states A, B and C build "A,B,C," and the substring drops the trailing
                // comma to give "A,B,C". Cities and property types are joined the same way.
                if (filterPreference.getStates().size() > 1) {
                    for (int i = 0; i < filterPreference.getStates().size(); i++) {
                        stateName = stateName + filterPreference.getStates().get(i).getDisplay() + ",";
                    }
                    stateName = stateName.substring(0, stateName.length() - 1);
                } else if (filterPreference.getStates().size() == 1) {
                    stateName = filterPreference.getStates().get(0).getDisplay();
                    // Reveals the city row for a single stored state, matching the state
                    // callback's rule.
                    cityConstraint.setVisibility(View.VISIBLE);
                }
                stateText.setText(stateName);
            } else
                stateText.setText(getResources().getString(R.string.select_state));
        }

        /* City */
        if (filterPreference.getCities() != null) {
            if (filterPreference.getCities().size() > 0) {
                String cityName = "";
                if (filterPreference.getCities().size() > 1) {
                    for (int i = 0; i < filterPreference.getCities().size(); i++) {
                        cityName = cityName + filterPreference.getCities().get(i).getDisplay() + ",";
                    }
                    cityName = cityName.substring(0, cityName.length() - 1);
                } else if (filterPreference.getCities().size() == 1) {
                    cityName = filterPreference.getCities().get(0).getDisplay();
                }
                cityText.setText(cityName);
            } else
                cityText.setText(getResources().getString(R.string.select_city));
        }

        /* Property_type */
        if (filterPreference.getPropertyTypes() != null) {
            if (filterPreference.getPropertyTypes().size() > 0) {
                String propertyType = "";
                if (filterPreference.getPropertyTypes().size() > 1) {
                    for (int i = 0; i < filterPreference.getPropertyTypes().size(); i++) {
                        propertyType = propertyType + filterPreference.getPropertyTypes().get(i).getDisplay() + ",";
                    }
                    propertyType = propertyType.substring(0, propertyType.length() - 1);
                } else if (filterPreference.getPropertyTypes().size() == 1) {
                    propertyType = filterPreference.getPropertyTypes().get(0).getDisplay();
                }
                propertyTypeText.setText(propertyType);
            } else
                propertyTypeText.setText(getResources().getString(R.string.all));
        }

        // auction
        if (filterPreference.getAuction() != null) {
            // Stored strings "true" and "false" map to positions 1 and 2; any other value leaves
            // selectedAuction at 0 and the label at "all".
            switch (filterPreference.getAuction()){
                case "true":
                    selectedAuction = 1;
                    auctionText.setText(getResources().getString(R.string.only_auction));
                    break;
                case "false":
                    selectedAuction = 2;
                    auctionText.setText(getResources().getString(R.string.exclude_auction));
                    break;
            }
        }

        // price
        int priceMin;
        // Stored bounds are parsed as double and cast to int, so "250000.0" becomes 250000; a
        // missing bound uses the table value.
        if (filterPreference.getPrice_range_min() != null)
            priceMin = (int) Double.parseDouble(filterPreference.getPrice_range_min());
        else
            priceMin = minPrice;
        int priceMax;
        if (filterPreference.getPrice_range_max() != null)
            priceMax = (int) Double.parseDouble(filterPreference.getPrice_range_max());
        else
            priceMax = maxPrice;
        priceSlider.setProgress(priceMin, priceMax);
        priceSlider.setRangeText(priceMin, priceMax);
        // A null limit flag leaves the checkbox in whatever state the layout gave it.
        if (filterPreference.getPrice_range_limit() != null){
            if (filterPreference.getPrice_range_limit())
                morePrice.setChecked(true);
            else
                morePrice.setChecked(false);
        }

        // sqft
        int sqftMin;
        if (filterPreference.getSqft_range_min() != null)
            sqftMin = (int) Double.parseDouble(filterPreference.getSqft_range_min());
        else
            sqftMin = minSqft;
        int sqftMax;
        if (filterPreference.getSqft_range_max() != null)
            sqftMax = (int) Double.parseDouble(filterPreference.getSqft_range_max());
        else
            sqftMax = maxSqft;
        sqftSlider.setProgress(sqftMin, sqftMax);
        sqftSlider.setRangeText(sqftMin, sqftMax);
        if (filterPreference.getSqft_range_limit() != null){
            if (filterPreference.getSqft_range_limit())
                moreSqft.setChecked(true);
            else
                moreSqft.setChecked(false);
        }

        // bed
        int bedMin;
        // Bed and bath bounds use the same double parse and cast as price, so a stored "2.0"
        // becomes 2.
        if (filterPreference.getBed_range_min() != null)
            bedMin = (int) Double.parseDouble(filterPreference.getBed_range_min());
        else
            bedMin = minBed;
        int bedMax;
        if (filterPreference.getBed_range_max() != null)
            bedMax = (int) Double.parseDouble(filterPreference.getBed_range_max());
        else
            bedMax = maxBed;
        bedSlider.setProgress(bedMin, bedMax);
        bedSlider.setRangeText(bedMin, bedMax);
        if (filterPreference.getBed_range_limit() != null){
            if (filterPreference.getBed_range_limit())
                moreBed.setChecked(true);
            else
                moreBed.setChecked(false);
        }

        // bath
        int bathMin;
        if (filterPreference.getBath_range_min() != null)
            bathMin = (int) Double.parseDouble(filterPreference.getBath_range_min());
        else
            bathMin = minBath;
        int bathMax;
        if (filterPreference.getBath_range_max() != null)
            bathMax = (int) Double.parseDouble(filterPreference.getBath_range_max());
        else
            bathMax = maxBath;
        bathSlider.setProgress(bathMin, bathMax);
        bathSlider.setRangeText(bathMin, bathMax);
        if (filterPreference.getBath_range_limit() != null){
            if (filterPreference.getBath_range_limit())
                moreBath.setChecked(true);
            else
                moreBath.setChecked(false);
        }

        // calculator
        monthyCalculator.setCalculator(filterPreference);

        // date
        if (filterPreference.getMinDateRange() != null && filterPreference.getMaxDateRange() != null)
            dateText.setText(String.format("%s - %s", spPreference.getMinDateRange(), spPreference.getMaxDateRange()));
        else
            dateText.setText(getResources().getString(R.string.select_date_range));

    }

    /**
     * Replaces the working Preference with a fresh default and rewrites each view to match.
     * Nothing is stored until Apply, so pressing Back afterwards discards the reset.
     */
    private void reset() {
        filterPreference = createDefaultFilter();

        stateText.setText(getResources().getString(R.string.select_state));
        cityText.setText(getResources().getString(R.string.select_city));
        cityConstraint.setVisibility(View.GONE);
        propertyTypeText.setText(getResources().getString(R.string.all));
        dateText.setText(getResources().getString(R.string. select_date_range));

        selectedAuction = 0;
        auctionText.setText(getResources().getString(R.string.all));

        // Unlike the default, which leaves these range fields unset, reset writes the table bounds
        // as strings, so a later Apply stores explicit min and max values such as "0" and the max
        // price.
        priceSlider.setProgress(minPrice, maxPrice);
        filterPreference.setPrice_range_min(String.valueOf(minPrice));
        filterPreference.setPrice_range_max(String.valueOf(maxPrice));
        // setChecked does not trigger onClick, so unchecking here does not touch the Preference's
        // limit flag.
        morePrice.setChecked(false);
        sqftSlider.setProgress(minSqft, maxSqft);
        filterPreference.setSqft_range_min(String.valueOf(minSqft));
        filterPreference.setSqft_range_max(String.valueOf(maxSqft));
        moreSqft.setChecked(false);
        bedSlider.setProgress(minBed, maxBed);
        filterPreference.setBed_range_min(String.valueOf(minBed));
        filterPreference.setBed_range_max(String.valueOf(maxBed));
        moreBed.setChecked(false);
        bathSlider.setProgress(minBath, maxBath);
        filterPreference.setBath_range_min(String.valueOf(minBath));
        filterPreference.setBath_range_max(String.valueOf(maxBath));
        moreBath.setChecked(false);
        monthyCalculator.resetCalculator();
    }

    @Override
    public void getMinMax(View v, String min, String max) {
        switch (v.getId()) {
            case R.id.priceSlider:
                filterPreference.setPrice_range_min(min);
                filterPreference.setPrice_range_max(max);
                break;
            case R.id.sqftSlider:
                filterPreference.setSqft_range_min(min);
                filterPreference.setSqft_range_max(max);
                break;
            case R.id.bedSlider:
                filterPreference.setBed_range_min(min);
                filterPreference.setBed_range_max(max);
                break;
            case R.id.bathSlider:
                filterPreference.setBath_range_min(min);
                filterPreference.setBath_range_max(max);
                break;
        }
    }

    /**
     * Sends the working filter to the server. A non-null Preference in the reply overwrites the
     * stored copy through a new SpPreference, and a null reply leaves the copy saved on Apply in
     * place.
     */
    private void updateNotificationPreference() {
        UpdateNotificationPreference updateNotificationPreference = new UpdateNotificationPreference(this);
        updateNotificationPreference.setResponseListener(new UpdateNotificationPreference.ResponseListener() {
            @Override
            public void finished() {

            }

            @Override
            public void myResponse(Preference preference) {
                if (preference != null)
                    new SpPreference(Filter.this).storePreferenceData(preference);
            }
        });
        updateNotificationPreference.send(filterPreference);
    }
}
