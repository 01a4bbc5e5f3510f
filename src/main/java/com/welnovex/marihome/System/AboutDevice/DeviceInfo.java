/*
 * Gathers device, app and connectivity facts as strings or booleans, reading the platform or
 * stored settings on each call with nothing cached. The Context given at construction is the only
 * shared state, and the app version, language, network, IMEI, notification and GPS checks depend
 * on it. Several getters swallow failures: getAppVersion returns null, while the Bluetooth name
 * and IMEI getters fall back to the text "Permission Denied".
 */
package com.welnovex.marihome.System.AboutDevice;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;

import java.util.TimeZone;

public class DeviceInfo {
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public String getOSVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public String getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public String getTimestamp() {
        // Gives whole seconds since the Unix epoch, because integer division drops the
        // milliseconds; for example 12345 ms becomes "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getLocalBluetoothName() {
        try {
            // Any exception ends in the fixed text below, including the NullPointerException when
            // the device has no Bluetooth adapter and getDefaultAdapter returns null, or a
            // security refusal.
            return BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Permission Denied";
    }

    public String getDeviceType() {
        return "Android";
    }

    public String getLanguage() {
        String language = new SpSetting(context).getLanguage();
        // equals is called on the stored value, so the stored language must not be null here.
        if (language.equals("zh")) { // zh is reported as zh-Hans
            return "zh-Hans";
        } else {
            return language;
        }
    }

    public Boolean getInternetOn() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null) {
            // getActiveNetwork only exists from API 23 (M), so older releases use the NetworkInfo
            // check instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                isConnected = networkInfo != null && networkInfo.isConnected();
            } else {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (capabilities != null) {
                    // Counts as online only when the active network has a Wi-Fi, cellular or
                    // Ethernet transport; a network with none of these three, such as Bluetooth
                    // tethering, leaves the result false.
                    isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        } else {
            return false;
        }
        return isConnected;
    }

    public String getIMei() {
        String imeiNumber = "Permission Denied";
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 (O), and older releases use getDeviceId; a
            // SecurityException thrown without the phone-state permission keeps the default text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imeiNumber = tel.getImei();
            } else {
                imeiNumber = tel.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiNumber;
    }

    public boolean notificationPermissionChecking() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public Boolean getGpsON() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports only whether the GPS provider is switched on in settings, not whether permission
        // is held or a fix is available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }
}
