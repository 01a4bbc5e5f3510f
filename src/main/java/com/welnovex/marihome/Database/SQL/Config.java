/*
 * Central table and column names shared by BaseMySql's CREATE and DROP statements. Each table has
 * a name string and an array whose order is the column order in its CREATE statement, with index 0
 * always being id.
 */
package com.welnovex.marihome.Database.SQL;

public class Config {


    //Country Code Database
    public static String COUNTRY_CODE = "country_code";
    /**
     * These fields are static but not final, so an assignment at runtime changes the names every
     * later statement uses; a rename after install points queries at a table onCreate never built.
     */
    public static String[] COUNTRY_CODE_COLUMNS_NAME = {"id","value","display","country_code"};

    //State Database
    public static String STATES = "state";
    public static String[] STATES_COLUMNS_NAME = {"id","value","display"};

    //City Database
    public static String CITY = "city";
    public static String[] CITY_COLUMNS_NAME = {"id","state","value","display"};

    //Sort Database
    public static String SORT = "sort";
    public static String[] SORT_COLUMNS_NAME = {"id","value","display"};

    //Property Type Database
    public static String PROPERTY_TYPE = "property_type";
    public static String[] PROPERTY_TYPE_COLUMNS_NAME = {"id","value","display"};

    //bath range type Database
    public static String  BATH_RANGE = "bath_range";
    /**
     * The four range tables share this min, max and limit layout, and BaseMySql stores all three
     * as VARCHAR, so comparing them numerically needs a cast or parse.
     */
    public static String[] BATH_RANGE_COLUMNS_NAME = {"id","min","max","bath_limit"};

    //bed range type Database
    public static String  BED_RANGE = "bed_range";
    public static String[] BED_RANGE_COLUMNS_NAME = {"id","min","max","bed_limit"};

    //price range type Database
    public static String  PRICE_RANGE = "price_range";
    public static String[] PRICE_RANGE_COLUMNS_NAME = {"id","min","max","price_limit"};

    //sqft range type Database
    public static String  SQFT_RANGE = "sqft_range";
    public static String[] SQFT_RANGE_COLUMNS_NAME = {"id","min","max","sqft_limit"};

    //date range type Database
    public static String  DATE_RANGE = "date_range";
    public static String[] DATE_RANGE_COLUMNS_NAME = {"id","min","max"};

    //feedback type Database
    public static String  FEEDBACK_TYPE = "feedback_type";
    public static String[] FEEDBACK_TYPE_COLUMNS_NAME = {"id","value","display"};

    //subscription list
    public static String SUBSCRIPTION_LIST = "subscription_list";
    /**
     * Unlike the other tables, id here is VARCHAR with no key, and level is the only INTEGER
     * column.
     */
    public static String[] SUBSCRIPTION_LIST_COLUMNS_NAME = {"id","display","description","level"};

    //subscription
    public static String SUBSCRIPTION = "subscription";
    public static String[] SUBSCRIPTION_COLUMNS_NAME = {"id","product_name","expired_at"};

    //watchlist type Database
    public static String  WATCHLIST = "watchlist";
    public static String[] WATCHLIST_COLUMNS_NAME = {"id","property_id","created_at"};


}
