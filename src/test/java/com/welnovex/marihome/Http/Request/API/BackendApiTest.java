/*
 * Drives the app's request classes against the backend rule. Each test sends a request, polls with
 * waitFor until a listener callback has fired, then checks the reply or the state the app saved.
 * Replies come through anonymous listeners that write into final arrays, because the polled lambda
 * can only see final or effectively final locals. The signIn helper saves the returned tokens and
 * sets the logged-in flag, the state that later authorised requests depend on. Each test uses its
 * own phone number, so an account made in one test does not clash with another.
 */
package com.welnovex.marihome.Http.Request.API;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Constructor.State;
import com.welnovex.marihome.Database.SQL.Controllers.StateSqlController;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.CacheData.SpCache;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Constructor.ResponseObject;
import com.welnovex.marihome.StubBackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's API classes against the stub backend on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    /**
     * Besides serving requests, the rule exposes a backend whose lastOtp gives the code last
     * issued to a number; the OTP tests read codes from there.
     */
    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetTokenLifetime() {
        // One test shortens the access token lifetime through this property. Clearing it after
        // every test means a failed test cannot leave short-lived tokens behind for the next one.
        System.clearProperty("stub.accessTokenSeconds");
    }

    /** Logs in (or registers, with a name) and returns the user, null when refused. */
    private User signIn(String phone, String password, String name) throws InterruptedException {
        // reply[0] marks that finished() ran. reply[1] holds the access token, refresh token and
        // user, and is set only if myResponse ran, so a null there after finishing means the
        // server refused.
        final Object[] reply = new Object[2];
        // A non-null name makes the helper register; a null name makes it log in.
        if (name != null) {
            RegisterAPI register = new RegisterAPI(context);
            register.setResponseListener(new RegisterAPI.ResponseListener() {
                public void finished() { reply[0] = true; }
                public void myResponse(String at, String exp, String rt, String rtExp, User user, Preference p, List<WatchList> w) {
                    reply[1] = new Object[]{at, rt, user};
                }
            });
            register.send("60", phone, password, password, name, "Tan");
        } else {
            LoginAPI login = new LoginAPI(context);
            login.setResponseListener(new LoginAPI.ResponseListener() {
                public void finished() { reply[0] = true; }
                public void myResponse(String at, String exp, String rt, String rtExp, User user, Preference p, List<WatchList> w) {
                    reply[1] = new Object[]{at, rt, user};
                }
            });
            login.send("60", phone, password);
        }
        // The wait is on finished() and not on the reply, because a refused login never calls
        // myResponse.
        waitFor(() -> reply[0] != null);
        if (reply[1] == null)
            return null;
        Object[] session = (Object[]) reply[1];
        // Saving both tokens and setting the logged-in flag makes later requests in the same test
        // go out as this user.
        new SpAuth(context).setAccess_token((String) session[0]);
        new SpAuth(context).setRefresh_token((String) session[1]);
        new SpSetting(context).setLogging(true);
        return (User) session[2];
    }

    @Test
    public void generalDataSyncStoresTheListsAndTheVersion() throws Exception {
        // Set only by updateDone(), which the test takes as the sign that the lists and the
        // version were stored.
        final boolean[] done = new boolean[1];
        GeneralData generalData = new GeneralData(context);
        generalData.setResponseListener(new GeneralData.ResponseListener() {
            public void updateDone() { done[0] = true; }
            public void updateFailed() {}
            public void finished(String code) {}
        });
        generalData.send();
        waitFor(() -> done[0]);

        // After the first sync the cached version is "1" and the first state row reads Selangor,
        // which is what the test expects the backend to serve.
        assertEquals("1", new SpCache(context).getGeneralDataVersion());
        assertEquals("Selangor", new StateSqlController(context).getStateList().get(0).getDisplay());

        // a newer version with a state missing its display keeps the tables and the old version
        done[0] = false;
        // received() is fed a hand-built 200 reply directly, so no request is sent. Its version
        // "2" is newer than the stored "1", and its only state object has a value but nothing
        // else.
        generalData.received(new ResponseObject(200, "{\"message\":\"success\",\"current_version\":\"2\","
                + "\"state\":[{\"value\":\"kdh\"}],\"city\":{},\"sort\":[],\"property_type\":[],\"bath_range\":{},"
                + "\"bed_range\":{},\"price_range\":{},\"sqft_range\":{},\"date_range\":{},\"feedback_type\":[],"
                + "\"subscription_list\":[],\"country_code\":[]}", false));
        // updateDone must not have fired for this reply.
        assertFalse(done[0]);
        assertEquals("1", new SpCache(context).getGeneralDataVersion());
        assertEquals("Selangor", new StateSqlController(context).getStateList().get(0).getDisplay());
    }

    @Test
    public void propertyListKeepsTheFilteredStateInPriceOrder() throws Exception {
        List<State> states = new ArrayList<>();
        states.add(new State("KUL", "Kuala Lumpur", true));
        // Only the selected state, the order field price and the order asc are set. The test
        // relies on the remaining nulls and zeros not narrowing the results.
        Preference filter = new Preference(states, new ArrayList<>(), new ArrayList<>(), null, null, null, null, null, null,
                null, null, null, null, null, null, null, 0, 0, null, 0, "price", "asc", null, null);
        final List<PropertyInfo> found = new ArrayList<>();
        // It starts at -1 because a total of 0 is a real answer and cannot serve as the
        // not-yet-replied signal.
        final int[] total = {-1};
        GetPropertyList list = new GetPropertyList(context);
        list.setResponseListener(new GetPropertyList.ResponseListener() {
            public void myResponse(List<PropertyInfo> properties, int all, int page, boolean end) {
                found.addAll(properties);
                total[0] = all;
            }
            public void finished() {}
        });
        list.send(1, null, filter);
        waitFor(() -> total[0] >= 0);

        // More than one result, and exactly as many as the reported total, means the whole match
        // set fits on page 1 and the order check below compares real pairs.
        assertTrue(found.size() > 1);
        assertEquals(found.size(), total[0]);
        for (int i = 0; i < found.size(); i++) {
            assertEquals("Kuala Lumpur", found.get(i).getState());
            if (i > 0)
                assertTrue(Double.parseDouble(found.get(i - 1).getPrice()) <= Double.parseDouble(found.get(i).getPrice()));
        }
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() throws Exception {
        User registered = signIn("123450001", "secret1", "Ali");

        // A wrong password gives null because only finished() runs.
        assertNull(signIn("123450001", "secret2", null));
        // Logging in with the right password returns the id given at registration, so the same
        // account is found.
        assertEquals(registered.getId(), signIn("123450001", "secret1", null).getId());
    }

    @Test
    public void watchListOfTheAccountComesBackAsItsProperties() throws Exception {
        signIn("123450002", "secret1", "Ali");
        final List<PropertyInfo> found = new ArrayList<>();
        final boolean[] done = new boolean[2];
        UpdateWatchList update = new UpdateWatchList(context);
        update.setResponseListener(new UpdateWatchList.ResponseListener() {
            public void finished() { done[0] = true; }
            public void myResponse(List<WatchList> watchList) {}
        });
        // Puts one property id, 1003, on the account's watch list; the timestamp is not checked
        // later.
        update.send(Collections.singletonList(new WatchList("1003", "2026-12-01 10:00:00")));
        waitFor(() -> done[0]);

        GetPropertyWatchList watchList = new GetPropertyWatchList(context);
        watchList.setResponseListener(new GetPropertyWatchList.ResponseListener() {
            public void myResponse(List<PropertyInfo> properties, int page, boolean end) {
                found.addAll(properties);
                // The callback may run once per page, so the wait ends only when the end flag
                // comes back true.
                done[1] = end;
            }
            public void finished() {}
        });
        watchList.send(1, null);
        waitFor(() -> done[1]);

        assertEquals(1, found.size());
        assertEquals("1003", found.get(0).getId());
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestSentAgain() throws Exception {
        // A lifetime of 0 makes the token issued at sign-in expire before first use. The property
        // is cleared straight after sign-in, so only that token is affected.
        System.setProperty("stub.accessTokenSeconds", "0");
        signIn("123450003", "secret1", "Ali");
        System.clearProperty("stub.accessTokenSeconds");
        // Kept to prove afterwards that the stored token was replaced.
        String expired = new SpAuth(context).getAccess_token();
        final User[] user = new User[1];
        GetProfile profile = new GetProfile(context);
        profile.setResponseListener(new GetProfile.ResponseListener() {
            public void myResponse(User u, Preference preference, List<WatchList> watchList) { user[0] = u; }
            public void finished() {}
        });
        profile.send();
        // The profile arriving despite the expired token, together with the changed stored token
        // checked below, is what shows the token was refreshed and the request sent again.
        waitFor(() -> user[0] != null);

        assertEquals("123450003", user[0].getPhone_number());
        assertTrue(!expired.equals(new SpAuth(context).getAccess_token()));
    }

    @Test
    public void forgotPasswordOtpLetsTheNewPasswordLogIn() throws Exception {
        signIn("123450004", "secret1", "Ali");
        // reply[0] holds the wait time, reply[1] the verification token and reply[2] the update
        // message; each step waits on its own slot before the next starts.
        final Object[] reply = new Object[3];
        ForgotPassword_RequestOtp request = new ForgotPassword_RequestOtp(context);
        request.setRequestOtpResponseListener(new ForgotPassword_RequestOtp.ResponseListener() {
            public void myResponse(String token, String message, int time) { reply[0] = time; }
            public void finished() {}
        });
        request.send("60", "123450004", false);
        waitFor(() -> reply[0] != null);

        ForgotPassword_VerifyOtp verify = new ForgotPassword_VerifyOtp(context);
        verify.setVerifyOtpResponseListener(new ForgotPassword_VerifyOtp.ResponseListener() {
            public void myResponse(String token, String code, String message) { reply[1] = token; }
            public void finished() {}
        });
        // The code is read from the backend rule instead of from a message to the phone.
        verify.send("60", "123450004", rule.backend.lastOtp("123450004"));
        waitFor(() -> reply[1] != null);

        ForgotPassword_UpdatePassword update = new ForgotPassword_UpdatePassword(context);
        update.setForgotPasswordResponseListener(new ForgotPassword_UpdatePassword.ResponseListener() {
            public void myResponse(String message) { reply[2] = message; }
            public void finished() {}
        });
        // The token returned by the verify step goes with the reset, along with the new password
        // secret9 passed twice.
        update.send("60", "123450004", (String) reply[1], "secret9", "secret9");
        waitFor(() -> reply[2] != null);

        // For the same number, the old password must stop working and the new one must work.
        assertNull(signIn("123450004", "secret1", null));
        assertNotNull(signIn("123450004", "secret9", null));
    }

    @Test
    public void verifyPhoneOtpAcceptsOnlyTheCodeSent() throws Exception {
        signIn("123450005", "secret1", "Ali");
        final List<Boolean> results = new ArrayList<>();
        final int[] time = {-1};
        VerifyPhoneNum_RequestOtp request = new VerifyPhoneNum_RequestOtp(context);
        request.setRequestOtpResponseListener(new VerifyPhoneNum_RequestOtp.ResponseListener() {
            public void finished() {}
            public void myResponse(int initialWaitTime) { time[0] = initialWaitTime; }
        });
        request.send("60", "123450005", true);
        waitFor(() -> time[0] >= 0);

        String code = rule.backend.lastOtp("123450005");
        // The wrong code is sent first, "000000", or "111111" if the real code happens to be
        // "000000". The real code follows, so the expected results are [false, true].
        for (String otp : new String[]{code.equals("000000") ? "111111" : "000000", code}) {
            VerifyPhoneNum_VerifyOtp verify = new VerifyPhoneNum_VerifyOtp(context);
            verify.setVerifyOtpResponseListener(new VerifyPhoneNum_VerifyOtp.ResponseListener() {
                public void finished() {}
                public void myResponse(boolean status) { results.add(status); }
            });
            verify.send("60", "123450005", otp);
            // Each send waits for one more recorded result before the next send, so the two
            // replies cannot be recorded out of order.
            final int expected = results.size() + 1;
            waitFor(() -> results.size() == expected);
        }

        // 60 is the initial wait time the test expects from the first OTP request.
        assertEquals(60, time[0]);
        assertEquals(Arrays.asList(false, true), results);
    }

    @Test
    public void changedPhoneNumberIsTheOneThatLogsIn() throws Exception {
        signIn("123450006", "secret1", "Ali");
        final boolean[] done = new boolean[2];
        UpdatePhoneNum_RequestOtp request = new UpdatePhoneNum_RequestOtp(context);
        request.setRequestOtpResponseListener(new UpdatePhoneNum_RequestOtp.ResponseListener() {
            public void finished() {}
            public void myResponse(int remaining) { done[0] = true; }
        });
        // The code goes to the new number 123450007, while the session still belongs to 123450006.
        request.send("60", "123450007", true);
        waitFor(() -> done[0]);

        UpdatePhoneNum_VerifyOtp verify = new UpdatePhoneNum_VerifyOtp(context);
        verify.setVerifyOtpResponseListener(new UpdatePhoneNum_VerifyOtp.ResponseListener() {
            public void finished() {}
            public void myResponse() { done[1] = true; }
        });
        verify.send("60", "123450007", rule.backend.lastOtp("123450007"));
        waitFor(() -> done[1]);

        // After verification the account answers only to the new number, with the same password as
        // before.
        assertNull(signIn("123450006", "secret1", null));
        assertNotNull(signIn("123450007", "secret1", null));
    }
}
