package com.welnovex.marihome.Application.Jobs;

import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.System.AboutDevice.Gps.GpsLocationProvider;

/**
 * Device helpers bound to the activity that started last.
 */
public class AboutDevice {
    private BaseActivity activity;
    private GpsLocationProvider gpsLocationProvider;

    public void setActivity(BaseActivity activity) {
        if (this.activity != activity) gpsLocationProvider = null;
        this.activity = activity;
    }

    /**
     * The GPS provider of the current activity, built on first use.
     */
    public GpsLocationProvider getGpsLocationProvider() {
        if (gpsLocationProvider == null) gpsLocationProvider = new GpsLocationProvider(activity);
        return gpsLocationProvider;
    }
}
