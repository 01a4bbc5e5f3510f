package com.welnovex.marihome.Services;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.RemoveWatchList;
import com.welnovex.marihome.Http.Request.API.UpdateWatchList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the local watch list and, when logged in, the server's in step. The local table is
 * written at once; a server reply then replaces it with the server's list.
 */
public class WatchListUpdater {

    private Context context;
    private WatchListSqlController watchListSqlController;

    public WatchListUpdater(Context context) {
        this.context = context;
        watchListSqlController = new WatchListSqlController(context);
    }

    public void update(PropertyInfo propertyInfo) {
        WatchList watchList = new WatchList(propertyInfo.getId(), Calculation.YYYY_MM_DD_HH_MM_SS.format(new Date()));
        watchListSqlController.addToWatchList(watchList);
        if (isLogged()) {
            List<WatchList> watchLists = new ArrayList<>();
            watchLists.add(watchList);
            updateToCloud(watchLists);
        }
    }

    public void remove(PropertyInfo propertyInfo) {
        watchListSqlController.deleteFromWatchList(propertyInfo.getId());
        if (isLogged()) {
            RemoveWatchList removeWatchList = new RemoveWatchList(context);
            removeWatchList.setResponseListener(new RemoveWatchList.ResponseListener() {
                @Override
                public void finished() {
                }

                @Override
                public void myResponse(List<WatchList> watchList) {
                    if (watchList != null) reload(watchList);
                }
            });
            removeWatchList.send(propertyInfo.getId());
        }
    }

    // replaces the local list
    public void reload(List<WatchList> watchLists) {
        watchListSqlController.refreshWatchList(watchLists);
    }

    // sends the list to the server, which adds it to the account's list and returns the whole
    public void updateToCloud(List<WatchList> watchLists) {
        UpdateWatchList updateWatchList = new UpdateWatchList(context);
        updateWatchList.setResponseListener(new UpdateWatchList.ResponseListener() {
            @Override
            public void finished() {
            }

            @Override
            public void myResponse(List<WatchList> watchListArrayList) {
                if (watchListArrayList != null) reload(watchListArrayList);
            }
        });
        updateWatchList.send(watchLists);
    }

    /**
     * After logout the local list holds the account's list, which is not the guest's to keep, so
     * it is cleared.
     */
    public void removeOverflowWatchList() {
        reload(new ArrayList<>());
    }

    private boolean isLogged() {
        return new SpAuth(context).getAccess_token() != null;
    }
}
