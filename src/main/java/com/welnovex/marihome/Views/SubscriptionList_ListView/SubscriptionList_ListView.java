/*
 * Lays out subscription plan cards in a two-column grid and relays taps on a card's select button
 * to the ActionListener. setContent refills the ArrayList that the adapter holds by reference,
 * then redraws. After each selection the listener runs first and the grid redraws afterwards, so
 * any item changes the listener makes show up in that redraw.
 */
package com.welnovex.marihome.Views.SubscriptionList_ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionList_ListView extends ConstraintLayout {
    private View view;
    private Context context;
    /**
     * May be null. In that case a select tap only triggers a redraw.
     */
    private ActionListener actionListener;
    private RecyclerView recyclerView;
    private List<SubscriptionItem> subscriptionLists = new ArrayList<>();
    private SubscriptionListAdapter subscriptionListAdapter;

    public interface ActionListener{
        void select(SubscriptionItem subscriptionItem, int position);
    }

    public SubscriptionList_ListView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public SubscriptionList_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public SubscriptionList_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_subscription_list, this, true);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setNestedScrollingEnabled(false);
        // With two columns, five plans fill three rows, and the last row holds a single card.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        subscriptionListAdapter = new SubscriptionListAdapter(context, subscriptionLists);
        subscriptionListAdapter.setSelectedListener(new SubscriptionListAdapter.SelectedListener() {
            @Override
            public void select(SubscriptionItem subscriptionItem, int position) {
                if (actionListener != null) {
                    actionListener.select(subscriptionItem, position);
                }
                // The redraw comes after the listener, so item state the listener changes is
                // rebound on every card.
                subscriptionListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(subscriptionListAdapter);
    }

    /**
     * Copies the item references in order into the shared list. The caller's list can then change
     * without affecting what is shown.
     */
    public void setContent(List<SubscriptionItem> subscriptionItems){
        subscriptionLists.clear();
        subscriptionLists.addAll(subscriptionItems);
        subscriptionListAdapter.notifyDataSetChanged();
    }

    public void setActionListener(ActionListener actionListener){
        this.actionListener = actionListener;
    }
}
