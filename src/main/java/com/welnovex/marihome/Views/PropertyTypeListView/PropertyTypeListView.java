/*
 * Custom view that inflates custom_sort_list into itself and shows a vertical, multi-select list
 * of PropertyType entries through PropertyTypeListAdapter. It owns one backing list, which it
 * shares by reference with the adapter. setContent replaces the list's contents, and each row tap
 * toggles that entry's selected flag and redraws. getSelectedPropertyTypeList returns copies of
 * the selected entries, and clear unselects every entry. All three constructors run initial, so
 * the adapter and its listener exist before any public method is called.
 */
package com.welnovex.marihome.Views.PropertyTypeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypeListView extends ConstraintLayout {

    private Context context;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Created once and never reassigned, because the adapter keeps this same reference; setContent
     * fills it in place.
     */
    private List<PropertyType> propertyTypeList = new ArrayList<>();
    private PropertyTypeListAdapter propertyTypeListAdapter;

    public PropertyTypeListView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public PropertyTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public PropertyTypeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_sort_list, this, true);
        recyclerView = view.findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        propertyTypeListAdapter = new PropertyTypeListAdapter(context, propertyTypeList);
        propertyTypeListAdapter.setPropertyTypeListener(new PropertyTypeListAdapter.PropertyTypeListener() {
            @Override
            public void selected(PropertyType propertyType, int position) {
                // Toggles rather than sets, so tapping a selected row unselects it, and any number
                // of rows can be selected at once.
                propertyTypeList.get(position).setSelected(!propertyTypeList.get(position).getSelected());
                propertyTypeListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(propertyTypeListAdapter);
    }

    public List<PropertyType> getSelectedPropertyTypeList() {
        List<PropertyType> list = new ArrayList<>();
        for (int i = 0; i <  propertyTypeList.size(); i++) {
            if (propertyTypeList.get(i).getSelected()) {
                // The returned entries are new PropertyType objects with the same value, display
                // and selected state, separate from the objects the rows hold.
                PropertyType propertyType = new PropertyType(propertyTypeList.get(i).getValue(), propertyTypeList.get(i).getDisplay(), propertyTypeList.get(i).getSelected());
                list.add(propertyType);
            }
        }
        return list;
    }

    /**
     * Returns the backing list itself, not a copy, with every flag now false; the adapter is
     * refreshed only if at least one entry was selected.
     */
    public List<PropertyType> clear() {
        for (int i = 0; i <  propertyTypeList.size(); i++) {
            if (propertyTypeList.get(i).getSelected()) {
                propertyTypeList.get(i).setSelected(false);
                propertyTypeListAdapter.notifyDataSetChanged();
            }
        }
        return propertyTypeList;
    }

    public void setContent(List<PropertyType> list) {
        propertyTypeList.clear();
        // Copies the entries of list into the backing list without keeping the passed list, and an
        // empty list leaves the view with no rows.
        propertyTypeList.addAll(list);
        propertyTypeListAdapter.notifyDataSetChanged();
    }
}
