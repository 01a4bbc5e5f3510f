/*
 * Names the cache preference file and the four keys SpCache reads by index 0 to 3.
 */
package com.welnovex.marihome.Database.SharePreference.CacheData;

public class Config {
    static final String SP_CACHE = "cache";
    static final String[] SP_COLUMN_CACHE = {
            "ic",
            "push_notice_id",
            "reboot_code",
            "generalDataVersion"
    };
}
