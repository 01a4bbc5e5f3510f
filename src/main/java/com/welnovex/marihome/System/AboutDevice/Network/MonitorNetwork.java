/*
 * Tracks whether the device has a usable connection and tells one listener when it becomes
 * available or unavailable. The constructor registers a connectivity callback for cellular and
 * Wi-Fi and keeps it in a field. Each event, and each newly set listener, is turned into a yes or
 * no by asking getNetworkState() about the active network's transport. Events that arrive before
 * setNetworkOnChangeListener() are dropped.
 */
package com.welnovex.marihome.System.AboutDevice.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Reports connectivity to a single listener. The system callback for Wi-Fi and cellular networks
 * is registered once, in the constructor, and stays until unregister().
 */
public class MonitorNetwork {
    private Context context;
    private ConnectivityManager connectivityManager;
    /**
     * Internal state labels: only NO_CONNECTION is ever compared, so the two connected values both
     * count as available.
     */
    private static final String WIFI_CONNECTED = "WIFI_CONNECTED";
    private static final String NETWORK_CONNECTED = "NETWORK_CONNECTED";
    private static final String NO_CONNECTION = "NO_CONNECTION";

    private NetworkListener networkListener;
    private ConnectivityManager.NetworkCallback networkCallback;

    public MonitorNetwork(Context context) {
        this.context = context;
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback is stored in networkCallback while being registered, because
        // unregisterNetworkCallback needs this same instance.
        connectivityManager.registerNetworkCallback(request, networkCallback = new ConnectivityManager.NetworkCallback() {
            // Reports available without consulting getNetworkState().
            @Override
            public void onAvailable(@NonNull Network network) {
                if (networkListener!=null)
                    networkListener.available();
            }

            // Losing one network need not mean losing all of them: if Wi-Fi drops while cellular
            // stays active, the recheck returns NETWORK_CONNECTED and the listener hears
            // available() again.
            @Override
            public void onLost(@NonNull Network network) {
                if (networkListener!=null){
                    if (getNetworkState().equals(NO_CONNECTION)){
                        networkListener.unavailable();
                    }else {
                        networkListener.available();
                    }
                }
            }
        });
    }
    /**
     * On API 23 and up it reads the active network's capabilities, where Wi-Fi or Ethernet gives
     * WIFI_CONNECTED and cellular gives NETWORK_CONNECTED. Older devices use the type of the
     * active NetworkInfo instead. No active network, or any other transport, falls through to
     * NO_CONNECTION.
     */
    private String getNetworkState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return WIFI_CONNECTED;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return NETWORK_CONNECTED;
                }
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return WIFI_CONNECTED;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NETWORK_CONNECTED;
                }
            }
        }
        return NO_CONNECTION;
    }

    public void unregister(){
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Reports the current state at once, so the listener starts with a known value instead of
     * waiting for the next change.
     */
    public void setNetworkOnChangeListener(NetworkListener networkListener){
        this.networkListener = networkListener;

        if (getNetworkState().equals(NO_CONNECTION)){
            networkListener.unavailable();
        }else {
            networkListener.available();
        }
    }




    public interface NetworkListener{
        void available();
        void unavailable();
    }

}
