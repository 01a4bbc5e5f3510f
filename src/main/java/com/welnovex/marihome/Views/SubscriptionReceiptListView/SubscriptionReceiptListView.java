/*
 * Puts a vertically scrolling list of subscription receipts inside a pull-to-refresh layout as one
 * reusable view. Every constructor inflates the layout into this view and connects the
 * RecyclerView to a SubscriptionReceiptAdapter that shares this class's receipt list. Callers fill
 * the rows through setContent. They learn of row taps and pull-to-refresh through a single
 * OnClickListener, which gets no receipt or index.
 */
package com.welnovex.marihome.Views.SubscriptionReceiptListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnovex.marihome.Constructor.SubscriptionReceipt;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionReceiptListView extends ConstraintLayout implements SwipeRefreshLayout.OnRefreshListener {

  private View view;
  private Context context;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefresh;

  private SubscriptionReceiptAdapter subscriptionReceiptAdapter;
  /**
   * This same instance is handed to the adapter, so it must be changed in place, never reassigned,
   * or the adapter keeps showing the old rows.
   */
  private List<SubscriptionReceipt> subscriptionReceipts = new ArrayList<>();

  private OnClickListener onClickListener;

  public interface OnClickListener {
    void clicked();
    void refresh();
  }

  public SubscriptionReceiptListView(Context context) {
    super(context);
    this.context = context;
    initial(null);
  }

  public SubscriptionReceiptListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initial(attrs);
  }

  public SubscriptionReceiptListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initial(attrs);
  }

  private void initial(AttributeSet attrs) {
    view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_subscription_receipt_list, this, true);

    // Bind UI with variables
    swipeRefresh = view.findViewById(R.id.swipeRefresh);
    swipeRefresh.setOnRefreshListener(this::onRefresh);
    recyclerView = view.findViewById(R.id.recycleView);

    // Set subscriptionReceiptAdapter
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    subscriptionReceiptAdapter = new SubscriptionReceiptAdapter(context, subscriptionReceipts);
    subscriptionReceiptAdapter.setOnClickListener(new SubscriptionReceiptAdapter.OnClickListener() {
      @Override
      public void clicked(SubscriptionReceipt subscriptionReceipt, int index) {
        // Marks every row for rebinding through the adapter's bind, then forwards the tap.
        subscriptionReceiptAdapter.notifyDataSetChanged();
        if (onClickListener != null) {
          onClickListener.clicked();
        }
      }
    });
    recyclerView.setAdapter(subscriptionReceiptAdapter);
  }

  @Override
  public void onRefresh() {
    // The spinner is stopped at once, before the listener is told, so it does not wait for any
    // reload to finish.
    swipeRefresh.setRefreshing(false);
    if (onClickListener != null) {
      onClickListener.refresh();
    }
  }

  public void setContent(List<SubscriptionReceipt> subscriptionReceipts) {
    // Copies into the shared list instead of replacing it, so the adapter sees the new rows. An
    // empty input leaves the view with no rows.
    this.subscriptionReceipts.clear();
    this.subscriptionReceipts.addAll(subscriptionReceipts);
    subscriptionReceiptAdapter.notifyDataSetChanged();
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }
}
