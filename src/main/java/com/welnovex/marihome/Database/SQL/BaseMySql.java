/*
 * SQLiteOpenHelper subclass that owns the local database file "mariHome_db" at schema version 1
 * and builds its tables from the names and column arrays in Config. The platform calls onCreate
 * once for a new file, which runs generalDataTable. onUpgrade calls dropGeneralDatabase and then
 * onCreate, so every schema change rebuilds the tables empty. Config must therefore stay the
 * single source of names: a table created under one name and dropped under another would survive
 * an upgrade and make the next CREATE fail.
 */
package com.welnovex.marihome.Database.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseMySql extends SQLiteOpenHelper {
    private Context context;

    /**
     * Passing null as the CursorFactory selects the default cursors. Nothing is opened here; the
     * file is created or upgraded on the first getReadableDatabase or getWritableDatabase call.
     * Raising the version argument above 1 sends existing installs through onUpgrade and wipes
     * their rows, watchlist included.
     */
    public BaseMySql(Context context){
        super(context, "mariHome_db",null,1);
        this.context = context;
    }


    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE throws, no table is kept
     * and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        generalDataTable(sqLiteDatabase);
    }

    /**
     * Both version arguments are ignored: any upgrade, whatever the old and new numbers, drops
     * everything and rebuilds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        dropGeneralDatabase(sqLiteDatabase);

        // Must follow the drop, because the CREATE statements have no IF NOT EXISTS and recreating
        // over a remaining table throws.
        onCreate(sqLiteDatabase);
    }

    /**
     * Every table except the subscription list uses column 0 as INTEGER PRIMARY KEY AUTOINCREMENT
     * and the rest as VARCHAR, which SQLite stores with TEXT affinity and no length limit. For
     * example, the first statement expands to CREATE TABLE country_code (id INTEGER PRIMARY KEY
     * AUTOINCREMENT, value VARCHAR,display VARCHAR,country_code VARCHAR). The subscription list
     * has no key, so rows with the same id can coexist, and its level column is INTEGER. Each
     * Config array needs every index used here, or an ArrayIndexOutOfBoundsException stops
     * creation.
     */
    private void generalDataTable(SQLiteDatabase db){

        //country code
        db.execSQL("CREATE TABLE "+ Config.COUNTRY_CODE + " ("+
                Config.COUNTRY_CODE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.COUNTRY_CODE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.COUNTRY_CODE_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.COUNTRY_CODE_COLUMNS_NAME[3] + " VARCHAR"+ ")");

        //states
        db.execSQL("CREATE TABLE "+ Config.STATES + " ("+
                Config.STATES_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.STATES_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.STATES_COLUMNS_NAME[2] + " VARCHAR"+ ")");

        //city
        db.execSQL("CREATE TABLE "+ Config.CITY + " ("+
                Config.CITY_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.CITY_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.CITY_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.CITY_COLUMNS_NAME[3] + " VARCHAR"+ ")");

        //sort
        db.execSQL("CREATE TABLE "+ Config.SORT + " ("+
                Config.SORT_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.SORT_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.SORT_COLUMNS_NAME[2] + " VARCHAR"+ ")");


        //property type
        db.execSQL("CREATE TABLE "+ Config.PROPERTY_TYPE + " ("+
                Config.PROPERTY_TYPE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.PROPERTY_TYPE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.PROPERTY_TYPE_COLUMNS_NAME[2] + " VARCHAR"+ ")");

        //bath range
        db.execSQL("CREATE TABLE "+ Config.BATH_RANGE + " ("+
                Config.BATH_RANGE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.BATH_RANGE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.BATH_RANGE_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.BATH_RANGE_COLUMNS_NAME[3] + " VARCHAR"+ ")");

        //bed range
        db.execSQL("CREATE TABLE "+ Config.BED_RANGE + " ("+
                Config.BED_RANGE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.BED_RANGE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.BED_RANGE_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.BED_RANGE_COLUMNS_NAME[3] + " VARCHAR"+ ")");

        //price range
        db.execSQL("CREATE TABLE "+ Config.PRICE_RANGE + " ("+
                Config.PRICE_RANGE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.PRICE_RANGE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.PRICE_RANGE_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.PRICE_RANGE_COLUMNS_NAME[3] + " VARCHAR"+ ")");

        //sqft range
        db.execSQL("CREATE TABLE "+ Config.SQFT_RANGE + " ("+
                Config.SQFT_RANGE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.SQFT_RANGE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.SQFT_RANGE_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.SQFT_RANGE_COLUMNS_NAME[3] + " VARCHAR"+ ")");


        //date range
        db.execSQL("CREATE TABLE "+ Config.DATE_RANGE + " ("+
                Config.DATE_RANGE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.DATE_RANGE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.DATE_RANGE_COLUMNS_NAME[2] + " VARCHAR"+ ")");

        //feedback type
        db.execSQL("CREATE TABLE "+ Config.FEEDBACK_TYPE + " ("+
                Config.FEEDBACK_TYPE_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.FEEDBACK_TYPE_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.FEEDBACK_TYPE_COLUMNS_NAME[2] + " VARCHAR"+ ")");


        //subscription list
        db.execSQL("CREATE TABLE "+ Config.SUBSCRIPTION_LIST + " ("+
                Config.SUBSCRIPTION_LIST_COLUMNS_NAME[0] + " VARCHAR, "+
                Config.SUBSCRIPTION_LIST_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.SUBSCRIPTION_LIST_COLUMNS_NAME[2] + " VARCHAR,"+
                Config.SUBSCRIPTION_LIST_COLUMNS_NAME[3] + " INTEGER"+ ")");

        //watchlist
        db.execSQL("CREATE TABLE "+ Config.WATCHLIST + " ("+
                Config.WATCHLIST_COLUMNS_NAME[0] + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                Config.WATCHLIST_COLUMNS_NAME[1] + " VARCHAR,"+
                Config.WATCHLIST_COLUMNS_NAME[2] + " VARCHAR"+ ")");
    }

    /**
     * IF EXISTS lets this run without throwing when any of these tables is missing; SQLite takes
     * the single-quoted text as the table name.
     */
    private void dropGeneralDatabase(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.COUNTRY_CODE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.STATES +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.CITY +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.SORT +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.PROPERTY_TYPE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.BATH_RANGE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.BED_RANGE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.PRICE_RANGE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.SQFT_RANGE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.DATE_RANGE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.FEEDBACK_TYPE +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.SUBSCRIPTION_LIST +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.SUBSCRIPTION +"'");
        db.execSQL("DROP TABLE IF EXISTS '"+ Config.WATCHLIST +"'");
    }
}
