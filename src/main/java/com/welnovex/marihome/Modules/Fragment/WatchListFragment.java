/*
 * Shows the saved properties in pages, in the same pattern as the home list but without search or
 * sort. Every load goes through getWatchList. When signed in it sends no id list; otherwise it
 * sends the ids kept in the local SQL store. The page number, the accumulated list and the reload
 * counter are shared by the first load, load-more, refresh and unsave. A refresh causes replies to
 * earlier requests to be dropped.
 */
package com.welnovex.marihome.Modules.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.denzcoskun.imageslider.models.SlideModel;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Dialogs.ImageDisplayDialog;
import com.welnovex.marihome.Frame.BaseFragment;
import com.welnovex.marihome.Http.Request.API.GetPropertyWatchList;
import com.welnovex.marihome.Modules.MyWebViewProperty;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.PropertyListView.PropertyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WatchListFragment extends BaseFragment {
    private View view;
    private ProgressBar progressBar;
    private PropertyListView propertyListView;
    /**
     * Accumulates the pages received since the last reload; an unsaved item is also taken out of
     * it so later pages join the list as shown.
     */
    private List<PropertyInfo> propertyInfoList = new ArrayList<>();
    /**
     * Next page to request: advanced on send and stepped back after an empty reply.
     */
    private int pages = 1;
    private boolean pageStarted = false;
    // Counts the reloads from page 1; a reply to a request sent before the latest one is dropped.
    private int reloads = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_watchlist, container, false);
        findViewById();
        getWatchList();
        pageStarted = true;
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Guarded by pageStarted, so a visibility call before the views are built does nothing,
        // and each later return to this page reloads the saved list.
        if (menuVisible && pageStarted)
            onRefreshList();
    }

    private void findViewById() {
        progressBar = view.findViewById(R.id.myLoading);
        propertyListView = view.findViewById(R.id.propertyList); //init propertyList listener
        propertyListView.setPropertyListListener(new PropertyListView.PropertyListListener() {
            @Override
            public void webView(String title, String url, PropertyInfo propertyInfo) {
                Intent intent = new Intent(getContext(), MyWebViewProperty.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("show_propertyConstraint", true);
                intent.putExtra("property_id", propertyInfo);
                startActivity(intent);
            }

            @Override
            public void image(List<SlideModel> imageList) {
                new ImageDisplayDialog(getContext(), imageList).show(getFragmentManager(), "image-fragment");
            }

            @Override
            public void saveProperty(PropertyInfo propertyInfo, boolean val, int position) {
                if (val) {
                    watchListUpdater.update(propertyInfo);
                } else {
                    watchListUpdater.remove(propertyInfo);
                    // The watch list shows only saved items, so unsaving also removes that row at
                    // once, and from the list the next page is added to.
                    propertyListView.removeItem(position);
                    propertyInfoList.remove(propertyInfo);
                }
            }

            @Override
            public void onRefresh() {
                onRefreshList();
            }

            @Override
            public void loadMore() {
                getWatchList();
            }
        });
    }

    /**
     * reloads is raised before the list is cleared, so replies still pending for the old list are
     * ignored when they arrive.
     */
    public void onRefreshList() {
        reloads++;
        propertyInfoList.clear();
        propertyListView.refreshList();
        pages = 1;
        getWatchList();
    }

    private void getWatchList() {
        // Only the first page shows the full-screen progress bar.
        if (pages == 1) progressBar.setVisibility(View.VISIBLE);

        Preference spPreference = new SpPreference(getContext()).getPreferenceData();
        // Snapshot of the reload count, checked against the field when the reply arrives.
        int reload = reloads;
        GetPropertyWatchList getPropertyWatchList = new GetPropertyWatchList(getContext());
        getPropertyWatchList.setResponseListener(new GetPropertyWatchList.ResponseListener() {
            @Override
            public void finished() {
                // Runs for every reply, even one that myResponse then discards as stale.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void myResponse(List<PropertyInfo> propertyInfoList, int page, boolean isFinished) {
                if (reload != reloads) return; // its list has been cleared since
                // Both non-empty branches pass the whole accumulated list, and only the last-page
                // flag differs.
                if (propertyInfoList.size() > 0 && !isFinished) { //several pages of data
                    WatchListFragment.this.propertyInfoList.addAll(propertyInfoList);
                    propertyListView.setPropertyContent(WatchListFragment.this.propertyInfoList, false, spPreference);
                } else if (propertyInfoList.size() > 0 && isFinished) { //it's last page of data
                    WatchListFragment.this.propertyInfoList.addAll(propertyInfoList);
                    propertyListView.setPropertyContent(WatchListFragment.this.propertyInfoList, true, spPreference);
                } else {
                    propertyListView.setPropertyContent(new ArrayList<>(), true, spPreference);
                    // Cancels the advance made at send, so a later load-more retries the same page
                    // number.
                    pages--;
                }
            }
        });

        // A signed-in user sends a null id list; otherwise the locally stored watch ids are sent
        // as a JSON array.
        if (spSetting.getLogging()) { //logged in
            // Post-increment sends the current page and leaves pages one higher: 1 is sent first,
            // then 2.
            getPropertyWatchList.send(pages++, null);
        } else {
            JSONArray jArray = new JSONArray(watchListSqlController.getWatchIds());
            getPropertyWatchList.send(pages++, jArray);
        }
    }
}
