/*
 * Delivers fused location updates from Google Play services to a single listener, using a
 * GoogleApiClient connection as the trigger to start them. connect checks the GPS provider first.
 * When GPS is off, it reports gpsSetting(false) and runs a location-settings check that may show
 * the system enable dialog. When GPS is on, it (re)connects the client, and onConnected then
 * requests updates with this object as the callback. The dialog's outcome returns through the
 * activity-result hook under GpsLocationProvider.REQUEST_GPS_ON, which reconnects or disconnects
 * and reports the new state; the context must be a BaseActivity.
 */
package com.welnovex.marihome.System.AboutDevice.Gps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.Frame.InterfaceList;
import com.welnovex.marihome.R;

import java.util.List;

public class Gps_GMS extends LocationCallback {
    private Boolean requestingEnableGps = false;

    private FusedLocationProviderClient fusedLocationClient;
    private GoogleApiClient googleApiClient;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private LocationListener locationListener;

    private Context context;

    public Gps_GMS(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;

        gmsProviderConfiguration();
    }

    private void gmsProviderConfiguration() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        // The settings check reuses this same request, so the enable dialog asks for high accuracy
        // with the one-second interval and one-metre displacement that updates use.
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(GpsLocationProvider.INTERVAL)
                .setFastestInterval(GpsLocationProvider.FASTEST_INTERVAL)
                .setSmallestDisplacement(GpsLocationProvider.MIN_DIS_UPDATE);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        // Updates are requested only once the client reports connected, so no
                        // fixes arrive before connect has run with GPS on; the null looper means
                        // the calling thread's looper is used.
                        fusedLocationClient.requestLocationUpdates(locationRequest, Gps_GMS.this, null);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Only these two suspension causes show a toast; any other cause stays
                        // silent, and nothing here reconnects automatically.
                        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Toast.makeText(context, "Disconnected. Please re-connect.", Toast.LENGTH_SHORT).show();
                        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            Toast.makeText(context, "Network lost. Please re-connect.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addApi(LocationServices.API)
                .build();

        ((BaseActivity) context).registerOnActivityResultListener(new InterfaceList.OnActivityResultListener() {
            @Override
            public void systemOnActivityResult(int requestCode, int resultCode, Intent intent) {
                if (requestCode == GpsLocationProvider.REQUEST_GPS_ON) {
                    // Result codes other than OK and CANCELED are ignored.
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            connect();
                            if (locationListener != null) {
                                locationListener.gpsSetting(true);
                            }
                            break;
                        case Activity.RESULT_CANCELED://NO
                            disconnect();
                            if (locationListener != null) {
                                locationListener.gpsSetting(false);
                            }
                            break;
                    }
                }
            }
        });

    }

    //----------GMS----------

    private void gmsAskForEnableGps(Context mContext) {
        // Blocks a second settings check while one is running. The flag is cleared when the check
        // completes.
        if (requestingEnableGps) {
            return;
        }
        requestingEnableGps = true;

        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build();
        SettingsClient client = LocationServices.getSettingsClient(mContext);
        client.checkLocationSettings(request).addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // Throws ApiException when the current settings do not satisfy the request; a
                    // normal return means location is already usable, and nothing further happens
                    // here.
                    task.getResult(ApiException.class);
                    requestingEnableGps = false;
                } catch (ApiException apiException) {
                    requestingEnableGps = false;
                    // Status codes other than the two handled below are ignored once the flag has
                    // been cleared.
                    switch (apiException.getStatusCode()) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            // A failed launch, or a context that is not a BaseActivity, is only
                            // logged, and no dialog appears.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) apiException;
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                resolvable.startResolutionForResult((BaseActivity) mContext, GpsLocationProvider.REQUEST_GPS_ON);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {
                                e.printStackTrace();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.gps_not_available), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        });
    }

    public void connect() {
        // Reads the GPS provider itself, so a device with location on but only network positioning
        // still counts as disabled.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//disabled
            if (locationListener != null) {
                locationListener.gpsSetting(false);
            }
            gmsAskForEnableGps(context);

        } else {
            // A connected client is dropped and its updates removed first, so each connect yields
            // one fresh onConnected and one update request.
            if (googleApiClient.isConnected()) {
                disconnect();
            }
            googleApiClient.connect();
        }
    }

    public void disconnect() {
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // This is called even when the client was not connected, so updates requested earlier are
        // removed as well.
        fusedLocationClient.removeLocationUpdates(this);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        List<Location> locations = locationResult.getLocations();
        // One result can batch several fixes; each is forwarded in order, and all of them are
        // dropped when no listener is set.
        for (Location location : locations) {
            if (locationListener != null)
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
