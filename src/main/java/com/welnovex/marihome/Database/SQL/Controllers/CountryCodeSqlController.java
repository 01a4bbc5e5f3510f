/*
 * Stores country codes in a local SQLite table and looks them up. updateCountryCode replaces all
 * rows after the private clearTable empties the table. getCountryCodeList returns every row, and
 * getCountryCodeByValue finds one by its first named column. Each read opens the database and
 * closes it before returning.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.CountryCode;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSqlController extends BaseMySql {

    public CountryCodeSqlController(Context context) {
        super(context);
    }

    /**
     * A full replace: rows absent from the new list disappear, and an empty list leaves the table
     * empty. Slot 1 holds the value, slot 2 the display text and slot 3 the code, which is the
     * order both readers rely on.
     */
    public void updateCountryCode(List<CountryCode> countryCodes){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < countryCodes.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.COUNTRY_CODE_COLUMNS_NAME[1], countryCodes.get(i).getValue());
            values.put(Config.COUNTRY_CODE_COLUMNS_NAME[2], countryCodes.get(i).getDisplay());
            values.put(Config.COUNTRY_CODE_COLUMNS_NAME[3], countryCodes.get(i).getCountryCode());

            // Insert Row
            db.insert(Config.COUNTRY_CODE, null, values);
        }
    }

    public List<CountryCode> getCountryCodeList() {

        String selectQuery = "SELECT * FROM " + Config.COUNTRY_CODE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<CountryCode> countryCodeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Cursor positions 1 to 3 map back to value, display and code in that order, mirroring
            // the insert.
            countryCodeList.add(new CountryCode(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3)));
        }

        cursor.close();
        db.close();
        return countryCodeList;
    }

    public CountryCode getCountryCodeByValue(String value) {

        // The value is passed as a bound selection argument, so its text needs no quoting.
        String selectQuery = "SELECT * FROM " + Config.COUNTRY_CODE + " WHERE " +
                Config.COUNTRY_CODE_COLUMNS_NAME[1] + "=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        // A null value turns into the text "null" through String.valueOf, and then only a row
        // storing that text can match.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(value)});

        CountryCode countryCode = null;
        // The loop overwrites on every match, so when several rows share a value the last row the
        // cursor yields is returned; with no match the result stays null and callers must check
        // for it.
        while (cursor.moveToNext()) {
            countryCode = new CountryCode(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
        }

        cursor.close();
        db.close();
        return countryCode;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.COUNTRY_CODE,null,null);
        db.close();
    }
}
