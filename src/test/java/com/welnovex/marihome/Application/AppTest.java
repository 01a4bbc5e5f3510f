/*
 * Robolectric tests of app-wide behaviour with the backend rule in place. One checks that a push
 * notice id is already cached when a test starts. The other gives the app tokens the test expects
 * to be refused, sends a profile request, and expects a logout followed by a fresh start of
 * MainActivity.
 */
package com.welnovex.marihome.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.GetProfile;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void startKeepsThePushIdForUpdateNotification() {
        // The test stores no id itself, so this checks state left by what runs before the test
        // body.
        assertNotNull(new SpCache(context).getPushNoticeId());
    }

    @Test
    public void refusedRefreshLogsOutAndRestarts() throws Exception {
        final SpSetting spSetting = new SpSetting(context);
        SpAuth spAuth = new SpAuth(context);
        spSetting.setLogging(true);
        // Both tokens are set to values the test expects the backend to reject, so the profile
        // call cannot succeed and the refused-refresh path has to run.
        spAuth.setAccess_token("unknown");
        spAuth.setRefresh_token("unknown");

        GetProfile getProfile = new GetProfile(context);
        getProfile.setResponseListener(new GetProfile.ResponseListener() {
            public void myResponse(User user, Preference preference, List<WatchList> watchList) {}
            public void finished() {}
        });
        getProfile.send();
        // send() returns before the reply is handled, so the test polls until the logged-in flag
        // is cleared and takes that as the sign that logout has finished.
        StubBackendRule.waitFor(() -> !spSetting.getLogging());

        assertNull(spAuth.getAccess_token());
        // Robolectric's shadow records the started intent instead of launching it, so the restart
        // is checked through the class name of the next started activity.
        assertEquals("com.welnovex.marihome.Modules.MainActivity",
                shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }
}
