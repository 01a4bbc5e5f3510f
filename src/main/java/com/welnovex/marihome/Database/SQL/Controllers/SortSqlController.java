/*
 * Keeps sort options in a local SQLite table. updateSort replaces every row once the private
 * clearTable has emptied it. getSortList rebuilds each Sort from the stored value and display.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.Sort;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class SortSqlController extends BaseMySql {

    public SortSqlController(Context context) {
        super(context);
    }

    /**
     * Deletes everything before inserting, so the new list is the full stored set, and an empty
     * list clears it.
     */
    public void updateSort(List<Sort> sorts){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < sorts.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.SORT_COLUMNS_NAME[1], sorts.get(i).getValue());
            values.put(Config.SORT_COLUMNS_NAME[2], sorts.get(i).getDisplay());

            // Insert Row
            db.insert(Config.SORT, null, values);
        }
    }

    public List<Sort> getSortList() {

        String selectQuery = "SELECT * FROM " + Config.SORT + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<Sort> sortList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Only value and display come from the table; every Sort is given the fixed direction
            // "asc" and false as its last argument, so neither survives a round trip through
            // updateSort.
            sortList.add(new Sort(cursor.getString(1),
                    cursor.getString(2), "asc", false));
        }

        cursor.close();
        db.close();
        return sortList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.SORT,null,null);
        db.close();
    }
}
