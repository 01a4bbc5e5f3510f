package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubBackendRule stubBackend = new StubBackendRule();

    @Test
    public void theChipBarSwitchesBetweenTheHomePageAndTheWatchList() {
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager viewPager = mainActivity.findViewById(R.id.viewPager);
        ChipNavigationBar chipNavBar = mainActivity.findViewById(R.id.chipNavBar);

        chipNavBar.findViewWithTag(R.id.watchList).performClick();
        assertEquals(1, viewPager.getCurrentItem());

        chipNavBar.findViewWithTag(R.id.home).performClick();
        assertEquals(0, viewPager.getCurrentItem());
    }
}
