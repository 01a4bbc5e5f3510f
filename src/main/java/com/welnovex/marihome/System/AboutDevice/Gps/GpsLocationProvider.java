/*
 * Picks one location backend at construction: the Google Play services fused client when it is
 * available, otherwise the platform LocationManager. It fans that backend's callbacks out to every
 * registered listener and remembers the latest fix. The choice is fixed in usingGms, so connect
 * and disconnect always forward to the same backend. The constructor also hooks the activity's
 * permission results, so that granting the location permission triggers connect. It connects
 * straight away when permission is already held and GPS is on.
 */
package com.welnovex.marihome.System.AboutDevice.Gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.Frame.Config.Config;
import com.welnovex.marihome.Frame.InterfaceList;

import java.util.ArrayList;
import java.util.List;

public class GpsLocationProvider {
    /**
     * Both backends share these values: updates come at most about once per second, and only after
     * moving at least one metre.
     */
    public static final int MIN_DIS_UPDATE = 1;  // meter
    public static final int INTERVAL = 1000;    // millisecond
    public static final int FASTEST_INTERVAL = 1000; // millisecond

    /**
     * Request code for the Play services enable-location dialog; Gps_GMS matches activity results
     * against it.
     */
    public static final int REQUEST_GPS_ON = 2001;

    /**
     * Only permission results carrying this code lead to connect, in the listener registered by
     * the constructor.
     */
    private static final int REQUEST_GPS_PERMISSION = 1000;

    private BaseActivity baseActivity;
    private LocationManager locationManager;
    private boolean usingGms;
    private Gps_GMS gps_gms;
    private Gps_Android gps_android;
    private Location currentLocation;

    public List<LocationListener> locationListenerList = new ArrayList<>();

    public GpsLocationProvider(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        baseActivity.registerPermissionRequestListener(new InterfaceList.PermissionRequestListener() {
            @Override
            public void permissionResult(boolean granted, int requestCode) {
                if (granted && requestCode == REQUEST_GPS_PERMISSION) {
                    connect();
                }
            }
        });
        locationManager = (LocationManager) baseActivity.getSystemService(Context.LOCATION_SERVICE);

        // When Play services is unavailable, checkPlayServices also shows a toast before this
        // falls back to the platform backend.
        if (checkPlayServices()) {
            usingGms = true;
            startGmsGpsProvider();
        } else {
            usingGms = false;
            startAndroidGpsProvider();
        }
        // Without both conditions nothing connects yet; a later permission grant or an explicit
        // connect call starts updates.
        if (baseActivity.checkPermission(Config.GPS_PERMISSION) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            connect();
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(baseActivity);
        if (resultCode != ConnectionResult.SUCCESS) {
            Toast.makeText(baseActivity, "Google service not available.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void startGmsGpsProvider() {
        gps_gms = new Gps_GMS(baseActivity, locationManager);
        gps_gms.setLocationListener(new Gps_GMS.LocationListener() {
            @Override
            public void onChangeLocation(Location location) {
                // Stored before the listeners are notified, so a listener calling
                // getCurrentLocation sees this same fix.
                currentLocation = location;
                for (LocationListener locationListener : locationListenerList) {
                    locationListener.onChangeLocation(location);
                }
            }

            @Override
            public void gpsSetting(Boolean enable) {
                for (LocationListener locationListener : locationListenerList) {
                    locationListener.gpsSetting(enable);
                }
            }
        });
    }

    private void startAndroidGpsProvider() {
        gps_android = new Gps_Android(baseActivity, locationManager);
        gps_android.setLocationListener(new Gps_Android.LocationListener() {
            @Override
            public void onChangeLocation(Location location) {
                currentLocation = location;
                for (LocationListener locationListener : locationListenerList) {
                    locationListener.onChangeLocation(location);
                }
            }

            @Override
            public void gpsSetting(Boolean enable) {
                for (LocationListener locationListener : locationListenerList) {
                    locationListener.gpsSetting(enable);
                }
            }
        });
    }

    /**
     * Without the permission this only asks for it and returns; the grant then comes back through
     * the constructor's permission listener, which calls connect again.
     */
    public void connect() {
        if (!hasGpsPermission()) {
            return;
        }
        if (usingGms) {
            gps_gms.connect();
        } else {
            gps_android.connect();
        }
    }

    public void disconnect() {
        if (usingGms) {
            gps_gms.disconnect();
        } else {
            gps_android.disconnect();
        }
    }

    public Location getCurrentLocation() {
        // Null until the backend delivers its first fix.
        return currentLocation;
    }

    /**
     * Returns false and starts the permission request when the permission is missing; it returns
     * true without prompting when it is held.
     */
    private boolean hasGpsPermission() {
        boolean result = true;
        if (!baseActivity.checkPermission(Config.GPS_PERMISSION)) {
            result = false;
            baseActivity.requestPermission(Config.GPS_PERMISSION, REQUEST_GPS_PERMISSION);
        }
        return result;
    }

    public interface LocationListener {
        void onChangeLocation(Location location);

        void gpsSetting(Boolean enable);
    }

    /**
     * Listeners are appended with no duplicate check and are never removed, so registering the
     * same one twice makes it receive each event twice.
     */
    public void registerLocationListener(LocationListener locationListener) {
        locationListenerList.add(locationListener);
    }
}
