package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void backPressAsksAgainBeforeLeaving() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        screen.onBackPressed();

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
    }
}
