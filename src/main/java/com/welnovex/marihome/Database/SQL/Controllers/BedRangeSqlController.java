/*
 * Stores bed ranges in a local SQLite table and reads them back. updateBedRange wipes the table
 * through the private clearTable and then inserts one row per range, while getBedRangeList turns
 * every stored row into a BedRange. A maintainer adding a column must keep the write slots and the
 * read positions in step.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.BedRange;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class BedRangeSqlController extends BaseMySql {

    public BedRangeSqlController(Context context) {
        super(context);
    }

    /**
     * Deletes all rows before inserting, so the list fully defines the table's contents afterward
     * and an empty list clears it. Inserts run one by one with no transaction around them.
     */
    public void updateBedRange(List<BedRange> bedRanges){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < bedRanges.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.BED_RANGE_COLUMNS_NAME[1], bedRanges.get(i).getMin());
            values.put(Config.BED_RANGE_COLUMNS_NAME[2], bedRanges.get(i).getMax());
            // Unlike the bath controller, the limit flag is put as returned by getIsLimit, with no
            // String.valueOf conversion.
            values.put(Config.BED_RANGE_COLUMNS_NAME[3], bedRanges.get(i).getIsLimit());

            // Insert Row
            db.insert(Config.BED_RANGE, null, values);
        }
    }

    public List<BedRange> getBedRangeList() {

        String selectQuery = "SELECT * FROM " + Config.BED_RANGE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<BedRange> bedRangeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Reads cursor positions 1 to 3 from SELECT *, matching slots 1 to 3 of
            // BED_RANGE_COLUMNS_NAME; column 0 is left unread.
            bedRangeList.add(new BedRange(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }

        cursor.close();
        db.close();
        return bedRangeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.BED_RANGE,null,null);
        db.close();
    }
}
