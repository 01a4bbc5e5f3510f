/*
 * Checks the change-password screen end to end. After signUp creates the account with secret1, the
 * screen changes the password to secret2. A direct LoginAPI call with secret2 must then succeed,
 * with the success callback confirming the sign-in.
 */
package com.welnovex.marihome.Modules.Auth;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.Preference.Preference;
import com.welnovex.marihome.Database.SharePreference.User.User;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Http.Request.API.LoginAPI;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void theNewPasswordSignsIn() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        TestAccount.signUp(context);

        UpdatePassword updatePassword = Robolectric.buildActivity(UpdatePassword.class).setup().get();
        TestAccount.type(updatePassword, R.id.currentPassword, "secret1");
        TestAccount.type(updatePassword, R.id.newPassword, "secret2");
        TestAccount.type(updatePassword, R.id.confirmPassword, "secret2");
        updatePassword.findViewById(R.id.submitBtn).performClick();
        // The screen finishes only after the change has gone through, so it is safe to try the new
        // password afterwards.
        waitFor(updatePassword::isFinishing);

        // Element 0 records that finished() ran and ends the wait. Element 1 records that
        // myResponse ran, meaning the sign-in succeeded.
        final boolean[] signedIn = {false, false};
        LoginAPI loginAPI = new LoginAPI(context);
        loginAPI.setResponseListener(new LoginAPI.ResponseListener() {
            public void myResponse(String a, String b, String c, String d, User user, Preference preference,
                                   List<WatchList> watchList) {
                signedIn[1] = true;
            }
            public void finished() { signedIn[0] = true; }
        });
        // Uses the country code 60 and number 123456789 that signUp registered, together with the
        // new password.
        loginAPI.send("60", "123456789", "secret2");
        waitFor(() -> signedIn[0]);
        // finished() comes before myResponse within the same delivery.
        assertTrue(signedIn[1]);
    }
}
