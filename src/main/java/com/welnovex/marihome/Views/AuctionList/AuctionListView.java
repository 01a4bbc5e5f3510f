/*
 * Custom layout that hosts a vertical RecyclerView of auctions and keeps exactly one of them
 * selected. It owns the list handed to the adapter, so setContent replaces that list's contents in
 * place and records the selected index. A row tap clears the flag at the remembered index, sets it
 * on the tapped index, stores that index and redraws every row.
 */
package com.welnovex.marihome.Views.AuctionList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.Auction;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class AuctionListView extends ConstraintLayout {

    //元件
    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private AuctionListAdapter auctionListAdapter;

    /**
     * Shared with the adapter. It is only cleared and refilled, never reassigned, so the adapter's
     * reference stays valid.
     */
    private List<Auction> auctions = new ArrayList<>();

    /**
     * The index whose flag is cleared on the next tap, so it must point at the item that is
     * currently flagged. For example, with 2 selected, tapping row 0 sets item 2 to false, item 0
     * to true, and this to 0.
     */
    private int currentSelected = 0;

    public AuctionListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public AuctionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public AuctionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_sorting_list,this,true);
        recyclerView = view.findViewById(R.id.recycleView);
        // With nested scrolling off, the list does not hand its scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        auctionListAdapter = new AuctionListAdapter(context,auctions);
        auctionListAdapter.setOnClickListener(new AuctionListAdapter.OnClickListener() {
            @Override
            public void checked(Auction auction, int position) {
                auctions.get(currentSelected).setSelected(false);
                auctions.get(position).setSelected(true);
                currentSelected = position;
                // A whole-list refresh is used because two rows change at once: the old selection
                // and the new one.
                auctionListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(auctionListAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setContent(List<Auction> auctions,int currentSelected) {
        // The given items are copied into the existing list rather than adopted, since the adapter
        // holds this instance. Their selected flags are kept as they come.
        this.currentSelected = currentSelected;
        this.auctions.clear();
        this.auctions.addAll(auctions);
        auctionListAdapter.notifyDataSetChanged();
    }
}
