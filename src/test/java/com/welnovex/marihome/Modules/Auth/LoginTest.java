package com.welnovex.marihome.Modules.Auth;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.GeneralData;
import com.welnovex.marihome.Http.Request.API.RegisterAPI;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.PhoneNumber;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = ApplicationProvider.getApplicationContext();

    @After
    public void signOutOfGoogle() {
        GoogleSignIn.setLastSignedInAccount(null);
    }

    /** Types into an EditText, or into the one inside a PasswordEditText. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id) instanceof EditText
                ? activity.findViewById(id) : activity.findViewById(id).findViewById(R.id.myPassword);
        field.setText(text);
    }

    /** Stores the country codes and feedback types, as the start-up sync does. */
    static void syncGeneralData(Context context) throws InterruptedException {
        final boolean[] done = {false};
        GeneralData generalData = new GeneralData(context);
        generalData.setResponseListener(new GeneralData.ResponseListener() {
            public void updateDone() { done[0] = true; }
            public void updateFailed() { done[0] = true; }
            public void finished(String code) { }
        });
        generalData.send();
        waitFor(() -> done[0]);
    }

    /** Creates the account +60 123456789 / secret1 (Ann Lee) and signs in with it. */
    static void signUp(Context context) throws InterruptedException {
        final boolean[] done = {false};
        RegisterAPI registerAPI = new RegisterAPI(context);
        registerAPI.setResponseListener(new RegisterAPI.ResponseListener() {
            public void finished() { done[0] = true; }
            public void myResponse(String access_token, String expired_at, String refresh_token, String refresh_token_expired_at,
                                   User user, Preference preference, List<WatchList> watchList) {
                new SpSetting(context).setLogging(true);
                new SpAuth(context).setAccess_token(access_token);
                new SpUser(context).storeUserData(user);
            }
        });
        registerAPI.send("60", "123456789", "secret1", "secret1", "Ann", "Lee");
        waitFor(() -> done[0]);
    }

    private Intent submitAndWaitForMain(Login login) throws InterruptedException {
        login.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signUpThenLogInReturnToThePageThatAsked() throws InterruptedException {
        syncGeneralData(context);
        Intent asked = new Intent(context, Login.class).putExtra("show_back", true).putExtra("action", "TO_SUBSCRIPTION");

        Login signUp = Robolectric.buildActivity(Login.class, asked).setup().get();
        signUp.findViewById(R.id.switchMode).performClick();
        ((PhoneNumber) signUp.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        type(signUp, R.id.password, "secret1");
        type(signUp, R.id.confirmPassword, "secret1");
        type(signUp, R.id.firstName, "Ann");
        type(signUp, R.id.lastName, "Lee");
        Intent main = submitAndWaitForMain(signUp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TO_SUBSCRIPTION", main.getStringExtra("action"));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Ann", new SpUser(context).getFirstName());

        new SpAuth(context).clearAuthData();
        Login logIn = Robolectric.buildActivity(Login.class, asked).setup().get();
        ((PhoneNumber) logIn.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        type(logIn, R.id.password, "secret1");
        assertEquals("TO_SUBSCRIPTION", submitAndWaitForMain(logIn).getStringExtra("action"));
        assertNotNull(new SpAuth(context).getAccess_token());
    }

    @Test
    public void googleSignInNeedsAnAccountAndSendsItsToken() throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.googleBtn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(new SpAuth(context).getAccess_token());

        // The real account class of play-services-base, built through its factory; the second
        // argument is the ID token.
        GoogleSignIn.setLastSignedInAccount(GoogleSignInAccount.zaa(null, "google-user-1", null, null, null, null,
                null, 0L, "google-user-1", new HashSet<>()));
        login.findViewById(R.id.googleBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(new SpAuth(context).getAccess_token());
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.submitBtn).performClick();
        EditText password = login.findViewById(R.id.password).findViewById(R.id.myPassword);
        assertEquals(login.getString(R.string.password_required), password.getError().toString());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
