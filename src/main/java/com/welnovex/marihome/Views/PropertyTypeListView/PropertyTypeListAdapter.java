/*
 * Binds a list of PropertyType entries into rows of the raw_sort_item layout. Each row shows the
 * entry's display text and a radio button that is checked from the entry's selected flag. A tap on
 * a row's stage container reports that entry and its position to the one registered
 * PropertyTypeListener. The adapter never changes the selected flag itself, so the listener must
 * update the data and refresh the adapter before the radio button changes.
 */
package com.welnovex.marihome.Views.PropertyTypeListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.R;

import java.util.List;

public class PropertyTypeListAdapter extends RecyclerView.Adapter<PropertyTypeListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the owner can change the list's contents and then call a
     * notify method to redraw.
     */
    private List<PropertyType> propertyTypeList;
    /**
     * Null until setPropertyTypeListener is called, and taps are ignored while it is null.
     */
    private PropertyTypeListener propertyTypeListener;

    public PropertyTypeListAdapter(Context context, List<PropertyType> propertyTypeList) {
        this.context = context;
        this.propertyTypeList = propertyTypeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sort_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PropertyType propertyType = propertyTypeList.get(position);
        // The position captured here is the one at bind time, and it is passed to the listener
        // unchanged.
        holder.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyTypeListener != null) {
                    propertyTypeListener.selected(propertyType, position);
                }
            }
        });

        holder.bind(propertyType);
    }

    @Override
    public int getItemCount() {
        return propertyTypeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout stage;
        private TextView text;
        private RadioButton radioButton;

        private ViewHolder(View view) {

            super(view);
            stage = view.findViewById(R.id.stage);
            text = view.findViewById(R.id.text);
            radioButton = view.findViewById(R.id.radioBtn);
        }

        private void bind(PropertyType propertyType) {
            text.setText(propertyType.getDisplay());
            // Both branches set the checked state explicitly, so a recycled row never keeps the
            // previous entry's check.
            if (propertyType.getSelected()) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    public void  setPropertyTypeListener(PropertyTypeListener propertyTypeListener) {
        this.propertyTypeListener = propertyTypeListener;
    }

    public interface PropertyTypeListener {
        void selected(PropertyType propertyType, int position);
    }
}
