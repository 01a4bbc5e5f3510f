/*
 * Wraps a SwipeRefreshLayout and a vertical RecyclerView that shows properties through
 * PropertyListAdapter, and turns user gestures into PropertyListListener calls. A pull to refresh
 * calls onRefresh, and reaching the bottom while finished is false calls loadMore. The owner
 * passes pages in through setPropertyContent, which keeps a null entry at the end while more can
 * load, so the adapter shows a loading row. Card taps from the adapter are forwarded to the same
 * listener, and a save also reloads the adapter's watch ids.
 */
package com.welnovex.marihome.Views.PropertyListView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.models.SlideModel;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.R;

import java.util.ArrayList;
import java.util.List;

public class PropertyListView extends ConstraintLayout {

    private Context context;
    private View view;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PropertyListAdapter propertyListAdapter;
    private PropertyListListener propertyListListener;
    /**
     * True once the owner reports that no more pages exist; it stops loadMore and the trailing
     * null row.
     */
    private boolean finished = false;

    /**
     * This list object is shared with the adapter, so it is changed in place and never reassigned.
     */
    private List<PropertyInfo> propertyInfoList = new ArrayList<>();

    public PropertyListView(Context context) {
        super(context);
        this.context = context;
        initial(null);
    }

    public PropertyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initial(attrs);
    }

    public PropertyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initial(attrs);
    }

    private void initial(AttributeSet attrs){
        view = ((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_property_list, this, true);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (propertyListListener != null)
                    propertyListListener.onRefresh();
                // The spinner is hidden right after onRefresh returns, whatever the listener may
                // still be loading.
                swipeRefresh.setRefreshing(false);
            }
        });
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!finished){
                    if (!recyclerView.canScrollVertically(RecyclerView.FOCUS_DOWN)) {
                        if (propertyListListener != null){
                            propertyListListener.loadMore();
                        }
                    }
                }
            }
        });
        propertyListAdapter = new PropertyListAdapter(context, propertyInfoList);
        propertyListAdapter.setOnClickListener(new PropertyListAdapter.OnClickListener() {
            @Override
            public void webView(String title, String url, PropertyInfo propertyInfo) {
                if (propertyListListener != null){
                    propertyListListener.webView(title, url, propertyInfo);
                }
            }

            @Override
            public void image(List<SlideModel> images) {
                if (propertyListListener != null){
                    propertyListListener.image(images);
                }
            }

            @Override
            public void saveProperty(PropertyInfo propertyInfo, boolean isSaved, int position) {
                if (propertyListListener != null){
                    propertyListListener.saveProperty(propertyInfo, isSaved, position);
                }
                // After the listener handles the save, the watch ids are reloaded from the
                // database so that rebinds reflect what was stored.
                propertyListAdapter.updateMySqlWatchIdList();
            }
        });
        recyclerView.setAdapter(propertyListAdapter);
    }

    /**
     * Empties the shared list and resets finished so that loadMore can fire again.
     */
    public void refreshList(){
        finished = false;
        propertyInfoList.clear();
        propertyListAdapter.notifyDataSetChanged();
    }

    public void removeItem(int position){
        propertyListAdapter.removeItem(position);
    }

    /**
     * There are two cases. An empty page arriving while items are shown only drops a trailing
     * null, so [A, B, null] becomes [A, B]. Otherwise the list is replaced by the given one, with
     * a null appended when not finished, so [A, B, C] with finished false gives [A, B, C, null].
     * An empty page on an empty list takes the second branch and, when not finished, shows only
     * the loading row.
     */
    public void setPropertyContent(List<PropertyInfo> propertyInfoList, boolean finished, Preference filterPreference){
        this.finished = finished;

        if (propertyInfoList.size() == 0 && this.propertyInfoList.size() > 0){
            if (this.propertyInfoList.get(this.propertyInfoList.size() - 1) == null)
                this.propertyInfoList.remove(this.propertyInfoList.size() - 1);
        } else {
            this.propertyInfoList.clear();
            this.propertyInfoList.addAll(propertyInfoList);
            if (!finished)
                this.propertyInfoList.add(null);
        }
        // The adapter redraws on the next layout pass, by which time the watch ids and preference
        // set below are in place.
        propertyListAdapter.notifyDataSetChanged();
        propertyListAdapter.updateMySqlWatchIdList();
        propertyListAdapter.updatePreference(filterPreference);
    }

    public interface PropertyListListener{
        void onRefresh();
        void loadMore();
        void webView(String title, String url, PropertyInfo propertyInfo);
        void image(List<SlideModel> images);
         void saveProperty(PropertyInfo propertyInfo, boolean isSaved, int position);
    }

    public void setPropertyListListener(PropertyListListener propertyListListener) {
        this.propertyListListener = propertyListListener;
    }
}
