package com.welnovex.marihome.Modules.Auth.UpdatePhoneNumber;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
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
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.updatePhoneBtn).performClick();
        UpdateNumber updateNumber = Robolectric.buildActivity(UpdateNumber.class, shadowOf(main).getNextStartedActivity()).setup().get();
        PhoneNumber phoneNum = updateNumber.findViewById(R.id.phoneNum);

        // the current number again is refused
        phoneNum.setMyPhoneNumber("123456789");
        updateNumber.findViewById(R.id.submitBtn).performClick();
        assertEquals(context.getString(R.string.new_number_cannot_same_as_current_number), ShadowToast.getTextOfLatestToast());

        ((Spinner) phoneNum.findViewById(R.id.spinner)).setSelection(1);
        phoneNum.setMyPhoneNumber("91234567");
        updateNumber.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> UpdateNumberVerify.class.getName().equals(
                shadowOf(updateNumber).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult toVerify = shadowOf(updateNumber).getNextStartedActivityForResult();
        UpdateNumberVerify verify = Robolectric.buildActivity(UpdateNumberVerify.class, toVerify.intent).setup().get();
        ((SixDigits) verify.findViewById(R.id.otp_text)).setPIN(rule.backend.lastOtp("91234567"));
        verify.findViewById(R.id.submit).performClick();
        waitFor(verify::isFinishing);
        shadowOf(updateNumber).receiveResult(toVerify.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        assertTrue(updateNumber.isFinishing());

        assertEquals("65", new SpUser(context).getCountryCode());
        assertEquals("91234567", new SpUser(context).getPhoneNumber());
    }
}
