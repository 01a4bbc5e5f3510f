package com.welnovex.marihome.Modules.Fragment;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Database.SQL.Controllers.WatchListSqlController;
import com.welnovex.marihome.Database.SharePreference.WatchList.WatchList;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.CustomViewPager.InSwipeAbleViewPager;
import com.welnovex.marihome.Views.CustomViewPager.ViewPagerAdapter;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchListFragmentTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void unsavedPropertyStaysOffTheListWhenMoreLoads() throws Exception {
        // a guest has saved 25 properties, three pages
        WatchListSqlController saved = new WatchListSqlController(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 25; i++)
            saved.addToWatchList(new WatchList(String.valueOf(1000 + i), String.format("2024-01-%02d 10:00:00", i)));

        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPagerAdapter pages = (ViewPagerAdapter) ((InSwipeAbleViewPager) screen.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView list = pages.getFragment(1).getView().findViewById(R.id.recycleView);
        RecyclerView.Adapter<?> rows = list.getAdapter();
        settle(rows);
        ((ChipNavigationBar) screen.findViewById(R.id.chipNavBar)).setItemSelected(R.id.watchList, true);
        settle(rows);

        // unsave the first row, then scroll on until the last page has come
        String unsaved = addresses(list).get(0);
        list.getChildAt(0).findViewById(R.id.saveBtn).performClick();
        waitFor(() -> {
            list.smoothScrollToPosition(rows.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rows.getItemViewType(rows.getItemCount() - 1) == rows.getItemViewType(0);
        });
        assertFalse(addresses(list).contains(unsaved));
    }

    /** Runs the main looper until the list has not changed for half a second. */
    private static void settle(RecyclerView.Adapter<?> rows) throws InterruptedException {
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
