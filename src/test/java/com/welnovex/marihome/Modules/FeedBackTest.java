/*
 * Checks that FeedBack sends a message of a synced feedback type and closes with a thank-you
 * toast. The feedback types come from syncGeneralData, so the type spinner has an entry at
 * position 1 to select.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void feedbackOfAStoredTypeIsSent() throws InterruptedException {
        TestAccount.syncGeneralData(RuntimeEnvironment.getApplication());

        FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
        ((Spinner) feedBack.findViewById(R.id.feedbackType).findViewById(R.id.spinner)).setSelection(1);
        // Runs the pending main-looper work, so the spinner's selection is handled before the
        // remaining fields are filled in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) feedBack.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) feedBack.findViewById(R.id.firstName)).setText("Ann");
        ((EditText) feedBack.findViewById(R.id.lastName)).setText("Lee");
        ((EditText) feedBack.findViewById(R.id.describe)).setText("The map does not open.");
        feedBack.findViewById(R.id.submitBtn).performClick();
        // The screen finishes once the backend has accepted the feedback, and the thank-you toast
        // is checked only after that.
        waitFor(feedBack::isFinishing);
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }
}
