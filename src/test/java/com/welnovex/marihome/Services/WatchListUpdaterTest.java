package com.welnovex.marihome.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.RegisterAPI;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchListUpdaterTest {

    @Rule
    public StubBackendRule stubBackend = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatchListUpdater watchListUpdater = new WatchListUpdater(context);
    private final WatchListSqlController watchListSqlController = new WatchListSqlController(context);

    @Test
    public void guestKeepsTheSavedPropertyLocally() {
        watchListUpdater.update(property("42"));
        assertEquals(Collections.singletonList("42"), watchListSqlController.getWatchIds());

        watchListUpdater.remove(property("42"));
        assertTrue(watchListSqlController.getWatchIds().isEmpty());
    }

    @Test
    public void loggedInTheServerKeepsItToo() throws Exception {
        signUp();
        // A row only this device holds: the server's reply replaces the local list, so the row
        // going shows that the reply came.
        watchListSqlController.addToWatchList(new WatchList("999", "2020-01-01 00:00:00"));
        watchListUpdater.update(property("1001"));
        StubBackendRule.waitFor(() -> watchListSqlController.getWatchIds().equals(Collections.singletonList("1001")));

        watchListSqlController.addToWatchList(new WatchList("999", "2020-01-01 00:00:00"));
        watchListUpdater.remove(property("1001"));
        StubBackendRule.waitFor(() -> watchListSqlController.getWatchIds().isEmpty());
    }

    /** Registers an account and keeps its session as a signed-in user. */
    private void signUp() throws InterruptedException {
        SpAuth spAuth = new SpAuth(context);
        RegisterAPI registerAPI = new RegisterAPI(context);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            public void finished() {}
            public void myResponse(String at, String exp, String rt, String rtExp, User u, Preference p, List<WatchList> w) {
                new SpSetting(context).setLogging(true);
                spAuth.setAccess_token(at);
            }
        });
        registerAPI.send("60", "123456789", "secret1", "secret1", "Ali", "Tan");
        StubBackendRule.waitFor(() -> spAuth.getAccess_token() != null);
    }

    private PropertyInfo property(String id) {
        return new PropertyInfo(id, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, Collections.emptyList(), null);
    }
}
