/*
 * Builds a multiple-choice list of State entries in a vertical RecyclerView, where each tap flips
 * the tapped entry's selected flag and redraws. setContent refills the view's own list, which the
 * adapter shares, with the caller's entries. Nothing is reported outward, so callers read the
 * choice through getSelectedStateList and reset it with clear.
 */
package com.welnovex.marihome.Views.StateListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class StateListView extends ConstraintLayout {

    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private List<State> stateList = new ArrayList<>();
    private StateListAdapter stateListAdapter;

    public StateListView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public StateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public StateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_sort_list, this, true);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        stateListAdapter = new StateListAdapter(context, stateList);
        stateListAdapter.setStateListener(new StateListAdapter.StateListener() {
            @Override
            public void clicked(State state, int position) {
                // The flag is toggled, so any number of rows can be selected and a second tap on a
                // row unselects it.
                stateList.get(position).setSelected(!stateList.get(position).getSelected());
                stateListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(stateListAdapter);
    }

    /**
     * Returns new State objects built from the marked entries, in list order, so later taps do not
     * change the returned list. The result is empty when nothing is marked.
     */
    public List<State> getSelectedStateList(){
        List<State> sList = new ArrayList<>();
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).getSelected()) {
                sList.add(new State(stateList.get(i).getValue(), stateList.get(i).getDisplay(), stateList.get(i).getSelected()));
            }
        }
        return sList;
    }

    /**
     * Returns the view's own list instance rather than a copy. If no entry was marked, no redraw
     * is requested.
     */
    public List<State> clear(){
        for (int i = 0; i < stateList.size(); i++) {
            if (stateList.get(i).getSelected()) {
                stateList.get(i).setSelected(false);
                stateListAdapter.notifyDataSetChanged();
            }
        }

        return stateList;
    }

    /**
     * The entries are the caller's objects, so toggling them also changes the flags seen through
     * the caller's list.
     */
    public void setContent(List<State> stateList){
        this.stateList.clear();
        this.stateList.addAll(stateList);
        stateListAdapter.notifyDataSetChanged();
    }
}
