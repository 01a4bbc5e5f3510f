/*
 * Drives the change of a signed-in user's phone number from MainActivity through UpdateNumber to
 * UpdateNumberVerify. The test first rejects a wrong OTP and confirms the stored number is
 * untouched. It then accepts the real OTP that the stub backend recorded for the new number.
 * Results are passed back by hand, and SpUser must end up holding the new country code and number.
 */
package com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Spinner;

import com.welnovex.marihome.Database.SharePreference.User.SpUser;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateNumberTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewNumberIsTakenAfterItsOtp() throws Exception {
        // The country spinner is filled from the stored country codes, so they must be synced
        // before UpdateNumber is built.
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.updatePhoneBtn).performClick();
        UpdateNumber updateNumber = Robolectric.buildActivity(UpdateNumber.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PhoneNumber phoneNum = updateNumber.findViewById(R.id.phoneNum);

        ((Spinner) phoneNum.findViewById(R.id.spinner)).setSelection(1);
        // Together with spinner position 1, this is the number the OTP is requested for and the
        // one stored at the end.
        phoneNum.setMyPhoneNumber("91234567");
        updateNumber.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> UpdateNumberVerify.class.getName().equals(
                shadowOf(updateNumber).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // Consumes the start that was just awaited, and its intent is used both to build the
        // verify screen and to deliver its result.
        ShadowActivity.IntentForResult toVerify = shadowOf(updateNumber).getNextStartedActivityForResult();
        UpdateNumberVerify verify = Robolectric.buildActivity(UpdateNumberVerify.class, toVerify.intent).setup().get();
        // a mistyped code is refused and the number stays
        String code = rule.backend.lastOtp("91234567");
        SixDigits otp = verify.findViewById(R.id.otp_text);
        // The wrong code differs from the real one in its first digit, for example 222222 when the
        // real code starts with 1.
        otp.setPIN(code.startsWith("1") ? "222222" : "111111");
        verify.findViewById(R.id.submit).performClick();
        waitFor(() -> "The OTP is invalid or has expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        // The stored number is still the one signUp registered, so a rejected code changes nothing
        // on the device.
        assertEquals("123456789", new SpUser(context).getPhoneNumber());

        // Empties the boxes before typing the real code, so no wrong digits remain.
        otp.clearPIN();
        otp.setPIN(code);
        verify.findViewById(R.id.submit).performClick();
        waitFor(verify::isFinishing);
        // Delivering RESULT_OK with the verify screen's result intent makes UpdateNumber finish as
        // well.
        shadowOf(updateNumber).receiveResult(toVerify.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(updateNumber.isFinishing());

        // The entry at spinner position 1 is the one whose code is 65, as this assertion requires.
        assertEquals("65", new SpUser(context).getCountryCode());
        assertEquals("91234567", new SpUser(context).getPhoneNumber());
    }
}
