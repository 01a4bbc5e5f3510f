/*
 * Feeds a RecyclerView of property listings, where a null list entry marks a loading row and any
 * other entry becomes a property card. onCreateViewHolder picks the layout by getItemViewType.
 * onBindViewHolder wires the card's taps to an OnClickListener, then calls bind, which fills in
 * text and image and estimates a monthly payment from the stored filter Preference. Watch-list ids
 * read from WatchListSqlController decide whether each save box is checked; updateMySqlWatchIdList
 * reloads them, and removeItem keeps them in step. The list object is the one given to the
 * constructor, so the owner's changes show after a notify call.
 */
package com.welnovex.marihome.Views.PropertyListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.welnovex.marihome.Constructor.LoanCalculateData;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.CalculatePMT;
import com.welnovex.marihome.Services.Calculation;
import com.welnovex.marihome.Views.ListLoadingHolder;

import java.util.ArrayList;
import java.util.List;

public class PropertyListAdapter extends RecyclerView.Adapter{

    /**
     * This list is shared with the creator; entries may be null, and getItemViewType treats a null
     * entry as the loading row.
     */
    private List<PropertyInfo> propertyInfoList;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Ids of watch-listed properties; bind checks saveBtn when a property's id is in this list.
     */
    private List<String> watchIdList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Set through updatePreference. bind reads its term, rate and loan percentage, so it must be
     * set before any property card binds.
     */
    private Preference filterPreference;
    private CalculatePMT calculatePMT;
    private Calculation calculation;
    private WatchListSqlController watchListSqlController;
    private PropertyListAdapter.OnClickListener onClickListener;

    public PropertyListAdapter(Context context, List<PropertyInfo> propertyInfoList) {
        this.context = context;
        this.propertyInfoList = propertyInfoList;
        mLayoutInflater = LayoutInflater.from(context);
        this.calculatePMT = new CalculatePMT(context);
        this.calculation = new Calculation(context);
        watchListSqlController = new WatchListSqlController(context);
        // The watch ids are read once here, and afterwards only through updateMySqlWatchIdList.
        watchIdList.addAll(watchListSqlController.getWatchIds());
    }

    /**
     * Replaces the cached ids with a fresh read from a new WatchListSqlController. It does not
     * notify, so the change shows only as cards rebind.
     */
    public void updateMySqlWatchIdList(){
        watchIdList.clear();
        watchListSqlController = new WatchListSqlController(context);
        watchIdList.addAll(watchListSqlController.getWatchIds());
    }

    public void updatePreference(Preference filterPreference){
        this.filterPreference = filterPreference;
    }

    /**
     * Holds the views of one property card. RecyclerView reuses holders, which is why bind resets
     * the scale type, visibility and checked state on each call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout imageLinear;
        CardView stage;
        ImageView propertyImage;
        TextView imageNum, price, address, propertyTag, authorTag, stateTag, cityTag,
                landArea, roomNum, bathNum, buildUp, pricePerSqft, estimateAmount, source, postedDate;
        CheckBox saveBtn;
        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.stage);
            propertyImage = itemView.findViewById(R.id.propertyImage);
            saveBtn = itemView.findViewById(R.id.saveBtn);
            imageLinear = itemView.findViewById(R.id.imageLinear);
            imageNum = itemView.findViewById(R.id.imageNum);
            price = itemView.findViewById(R.id.price);
            address = itemView.findViewById(R.id.address);
            propertyTag = itemView.findViewById(R.id.propertyTag);
            authorTag = itemView.findViewById(R.id.authorTag);
            stateTag = itemView.findViewById(R.id.stateTag);
            cityTag = itemView.findViewById(R.id.cityTag);
            landArea = itemView.findViewById(R.id.landArea);
            roomNum = itemView.findViewById(R.id.roomNum);
            bathNum = itemView.findViewById(R.id.bathNum);
            buildUp = itemView.findViewById(R.id.buildUp);
            pricePerSqft = itemView.findViewById(R.id.pricePerSqft);
            estimateAmount = itemView.findViewById(R.id.estimateAmount);
            source = itemView.findViewById(R.id.source);
            postedDate = itemView.findViewById(R.id.postedDate);
        }

        private void bind(final PropertyInfo propertyInfo){
            if (propertyInfo != null){
                // Cards with images show the first one cropped through Glide, and cards without
                // images show the app logo fitted. The scale type is set in both branches because
                // a reused view may carry the other one.
                if (propertyInfo.getPropertyImagesList().size() > 0){
                    propertyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context).load(propertyInfo.getPropertyImagesList().get(0)).into(propertyImage);
                } else {
                    propertyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    propertyImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo));
                }

                imageNum.setText(String.valueOf(propertyInfo.getPropertyImagesList().size()));
                // The price string is parsed as a double and grouped with two decimals; for
                // example "350000" becomes "350,000.00" under comma grouping. A non-numeric price
                // throws NumberFormatException.
                price.setText(propertyInfo.getCurrency() + " " + String.format("%,.2f", Double.parseDouble(propertyInfo.getPrice())));
                address.setText(propertyInfo.getAddress());
                propertyTag.setText(propertyInfo.getPropertyType());
                stateTag.setText(propertyInfo.getState());
                roomNum.setText(propertyInfo.getRoomNum());
                bathNum.setText(propertyInfo.getBathNum());
                // Built-up area is parsed as an int, so "1200" shows as "1,200" followed by the
                // sqft label; a decimal value throws NumberFormatException.
                buildUp.setText(String.format("%,d", Integer.parseInt(propertyInfo.getBuiltUp()))
                        + " " + context.getResources().getString(R.string.sqft_built_up));
                pricePerSqft.setText(String.format("%s %s %s", propertyInfo.getCurrency(), propertyInfo.getPricePerSqft(), context.getResources().getString(R.string.psf)));
                source.setText(propertyInfo.getPowerBy());
                postedDate.setText(postedDate(propertyInfo.getPostedDate()));

                // Term length in months: a "Yearly" term of 30 gives 360, and any other term type
                // uses the number as months directly.
                int termMonth = filterPreference.getTermType().equals("Yearly") ? filterPreference.getTermNum()*12 : filterPreference.getTermNum();
                // The property price, rate, month count and loan percentage go to CalculatePMT,
                // and only the monthly payment from the result is shown.
                LoanCalculateData loanCalc = calculatePMT.estimateMonthlyPay(Double.parseDouble(propertyInfo.getPrice()), filterPreference.getRate(), termMonth, filterPreference.getLoanPercentage());
                estimateAmount.setText(String.format("%s %s", propertyInfo.getCurrency(),
                        CalculatePMT.PRICING_FORMAT.format(loanCalc.getMonthlyPaid())));

                // A city that is null, or the literal text "null", hides the tag; any other value
                // shows it.
                if (propertyInfo.getCity() != null && !propertyInfo.getCity().equals("null")){
                    cityTag.setVisibility(View.VISIBLE);
                    cityTag.setText(propertyInfo.getCity());
                } else {
                    cityTag.setVisibility(View.GONE);
                }

                // Only "false" and "true" set the tag; any other value leaves the text it already
                // had.
                if (propertyInfo.getIsAuction().equals("false")){
                    authorTag.setText(context.getResources().getString(R.string.agent));
                } else if (propertyInfo.getIsAuction().equals("true")){
                    authorTag.setText(context.getResources().getString(R.string.auction));
                }

                // A square-feet value containing a dot, such as "1.5", is shown as-is with the
                // acre and land labels. A whole value such as "12000" is parsed and grouped to
                // "12,000" with the property's own unit. Null shows "-".
                if (propertyInfo.getSquareFeet() != null){
                    if (propertyInfo.getSquareFeet().contains(".")){
                        landArea.setText(String.format("%s %s %s",
                                propertyInfo.getSquareFeet(),
                                context.getResources().getString(R.string.acre),
                                context.getResources().getString(R.string.land)
                        ));
                    } else {
                        landArea.setText(String.format("%,d %s %s",
                                Integer.parseInt(propertyInfo.getSquareFeet()),
                                propertyInfo.getSqftUnit(),
                                context.getResources().getString(R.string.land)
                        ));
                    }
                } else
                    landArea.setText("-");

                // The box reflects only the cached watch ids. It is set both ways so that a reused
                // holder does not keep the last card's state.
                if (watchIdList.contains(propertyInfo.getId()))
                    saveBtn.setChecked(true);
                else
                    saveBtn.setChecked(false);

            } else {
                // Placeholder text for a missing property; the other views keep what they showed
                // before.
                imageNum.setText("0");
                price.setText("RM 0.00");
                address.setText("-");
                roomNum.setText("-");
                bathNum.setText("-");
                buildUp.setText("-");
                pricePerSqft.setText("RM 0.00 " + context.getResources().getString(R.string.psf));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = mLayoutInflater.inflate(R.layout.raw_property_item, parent, false);
            return new PropertyListAdapter.ViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.raw_list_loading, parent, false);
            return new ListLoadingHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row that PropertyListView appends while more pages remain.
        return propertyInfoList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Loading holders get nothing bound; only property cards go through the steps below.
        if (viewHolder instanceof PropertyListAdapter.ViewHolder) {
            PropertyListAdapter.ViewHolder holder = (PropertyListAdapter.ViewHolder) viewHolder;

            PropertyInfo propertyInfo = propertyInfoList.get(position);

            // Listeners are set on every bind because the holder may have shown another property
            // before. Each closure captures the PropertyInfo for this position.
            holder.stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null){
                        // The title is passed as an empty string, and the url is the property's
                        // source url.
                        onClickListener.webView("", propertyInfo.getSourceUrl(), propertyInfo);
                    }
                }
            });

            holder.propertyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds one slide per image url, scaled CENTER_INSIDE, and hands the whole
                    // list to the listener; with no listener, nothing is sent.
                    List<SlideModel> slideModels = new ArrayList<>();
                    if (onClickListener != null){
                        for (int i = 0; i < propertyInfo.getPropertyImagesList().size(); i++){
                            slideModels.add(new SlideModel(propertyInfo.getPropertyImagesList().get(i), ScaleTypes.CENTER_INSIDE));
                        }
                        onClickListener.image(slideModels);
                    }
                }
            });

            holder.saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null){
                        // A CheckBox toggles before its click listener runs, so isChecked here is
                        // the state after the tap. position is the value captured at bind time,
                        // not re-read at click time.
                        onClickListener.saveProperty(propertyInfo, holder.saveBtn.isChecked(), position);
                    }
                }
            });

            holder.bind(propertyInfo);
        }
    }

    /**
     * The id is removed from the watch list before the entry is dropped, because the entry is
     * needed to read the id. position must point at a property, not the trailing null, and the
     * whole list is redrawn.
     */
    public void removeItem(int position){
        watchIdList.remove(propertyInfoList.get(position).getId());
        propertyInfoList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return propertyInfoList.size();
    }

    private String postedDate(String date){
        // Reformats the posted timestamp from the YYYY_MM_DD_HH_MM_SS pattern to
        // YYYY_MM_DD_HH_MM_A.
        return calculation.dateFormat_to_dateFormat(date, Calculation.YYYY_MM_DD_HH_MM_SS, Calculation.YYYY_MM_DD_HH_MM_A);
    }

    /**
     * Callbacks raised by taps on a card; PropertyListView implements this interface and forwards
     * each call.
     */
    public interface OnClickListener{
        void webView(String title, String url, PropertyInfo propertyInfo);
        void image(List<SlideModel> images);
        void saveProperty(PropertyInfo propertyInfo, boolean isSaved, int position);
    }

    /**
     * Replacing the listener affects all bound cards, because the click closures read this field
     * when tapped.
     */
    public void setOnClickListener(PropertyListAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
