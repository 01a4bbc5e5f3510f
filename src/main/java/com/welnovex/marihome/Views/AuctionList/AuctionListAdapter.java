/*
 * Binds a list of Auction items to rows that show each item's display text and a radio button
 * mirroring its selected flag. Rows are inflated from a shared sort-item layout. Tapping a row's
 * container passes the item and its position to an optional OnClickListener, and that listener
 * decides how the selection changes. The adapter keeps the list reference it was given, so the
 * owner edits that list and then notifies the adapter.
 */
package com.welnovex.marihome.Views.AuctionList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.Auction;
import com.welnovex.marihome.R;

import java.util.List;

public class AuctionListAdapter extends RecyclerView.Adapter<AuctionListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. AuctionListView clears and refills this same instance, and
     * the adapter sees the change after a notify call.
     */
    private List<Auction> auctions;
    private OnClickListener onClickListener;

    public AuctionListAdapter(Context context, List<Auction> auctions) {
        this.context = context;
        this.auctions = auctions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sort_item, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Auction auction = auctions.get(position);
        // A new listener is set on every bind because holders are recycled. The captured position
        // is the one current at bind time, and with no listener set the tap does nothing.
        holder.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    onClickListener.checked(auction,position);
                }
            }
        });
        holder.bind(auction);
    }

    @Override
    public int getItemCount() {
        return auctions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout stage;
        private TextView text;
        private RadioButton radioButton;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.stage);
            text = itemView.findViewById(R.id.text);
            radioButton = itemView.findViewById(R.id.radioBtn);

        }

        /**
         * Both branches set the check state, so a recycled holder never keeps the mark of the item
         * it showed before.
         */
        private void bind(Auction auction) {
            text.setText(auction.getDisplay());
            if(auction.getSelected()) {
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //接收器
    public interface OnClickListener {
        /**
         * Receives the tapped item and its adapter position. The implementer decides which flags
         * change and must notify the adapter itself.
         */
        public void checked(Auction auction,int position);
    }
}
