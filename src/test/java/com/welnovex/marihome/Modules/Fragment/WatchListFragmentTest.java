package com.welnovex.marihome.Modules.Fragment;

import static com.welnovex.marihome.Modules.Fragment.SavePropertyTest.watchListTab;
import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.WatchListUpdater;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WatchListFragmentTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatchListSqlController watchList = new WatchListSqlController(context);

    @Test
    public void guestFromTheDeviceLoggedInFromTheServer() throws InterruptedException {
        watchList.addToWatchList(new WatchList("1001", "2025-03-01 10:00:00"));
        watchList.addToWatchList(new WatchList("1002", "2025-03-02 10:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, watchListTab(main));
        // unsaved on its card, a property leaves the tab
        RecyclerView list = main.findViewById(R.id.propertyList).findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.saveBtn).performClick();
        assertEquals(Collections.singletonList("1001"), watchList.getWatchIds());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, watchListTab(main));

        // logged in: the account's list, saved from another device, not the ids kept here
        TestAccount.signUp(context);
        new WatchListUpdater(context).updateToCloud(Collections.singletonList(new WatchList("1003", "2025-03-03 10:00:00")));
        waitFor(() -> watchList.getWatchIds().equals(Collections.singletonList("1003")));
        watchList.refreshWatchList(new ArrayList<>());
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, watchListTab(loggedIn));
        RecyclerView saved = loggedIn.findViewById(R.id.propertyList).findViewById(R.id.recycleView);
        waitFor(() -> saved.getChildCount() > 0);
        assertEquals("RM 254,000.00", ((TextView) saved.getChildAt(0).findViewById(R.id.price)).getText().toString());
    }
}
