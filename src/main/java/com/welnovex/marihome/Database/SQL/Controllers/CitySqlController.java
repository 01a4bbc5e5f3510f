/*
 * Caches city rows, each tied to a state, in a local SQLite table. updateCity swaps the table
 * contents for a new list after the private clearTable empties it. getCityList returns only the
 * cities whose first named column equals the requested state.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.City;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class CitySqlController extends BaseMySql {

    public CitySqlController(Context context) {
        super(context);
    }

    /**
     * Every existing row is deleted first, so cities of all states must arrive together; a list
     * holding one state's cities drops every other state's rows.
     */
    public void updateCity(List<City> cities){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < cities.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.CITY_COLUMNS_NAME[1], cities.get(i).getState());
            values.put(Config.CITY_COLUMNS_NAME[2], cities.get(i).getValue());
            values.put(Config.CITY_COLUMNS_NAME[3], cities.get(i).getDisplay());

            // Insert Row
            db.insert(Config.CITY, null, values);
        }
    }

    public List<City> getCityList(String state){

        SQLiteDatabase db = this.getWritableDatabase();
        // Filters with a bound argument rather than string concatenation. Because String.valueOf
        // receives an object, a null state becomes the text "null" and matches only rows storing
        // that text.
        Cursor cursor = db.query(Config.CITY,new String[]{"*"},
                Config.CITY_COLUMNS_NAME[1] + "=?", new String[]{String.valueOf(state)},
                null, null, null);

        List<City> cityList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each City is built with false as its last argument, whatever the table holds.
            cityList.add(new City(cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), false));
        }

        cursor.close();
        db.close();
        return cityList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.CITY,null,null);
        db.close();
    }
}
