/*
 * Caches feedback types in a local SQLite table. updateFeedBackType replaces all stored rows with
 * the list given, after the private clearTable deletes the old ones. getFeedbackTypeList reads
 * them back as FeedbackTypeInfo objects built from value and display.
 */
package com.welnovex.marihome.Database.SQL.Controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welnovex.marihome.Constructor.FeedbackTypeInfo;
import com.welnovex.marihome.Database.SQL.BaseMySql;
import com.welnovex.marihome.Database.SQL.Config;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeSqlController extends BaseMySql{

    public FeedbackTypeSqlController(Context context) {
        super(context);
    }

    /**
     * A full replace rather than an upsert: clearTable runs first, so passing an empty list
     * empties the table. Each element is inserted on its own, with value in slot 1 and display in
     * slot 2.
     */
    public void updateFeedBackType(List<FeedbackTypeInfo> feedbackTypeInfos){
        clearTable();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < feedbackTypeInfos.size(); i++){
            ContentValues values = new ContentValues();
            values.put(Config.FEEDBACK_TYPE_COLUMNS_NAME[1], feedbackTypeInfos.get(i).getValue());
            values.put(Config.FEEDBACK_TYPE_COLUMNS_NAME[2], feedbackTypeInfos.get(i).getDisplay());

            // Insert Row
            db.insert(Config.FEEDBACK_TYPE, null, values);
        }
    }


    public List<FeedbackTypeInfo> getFeedbackTypeList() {

        String selectQuery = "SELECT * FROM " + Config.FEEDBACK_TYPE + ";";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<FeedbackTypeInfo> feedbackTypeList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Positions 1 and 2 of the SELECT * cursor are read, matching the value and display
            // slots; column 0 is not read.
            feedbackTypeList.add(new FeedbackTypeInfo(cursor.getString(1),
                    cursor.getString(2)));
        }

        cursor.close();
        db.close();
        return feedbackTypeList;
    }

    private void clearTable(){
        //Delete all Values
        SQLiteDatabase db= this.getWritableDatabase();
        db.delete(Config.FEEDBACK_TYPE,null,null);
        db.close();
    }
}
