/*
 * Keeps date ranges in a local SQLite table with two data columns, min and max. updateDateRange
 * empties the table through the private clearTable and inserts one row per range. getDateRangeList
 * rebuilds a DateRange from each stored row.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.DateRange;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class DateRangeSqlController extends BaseMySql {

    public DateRangeSqlController(Context context) {
        super(context);
    }

    /**
     * Because the table is cleared first, the given list becomes the whole stored set, and an
     * empty list leaves nothing. Rows are inserted singly without a transaction.
     */
    public void updateDateRange(List<DateRange> dateRanges){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < dateRanges.size(); i++){
            ContentValues values = new ContentValues();
            // Only slots 1 and 2 of DATE_RANGE_COLUMNS_NAME are filled; slot 0 is never written.
            values.put(Config.DATE_RANGE_COLUMNS_NAME[1], dateRanges.get(i).getMin());
            values.put(Config.DATE_RANGE_COLUMNS_NAME[2], dateRanges.get(i).getMax());

            // Insert Row
            db.insert(Config.DATE_RANGE, null, values);
        }
    }

    public List<DateRange> getDateRangeList() {

        String selectQuery = "SELECT * FROM " + Config.DATE_RANGE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<DateRange> dateRangeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Reads cursor positions 1 and 2 of SELECT *, which must correspond to the min and max
            // slots written above.
            dateRangeList.add(new DateRange(cursor.getString(1),
                    cursor.getString(2)));
        }

        cursor.close();
        db.close();
        return dateRangeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.DATE_RANGE,null,null);
        db.close();
    }
}
