/*
 * Binds a list of City items to rows from the same sort-item layout. Each row shows the city's
 * display text and a radio button for its selected flag. A tap on the row container passes the
 * city and its position to an optional CityListener, and the adapter never changes a flag itself.
 * It reads the list it was given by reference, so the owning view must notify it after edits.
 */
package com.welnovex.marihome.Views.CityListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.R;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {

    private Context context;
    /**
     * The same instance that CityListView fills, so edits made there appear here after a notify.
     */
    private List<City> cityList;
    private CityListener cityListener;

    public CityListAdapter(Context context, List<City> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @NonNull
    @Override
    public CityListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_sort_item, parent, false);
        return new CityListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityListAdapter.ViewHolder holder, int position) {
        City city = cityList.get(position);
        // Set again on each bind because holders are recycled. With no listener set, taps are
        // ignored.
        holder.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cityListener!=null) {
                    cityListener.clicked(city,position);
                }
            }
        });
        holder.bind(city);
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout stage;
        private TextView text;
        private RadioButton radioButton;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.stage);
            text = itemView.findViewById(R.id.text);
            radioButton = itemView.findViewById(R.id.radioBtn);
        }

        /**
         * Both branches set the check, so a recycled holder never keeps the previous city's state.
         */
        private void bind(City city) {
            text.setText(city.getDisplay());
            if(city.getSelected()) {
                radioButton.setChecked(true);
            }else{
                radioButton.setChecked(false);
            }
        }
    }

    public void setCityListener(CityListAdapter.CityListener cityListener) {
        this.cityListener = cityListener;
    }

    //接收器
    public interface CityListener {
        /**
         * Receives the tapped city and the position it had at bind time.
         */
        public void clicked(City city,int position);
    }

}
