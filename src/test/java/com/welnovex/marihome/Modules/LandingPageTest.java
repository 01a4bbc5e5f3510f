/*
 * Runs LandingPage first against an address it cannot reach and then against the stub backend,
 * checking the unstable-connection notice, the first-run button and the direct move to
 * MainActivity for a returning user. The test points the app elsewhere by setting the marihome.api
 * system property, then restores the saved value mid-test. idleUntil advances the looper clock in
 * 500 ms steps so the retry timer fires.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.MyLoadingWhite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void syncRetriesWhileDownThenFirstTimeUserTakesTheButtonAndReturningUserGoesOn() throws Exception {
        // The live address is kept so it can be restored once the notice has shown.
        String live = System.getProperty("marihome.api");
        System.setProperty("marihome.api", "http://127.0.0.1:1");
        LandingPage first = Robolectric.buildActivity(LandingPage.class).setup().get();
        String notStable = first.getString(R.string.internet_not_stable);
        idleUntil(() -> ShadowToast.showedToast(notStable));

        System.setProperty("marihome.api", live);
        // Once a retry succeeds, the general-data version is no longer "0". The loader is then
        // hidden, and no activity starts until the button is pressed.
        idleUntil(() -> !first.sp_cache.getGeneralDataVersion().equals("0"));
        assertFalse(((MyLoadingWhite) first.findViewById(R.id.myLoading)).getLoading());
        assertNull(shadowOf(first).getNextStartedActivity());
        first.findViewById(R.id.btnSubmit).findViewById(R.id.stage).performClick();
        Intent toMain = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // back from the home page leaves the app, not to this screen
        assertTrue((toMain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A second LandingPage, with data already synced, moves on to MainActivity by itself.
        LandingPage returning = Robolectric.buildActivity(LandingPage.class).setup().get();
        waitFor(() -> shadowOf(returning).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(returning).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper with its clock moving (the retry timer) until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Waits up to 20 seconds of wall time, in 500 ms steps of looper time with short sleeps
        // between them.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
