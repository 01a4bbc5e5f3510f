/*
 * Runs the whole forgotten-password flow under Robolectric against the stub backend supplied by
 * StubBackendRule. An account is created through TestAccount and the session is then dropped.
 * Login, ForgotPassword, the OTP screen and the change-password screen are each built from the
 * intent the previous screen started. Robolectric only records those starts, so results are
 * delivered by hand with receiveResult, innermost screen first, and each screen's finish is
 * checked. The new password must finally sign in to MainActivity.
 */
package com.welnovex.marihome.Modules.Auth.ForgotPassword;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.PhoneNumber;
import com.welnovex.marihome.Views.SixDigitsInput.SixDigits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewPasswordSetByOtpLogsIn() throws Exception {
        // Stores the country codes before signing up, and signUp leaves the app signed in with the
        // password secret1.
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);
        // Undoes the signed-in state that signUp stored (logging flag and access token), so Login
        // opens as a signed-out screen.
        new SpSetting(context).setLogging(false);
        new SpAuth(context).clearAuthData();

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        // getNextStartedActivity consumes the intent that the forgot-password click recorded, and
        // ForgotPassword is launched with exactly that intent.
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((PhoneNumber) forgot.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        forgot.findViewById(R.id.submitBtn).performClick();
        // Submitting sends the OTP request through the backend, so the start of the verify screen
        // is awaited by started rather than read straight away.
        ShadowActivity.IntentForResult toVerify = started(forgot, ForgotPassword_PhoneNum_Verify.class);
        ForgotPassword_PhoneNum_Verify verify = Robolectric.buildActivity(ForgotPassword_PhoneNum_Verify.class, toVerify.intent).setup().get();

        // a mistyped code is refused and the screen stays
        String code = rule.backend.lastOtp("123456789");
        SixDigits otp = verify.findViewById(R.id.otp_text);
        // The wrong code always differs from the real one in its first digit. For example, a real
        // code of 135790 gives 222222, and any code not starting with 1 gives 111111.
        otp.setPIN(code.startsWith("1") ? "222222" : "111111");
        verify.findViewById(R.id.submit).performClick();
        waitFor(() -> "The OTP is invalid or has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(ForgotPassword_PhoneNum_ChangePassword.class.getName(),
                shadowOf(verify).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // Clears the rejected digits first, so the real code fills the boxes from the first one.
        otp.clearPIN();
        otp.setPIN(code);
        verify.findViewById(R.id.submit).performClick();
        ShadowActivity.IntentForResult toChange = started(verify, ForgotPassword_PhoneNum_ChangePassword.class);
        ForgotPassword_PhoneNum_ChangePassword change = Robolectric.buildActivity(ForgotPassword_PhoneNum_ChangePassword.class, toChange.intent).setup().get();
        TestAccount.type(change, R.id.newPassword, "secret2");
        TestAccount.type(change, R.id.confirmPassword, "secret2");
        // Counts the dialogs shown so far, so the check after submitting covers only dialogs shown
        // by the change-password screen.
        int notices = ShadowDialog.getShownDialogs().size();
        change.findViewById(R.id.btnSubmit).performClick();
        waitFor(change::isFinishing);
        // An unchanged count means a successful password change finishes the screen without
        // showing any notice.
        assertEquals(notices, ShadowDialog.getShownDialogs().size());

        // the flow closes back to the login screen
        shadowOf(verify).receiveResult(toChange.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        // Feeding RESULT_OK and the change screen's result intent back to the verify screen makes
        // it finish, and its own result is then passed on to ForgotPassword.
        assertTrue(verify.isFinishing());
        shadowOf(forgot).receiveResult(toVerify.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(forgot.isFinishing());

        ((PhoneNumber) login.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        TestAccount.type(login, R.id.password, "secret2");
        login.findViewById(R.id.submitBtn).performClick();
        // The original Login instance is reused. Sign-in is asynchronous, so the test waits until
        // the last recorded start is MainActivity.
        waitFor(() -> MainActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
    }

    /** Waits until the activity has started the screen for a result (the latest start is peeked). */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) throws InterruptedException {
        // Peeking leaves the recorded start in place while waiting, and only a start of the
        // requested screen ends the wait.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                && screen.getName().equals(shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // Consumes that start, so a later call sees only starts made after this one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
