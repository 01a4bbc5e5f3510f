/*
 * Mirrors a list of subscription plans in a local SQLite table and reads it back.
 * updateSubscriptionList empties the table through clearTable, then inserts one row per plan and
 * stores the plan's description list as JSON array text. getSubscriptionList_List reads every row,
 * parses that text back into a string list and rebuilds the plans. Writes name columns by position
 * in Config.SUBSCRIPTION_LIST_COLUMNS_NAME, while reads take cursor indices 0 to 3 from SELECT *,
 * so both must match the table's column order.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.SubscriptionList;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubscriptionListSqlController extends BaseMySql {


    public SubscriptionListSqlController(Context context) {
        super(context);
    }

    public void updateSubscriptionList(List<SubscriptionList> subscriptionLists) {
        // The old rows go first, so the given list fully replaces the table, and an empty list
        // leaves it empty.
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < subscriptionLists.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(Config.SUBSCRIPTION_LIST_COLUMNS_NAME[0], subscriptionLists.get(i).getId());
            values.put(Config.SUBSCRIPTION_LIST_COLUMNS_NAME[1], subscriptionLists.get(i).getDisplay());
            // For example, a description of a and b is stored as the text ["a","b"], which
            // getSubscriptionList_List parses back into a list.
            values.put(Config.SUBSCRIPTION_LIST_COLUMNS_NAME[2], String.valueOf(new JSONArray(subscriptionLists.get(i).getDescription())));
            values.put(Config.SUBSCRIPTION_LIST_COLUMNS_NAME[3], subscriptionLists.get(i).getLevel());

            db.insert(Config.SUBSCRIPTION_LIST, null, values);
        }
    }

    public List<SubscriptionList> getSubscriptionList_List(){
        String getAllInfo = "SELECT * FROM " + Config.SUBSCRIPTION_LIST + ";";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(getAllInfo, null);

        List<SubscriptionList> subscriptionLists = new ArrayList<>();

        while (cursor.moveToNext()){
            ArrayList<String> description = new ArrayList<>();
            try {
                // A row whose description fails to parse is still returned, with the entries read
                // before the failure, possibly none.
                JSONArray descriptionList = new JSONArray(cursor.getString(2));
                for (int i = 0; i < descriptionList.length(); i++) {
                    description.add(descriptionList.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String id = cursor.getString(0);
            String display = cursor.getString(1);
            // Selection state is not stored, so every plan read back starts unchecked.
            Boolean checked = false;
            int level = cursor.getInt(3);
            subscriptionLists.add(new SubscriptionList(id, display, description, checked, level));

        }

        cursor.close();
        db.close();

        return subscriptionLists;
    }

    private void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Config.SUBSCRIPTION_LIST, null, null);
        db.close();
    }
}
