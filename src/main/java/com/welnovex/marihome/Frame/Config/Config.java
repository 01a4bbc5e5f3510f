/*
 * Permission arrays for permission requests. ALL_PERMISSION_LIST refers to the same array as
 * GPS_PERMISSION, so it holds no storage permission.
 */
package com.welnovex.marihome.Frame.Config;

import android.Manifest;

public class Config {

    public static final String[] GPS_PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] STORAGE_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] ALL_PERMISSION_LIST = GPS_PERMISSION;
}
