/*
 * Base for screens used before sign-in. services() fills the public helper fields once
 * BaseActivity.onCreate has passed its checks. allocateUserData stores a sign-in response: it
 * saves the tokens, the user, the preferences and the merged watch list. Subclasses must call
 * allocateUserData only after services() has run, since it uses those fields.
 */
package com.welnovex.marihome.Frame;

import com.welnovex.marihome.Application.App;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Preference.SpPreference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.SpWatchList;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Dialogs.ExitToast;
import com.welnovex.marihome.Dialogs.LoadingDialog;
import com.welnovex.marihome.Http.Services.HttpController;
import com.welnovex.marihome.Services.Calculation;
import com.welnovex.marihome.Services.GlobalMethod;
import com.welnovex.marihome.Services.LoadImageAuth;
import com.welnovex.marihome.Services.WatchListUpdater;
import com.welnovex.marihome.System.AboutDevice.DeviceInfo;
import com.welnovex.marihome.System.AboutDevice.Storage.StoragePermissionControl;

import java.util.List;

public abstract class GuestActivity extends BaseActivity {
    public Calculation calculation;
    public SpSetting sp_setting;
    public SpAuth sp_auth;
    public SpCache sp_cache;
    public SpUser sp_user;
    public SpPreference spPreference;
    public SpSubscription spSubscription;
    public SpWatchList spWatchList;
    public LoadingDialog loadingDialog;
    public HttpController httpController;
    public GlobalMethod globalMethod;
    public App globalState;
    public DeviceInfo deviceInfo;
    public ExitToast exitToast;
    public StoragePermissionControl storagePermissionControl;
    public LoadImageAuth loadImageAuth;
    public WatchListSqlController watchListSqlController;
    public WatchListUpdater watchListUpdater;

    @Override
    public void services() {
        deviceInfo = new DeviceInfo(this);
        calculation = new Calculation(this);
        httpController = new HttpController(this);
        // This is the same application object that BaseActivity reads through App.getInstance(),
        // reached here through the context.
        globalState = (App) getApplicationContext();
        globalMethod = new GlobalMethod(this);
        exitToast = new ExitToast(this);
        sp_setting = new SpSetting(this);
        sp_cache = new SpCache(this);
        sp_auth = new SpAuth(this);
        sp_user = new SpUser(this);
        loadingDialog = new LoadingDialog();
        storagePermissionControl = new StoragePermissionControl(this);
        loadImageAuth = new LoadImageAuth(this);
        spPreference = new SpPreference(this);
        spSubscription = new SpSubscription(this);
        spWatchList = new SpWatchList(this);
        watchListUpdater = new WatchListUpdater(this);
        watchListSqlController = new WatchListSqlController(this);
    }

    public void allocateUserData(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                 User user, Preference preference, List<WatchList> watchListList) {
        // Marks the user as logged in before the tokens are stored, and the watch-list merge
        // follows after them.
        sp_setting.setLogging(true);
        sp_auth.setAccess_token(access_token);
        sp_auth.setExpired_at(expired_at);
        sp_auth.setRefresh_token(refresh_token);
        sp_auth.setRefresh_token_expired_at(refresh_token_expired_at);
        sp_user.storeUserData(user);
        // A null preference leaves the stored preferences as they were instead of clearing them.
        if (preference != null) {
            spPreference.storePreferenceData(preference);
        }

        if (watchListList != null) {
            // The merge starts from the local list, and server entries are appended only when
            // their id is not already held locally. With local ids a and b and server ids b and c,
            // the result is local a, local b and server c. The local copy wins on a shared id.
            List<WatchList> temp = watchListSqlController.getWatchList_List();
            List<String> localWatchListId = watchListSqlController.getWatchIds();

            for (int i = 0; i < watchListList.size(); i++) {
                WatchList watchList = watchListList.get(i);
                if (!localWatchListId.contains(watchList.getId())) {
                    temp.add(watchList);
                }
            }

            // The merged list replaces the local copy and is then sent back to the server. With a
            // null server list, neither happens.
            watchListUpdater.reload(temp);
            watchListUpdater.updateToCloud(temp);
        }
    }
}
