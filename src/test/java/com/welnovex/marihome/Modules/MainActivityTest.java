/*
 * Checks two MainActivity behaviours. The chip navigation bar must move the ViewPager between page
 * 0 (home) and page 1 (watch list). A storage permission result must reach the listener of the
 * activity's storagePermissionControl field exactly once. Both tests read the activity's own views
 * and fields directly after a plain setup.
 */
package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.welnovex.marihome.Frame.Config.Config;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.System.AboutDevice.Storage.StoragePermissionControl;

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

        // Each bar item is found by a tag holding its menu id. Clicking it selects that item, and
        // the pager must follow.
        chipNavBar.findViewWithTag(R.id.watchList).performClick();
        assertEquals(1, viewPager.getCurrentItem());

        chipNavBar.findViewWithTag(R.id.home).performClick();
        assertEquals(0, viewPager.getCurrentItem());
    }

    @Test
    public void storageGrantedFromTheRequestIsReportedOnce() {
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final int[] grants = new int[1];
        mainActivity.storagePermissionControl.setStorageResponseListener(new StoragePermissionControl.StorageResponseListener() {
            public void grantPermission() { grants[0]++; }
            public void deniedPermission() {}
        });
        // init runs before the permission is granted, so no grant may be reported and the counter
        // stays at zero.
        mainActivity.storagePermissionControl.init();
        assertEquals(0, grants[0]);

        // The shadow grants the permission before the result arrives, so any check inside the
        // handler sees it as held. The result then arrives with request code 1001 and two GRANTED
        // entries.
        shadowOf(mainActivity.getApplication()).grantPermissions(Config.STORAGE_PERMISSION);
        mainActivity.onRequestPermissionsResult(1001, Config.STORAGE_PERMISSION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A count of one shows that init did not report and that the result handler reported only
        // once.
        assertEquals(1, grants[0]);
    }
}
