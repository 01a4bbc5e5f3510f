/*
 * Stores square-footage ranges in a local SQLite table. updateSqftRange replaces the table by
 * clearing it with the private clearTable and inserting min, max and limit flag per range.
 * getSqftRangeList reads each row back into a SqftRange.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.SqftRange;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class SqftRangeSqlController extends BaseMySql {

    public SqftRangeSqlController(Context context) {
        super(context);
    }

    /**
     * A full replace: old rows are deleted first, so ranges missing from the list are gone
     * afterward, and an empty list empties the table. Inserts run individually, with no
     * transaction.
     */
    public void updateSqftRange(List<SqftRange> sqftRanges){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < sqftRanges.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.SQFT_RANGE_COLUMNS_NAME[1], sqftRanges.get(i).getMin());
            values.put(Config.SQFT_RANGE_COLUMNS_NAME[2], sqftRanges.get(i).getMax());
            // The limit flag is stored as getIsLimit returns it, with no text conversion.
            values.put(Config.SQFT_RANGE_COLUMNS_NAME[3], sqftRanges.get(i).getIsLimit());

            // Insert Row
            db.insert(Config.SQFT_RANGE, null, values);
        }
    }

    public List<SqftRange> getSqftRangeList() {
        String selectQuery = "SELECT * FROM " + Config.SQFT_RANGE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<SqftRange> sqftRangeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Reads SELECT * positions 1 to 3, which must line up with slots 1 to 3 of
            // SQFT_RANGE_COLUMNS_NAME; column 0 is ignored.
            sqftRangeList.add(new SqftRange(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }

        cursor.close();
        db.close();
        return sqftRangeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.SQFT_RANGE,null,null);
        db.close();
    }

}
