/*
 * Stores small cached values in the private shared-preferences file named by Config.SP_CACHE, with
 * one getter and one setter per key, each key taken by index from Config.SP_COLUMN_CACHE. Setters
 * write through apply, so later reads see the value at once while the disk write finishes later.
 * Defaults differ when a key is unset: ic and push notice id give null, reboot code gives 1, and
 * the general data version gives the text "0".
 */
package com.welnovex.marihome.Database.SharePreference.CacheData;

import android.content.Context;
import android.content.SharedPreferences;

public class SpCache {
    private String[] sp_column_cache;

    private SharedPreferences cacheLocalDatabase;

    public SpCache(Context context) {
        this.sp_column_cache = Config.SP_COLUMN_CACHE;
        this.cacheLocalDatabase  = context.getSharedPreferences(Config.SP_CACHE, Context.MODE_PRIVATE);
    }

    public String getIc() {
        return cacheLocalDatabase.getString(sp_column_cache[0], null);
    }

    public void setIc(String ic) {
        SharedPreferences.Editor editor = cacheLocalDatabase.edit();
        editor.putString(sp_column_cache[0], ic);
        editor.apply();
    }

    public String getPushNoticeId() {
        return cacheLocalDatabase.getString(sp_column_cache[1], null);
    }

    public void setPushNoticeId(String push_notice_id) {
        SharedPreferences.Editor editor = cacheLocalDatabase.edit();
        editor.putString(sp_column_cache[1], push_notice_id);
        editor.apply();
    }

    public int getRebootCode() {
        return cacheLocalDatabase.getInt(sp_column_cache[2], 1);
    }

    public void setRebootCode(int rebootCode) {
        SharedPreferences.Editor editor = cacheLocalDatabase.edit();
        // The value is stored as an int, so it must be read back with getInt; reading this key as
        // a string would throw ClassCastException.
        editor.putInt(sp_column_cache[2], rebootCode);
        editor.apply();
    }

    public String getGeneralDataVersion(){
        return cacheLocalDatabase.getString(sp_column_cache[3], "0");
    }

    public void setGeneralDataVersion(String generalDataVersion) {
        SharedPreferences.Editor editor = cacheLocalDatabase.edit();
        editor.putString(sp_column_cache[3], generalDataVersion);
        editor.apply();
    }
}
