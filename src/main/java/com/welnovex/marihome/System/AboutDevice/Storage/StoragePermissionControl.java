/*
 * Checks the storage permission through the hosting BaseActivity and reports a grant or a denial
 * to a listener, requesting the permission when it is missing. init() starts the flow. Set the
 * listener first, because a grant found on the first check is reported only if a listener is
 * already in place.
 */
package com.welnovex.marihome.System.AboutDevice.Storage;

import android.content.Context;

import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.Frame.Config.Config;
import com.welnovex.marihome.Frame.InterfaceList;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;

public class StoragePermissionControl {
    private Context context;
    private DeviceInfo deviceInfo;
    private BaseActivity baseActivity;
    private GlobalMethod globalMethod;


    /**
     * Null until setStorageResponseListener is called, and each report is skipped while it is
     * null.
     */
    private StorageResponseListener storageResponseListener;

    public StoragePermissionControl(Context context) {
        this.context = context;
        baseActivity = (BaseActivity) context;
        deviceInfo = new DeviceInfo(context);
        globalMethod = new GlobalMethod(context);
    }


    /**
     * Does nothing unless the context is a BaseActivity.
     */
    public void init(){
        if (context instanceof BaseActivity){
            if (baseActivity.checkPermission(Config.STORAGE_PERMISSION)) {
                if (storageResponseListener != null) storageResponseListener.grantPermission();
            }else {
                requestPermission();
            }
        }
    }


    private void requestPermission(){
        // Request code 1001 ties the activity's result callback to this request.
        baseActivity.requestPermission(Config.STORAGE_PERMISSION, 1001);
        baseActivity.registerPermissionRequestListener(new InterfaceList.PermissionRequestListener() {
            @Override
            public void permissionResult(boolean isGranted, int request) {
                // Results for other request codes are ignored here.
                if (request==1001){
                    if (isGranted) {

                        // After a grant, init runs again. It calls grantPermission once
                        // checkPermission reports the permission, or requests it anew otherwise.
                        init();
                    }
                    else {
                        // A denial ends the flow, and nothing is requested again.
                        if (storageResponseListener != null) storageResponseListener.deniedPermission();
                    }

                }

            }
        });
    }


    public void setStorageResponseListener(StorageResponseListener storageResponseListener) {
        this.storageResponseListener = storageResponseListener;
    }

    public interface StorageResponseListener{
        void grantPermission();
        void deniedPermission();
    }
}
