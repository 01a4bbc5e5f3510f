/*
 * Custom layout holding a vertical RecyclerView of cities in which any number can be selected at
 * once. A tap toggles only the tapped city's flag and redraws the list. getSelectedCityList
 * returns new City objects built from the flagged ones, while clear unsets every flag and returns
 * the live list. setContent refills the single list the adapter holds.
 */
package com.welnovex.marihome.Views.CityListView;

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

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class CityListView extends ConstraintLayout {

    //元件
    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private CityListAdapter cityListAdapter;

    /**
     * Shared with the adapter. It is only cleared and refilled, never reassigned.
     */
    private List<City> cityList = new ArrayList<>();

    public CityListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public CityListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public CityListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs) {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_sort_list,this,true);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        cityListAdapter = new CityListAdapter(context,cityList);
        cityListAdapter.setCityListener(new CityListAdapter.CityListener() {
            @Override
            public void clicked(City city, int position) {
                // Flips the flag, so a second tap deselects the city. No other city is touched,
                // unlike in the auction list.
                cityList.get(position).setSelected(cityList.get(position).getSelected() ? false:true);
                cityListAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(cityListAdapter);
    }

    //取得被選取的城市列表
    public List<City> getSelectedCityList() {
        // Builds new City objects with the four-argument constructor instead of returning the
        // shown items. For example, flags true, false, true yield copies of items 0 and 2. An
        // empty list, or one with nothing selected, gives an empty result.
        List<City> selectedCityList = new ArrayList<>();
        for(int i=0;i<cityList.size();i++) {
            if(cityList.get(i).getSelected()) {
                selectedCityList.add(new City(
                        cityList.get(i).getState(),
                        cityList.get(i).getValue(),
                        cityList.get(i).getDisplay(),
                        cityList.get(i).getSelected())
                );
            }
        }
        return selectedCityList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public List<City> clear() {
        //清除有選取的香，並重設
        for(int i=0;i<cityList.size();i++) {
            if(cityList.get(i).getSelected()) {
                cityList.get(i).setSelected(false);
                // A notify is sent for each selected item found. If nothing was selected, no
                // refresh happens.
                cityListAdapter.notifyDataSetChanged();
            }
        }
        // Returns the same list the adapter shows, not a copy, so edits to it change the rows once
        // the adapter is notified.
        return cityList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setContent(List<City> cityList) {
        // Items are copied into the held list and their selected flags are kept as they come.
        this.cityList.clear();
        this.cityList.addAll(cityList);
        cityListAdapter.notifyDataSetChanged();
    }
}
