package com.welnovex.marihome.Http.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.GetProfile;
import com.welnovex.marihome.Http.Request.API.RegisterAPI;
import com.welnovex.marihome.StubBackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePostTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private final Application context = RuntimeEnvironment.getApplication();
    private final SpAuth spAuth = new SpAuth(context);
    private final SpSetting spSetting = new SpSetting(context);
    private User user;

    @After
    public void tearDown() {
        System.clearProperty("stub.accessTokenSeconds");
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        System.setProperty("stub.accessTokenSeconds", "0");
        signUp();
        System.clearProperty("stub.accessTokenSeconds");
        String expired = spAuth.getAccess_token();

        getProfile();
        StubBackendRule.waitFor(() -> user != null);

        assertEquals("Tan", user.getLast_name());
        assertNotEquals(expired, spAuth.getAccess_token());
    }

    @Test
    public void refusedRefreshLogsOut() throws Exception {
        spSetting.setLogging(true);
        spAuth.setAccess_token("unknown");
        spAuth.setRefresh_token("unknown");

        getProfile();
        StubBackendRule.waitFor(() -> !spSetting.getLogging());

        assertNull(spAuth.getAccess_token());
        Intent restart = shadowOf(context).getNextStartedActivity();
        assertEquals("com.welnovex.marihome.Modules.MainActivity", restart.getComponent().getClassName());
    }

    /** Registers an account and keeps its session as a signed-in user. */
    private void signUp() throws InterruptedException {
        RegisterAPI registerAPI = new RegisterAPI(context);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            public void finished() {}
            public void myResponse(String at, String exp, String rt, String rtExp, User u, Preference p, List<WatchList> w) {
                spSetting.setLogging(true);
                spAuth.setAccess_token(at);
                spAuth.setRefresh_token(rt);
            }
        });
        registerAPI.send("60", "123456789", "secret1", "secret1", "Ali", "Tan");
        StubBackendRule.waitFor(() -> spAuth.getAccess_token() != null);
    }

    private void getProfile() {
        GetProfile getProfile = new GetProfile(context);
        getProfile.setResponseListener(new GetProfile.ResponseListener() {
            public void myResponse(User u, Preference p, List<WatchList> w) { user = u; }
            public void finished() {}
        });
        getProfile.send();
    }
}
