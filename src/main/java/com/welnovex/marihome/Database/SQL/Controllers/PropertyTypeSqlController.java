/*
 * Caches property types in a local SQLite table. updatePropertyType replaces the contents after
 * the private clearTable wipes them. getPropertyTypeList returns the rows sorted ascending by the
 * value column rather than in insertion order.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.PropertyType;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypeSqlController extends BaseMySql {

    public PropertyTypeSqlController(Context context) {
        super(context);
    }

    /**
     * Clears first, then inserts each type's value and display as its own row; an empty list
     * leaves the table empty.
     */
    public void updatePropertyType(List<PropertyType> propertyTypes){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < propertyTypes.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.PROPERTY_TYPE_COLUMNS_NAME[1], propertyTypes.get(i).getValue());
            values.put(Config.PROPERTY_TYPE_COLUMNS_NAME[2], propertyTypes.get(i).getDisplay());

            // Insert Row
            db.insert(Config.PROPERTY_TYPE, null, values);
        }
    }

    public List<PropertyType> getPropertyTypeList() {

        // Ordering is done by SQLite on column 1, the same column that receives getValue, so the
        // returned order depends on the stored values and not on the order of the list passed to
        // updatePropertyType.
        String selectQuery = "SELECT * FROM " + Config.PROPERTY_TYPE + " ORDER BY "+
                Config.PROPERTY_TYPE_COLUMNS_NAME[1]+" ASC;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<PropertyType> propertyTypeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Every PropertyType gets false as its last argument; that flag is not stored in the
            // table.
            propertyTypeList.add(new PropertyType(cursor.getString(1),
                    cursor.getString(2), false));
        }

        cursor.close();
        db.close();
        return propertyTypeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.PROPERTY_TYPE,null,null);
        db.close();
    }
}
