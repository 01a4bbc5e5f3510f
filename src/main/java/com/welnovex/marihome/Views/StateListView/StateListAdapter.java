/*
 * Shows a list of State entries as rows with a label and a radio button, checked when the entry is
 * marked selected. A row tap goes to the StateListener with the entry and its position. The
 * adapter changes no flags itself; the owner updates the entries and calls notifyDataSetChanged.
 * The constructor stores the caller's list by reference.
 */
package com.welnovex.marihome.Views.StateListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.R;

import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolder> {

    private Context context;
    private List<State> stateList;
    /**
     * Stays null until setStateListener is called, and taps are ignored while it is null.
     */
    private StateListener stateListener;

    public interface StateListener{
        void clicked(State state, int position);
    }

    public StateListAdapter(Context context, List<State> stateList) {
        this.context = context;
        this.stateList = stateList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout stage;
        private RadioButton radioButton;
        private TextView text;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.stage);
            text = itemView.findViewById(R.id.text);
            radioButton = itemView.findViewById(R.id.radioBtn);
        }

        /**
         * Both branches set the radio button, so a recycled holder does not keep the previous
         * row's checked state.
         */
        private void bind(State state) {
            text.setText(state.getDisplay());
            if (state.getSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    public StateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rows reuse the sort-list layout, so it must keep the stage, text and radioBtn ids
        // that the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StateListAdapter.ViewHolder holder, int position) {
        State state = stateList.get(position);

        // A fresh handler is attached on each bind, holding the entry and position of that bind.
        holder.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.clicked(state, position);
                }
            }
        });

        holder.bind(state);
    }

    @Override
    public int getItemCount() {
        return stateList.size();
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
}
