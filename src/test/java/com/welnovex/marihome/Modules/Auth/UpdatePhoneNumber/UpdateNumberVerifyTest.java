/*
 * Tests UpdateNumberVerify started directly with the new country code, new number and countdown
 * extras that UpdateNumber would pass. One test requests an OTP through the API class, enters the
 * code the stub backend recorded, and checks that SpUser stores the new number together with its
 * country code. The other test types past the sixth box and checks that the delete key still
 * clears the last digit.
 */
package com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.welnovex.marihome.Database.SharePreference.User.SpUser;
import com.welnovex.marihome.Http.Request.API.UpdatePhoneNum_RequestOtp;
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

@RunWith(RobolectricTestRunner.class)
public class UpdateNumberVerifyTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void verifiedNumberIsStoredWithItsCountryCode() throws Exception {
        // A signed-in account is needed for the OTP request and the number update to be accepted.
        TestAccount.signUp(context);

        // UpdateNumber asked for a code for the new number +65 91234567
        final boolean[] done = {false};
        // Asks the backend for a code for +65 91234567 through the same API class that
        // UpdateNumber uses, so lastOtp has a code to return.
        UpdatePhoneNum_RequestOtp request = new UpdatePhoneNum_RequestOtp(context);
        request.setRequestOtpResponseListener(new UpdatePhoneNum_RequestOtp.ResponseListener() {
            public void finished() { done[0] = true; }
            public void myResponse(int time) { }
        });
        request.send("65", "91234567", true);
        waitFor(() -> done[0]);

        // The extra names must match the ones the screen reads, and a 60-second countdown keeps
        // the timer from running out during the test.
        Intent intent = new Intent(context, UpdateNumberVerify.class)
                .putExtra("new_code", "65").putExtra("new_num", "91234567").putExtra("time", 60);
        UpdateNumberVerify screen = Robolectric.buildActivity(UpdateNumberVerify.class, intent).setup().get();
        ((SixDigits) screen.findViewById(R.id.otp_text)).setPIN(rule.backend.lastOtp("91234567"));
        screen.findViewById(R.id.submit).performClick();
        // The screen finishes only after the backend accepts the code and the new number has been
        // stored.
        waitFor(screen::isFinishing);

        assertEquals("91234567", new SpUser(context).getPhoneNumber());
        assertEquals("65", new SpUser(context).getCountryCode());
    }

    @Test
    public void aKeyPastTheSixthBoxStillLetsDeleteClearTheLastBox() {
        // No account or OTP request is needed, because this test only types into the boxes and
        // never submits.
        Intent intent = new Intent(context, UpdateNumberVerify.class)
                .putExtra("new_code", "65").putExtra("new_num", "91234567").putExtra("time", 60);
        UpdateNumberVerify screen = Robolectric.buildActivity(UpdateNumberVerify.class, intent).setup().get();
        SixDigits otp = screen.findViewById(R.id.otp_text);
        EditText typed = otp.findViewById(R.id.digits1);
        // All seven characters go into the first box. The PIN keeps only six digits, so "1234567"
        // yields "123456" and the 7 is dropped.
        for (char c : "1234567".toCharArray()) typed.append(String.valueOf(c));
        assertEquals("123456", otp.getPIN());

        // The delete key is sent to the first box, yet it removes the sixth digit, which turns
        // "123456" into "12345".
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("12345", otp.getPIN());
    }
}
