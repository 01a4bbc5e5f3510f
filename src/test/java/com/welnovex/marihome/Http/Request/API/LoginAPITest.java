package com.welnovex.marihome.Http.Request.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginAPITest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private String accessToken;
    private User user;

    @Test
    public void loginWithTheRegisteredPasswordGivesTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RegisterAPI registerAPI = new RegisterAPI(context);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            public void finished() {}
            public void myResponse(String at, String exp, String rt, String rtExp, User u, Preference p, List<WatchList> w) {
                user = u;
            }
        });
        registerAPI.send("60", "123456789", "secret1", "secret1", "Ali", "Tan");
        StubBackendRule.waitFor(() -> user != null);

        user = null;
        LoginAPI loginAPI = new LoginAPI(context);
        loginAPI.setResponseListener(new LoginAPI.ResponseListener() {
            public void finished() {}
            public void myResponse(String at, String exp, String rt, String rtExp, User u, Preference p, List<WatchList> w) {
                accessToken = at;
                user = u;
            }
        });
        loginAPI.send("60", "123456789", "secret1");
        StubBackendRule.waitFor(() -> user != null);

        assertNotNull(accessToken);
        assertEquals("Ali", user.getFirst_name());
    }
}
