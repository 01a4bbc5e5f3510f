/*
 * Delivers GPS fixes from the platform LocationManager to a single listener and handles a GPS
 * provider that is switched off. connect either starts updates or, when the provider is off,
 * reports gpsSetting(false) and opens the system location settings. When the user returns, the
 * activity-result hook reads the provider again, then reconnects or disconnects and reports the
 * new state. The context must be a BaseActivity, because both the result hook and the settings
 * launch cast it.
 */
package com.welnovex.marihome.System.AboutDevice.Gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.Frame.InterfaceList;

public class Gps_Android implements android.location.LocationListener {
    /**
     * Set while the settings screen is open, so repeated connect calls launch it only once; it is
     * cleared when that screen's result returns.
     */
    private Boolean requestingEnableGps = false;

    private LocationManager locationManager;
    private LocationListener locationListener;

    private Context context;
    private static final int ENABLE_GPS_SETTING = 4400;

    public Gps_Android(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;

        androidProviderConfiguration();
    }

    private void androidProviderConfiguration() {
        ((BaseActivity) context).registerOnActivityResultListener(new InterfaceList.OnActivityResultListener() {
            @Override
            public void systemOnActivityResult(int requestCode, int resultCode, Intent intent) {
                // The result code is ignored; the outcome is decided by reading the GPS provider
                // state again.
                if (requestCode == ENABLE_GPS_SETTING) {
                    requestingEnableGps = false;
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        connect();
                        if (locationListener != null) {
                            locationListener.gpsSetting(true);
                        }
                    } else {
                        disconnect();
                        if (locationListener != null) {
                            locationListener.gpsSetting(false);
                        }

                    }
                }
            }
        });
    }

    //----------Android----------

    private void androidAskForEnableGps(Context mContext) {
        if (requestingEnableGps) {
            return;
        }
        requestingEnableGps = true;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((BaseActivity) context).startActivityForResult(intent, ENABLE_GPS_SETTING);
    }

    public void connect() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//disabled
            if (locationListener != null) {
                locationListener.gpsSetting(false);
            }
            androidAskForEnableGps(context);
        } else {
            if (locationManager != null) {
                // Clearing any earlier registration first means that a repeated connect leaves a
                // single active request for this listener.
                locationManager.removeUpdates(this);
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GpsLocationProvider.INTERVAL, GpsLocationProvider.MIN_DIS_UPDATE, this);
        }
    }

    public void disconnect() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped, and so are fixes that arrive before a listener is set.
        if (locationListener != null && location != null) {
            Log.i("asd", "Android: " + location.getLatitude() + ", " + location.getLongitude());
            locationListener.onChangeLocation(location);
        }
    }

    //----------Public----------

    public interface LocationListener {
        void onChangeLocation(Location location);
        void gpsSetting(Boolean enable);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

}
