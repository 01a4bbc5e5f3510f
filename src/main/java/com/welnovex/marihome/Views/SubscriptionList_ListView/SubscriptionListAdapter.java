/*
 * Shows SubscriptionItem entries as plan cards with a name, a price label and one PlanInfo line
 * for each description string. The price label comes from pricePerMonth, which joins the store
 * price with a localized period taken from the SKU's subscription period. Only the card's select
 * button reports taps, through SelectedListener, with the item and its position. The constructor
 * keeps the caller's list by reference.
 */
package com.welnovex.marihome.Views.SubscriptionList_ListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.PlanInfo;

import java.util.List;

public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.ViewHolder> {

    private Context context;
    /**
     * Stays null until setSelectedListener is called, and button taps do nothing while it is null.
     */
    private SelectedListener selectedListener;
    private List<SubscriptionItem> subscriptionLists;

    public interface SelectedListener{
        void select(SubscriptionItem subscriptionItem, int position);
    }

    public SubscriptionListAdapter(Context context, List<SubscriptionItem> subscriptionLists) {
        this.context = context;
        this.subscriptionLists = subscriptionLists;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ConstraintLayout stage;
        private TextView title;
        private TextView price;
        private LinearLayout info;
        private Button selectBtn;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.stage);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            info = itemView.findViewById(R.id.info);
            selectBtn = itemView.findViewById(R.id.selectBtn);
        }

        private void bind(SubscriptionItem subscriptionItem){
            title.setText(subscriptionItem.getSubscriptionList().getDisplay());
            // pricePerMonth may return null, and TextView shows null as empty text.
            price.setText(pricePerMonth(subscriptionItem));
            // The lines of an earlier bind are dropped, so a reused holder shows only this plan's.
            info.removeAllViews();
            for (String description : subscriptionItem.getSubscriptionList().getDescription()) {
                // A new PlanInfo view is created for each description on every bind. A plan with
                // no descriptions leaves the info area empty.
                PlanInfo planInfo = new PlanInfo(context);
                planInfo.setText(description);
                info.addView(planInfo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public SubscriptionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_subscription_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The item is looked up again when the button is clicked, at the position captured in this
        // bind, so it is whatever sits at that index at tap time.
        holder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.select(subscriptionLists.get(position), position);
                }
            }
        });

        holder.bind(subscriptionLists.get(position));
    }

    @Override
    public int getItemCount() {
        return subscriptionLists.size();
    }

    /**
     * Builds the price label from the SKU's subscription period, an ISO 8601 duration such as P1M
     * or P1Y. It returns null when the store gave no details or the period is empty. A period not
     * listed in the switch leaves the suffix empty.
     */
    private String pricePerMonth(SubscriptionItem subscriptionItem){
        if (subscriptionItem.getSkuDetails() == null || subscriptionItem.getSkuDetails().getSubscriptionPeriod().isEmpty()){
            return null;
        }

        // Stays empty for any period code the switch does not list.
        String period = "";
        switch (subscriptionItem.getSkuDetails().getSubscriptionPeriod()){
            case "P1M":
                period = context.getString(R.string._month);
                break;
            case "P3M":
                period = context.getString(R.string.per_three_month);
                break;
            case "P6M":
                period = context.getString(R.string.per_six_month);
                break;
            case "P1Y":
                period = context.getString(R.string.per_year);
                break;
        }

        // The result is the store's price, then " / ", then a line break, then the period suffix.
        // For example, a price of "$4.99" with P1M gives "$4.99 / " on the first line and the
        // month string on the second. An unlisted code such as P1W leaves the second line blank.
        return String.format("%s / \n%s", subscriptionItem.getSkuDetails().getPrice(), period);
    }

    public void setSelectedListener(SelectedListener selectedListener){
        this.selectedListener = selectedListener;
    }

}
