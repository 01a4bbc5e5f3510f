/*
 * Keeps process-wide state reached through getInstance, which returns null until onCreate runs.
 * Requests that get a 401 queue a RefreshTokenListener and then call refreshToken. The refreshing
 * flag lets only one RefreshAccessToken go out at a time. A new token makes every queued listener
 * retry, while a refusal goes to forceLogout, which drops the queue, wipes the stored session and
 * restarts on MainActivity.
 */
package com.welnovex.marihome.Application;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OneSignal;
import com.welnovex.marihome.Application.Jobs.AboutDevice;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Frame.BaseActivity;
import com.welnovex.marihome.Http.Request.API.RefreshAccessToken;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.Services.WatchListUpdater;
import com.welnovex.marihome.System.NoticeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object shared by every screen and request: toast helper, the current activity's
 * device helper, the force-update listener, logout and access token refresh.
 */
public class App extends android.app.Application {
    private static App instance;

    public NoticeMessage noticeMessage;
    public AboutDevice aboutDevice;

    private EventListener.ForceUpdateListener forceUpdateListener;
    /**
     * Retry callbacks of requests waiting on a token refresh; emptied when a refresh succeeds or
     * by forceLogout.
     */
    private List<EventListener.RefreshTokenListener> refreshTokenListener = new ArrayList<>();
    /**
     * True while a RefreshAccessToken request is out, so later refreshToken calls return at once;
     * their callers have already queued a listener.
     */
    private boolean refreshing = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        noticeMessage = new NoticeMessage(this);
        aboutDevice = new AboutDevice();

        // Push notices: the id goes to the server with UpdateNotification.
        OneSignal.startInit(this).init();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                new SpCache(App.this).setPushNoticeId(userId);
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public void activityStarted(BaseActivity activity) {
        // A different activity drops AboutDevice's cached GPS provider, so the next
        // getGpsLocationProvider call builds one for this activity.
        aboutDevice.setActivity(activity);
    }

    public void setForceUpdateListener(EventListener.ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
    }

    public void newVersionAvailable() {
        // With no listener set the signal is lost; setting a new listener replaces the old one.
        if (forceUpdateListener != null) forceUpdateListener.requiredUpdate();
    }

    /**
     * Clears the session like the logout in the menu and restarts the app on MainActivity.
     */
    public void forceLogout(Context context) {
        // Queued retries go first, so requests that waited on a refresh are never resent once the
        // session is gone.
        refreshTokenListener.clear();
        new SpSetting(context).setLogging(false);
        new SpSetting(context).setShowAds(true);
        new SpAuth(context).clearAuthData();
        new SpUser(context).clearUserData();
        new SpSubscription(context).clearSubscriptionData();
        new WatchListUpdater(context).removeOverflowWatchList();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is needed because an Application context starts the activity; with CLEAR_TASK
        // every old activity is finished, so back cannot reach a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void registerRefreshTokenListener(EventListener.RefreshTokenListener listener) {
        refreshTokenListener.add(listener);
    }

    /**
     * Renews the access token once for all requests waiting on it, then lets them retry. A refused
     * refresh logs out.
     */
    public void refreshToken(final Context context) {
        if (refreshing) return;
        refreshing = true;
        final SpAuth sp_auth = new SpAuth(context);
        RefreshAccessToken refreshAccessToken = new RefreshAccessToken(context, sp_auth.getRefresh_token());
        refreshAccessToken.setRefreshListener(new RefreshAccessToken.RefreshListener() {
            @Override
            public void finished() {
                // Resetting the flag here lets a later refreshToken call send a new request.
                refreshing = false;
            }

            @Override
            public void completed(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at) {
                // A completed answer with no access token counts as a refused refresh.
                if (access_token == null) {
                    forceLogout(context);
                    return;
                }
                // All four are saved before any retry, since BasePost reads the access token from
                // SpAuth when it rebuilds the request.
                sp_auth.setAccess_token(access_token);
                sp_auth.setExpired_at(expired_at);
                sp_auth.setRefresh_token(refresh_token);
                sp_auth.setRefresh_token_expired_at(refresh_token_expired_at);

                // Copied and cleared before the loop: a retry that hits another 401 registers a
                // new listener, which would otherwise change the list mid-iteration or be wiped by
                // the clear.
                List<EventListener.RefreshTokenListener> waiting = new ArrayList<>(refreshTokenListener);
                refreshTokenListener.clear();
                for (EventListener.RefreshTokenListener listener : waiting) {
                    listener.retry();
                }
            }

            @Override
            public void unAuthorized() {
                forceLogout(context);
            }
        });
        refreshAccessToken.send();
    }
}
