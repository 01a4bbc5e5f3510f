/*
 * Checks the OTP screen of the forgot-password flow on its own, starting it directly with the
 * country code, phone number and countdown extras that the previous screen would pass. It covers
 * the countdown label, entry of a six-digit PIN, and a resend after the countdown has run out.
 */
package com.welnovex.marihome.Modules.Auth.ForgotPassword;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.SixDigitsInput.SixDigits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ForgotPassword_PhoneNum_VerifyTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countdownShowsPinIsTypedAndResendKeepsTheScreen() throws Exception {
        // Creates the account for 123456789, so the number on this screen belongs to a known user.
        TestAccount.signUp(context);

        // A time of 2 gives a two-second countdown, which the test later runs out with idleFor.
        Intent intent = new Intent(context, ForgotPassword_PhoneNum_Verify.class)
                .putExtra("country_code", "60").putExtra("phone_num", "123456789").putExtra("time", 2);
        ForgotPassword_PhoneNum_Verify screen = Robolectric.buildActivity(ForgotPassword_PhoneNum_Verify.class, intent).setup().get();

        // the resend countdown shows the seconds left in the timer
        assertEquals("00:01", ((TextView) screen.findViewById(R.id.timer)).getText().toString());

        // typing all six digits: the sixth one completes the PIN
        SixDigits otp = screen.findViewById(R.id.otp_text);
        otp.setPIN("123456");
        assertEquals("123456", otp.getPIN());

        // once the countdown ends a new code can be asked for; the screen stays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Runs after 3 seconds of main-looper time have passed, which is longer than the 2-second
        // countdown, so the resend button applies to an expired timer.
        screen.findViewById(R.id.resendBtn).performClick();
        // The resend answer is shown as a dialog, and the screen is expected to stay open rather
        // than finish.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(screen.isFinishing());
    }
}
