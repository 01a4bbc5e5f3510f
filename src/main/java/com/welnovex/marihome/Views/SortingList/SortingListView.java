/*
 * Builds a single-choice list of Sort entries inside a vertical RecyclerView. setContent copies
 * the given entries into the view's own list and records the index of the marked one. A tap
 * unmarks the row at currentSelected, marks the tapped row, redraws, and then tells the
 * SortingListener. The view and its adapter share one ArrayList instance, which is why setContent
 * clears and refills it rather than replacing it.
 */
package com.welnovex.marihome.Views.SortingList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class SortingListView extends ConstraintLayout {

    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private List<Sort> sortingList = new ArrayList<>();
    private SortingListAdapter sortingListAdapter;
    /**
     * May be null. Taps still move the selection, but then nothing is reported.
     */
    private SortingListener sortingListener;
    /**
     * Index of the row marked selected. setContent sets it to the given list's marked row (0 when
     * none is marked), and a click moves it.
     */
    private int currentSelected = 0;

    public interface SortingListener{
        void checked(Sort sort, int position);
    }

    public SortingListView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public SortingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public SortingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_sorting_list, this, true);
        recyclerView = view.findViewById(R.id.recycleView);
        // Scrolling is left to the enclosing scrolling parent rather than handled by the list
        // itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        sortingListAdapter = new SortingListAdapter(context, sortingList);
        sortingListAdapter.setOnClickListener(new SortingListAdapter.OnClickListener() {
            @Override
            public void checked(Sort sort, int position) {
                // Unmarking comes before marking, so a tap on the row that is already selected
                // leaves it selected. Example: row 2 is marked and row 3 is tapped, so row 2
                // becomes false, row 3 becomes true and currentSelected becomes 3.
                sortingList.get(currentSelected).setSelected(false);
                sortingList.get(position).setSelected(true);
                currentSelected = position;
                // The full refresh redraws both the old row and the new row.
                sortingListAdapter.notifyDataSetChanged();

                if (sortingListener != null){
                    sortingListener.checked(sort, position);
                }
            }
        });
        recyclerView.setAdapter(sortingListAdapter);
    }

    /**
     * addAll copies references, so the view shares Sort objects with the caller and later taps
     * change the flags on the caller's objects. A null isFirst throws when it is unboxed at the
     * comparison below.
     */
    public void setContent(List<Sort> sortList, Boolean isFirst){
        sortingList.clear();
        sortingList.addAll(sortList);
        currentSelected = 0;
        // When more than one entry is marked, the last one wins. With rows 1 and 3 marked,
        // currentSelected ends at 3.
        for (int i = 0; i < sortingList.size(); i++) {
            if (sortingList.get(i).getSelected()) currentSelected = i;
        }
        sortingListAdapter.notifyDataSetChanged();
        // When isFirst is false, the caller's list is rewritten from the view's copy.
        if (isFirst == false){
            sortList.clear();
            sortList.addAll(sortingList);
        }
    }

    public void setSortingListener(SortingListener sortingListener){
        this.sortingListener = sortingListener;
    }

}
