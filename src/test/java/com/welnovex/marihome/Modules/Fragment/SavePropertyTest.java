/*
 * Checks that saving a property on its list card and unsaving it on the property page keep the
 * watch list in step, first for a guest and then for a signed-up account.
 * saveOnTheCardThenUnsaveOnThePage builds MainActivity and taps the first card's save button. It
 * then opens the property page from the intent that the card tap started and unchecks the page's
 * save box, checking the ids stored by WatchListSqlController after each step. watchListTab, also
 * used by WatchListFragmentTest, returns the count the watch-list tab shows once its loads have
 * settled.
 */
package com.welnovex.marihome.Modules.Fragment;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.Modules.MyWebViewProperty;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SavePropertyTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the device's stored watch-list ids directly, to compare them with what the screens
     * did.
     */
    private final WatchListSqlController watchList = new WatchListSqlController(context);

    @Test
    public void savedOnTheCardUnsavedOnThePropertyPage() throws InterruptedException {
        // a guest's list is kept on the device
        saveOnTheCardThenUnsaveOnThePage(false);

        // logged in, the list is the account's on the server, which the watch-list tab shows
        TestAccount.signUp(context);
        // The same steps after sign-up; the tab lists 1 after the save and 0 at the end.
        MainActivity main = saveOnTheCardThenUnsaveOnThePage(true);
        assertEquals(0, watchListTab(main));
    }

    private MainActivity saveOnTheCardThenUnsaveOnThePage(boolean loggedIn) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.propertyListView).findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.saveBtn).performClick();
        // The save reaches the device store at once: one id right after the click, with no wait.
        assertEquals(1, watchList.getWatchIds().size());
        if (loggedIn) assertEquals(1, watchListTab(main));

        list.getChildAt(0).findViewById(R.id.stage).performClick();
        // The card tap only records the started intent, so the test launches MyWebViewProperty
        // itself from that intent.
        Activity page = Robolectric.buildActivity(MyWebViewProperty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CheckBox save = page.findViewById(R.id.webViewActionBar).findViewById(R.id.saveBtn);
        // The page's save box opens checked because the property was just saved; clicking it
        // unsaves, leaving no ids.
        assertTrue(save.isChecked());
        save.performClick();
        assertEquals(Collections.emptyList(), watchList.getWatchIds());
        return main;
    }

    /** Opens the watch-list tab and returns how many properties it lists once loaded. */
    static int watchListTab(MainActivity main) throws InterruptedException {
        // The tab's root is the parent of its property list, and the loading view and rows are
        // found under it.
        View tab = (View) main.findViewById(R.id.propertyList).getParent();
        // the tab's own first load ends before the tap asks again
        waitFor(() -> tab.findViewById(R.id.myLoading).getVisibility() == View.GONE);
        // Going to home first makes the watchList tap a change of tab.
        main.findViewById(R.id.chipNavBar).findViewWithTag(R.id.home).performClick();
        main.findViewById(R.id.chipNavBar).findViewWithTag(R.id.watchList).performClick();
        // a request from before the tap may answer first: wait until the count holds
        RecyclerView.Adapter<?> rows = ((RecyclerView) tab.findViewById(R.id.recycleView)).getAdapter();
        // Single-element arrays let the lambda keep the last count and when it changed. Since last
        // starts at -1, the first poll always records a time, and the wait ends only when loading
        // is hidden and the count has held for over 500 ms.
        int[] last = {-1};
        long[] since = {0};
        waitFor(() -> {
            if (rows.getItemCount() != last[0]) {
                last[0] = rows.getItemCount();
                since[0] = System.currentTimeMillis();
            }
            return tab.findViewById(R.id.myLoading).getVisibility() == View.GONE && System.currentTimeMillis() - since[0] > 500;
        });
        return last[0];
    }
}
