/*
 * Keeps the Context handed to its constructor; it declares no methods.
 */
package com.welnovex.marihome.System.AboutDevice.Gps;

import android.content.Context;

public class MonitorGps {

    private Context context;

    public MonitorGps(Context context) {
        this.context = context;
    }
}
