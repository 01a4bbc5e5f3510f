/*
 * Base for signed-in screens. services() fills the public helper fields: SQL table controllers,
 * network and GPS monitors, an SOS action and an exit toast. The exit toast calls back into
 * exitNow. onDestroy releases the network monitor. gpsProviderValid checks internet, permissions
 * and GPS together before location work.
 */
package com.welnovex.marihome.Frame;

import com.welnovex.marihome.Database.SQL.Controllers.CitySqlController;
import com.welnovex.marihome.Database.SQL.Controllers.PropertyTypeSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.SubscriptionListSqlController;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Dialogs.ExitToast;
import com.welnovex.marihome.Dialogs.LoadingDialog;
import com.welnovex.marihome.Frame.Config.Config;
import com.welnovex.marihome.Http.Services.HttpController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.Calculation;
import com.welnovex.marihome.Services.Calender;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.Services.LoadImageAuth;
import com.welnovex.marihome.Services.SosAction;
import com.welnovex.marihome.Services.WatchListUpdater;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;
import com.welnovex.marihome.System.AboutDevice.Gps.MonitorGps;
import com.welnovex.marihome.System.AboutDevice.Network.MonitorNetwork;
import com.welnovex.marihome.System.AboutDevice.Storage.StoragePermissionControl;

public abstract class UserActivity extends BaseActivity implements ExitToast.ExitListener {
    public SpSetting sp_setting;
    public SpCache sp_cache;
    public SpAuth sp_auth;
    public SpUser sp_user;
    public SpSubscription sp_subscription;
    public SpPreference spPreference;
    public LoadingDialog loadingDialog;
    public HttpController httpController;
    public GlobalMethod globalMethod;
    public DeviceInfo deviceInfo;
    public Calculation calculation;
    public Calender calender;
    public ExitToast exitToast;
    public StoragePermissionControl storagePermissionControl;
    public LoadImageAuth loadImageAuth;
    public SosAction sosAction;
    public MonitorNetwork networkMonitor;
    public MonitorGps gpsMonitor;
    public StateSqlController stateSqlController;
    public CitySqlController citySqlController;
    public PropertyTypeSqlController propertyTypeSqlController;
    public SubscriptionListSqlController subscriptionListSqlController;
    public WatchListSqlController watchListSqlController;
    public WatchListUpdater watchListUpdater;

    @Override
    public void services() {
        deviceInfo = new DeviceInfo(this);
        calculation = new Calculation(this);
        calender = new Calender(this);
        httpController = new HttpController(this);
        globalMethod = new GlobalMethod(this);
        sp_setting = new SpSetting(this);
        sp_cache = new SpCache(this);
        sp_auth = new SpAuth(this);
        sp_user = new SpUser(this);
        sp_subscription = new SpSubscription(this);
        spPreference = new SpPreference(this);
        loadingDialog = new LoadingDialog();
        storagePermissionControl = new StoragePermissionControl(this);
        loadImageAuth = new LoadImageAuth(this);
        sosAction = new SosAction(this);
        networkMonitor = new MonitorNetwork(this);
        gpsMonitor = new MonitorGps(this);
        watchListUpdater = new WatchListUpdater(this);

        // Registering this activity as the exit listener lets ExitToast finish the screen through
        // exitNow.
        exitToast = new ExitToast(this);
        exitToast.setExitListener(this);

        stateSqlController = new StateSqlController(this);
        citySqlController = new CitySqlController(this);
        propertyTypeSqlController = new PropertyTypeSqlController(this);
        subscriptionListSqlController = new SubscriptionListSqlController(this);
        watchListSqlController = new WatchListSqlController(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an instance where onCreate returned early for a forced logout,
        // since services() never ran there and networkMonitor stayed null.
        if (networkMonitor != null) networkMonitor.unregister();
    }

    @Override
    public void exitNow() {
        finish();
    }

    /**
     * Returns true only when internet is on, all Config permissions are held and GPS is on. For
     * example, internet off with GPS on shows the no-internet toast and returns false.
     */
    public boolean gpsProviderValid() {
        boolean valid = true;

        if (!deviceInfo.getInternetOn()) {
            noticeMessage.showToast(getString(R.string.no_internet));
            valid = false;
        }

        if (!checkPermission(Config.ALL_PERMISSION_LIST)) {
            // The request is asynchronous, so this call still returns false. The outcome comes
            // back with request code 1111 through the listeners registered on BaseActivity.
            requestPermission(Config.ALL_PERMISSION_LIST, 1111);
            valid = false;
        }

        // GPS being off returns false, but the toast and the permission request above have already
        // happened.
        if (deviceInfo.getGpsON()) {
            return valid;
        } else {
            return false;
        }
    }
}
