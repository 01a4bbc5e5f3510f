/*
 * Tests the Login screen under Robolectric with the stub backend. It checks three things: sign-up
 * mode passes the requesting page's action and url on to MainActivity, Google sign-in refuses to
 * go on without an account and stores a token once one exists, and an empty password is rejected
 * on the field itself. The submitAndWaitForMain helper waits for the asynchronous start and
 * consumes it.
 */
package com.welnovex.marihome.Modules.Auth;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.User.SpUser;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears the Google account set by the Google test, so it is not left in place for any test
     * that runs afterwards.
     */
    @After
    public void signOutOfGoogle() {
        GoogleSignIn.setLastSignedInAccount(null);
    }

    /**
     * Clicks submit, waits until any activity start has been recorded, and consumes that start so
     * the caller can inspect its intent.
     */
    private Intent submitAndWaitForMain(Login login) throws InterruptedException {
        login.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signUpReturnsToThePageThatAsked() throws InterruptedException {
        TestAccount.syncGeneralData(context);
        // These extras describe the page that asked for sign-in, and the test expects the same
        // action and url on the intent that opens MainActivity.
        Intent asked = new Intent(context, Login.class).putExtra("show_back", true)
                .putExtra("action", "TO_WEB_VIEW_PROPERTY").putExtra("url", "http://127.0.0.1/p/1");

        Login signUp = Robolectric.buildActivity(Login.class, asked).setup().get();
        // Switches the screen to its sign-up form, which adds the confirm-password and name fields
        // filled in below.
        signUp.findViewById(R.id.switchMode).performClick();
        ((PhoneNumber) signUp.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        TestAccount.type(signUp, R.id.password, "secret1");
        TestAccount.type(signUp, R.id.confirmPassword, "secret1");
        TestAccount.type(signUp, R.id.firstName, "Ann");
        TestAccount.type(signUp, R.id.lastName, "Lee");
        Intent main = submitAndWaitForMain(signUp);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TO_WEB_VIEW_PROPERTY", main.getStringExtra("action"));
        assertEquals("http://127.0.0.1/p/1", main.getStringExtra("url"));
        // Checks the CLEAR_TASK bit alone, since other flags may also be set on the intent.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The first name typed into the form ends up in SpUser, which shows that sign-up stored
        // the returned user.
        assertEquals("Ann", new SpUser(context).getFirstName());
    }

    @Test
    public void googleSignInNeedsAnAccountAndSendsItsToken() throws InterruptedException {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.googleBtn).performClick();
        // With no Google account set, the click shows a dialog, and no access token is stored.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(new SpAuth(context).getAccess_token());

        // The real account class of play-services-base, built through its factory; the second
        // argument is the ID token.
        GoogleSignIn.setLastSignedInAccount(GoogleSignInAccount.zaa(null, "google-user-1", null, null, null, null,
                null, 0L, "google-user-1", new HashSet<>()));
        // This time GoogleSignIn returns the account set above, so the click sends its ID token
        // and ends in a started activity with a stored access token.
        login.findViewById(R.id.googleBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertNotNull(new SpAuth(context).getAccess_token());
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.submitBtn).performClick();
        // The error is set on the EditText inside the password widget, which is why myPassword is
        // looked up inside it.
        EditText password = login.findViewById(R.id.password).findViewById(R.id.myPassword);
        assertEquals(login.getString(R.string.password_required), password.getError().toString());
        // Refusing the empty password starts no activity at all.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
