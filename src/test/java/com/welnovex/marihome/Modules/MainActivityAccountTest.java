/*
 * Robolectric tests that drive MainActivity's account flows against the backend provided by
 * StubBackendRule. They cover a guest logging in from the drawer and then logging out, the
 * start-up profile refresh and push id registration, and the drawer buttons that open the account
 * screens. Each test first creates an account through TestAccount. Results are then read back from
 * the shared preference stores (SpSetting, SpAuth, SpUser, SpCache), which hold state across
 * screens within a test. Network replies arrive asynchronously, so waitFor polls a condition
 * instead of sleeping for a fixed time.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Http.Request.API.UpdateProfileAPI;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.Auth.UpdatePassword;
import com.welnovex.marihome.Modules.Auth.UpdateProfile;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.PhoneNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAccountTest {

    /**
     * Besides serving requests, the rule exposes backend, which is queried later for the push id
     * it stored.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guestLogsInFromTheDrawerAndLogsOut() throws Exception {
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);
        // Sign-up leaves the device logged in, so the logging flag and the auth data are cleared
        // to get a guest whose account still exists on the backend.
        new SpSetting(context).setLogging(false);
        new SpAuth(context).clearAuthData();

        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a guest, logInBtn starts Login. Robolectric only records that intent, so it is fed
        // into a new Login activity by hand.
        guest.findViewById(R.id.logInBtn).performClick();
        Login login = Robolectric.buildActivity(Login.class, shadowOf(guest).getNextStartedActivity()).setup().get();
        ((PhoneNumber) login.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        // A wrong password comes first: the backend's rejection must arrive as a toast, and no
        // activity may be started.
        TestAccount.type(login, R.id.password, "secret9");
        login.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "These credentials do not match our records.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same Login screen is reused with the right password. Success must start an intent
        // back to MainActivity and set the logging flag.
        TestAccount.type(login, R.id.password, "secret1");
        login.findViewById(R.id.submitBtn).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertTrue(new SpSetting(context).getLogging());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Once logged in, the same button logs out. It must restart MainActivity, clear the
        // logging flag and drop the access token.
        main.findViewById(R.id.logInBtn).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new SpSetting(context).getLogging());
        assertNull(new SpAuth(context).getAccess_token());
    }

    @Test
    public void startRefreshesTheProfileAndRegistersThePushId() throws Exception {
        TestAccount.signUp(context);
        // the name is changed on another device
        final boolean[] done = {false};
        // The profile is changed straight through the API, so the backend's first name differs
        // from the local copy. finished writes into a one-element array because the anonymous
        // class can only capture final locals.
        UpdateProfileAPI updateProfile = new UpdateProfileAPI(context);
        updateProfile.setResponseListener(new UpdateProfileAPI.ResponseListener() {
            public void finished() { done[0] = true; }
            public void myResponse(User user) { }
        });
        updateProfile.send("Bea", "Lee");
        waitFor(() -> done[0]);

        // Starting MainActivity both refreshes the profile and registers the push id, and the two
        // may finish in either order, so the wait covers both.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "Bea".equals(new SpUser(context).getFirstName()) && rule.backend.pushId("123456789") != null);
        assertEquals(new SpCache(context).getPushNoticeId(), rule.backend.pushId("123456789"));
    }

    @Test
    public void theDrawerOpensTheAccountScreens() throws Exception {
        TestAccount.signUp(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: index i pairs a drawer button with the activity
        // it must start, so both must keep the same order and length.
        int[] buttons = {R.id.updateProfileBtn, R.id.updatePwBtn, R.id.feedbackBtn};
        Class<?>[] screens = {UpdateProfile.class, UpdatePassword.class, FeedBack.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
