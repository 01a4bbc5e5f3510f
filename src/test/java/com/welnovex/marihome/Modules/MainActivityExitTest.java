/*
 * Checks MainActivity's double-back exit and the cleanup of its network watch. A first back press
 * only shows the press-again toast and leaves the activity running. Once that toast has been
 * reported as shown, a second press finishes the activity. Destroying it must then remove the
 * single network callback it had registered.
 */
package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Toast;

import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void backTwiceLeavesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onBackPressed();
        // Idling the main looper runs the posted work, so the toast exists before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The system reports a toast on screen to its callbacks; Robolectric does not.
        for (Toast.Callback callback : ReflectionHelpers.<List<Toast.Callback>>getField(ShadowToast.getLatestToast(), "mCallbacks"))
            callback.onToastShown();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // the screen's network watch ends with it
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Exactly one callback is registered while the screen lives, and the full pause, stop and
        // destroy sequence must bring that count to zero.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
