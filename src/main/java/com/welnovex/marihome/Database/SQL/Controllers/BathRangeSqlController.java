/*
 * Keeps a local SQLite copy of bath ranges. updateBathRange replaces the whole table with the
 * given list, and getBathRangeList reads every row back as BathRange objects. Writing first calls
 * the private clearTable, which opens and closes its own database handle before the inserts open
 * another one.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.BathRange;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class BathRangeSqlController extends BaseMySql {

    public BathRangeSqlController(Context context) {
        super(context);
    }

    /**
     * Replaces the table rather than merging into it: clearTable deletes every row first, so an
     * empty list leaves the table empty. Each element becomes one row, inserted one at a time
     * outside any transaction, so a list of three ranges makes three inserts.
     */
    public void updateBathRange(List<BathRange> bathRanges){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < bathRanges.size(); i++){
            ContentValues values = new ContentValues();
            // Positions 1 to 3 of the column-name array are filled and position 0 is never written
            // here.
            values.put(Config.BATH_RANGE_COLUMNS_NAME[1], bathRanges.get(i).getMin());
            values.put(Config.BATH_RANGE_COLUMNS_NAME[2], bathRanges.get(i).getMax());
            // The limit flag is stored as its text form, produced by String.valueOf.
            values.put(Config.BATH_RANGE_COLUMNS_NAME[3], String.valueOf(bathRanges.get(i).getIsLimit()));

            // Insert Row
            db.insert(Config.BATH_RANGE, null, values);
        }
    }

    public List<BathRange> getBathRangeList() {

        String selectQuery = "SELECT * FROM " + Config.BATH_RANGE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<BathRange> bathRangeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Cursor positions 1 to 3 of SELECT * are read, so the table's column order must line
            // up with positions 1 to 3 of BATH_RANGE_COLUMNS_NAME, the same slots updateBathRange
            // writes.
            bathRangeList.add(new BathRange(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }

        cursor.close();
        // The handle is closed after every read, so each call opens the database anew.
        db.close();
        return bathRangeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.BATH_RANGE,null,null);
        db.close();
    }
}
