/*
 * Checks MainActivity's watch-list tab. A guest sees the ids kept in WatchListSqlController, a
 * logged-in user sees the account's list from the server, and a property unsaved on its card stays
 * off the list while later pages load. Each test seeds the device store before building the
 * activity, then counts rows through SavePropertyTest.watchListTab or waits for the adapter with
 * settle. addresses binds every adapter position into a fresh view holder, so it reads rows that
 * are not on screen.
 */
package com.welnovex.marihome.Modules.Fragment;

import static com.welnovex.marihome.Modules.Fragment.SavePropertyTest.watchListTab;
import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Services.WatchListUpdater;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.CustomViewPager.InSwipeAbleViewPager;
import com.welnovex.marihome.Views.CustomViewPager.ViewPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchListFragmentTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WatchListSqlController watchList = new WatchListSqlController(context);

    @Test
    public void guestFromTheDeviceLoggedInFromTheServer() throws InterruptedException {
        // Two ids saved on the device, which a guest's tab should list.
        watchList.addToWatchList(new WatchList("1001", "2025-03-01 10:00:00"));
        watchList.addToWatchList(new WatchList("1002", "2025-03-02 10:00:00"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, watchListTab(main));
        // unsaved on its card, a property leaves the tab
        RecyclerView list = main.findViewById(R.id.propertyList).findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() > 0);
        // Unsaving the first card leaves only 1001 stored, so that card was 1002, and its row
        // leaves the adapter at once.
        list.getChildAt(0).findViewById(R.id.saveBtn).performClick();
        assertEquals(Collections.singletonList("1001"), watchList.getWatchIds());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, watchListTab(main));

        // logged in: the account's list, saved from another device, not the ids kept here
        TestAccount.signUp(context);
        // After sign-up the account's list is set to 1003 alone, and the wait sees the device
        // store become just that. The store is then emptied, so the one row the new tab shows,
        // priced RM 254,000.00, has to come from the account.
        new WatchListUpdater(context).updateToCloud(Collections.singletonList(new WatchList("1003", "2025-03-03 10:00:00")));
        waitFor(() -> watchList.getWatchIds().equals(Collections.singletonList("1003")));
        watchList.refreshWatchList(new ArrayList<>());
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, watchListTab(loggedIn));
        RecyclerView saved = loggedIn.findViewById(R.id.propertyList).findViewById(R.id.recycleView);
        waitFor(() -> saved.getChildCount() > 0);
        assertEquals("RM 254,000.00", ((TextView) saved.getChildAt(0).findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void unsavedPropertyStaysOffTheListWhenMoreLoads() throws Exception {
        // a guest has saved 25 properties, three pages
        WatchListSqlController saved = new WatchListSqlController(RuntimeEnvironment.getApplication());
        // 25 ids, 1001 to 1025, each saved at a different time.
        for (int i = 1; i <= 25; i++)
            saved.addToWatchList(new WatchList(String.valueOf(1000 + i), String.format("2024-01-%02d 10:00:00", i)));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPagerAdapter pages = (ViewPagerAdapter) ((InSwipeAbleViewPager) screen.findViewById(R.id.viewPager)).getAdapter();
        // The watch-list fragment is page 1 of the view pager. Its adapter is taken before the tab
        // is selected, and settle runs both before and after the selection so each load has
        // finished.
        RecyclerView list = pages.getFragment(1).getView().findViewById(R.id.recycleView);
        RecyclerView.Adapter<?> rows = list.getAdapter();
        settle(rows);
        ((ChipNavigationBar) screen.findViewById(R.id.chipNavBar)).setItemSelected(R.id.watchList, true);
        settle(rows);

        // unsave the first row, then scroll on until the last page has come
        String unsaved = addresses(list).get(0);
        list.getChildAt(0).findViewById(R.id.saveBtn).performClick();
        // Each pass scrolls to the last item and moves the clock 200 ms. The loop ends when the
        // last item has the same view type as the first, so no row of another type trails the data
        // rows.
        waitFor(() -> {
            list.smoothScrollToPosition(rows.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.getItemViewType(rows.getItemCount() - 1) == rows.getItemViewType(0);
        });
        // The unsaved address must not come back with a later page.
        assertFalse(addresses(list).contains(unsaved));
    }

    /** Runs the main looper until the list has not changed for half a second. */
    private static void settle(RecyclerView.Adapter<?> rows) throws InterruptedException {
        // Ends only once the count is above zero and unchanged for over 500 ms, so an adapter that
        // stays empty never settles.
        int[] last = {-1};
        long[] since = {System.currentTimeMillis()};
        waitFor(() -> {
            if (rows.getItemCount() != last[0]) {
                last[0] = rows.getItemCount();
                since[0] = System.currentTimeMillis();
            }
            return last[0] > 0 && System.currentTimeMillis() - since[0] > 500;
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> addresses(RecyclerView list) {
        // Raw types let createViewHolder and bindViewHolder take the adapter's holder type. Rows
        // with no address view, such as other view types, are skipped.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView address = row.itemView.findViewById(R.id.address);
            if (address != null) shown.add(address.getText().toString());
        }
        return shown;
    }
}
