/*
 * Names the settings preferences file and the keys SpSetting reads by index.
 */
package com.welnovex.marihome.Database.SharePreference.Setting;

public class Config{
    static final String SP_SETTING = "setting_info";
    static final String[] SP_COLUMN_SETTING = new String[]{"logging", "language", "showAds"};
}
