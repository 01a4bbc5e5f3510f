/*
 * Names the watch-list preferences file and its two keys, the id and the creation time.
 */
package com.welnovex.marihome.Database.SharePreference.WatchList;

public class Config {
    static final String SP_WATCHLIST = "watch_list";
    static final String[] SP_WATCHLIST_COLUMN = new String[]{"id", "created_at"};

}
