/*
 * Drives phone verification from MainActivity through VerifyPhone to VerifyPhoneOTP. It first
 * makes the OTP request fail by pointing the marihome.api system property at an address that
 * cannot be reached, then restores it and requests a real code. A wrong code must be cleared while
 * the screen stays open, and the right one must mark the number verified in SpUser. The result is
 * then passed back by hand to close VerifyPhone.
 */
package com.welnovex.marihome.Modules.Auth.VerifyPhoneNo;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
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
public class VerifyPhoneTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theNumberIsVerifiedByItsOtp() throws Exception {
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.verifyBtn).performClick();
        VerifyPhone verifyPhone = Robolectric.buildActivity(VerifyPhone.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // offline no code is sent: a toast, and no notice that one was
        String live = System.getProperty("marihome.api");
        // Port 1 on the loopback address is used here, so this submit cannot reach the stub
        // backend.
        System.setProperty("marihome.api", "http://127.0.0.1:1");
        verifyPhone.findViewById(R.id.submitBtn).performClick();
        // String.valueOf turns a missing toast into "null", so the check does not throw while no
        // toast has been shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("904"));
        assertNull(ShadowDialog.getLatestDialog());
        // Puts the saved value back before the second submit, which has to reach the stub backend.
        System.setProperty("marihome.api", live);

        verifyPhone.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> VerifyPhoneOTP.class.getName().equals(
                shadowOf(verifyPhone).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // Consumes the start of the OTP screen, and its intent is later used to deliver the result
        // back to VerifyPhone.
        ShadowActivity.IntentForResult toOtp = shadowOf(verifyPhone).getNextStartedActivityForResult();
        VerifyPhoneOTP verifyOtp = Robolectric.buildActivity(VerifyPhoneOTP.class, toOtp.intent).setup().get();

        // a mistyped code is cleared and the screen stays
        String code = rule.backend.lastOtp("123456789");
        SixDigits otp = verifyOtp.findViewById(R.id.otp_text);
        // The wrong code differs from the real one in its first digit, for example 111111 when the
        // real code starts with 5.
        otp.setPIN(code.startsWith("1") ? "222222" : "111111");
        verifyOtp.findViewById(R.id.submit).performClick();
        // On this screen a rejected code shows up as emptied boxes rather than a toast.
        waitFor(() -> otp.getPIN().isEmpty());
        assertFalse(verifyOtp.isFinishing());

        otp.setPIN(code);
        verifyOtp.findViewById(R.id.submit).performClick();
        waitFor(verifyOtp::isFinishing);
        // The verified flag is stored before the screen finishes, so it can be checked right after
        // the wait.
        assertTrue(new SpUser(context).getIsPhoneNumberVerified());
        // Delivering RESULT_OK makes VerifyPhone finish too.
        shadowOf(verifyPhone).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(verifyOtp).getResultIntent());
        assertTrue(verifyPhone.isFinishing());
    }
}
