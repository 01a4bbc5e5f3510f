/*
 * Caches states in a local SQLite table. updateState replaces all rows after the private
 * clearTable empties it. getStateList returns every stored state built from its value and display.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class StateSqlController extends BaseMySql {

    public StateSqlController(Context context) {
        super(context);
    }

    /**
     * Clearing first makes the list the whole stored set; an empty list leaves no states. Each
     * state is inserted as a single row.
     */
    public void updateState(List<State> states){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < states.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.STATES_COLUMNS_NAME[1], states.get(i).getValue());
            values.put(Config.STATES_COLUMNS_NAME[2], states.get(i).getDisplay());

            // Insert Row
            db.insert(Config.STATES, null, values);
        }
    }

    public List<State> getStateList() {

        String selectQuery = "SELECT * FROM " + Config.STATES + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<State> stateList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Every State is built with false as its last argument, since that flag is not kept in
            // the table; positions 1 and 2 must match the value and display slots.
            stateList.add(new State(cursor.getString(1),
                    cursor.getString(2), false));
        }

        cursor.close();
        db.close();
        return stateList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.STATES,null,null);
        db.close();
    }
}
