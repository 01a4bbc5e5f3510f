/*
 * Shows a list of subscription receipts as RecyclerView rows and reports taps on them.
 * onCreateViewHolder inflates a row, and onBindViewHolder attaches a tap handler and passes the
 * receipt to the ViewHolder's bind, which fills in the title, status and date. The adapter reads
 * from the list reference it was given, so the owner changes rows by mutating that list and then
 * notifying.
 */
package com.welnovex.marihome.Views.SubscriptionReceiptListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.SubscriptionReceipt;
import com.welnovex.marihome.R;

import java.util.List;

public class SubscriptionReceiptAdapter extends RecyclerView.Adapter<SubscriptionReceiptAdapter.ViewHolder> {

  private Context context;
  private List<SubscriptionReceipt> subscriptionReceipts;

  /**
   * Null until setOnClickListener is called; while it is null, taps do nothing, not even the
   * highlight.
   */
  private OnClickListener onClickListener;

  public interface OnClickListener {
    /**
     * index is the adapter position captured when the row was last bound.
     */
    void clicked(SubscriptionReceipt subscriptionReceipt, int index);
  }

  public SubscriptionReceiptAdapter(Context context, List<SubscriptionReceipt> subscriptionReceipts) {
    this.context = context;
    this.subscriptionReceipts = subscriptionReceipts;
  }

  @Override
  public SubscriptionReceiptAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_subscription_receipt_item, parent, false);
    return new SubscriptionReceiptAdapter.ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final SubscriptionReceipt subscriptionReceipt = subscriptionReceipts.get(position);
    // The handler captures this bind's receipt and position, so a recycled row gets a fresh
    // handler that replaces the old one on each bind.
    holder.stage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickListener != null) {
          onClickListener.clicked(subscriptionReceipt, position);
          // The highlight is applied after the callback returns, and only when a listener exists.
          holder.stage.setBackground(context.getDrawable(R.drawable.custom_curved_background_purple_blue_border));
        }
      }
    });
    holder.bind(subscriptionReceipt);
  }

  @Override
  public int getItemCount() {
    return subscriptionReceipts.size();
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private ConstraintLayout stage;
    private TextView title;
    private TextView status;
    private TextView expiredDate;

    private ViewHolder(View itemView) {
      super(itemView);
      stage = itemView.findViewById(R.id.stage);
      title = itemView.findViewById(R.id.title);
      status = itemView.findViewById(R.id.status);
      expiredDate = itemView.findViewById(R.id.date);
    }

    private void bind(SubscriptionReceipt subscriptionReceipt) {
      title.setText(subscriptionReceipt.getProductName());
      // Dates arrive as strings, and the literal text "null" marks an absent date. A cancellation
      // date takes priority over an expiry date, so a receipt with both shows "cancel on" in pink.
      // If both are "null", neither branch runs and the status, date and background keep their
      // previous values.
      if (!subscriptionReceipt.getCancellationDate().equals("null")) {
        status.setText(R.string.cancel_on);
        expiredDate.setText(subscriptionReceipt.getCancellationDate());
        stage.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_curved_background_light_baby_pink));
      } else if (!subscriptionReceipt.getExpiredDate().equals("null")) {
        status.setText(R.string.expired_on);
        expiredDate.setText(subscriptionReceipt.getExpiredDate());
        stage.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_curved_background_light_baby_blue));
      }
    }
  }
}
