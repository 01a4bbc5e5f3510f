/*
 * Wraps a Spinner and a message TextView into one compound view that lists property types,
 * feedback types, states, cities, country codes or payment terms. The constructors inflate the
 * layout and create the SQL controllers. Callers then call init with one SPINNER_* code, which
 * loads rows from the matching controller, builds string labels, and installs an adapter and a
 * selection listener. Every list except the terms starts with a header row at position 0, so
 * spinner position p maps to list index p - 1 and the header maps to null. The state and city
 * modes share one adapter, whose rows setStateAndCity or loadCity replace after init has created
 * it.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Constructor.FeedbackTypeInfo;
import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SQL.Controllers.CitySqlController;
import com.welnovex.marihome.Database.SQL.Controllers.CountryCodeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.FeedbackTypeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.PropertyTypeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSpinner extends ConstraintLayout {

    private Context context;
    private View view;
    private Spinner spinner;
    /**
     * Visible label over the spinner. Tapping it opens the drop-down, and it carries the error set
     * by setError.
     */
    private TextView msg;

    /**
     * Mode codes passed to init and setSelectedSpinner. They are compared with ==, so each must
     * stay distinct from the others.
     */
    public static int SPINNER_PROPERTY_TYPE = 100;
    public static int SPINNER_FEEDBACK = 101;
    public static int SPINNER_STATE = 102;
    public static int SPINNER_CITY = 103;
    public static int SPINNER_COUNTRY_CODE = 104;
    public static int SPINNER_TERM = 105;

    private OnPropertyTypeListener onPropertyTypeListener;
    private OnFeedbackListener onFeedbackListener;
    private OnStateListener onStateListener;
    private OnCityListener onCityListener;
    private OnCountryCodeListener onCountryCodeListener;
    private OnTermListener onTermListener;

    /**
     * Row layout for the closed spinner. The icon attribute can switch it to the icon variant, and
     * init reads it when building the adapter.
     */
    private int spinnerLayout = R.layout.spinner_view;
    private ArrayAdapter<String> spinnerAdapter;

    /**
     * Row sources filled by init or loadCity. The adapter holds only their labels, so selected
     * positions are turned back into objects through these lists.
     */
    private List<PropertyType> propertyTypeList;
    private List<FeedbackTypeInfo> feedbackTypeInfoList;
    private List<State> stateList;
    private List<City> cityList;
    private List<CountryCode> countryCodeList;
    /**
     * Term labels have no header row, so spinner positions index this list directly.
     */
    private List<String> termList = new ArrayList<>();

    private int type; // one of the SPINNER_* constants

    public StateSqlController stateSqlController;
    public CitySqlController citySqlController;
    public PropertyTypeSqlController propertyTypeSqlController;
    public FeedbackTypeSqlController feedbackTypeSqlController;
    public CountryCodeSqlController countryCodeSqlController;

    private String selectedState;
    /**
     * While this is non-null, state selections are not reported to onStateListener. loadCity also
     * uses it to preselect the matching city.
     */
    private String selectedCity;

    /*
        Inflater
     */
    public CustomSpinner(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initial(attrs);
    }

    /*
        Custom
     */
    private void initial(AttributeSet attrs) {

        // The layout is inflated into this view itself, so spinner and msg are found through the
        // returned root.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_spinner_view, this, true);

        spinner = view.findViewById(R.id.spinner);
        msg = view.findViewById(R.id.msg);
        msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap so the label acts as part of the spinner and opens its
                // drop-down.
                spinner.performClick();
            }
        });

        // Every controller is created here, before init, so init and loadCity can query any table
        // whatever the mode.
        stateSqlController = new StateSqlController(context);
        citySqlController = new CitySqlController(context);
        propertyTypeSqlController = new PropertyTypeSqlController(context);
        feedbackTypeSqlController = new FeedbackTypeSqlController(context);
        countryCodeSqlController = new CountryCodeSqlController(context);

        // The code-only constructor passes null, which keeps the default row layout.
        if (attrs != null) {
            applyCustomProperty(attrs);
        }
    }

    private void applyCustomProperty (AttributeSet attrs) {
        // Reads the icon flag from the XML attributes; when it is true, the closed spinner uses
        // spinner_view_icon rows.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CustomSpinner, 0, 0
        );

        boolean icon = a.getBoolean(R.styleable.CustomSpinner_icon, false);
        if (icon) {
            spinnerLayout = R.layout.spinner_view_icon;
        } else {
            spinnerLayout = R.layout.spinner_view;
        }
        // Returns the TypedArray to its pool; it must not be read after this call.
        a.recycle();
    }

    public void setError(String error) {
        msg.setError(error);
        // Focus is requested because a TextView shows its error popup only while focused.
        msg.requestFocus();
    }

    /**
     * Must be called before any getter, setter or loadCity, because it creates spinnerAdapter and
     * sets the mode that the selection listener reads.
     */
    public void init(int type) {

        this.type = type;

        List<String> spinnerArray = new ArrayList<>();

        if (type == SPINNER_PROPERTY_TYPE) {
            propertyTypeList = propertyTypeSqlController.getPropertyTypeList();
            // An empty table returns before any adapter or listener is installed, so the spinner
            // keeps whatever it showed before.
            if (propertyTypeList.size() == 0)
                return;

            // Header row at position 0, so every later label sits one step after its object in
            // propertyTypeList.
            spinnerArray.add(context.getString(R.string.all));

            for (PropertyType ta : propertyTypeList) {
                spinnerArray.add(ta.getDisplay());
            }

        } else if (type == SPINNER_FEEDBACK) {
            feedbackTypeInfoList = feedbackTypeSqlController.getFeedbackTypeList();
            if (feedbackTypeInfoList.size() == 0)
                return;

            spinnerArray.add(context.getString(R.string.feedback_type));

            for (FeedbackTypeInfo fti : feedbackTypeInfoList) {
                spinnerArray.add(fti.getDisplay());
            }
        } else if (type == SPINNER_COUNTRY_CODE) {
            countryCodeList = countryCodeSqlController.getCountryCodeList();
            if (countryCodeList.size() == 0)
                return;

            spinnerArray.add(context.getString(R.string.country_code));

            for (CountryCode cc : countryCodeList) {
                // The label joins display name, value and dialling prefix. For example, display X,
                // value XX and code 60 give "X (XX)  +60".
                spinnerArray.add(cc.getDisplay() + " (" + cc.getValue() + ")  +" + cc.getCountryCode());
            }
        } else if (type == SPINNER_STATE) {

            stateList = stateSqlController.getStateList();
            if (stateList.size() == 0)
                return;

            spinnerArray.add(context.getString(R.string.select_state_and_area));

            for (State s : stateList) {
                spinnerArray.add(s.getDisplay());
            }

        } else if (type == SPINNER_TERM) {

            // Cleared first so repeated init calls do not double the entries. Terms add no header,
            // so positions 0 and 1 are yearly and monthly.
            termList.clear();
            termList.add(context.getResources().getString(R.string.yearly));
            termList.add(context.getResources().getString(R.string.monthly));

            spinnerArray.addAll(termList);
        }

        // A mode with no branch above, such as SPINNER_CITY, reaches here with an empty list, and
        // loadCity fills this adapter later. Labels go into the R.id.textview of each row layout.
        spinnerAdapter = new ArrayAdapter<>(
                context, spinnerLayout, R.id.textview, spinnerArray);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_feedback_type_dropdown);

        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the header and is reported as null; position i maps to list index
                // i - 1.
                if (type == SPINNER_PROPERTY_TYPE) { // for search

                    if (onPropertyTypeListener != null) {
                        if (i == 0) {
                            onPropertyTypeListener.selected(null);
                        } else {
                            PropertyType pt = propertyTypeList.get(i - 1);
                            onPropertyTypeListener.selected(pt);
                        }
                    }

                } else if (type == SPINNER_STATE) {

                    if (onStateListener != null)
                    {
                        // State events are reported only while no city was given to
                        // setStateAndCity.
                        if (selectedCity == null) {
                            if (i == 0) {
                                onStateListener.selected(null);
                            } else {
                                State st = stateList.get(i - 1);
                                onStateListener.selected(st);
                            }
                        }
                    }

                } else if (type == SPINNER_CITY) {

                    if (onCityListener != null) {
                        if (i == 0) {
                            onCityListener.selected(null);
                        } else {
                            // cityList comes from loadCity, so this mode has rows past the header
                            // only after loadCity has run.
                            City city = cityList.get(i - 1);
                            onCityListener.selected(city);
                        }
                    }

                } else if (type == SPINNER_FEEDBACK) {

                    if (onFeedbackListener != null) {
                        if (i == 0) {
                            onFeedbackListener.selected(null);
                        } else {
                            FeedbackTypeInfo fti = feedbackTypeInfoList.get(i - 1);
                            onFeedbackListener.selected(fti);
                        }
                    }

                } else if (type == SPINNER_COUNTRY_CODE) {

                    if (onCountryCodeListener != null) {
                        if (i == 0) {
                            onCountryCodeListener.selected(null);
                        } else {
                            CountryCode cc = countryCodeList.get(i - 1);
                            onCountryCodeListener.selected(cc);
                        }
                    }

                    // preselect the country of the current network while no country is chosen
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // Runs only while the header is selected. It looks up the network country ISO
                    // code; when a row matches, selecting it triggers this listener again with
                    // that row.
                    if (tm != null && i == 0) {
                        String countryCodeValue = tm.getNetworkCountryIso();
                        setSelectedIsoSpinner(countryCodeValue);
                    }


                } else if (type == SPINNER_TERM) {
                    // Terms have no header, so i indexes termList directly.
                    if (onTermListener != null)
                        onTermListener.selected(termList.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /*
        Getter
     */

    public PropertyType getPropertyType() {

        // Header position 0 means nothing is chosen and gives null; other positions are shifted
        // down by one into the list.
        int position = spinner.getSelectedItemPosition();
        if (position == 0)
            return null;

        return propertyTypeList.get(position - 1);
    }

    public City getSelectedCity() {
        int position = spinner.getSelectedItemPosition();
        if (position == 0)
            return null;

        // Relies on loadCity having filled cityList.
        return cityList.get(position - 1);
    }

    public State getSelectedState() {
        int position = spinner.getSelectedItemPosition();
        if (position == 0)
            return null;

        return stateList.get(position - 1);
    }

    public FeedbackTypeInfo getFeedbackInfoType() {

        int position = spinner.getSelectedItemPosition();
        if (position == 0)
            return null;

        return feedbackTypeInfoList.get(position - 1);
    }

    public CountryCode getSelectedCountryCode() {
        int position = spinner.getSelectedItemPosition();
        if (position == 0)
            return null;

        return countryCodeList.get(position - 1);
    }

    public String getSelectedTerm() {
        int position = spinner.getSelectedItemPosition();
        // Terms have no header, so the position is used without a shift.
        return termList.get(position);
    }


    /*
        Setter
     */

    public void setSelectedSpinner(int type, String val) {

        // Stays -1 when no row has the value.
        int position = -1;

        if (type == SPINNER_PROPERTY_TYPE) {
            // The loop does not stop at a match, so with duplicate values the last one wins. For
            // example, a match at index 2 ends as spinner position 3 after the header shift below.
            for (int i = 0; i < propertyTypeList.size(); i++) {
                if (propertyTypeList.get(i).getValue().equals(val)) {
                    position = i;
                }
            }
        } else if (type == SPINNER_FEEDBACK) {
            for (int i = 0; i < feedbackTypeInfoList.size(); i++) {
                if (feedbackTypeInfoList.get(i).getValue().equals(val)) {
                    position = i;
                }
            }
        } else if (type == SPINNER_COUNTRY_CODE) {
            for (int i = 0; i < countryCodeList.size(); i++) {
                if (countryCodeList.get(i).getValue().equals(val)) {
                    position = i;
                }
            }
        } else if (type == SPINNER_TERM) {
            for (int i = 0; i < termList.size(); i++) {
                if (termList.get(i).equals(val)) {
                    // Terms have no header row, so the shift below is not applied to them.
                    position = i;
                }
            }
        }

        if (position != -1) {
            // Header modes add one for the header row; terms use the index as it is.
            spinner.setSelection(type == SPINNER_TERM ? position : position + 1);
        } else {
            spinner.setSelection(position);
        }
    }

    public void setStateAndCity(String state, String city) {

        this.selectedState = state;
        this.selectedCity = city;

        // A state without a city only moves the state selection. Every other case, including both
        // null, reloads the adapter with the cities of that state.
        if (state != null && city == null) {

            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getValue().equals(state)) {
                    // i + 1 skips the header row.
                    spinner.setSelection(i + 1);
                }
            }
        } else {
            loadCity(state);
        }
    }

    public void loadCity(String state) {

        // Replaces the rows of the adapter built by init, so init must have run first.
        cityList = citySqlController.getCityList(state);

        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add(context.getString(R.string.select_city));

        for (City c : cityList) {
            if (c.getState().equals(state)) {
                spinnerArray.add(c.getDisplay());
            }
        }

        // clear, addAll and notifyDataSetChanged act on the same adapter instance, so the spinner
        // keeps its listener and only its rows change.
        spinnerAdapter.clear();
        spinnerAdapter.addAll(spinnerArray);
        spinnerAdapter.notifyDataSetChanged();

        for (int i = 0; i < cityList.size(); i++) {
            // Preselects the city stored by setStateAndCity.
            if (cityList.get(i).getValue().equals(selectedCity)) {
                spinner.setSelection(i + 1);
            }
        }
    }

    public void setSelectedIsoSpinner(String countryCodeValue) {

        // The network reports a lowercase code, so it is upper-cased before comparing with stored
        // values. Null is left as it is and matches no row.
        if (countryCodeValue != null)
            countryCodeValue = countryCodeValue.toUpperCase();

        // Defaults to the header, so an unknown or null code selects position 0.
        int selectedItem = 0;
        for (int i = 0; i < countryCodeList.size(); i++) {
            if (countryCodeList.get(i).getValue().equals(countryCodeValue)) {
                selectedItem = i + 1;
            }
        }
        spinner.setSelection(selectedItem);
    }

    /*
        Action
     */

    public void setOnPropertyTypeListener(OnPropertyTypeListener onPropertyTypeListener) {
        this.onPropertyTypeListener = onPropertyTypeListener;
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    public void setOnCityListener(OnCityListener onCityListener) {
        this.onCityListener = onCityListener;
    }

    public void setOnFeedbackListener(OnFeedbackListener onFeedbackListener) {
        this.onFeedbackListener = onFeedbackListener;
    }

    public void setOnCountryCodeListener(OnCountryCodeListener onCountryCodeListener) {
        this.onCountryCodeListener = onCountryCodeListener;
    }

    public void setOnTermListener(OnTermListener onTermListener) {
        this.onTermListener = onTermListener;
    }



    /*
        Interface
     */
    public interface OnPropertyTypeListener {
        /**
         * Receives null when the header row is chosen.
         */
        void selected(PropertyType pt);
    }

    public interface OnFeedbackListener {
        /**
         * Receives null when the header row is chosen.
         */
        void selected(FeedbackTypeInfo fti);
    }

    public interface OnStateListener {
        /**
         * Receives null when the header row is chosen, and is not called while a city is set.
         */
        void selected(State st);
    }

    public interface OnCityListener {
        /**
         * Receives null when the header row is chosen.
         */
        void selected(City city);
    }

    public interface OnCountryCodeListener {
        /**
         * Receives null when the header row is chosen.
         */
        void selected(CountryCode cc);
    }

    public interface OnTermListener {
        /**
         * Receives the label string of the chosen term.
         */
        void selected(String termValue);
    }
}
