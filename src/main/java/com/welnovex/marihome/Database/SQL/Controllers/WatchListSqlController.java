/*
 * Keeps a local SQLite table of watched property ids with their created_at values. addToWatchList
 * inserts an id only when no row holds it yet, deleteFromWatchList removes rows by id, and
 * refreshWatchList replaces the whole table. Both getters return rows newest first by sorting on
 * created_at descending. Writes and reads use column index 1 for the id and 2 for created_at, and
 * index 0 is never written here. The sort compares stored values the way SQLite does, so
 * created_at must be written in a form that orders by time.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;

import java.util.ArrayList;
import java.util.List;

public class WatchListSqlController extends BaseMySql {
    public WatchListSqlController(Context context) {
        super(context);
    }

    public void addToWatchList(WatchList watchListObj){
        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        String getWatchListInfo = "SELECT * FROM " + Config.WATCHLIST
                + " WHERE " + Config.WATCHLIST_COLUMNS_NAME[1] + "=?;";

        Cursor cursor = db.rawQuery(getWatchListInfo, new String[]{watchListObj.getId()});

        // Only the match count matters: a count above zero means the id is already watched, so
        // adding it twice leaves one row.
        int cursorCount = cursor.getCount();
        cursor.close();

        if (cursorCount == 0) {
            values.put(Config.WATCHLIST_COLUMNS_NAME[1], watchListObj.getId());
            values.put(Config.WATCHLIST_COLUMNS_NAME[2], watchListObj.getCreated_at());

            db.insert(Config.WATCHLIST, null, values);
        }
    }

    public void deleteFromWatchList(String propertyId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with that id, and an unknown id deletes nothing.
        db.delete(Config.WATCHLIST, Config.WATCHLIST_COLUMNS_NAME[1] + "=?", new String[]{propertyId});
    }

    public List<WatchList> getWatchList_List() {
        String sortWatchList = "SELECT * FROM " + Config.WATCHLIST + " ORDER BY " + Config.WATCHLIST_COLUMNS_NAME[2] + " DESC;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sortWatchList, null);

        List<WatchList> watchLists = new ArrayList<>();

        while (cursor.moveToNext()) {
            String id = cursor.getString(1);
            String createAt = cursor.getString(2);
            watchLists.add(new WatchList(id, createAt));

        }

        cursor.close();

        return  watchLists;
    }

    /**
     * Runs the same query as getWatchList_List but returns only the ids, in the same newest-first
     * order.
     */
    public List<String> getWatchIds(){
        String sortWatchList = "SELECT * FROM " + Config.WATCHLIST + " ORDER BY " + Config.WATCHLIST_COLUMNS_NAME[2] + " DESC;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sortWatchList, null);

        List<String> watchIds = new ArrayList<>();

        while (cursor.moveToNext()) {
            String id = cursor.getString(1);
            watchIds.add(id);
        }

        cursor.close();

        return  watchIds;
    }

    public void refreshWatchList(List<WatchList> watchListList) {
        // Unlike addToWatchList, this does no duplicate check, so an id repeated in the input is
        // stored twice.
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i = 0; i < watchListList.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(Config.WATCHLIST_COLUMNS_NAME[1], watchListList.get(i).getId());
            values.put(Config.WATCHLIST_COLUMNS_NAME[2], watchListList.get(i).getCreated_at());

            db.insert(Config.WATCHLIST, null, values);
        }
    }

    private void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Config.WATCHLIST, null, null);
        db.close();
    }
}
