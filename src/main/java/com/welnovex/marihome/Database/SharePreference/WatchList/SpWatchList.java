/*
 * Keeps a single watch-list entry, an id and a creation time, in a private preferences file.
 * Storing a new entry overwrites the previous one rather than adding to a list. clearWatchListData
 * erases both keys, so both getters then return null.
 */
package com.welnovex.marihome.Database.SharePreference.WatchList;

import android.content.Context;
import android.content.SharedPreferences;

public class SpWatchList {

    private Context context;
    private SharedPreferences watchlistLocalDb;

    public SpWatchList(Context context) {
        this.context = context;
        watchlistLocalDb = context.getSharedPreferences(Config.SP_WATCHLIST, Context.MODE_PRIVATE);
    }

    public void storeWatchListData(WatchList watchList){
        // The two fields are applied as separate writes through their own setters.
        setId(watchList.getId());
        setCreatedAt(watchList.getCreated_at());
    }

    public void clearWatchListData(){
        SharedPreferences.Editor spEdit = watchlistLocalDb.edit();
        spEdit.clear();
        spEdit.apply();
    }

    public WatchList getWatchListData(){
        return new WatchList(
                getId(),
                getCreatedAt()
        );
    }

    /**
     * key must be 0 or 1, the two entries of SP_WATCHLIST_COLUMN.
     */
    private void setSharePreference(int key, String value){
        SharedPreferences.Editor spEdit = watchlistLocalDb.edit();
        spEdit.putString(Config.SP_WATCHLIST_COLUMN[key], value);
        spEdit.apply();
    }

    /**
     * Returns null when nothing has been stored or after a clear.
     */
    public String getId(){
        return watchlistLocalDb.getString(Config.SP_WATCHLIST_COLUMN[0], null);
    }

    public void setId(String id){
        setSharePreference(0, id);
    }

    public String getCreatedAt(){
        return watchlistLocalDb.getString(Config.SP_WATCHLIST_COLUMN[1], null);
    }

    public void setCreatedAt(String creatAt){
        setSharePreference(1, creatAt);
    }
}
