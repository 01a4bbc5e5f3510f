/*
 * Stores price ranges in a local SQLite table. updatePriceRange deletes every row through the
 * private clearTable and then inserts min, max and limit flag for each range. getPriceRangeList
 * reads all rows back as PriceRange objects.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.PriceRange;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class PriceRangeSqlController extends BaseMySql {

    public PriceRangeSqlController(Context context) {
        super(context);
    }

    /**
     * The table is emptied before the inserts, so afterward it holds exactly the given ranges and
     * nothing when the list is empty. There is no transaction, so the rows are written one insert
     * at a time.
     */
    public void updatePriceRange(List<PriceRange> priceRanges){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < priceRanges.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.PRICE_RANGE_COLUMNS_NAME[1], priceRanges.get(i).getMin());
            values.put(Config.PRICE_RANGE_COLUMNS_NAME[2], priceRanges.get(i).getMax());
            // The limit flag is put as getIsLimit returns it, without the text conversion the bath
            // controller applies.
            values.put(Config.PRICE_RANGE_COLUMNS_NAME[3], priceRanges.get(i).getIsLimit());

            // Insert Row
            db.insert(Config.PRICE_RANGE, null, values);
        }
    }

    public List<PriceRange> getPriceRangeList() {

        String selectQuery = "SELECT * FROM " + Config.PRICE_RANGE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<PriceRange> priceRangeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Cursor positions 1 to 3 are read, so they must keep the min, max and limit order of
            // PRICE_RANGE_COLUMNS_NAME slots 1 to 3.
            priceRangeList.add(new PriceRange(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }

        cursor.close();
        db.close();
        return priceRangeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.PRICE_RANGE,null,null);
        db.close();
    }

}
