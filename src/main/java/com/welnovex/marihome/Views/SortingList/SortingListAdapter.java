/*
 * Shows a list of Sort entries as rows, each with a label and a radio button that is checked when
 * the entry is marked selected. A tap on a row goes to the registered OnClickListener with the
 * entry and its position. The adapter never changes a selection itself, so the owner must update
 * the entries and call notifyDataSetChanged. The constructor keeps the caller's list by reference,
 * so later changes to that list show after a notify.
 */
package com.welnovex.marihome.Views.SortingList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.R;

import java.util.List;

public class SortingListAdapter extends RecyclerView.Adapter<SortingListAdapter.ViewHolder> {

    private Context context;
    private List<Sort> sortList;
    /**
     * Stays null until setOnClickListener is called, and row taps are ignored while it is null.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener{
        void checked(Sort sort, int position);
    }

    public SortingListAdapter(Context context, List<Sort> sortList) {
        this.context = context;
        this.sortList = sortList;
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
         * Both branches set the radio button, so a reused holder never keeps the checked state of
         * the row it showed before.
         */
        private void bind(Sort sort){
            text.setText(sort.getDisplay());
            if (sort.getSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    public SortingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sort_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortingListAdapter.ViewHolder holder, int position) {
        Sort sort = sortList.get(position);

        // A new click handler replaces the old one on every bind. It captures the position and
        // entry of this bind, so it stays correct only until the list changes and the row is bound
        // again.
        holder.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.checked(sort, position);
                }
            }
        });

        holder.bind(sort);
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

}
