/*
 * Common base for the app's activities. onCreate registers the activity with App and checks a
 * cached reboot code. It then takes shared device and notice helpers from App, installs a
 * force-update handler and calls the subclass hook services(). Starting an activity and finishing
 * each play fixed slide animations. Permission results go through EasyPermissions, and each
 * permission or activity result is passed to every listener registered through this class.
 */
package com.welnovex.marihome.Frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welnovex.marihome.Application.App;
import com.welnovex.marihome.Application.EventListener;
import com.welnovex.marihome.Application.Jobs.AboutDevice;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.System.AboutDevice.Gps.GpsLocationProvider;
import com.welnovex.marihome.System.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    public App app;
    public AboutDevice aboutDevice;
    public NoticeMessage noticeMessage;
    public GpsLocationProvider gpsLocationProvider;
    private GlobalMethod globalMethod;
    private EventListener.ForceUpdateListener forceUpdateListener;

    /**
     * Listeners are only added here, in registration order, and all of them are called for every
     * request code. Each listener must filter by the code it cares about.
     */
    private List<InterfaceList.PermissionRequestListener> permissionRequestListener
            = new ArrayList<>();
    private List<InterfaceList.OnActivityResultListener> onActivityResultListener
            = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = App.getInstance();
        app.activityStarted(this);
        SpCache sp_cache = new SpCache(this);

        // When the cached code is anything but 1, it is set to 1 and the app logs out. onCreate
        // then returns early, so services() never runs and subclass fields stay null for this
        // instance. When it is already 1, it is written back unchanged.
        if (sp_cache.getRebootCode() == 1) {
            sp_cache.setRebootCode(1);
        } else if (sp_cache.getRebootCode() != 1) {
            sp_cache.setRebootCode(1);
            app.forceLogout(this);
            return;
        }

        aboutDevice = app.aboutDevice;
        noticeMessage = app.noticeMessage;
        gpsLocationProvider = aboutDevice.getGpsLocationProvider();

        globalMethod = new GlobalMethod(this);
        // Each activity installs its own handler on App, so the force-update prompt is shown over
        // whichever activity registered last.
        forceUpdateListener = new EventListener.ForceUpdateListener() {
            @Override
            public void requiredUpdate() {
                globalMethod.showForceUpdate(BaseActivity.this);
            }
        };
        app.setForceUpdateListener(forceUpdateListener);

        // services() runs last, so subclasses can rely on app, aboutDevice, noticeMessage and
        // gpsLocationProvider being set.
        services();
    }

    public String getAccountType() {//ACC_USER/ACC_GUEST_WITH_GREEN_CARD
        SpAuth sp_auth = new SpAuth(this);
        // A stored access token is the only test: any non-null token, even an expired one, counts
        // as a signed-in user.
        if (sp_auth.getAccess_token() != null) {
            return "ACC_USER";
        } else {
            return "ACC_GUEST_WITH_GREEN_CARD";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in front, this activity takes the force update again from one it opened.
        if (forceUpdateListener != null) app.setForceUpdateListener(forceUpdateListener);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Hides the soft keyboard on every return to the screen, not only on first creation.
        closeKeyboard();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through this method, including those forwarded from BaseFragment, slides the
        // new screen in from the right.
        overridePendingTransition(R.anim.baseactivity_from_right, R.anim.baseactivity_to_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.baseactivity_from_right, R.anim.baseactivity_to_left);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.baseactivity_from_left, R.anim.baseactivity_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (InterfaceList.OnActivityResultListener mListener : onActivityResultListener) {
            mListener.systemOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public abstract void services();

    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        // With nothing focused there is no window token to close the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setLanguage(String language) {
        SpSetting spSetting = new SpSetting(this);
        spSetting.setLanguage(language);
    }

    public boolean checkPermission(String[] perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    public void requestPermission(String[] perms, int code) {
        // The rationale text is the app name and the permission_request string joined by a space.
        // code comes back unchanged as requestCode in the callbacks.
        EasyPermissions.requestPermissions(this, getString(R.string.app_name) + " " + getString(R.string.permission_request),
                code,
                perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        noticeMessage.showToast(getString(R.string.permission_granted));
        for (InterfaceList.PermissionRequestListener mListener : permissionRequestListener) {
            mListener.permissionResult(true, requestCode);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        noticeMessage.showToast(getString(R.string.permission_denied));

        for (InterfaceList.PermissionRequestListener mListener : permissionRequestListener) {
            mListener.permissionResult(false, requestCode);
        }

        // After a permanent denial the system prompt no longer appears, so the user is sent to the
        // app settings screen instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    public void registerPermissionRequestListener(InterfaceList.PermissionRequestListener mListener) {
        this.permissionRequestListener.add(mListener);
    }

    public void registerOnActivityResultListener(InterfaceList.OnActivityResultListener mListener) {
        onActivityResultListener.add(mListener);
    }
}
