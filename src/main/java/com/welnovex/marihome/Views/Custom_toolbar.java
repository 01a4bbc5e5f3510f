/*
 * Compound toolbar that inflates a menu button, a filter button and a SearchingField, and forwards
 * their events to one ToolbarClickListener. Both buttons share this view's onClick, which routes
 * by view id through dynamicClick. Text from the search field is passed on through search, with
 * empty text sent as null. Each event is dropped while no listener is set.
 */
package com.welnovex.marihome.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnovex.marihome.R;

public class Custom_toolbar extends ConstraintLayout implements View.OnClickListener {

    private Context context;
    private View view;

    private ImageButton menuBtn, filterBtn;
    private SearchingField searchingField;

    private int pages = 1;
    private String searching = "", zoneStatus;

    private ToolbarClickListener toolbarClickListener;

    /*
        Inflater
     */
    public Custom_toolbar(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public Custom_toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public Custom_toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initial(attrs);
    }

    /*
        Custom
     */
    private void initial(AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_toolbar, this, true);

        menuBtn = view.findViewById(R.id.menuBtn);
        menuBtn.setOnClickListener(this);

        filterBtn = view.findViewById(R.id.filterBtn);
        filterBtn.setOnClickListener(this);

        searchingField = view.findViewById(R.id.searchingField);
        searchingField.actionWait(2000);
        searchingField.setMySearchListener(new SearchingField.MySearchListener(){
            @Override
            public void searching(String val) {
                if (toolbarClickListener != null) {
                    // An empty query becomes null, so listeners get null rather than an empty
                    // string when the field is cleared.
                    if (val.length() == 0) {
                        toolbarClickListener.search(null);
                    } else {
                        toolbarClickListener.search(val);
                    }
                }
            }
        });
    }

    /*
        Listener
     */
    @Override
    public void onClick(View v) {
        // Both buttons register this view as their listener, so the id decides which callback
        // runs.
        dynamicClick(v.getId());
    }

    /*
        Action
     */
    public void dynamicClick(int id) {

        // Public so callers can trigger the menu or filter action by id without a tap. Ids other
        // than the two buttons do nothing.
        switch (id) {

            case R.id.menuBtn :
                if (toolbarClickListener != null)
                    toolbarClickListener.menu();
                break;

            case R.id.filterBtn :
                if (toolbarClickListener != null)
                    toolbarClickListener.filter();
                break;
        }
    }

    /*
        Interface
     */
    public interface ToolbarClickListener {
        void menu();
        void filter();
        void search(String val);
    }

    /**
     * Replaces any earlier listener; passing null drops every event.
     */
    public void setToolbarClickListener(ToolbarClickListener toolbarClickListener) {
        this.toolbarClickListener = toolbarClickListener;
    }
}
