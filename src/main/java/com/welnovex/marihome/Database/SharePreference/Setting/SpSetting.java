/*
 * Reads and writes three app settings as separate keys in a private preferences file. Each getter
 * supplies a default for a key never written, and each setter opens its own editor and applies at
 * once.
 */
package com.welnovex.marihome.Database.SharePreference.Setting;

import android.content.Context;
import android.content.SharedPreferences;

public class SpSetting {
    /**
     * Keys are taken by position: 0 is logging, 1 is language and 2 is showAds.
     */
    private String[] sp_column_setting = Config.SP_COLUMN_SETTING;
    private SharedPreferences settingLocalDatabase;

    public SpSetting(Context context) {
        settingLocalDatabase = context.getSharedPreferences(Config.SP_SETTING, Context.MODE_PRIVATE);
    }

    public Boolean getLogging(){
        // Reads false until a value has been stored.
        return settingLocalDatabase.getBoolean(sp_column_setting[0], false);
    }

    public void setLogging(Boolean log){
        SharedPreferences.Editor spEdit = settingLocalDatabase.edit();
        // log is unboxed for putBoolean, so passing null throws a NullPointerException.
        spEdit.putBoolean(sp_column_setting[0], log);
        // apply updates the in-memory copy at once and writes to disk in the background.
        spEdit.apply();
    }

    public String getLanguage(){
        // Returns null when no language has been saved yet.
        return settingLocalDatabase.getString(sp_column_setting[1], null);
    }

    public void setLanguage(String language){
        SharedPreferences.Editor spEdit = settingLocalDatabase.edit();
        spEdit.putString(sp_column_setting[1], language);
        spEdit.apply();
    }

    public Boolean getShowAds(){
        // Defaults to true, unlike logging, so ads show until this key is written as false.
        return settingLocalDatabase.getBoolean(sp_column_setting[2], true);
    }

    public void setShowAds(Boolean show){
        SharedPreferences.Editor spEdit = settingLocalDatabase.edit();
        spEdit.putBoolean(sp_column_setting[2], show);
        spEdit.apply();
    }
}
