/*
 * Checks that SubscriptionPage lists plans from the local SQL copy even when the billing store
 * returns no product details. It also checks that the list shows each plan's info lines in order
 * and clears them when a cell is rebound. No backend rule is used here: the plans are written
 * straight through SubscriptionListSqlController before the page starts.
 */
package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.Constructor.SubscriptionList;
import com.welnovex.marihome.Database.SQL.Controllers.SubscriptionListSqlController;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.SubscriptionList_ListView.SubscriptionList_ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPagePlansTest {

    @Test
    public void plansAreListedWhenTheStoreGivesNoDetails() {
        // the plans of the last sync; the store (unpaid stand-in) offers none of them
        new SubscriptionListSqlController(RuntimeEnvironment.getApplication()).updateSubscriptionList(Arrays.asList(
                new SubscriptionList("premium_monthly", "Premium", new ArrayList<>(Arrays.asList("No ads")), false, 1),
                new SubscriptionList("premium_yearly", "Premium yearly", new ArrayList<>(Arrays.asList("No ads", "Price history")), false, 2)));

        SubscriptionPage screen = Robolectric.buildActivity(SubscriptionPage.class).setup().get();
        // Idling runs the store query's posted callback and lays out the list, so the children can
        // be counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView plans = screen.findViewById(R.id.recycleView);
        assertEquals(2, plans.getChildCount());
        // The plan saved second, the yearly one, is listed first.
        assertEquals("Premium yearly", ((TextView) plans.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // a plan's lines show in the server's order
        ViewGroup lines = plans.getChildAt(0).findViewById(R.id.info);
        assertEquals("No ads", ((TextView) lines.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // a cell shown again for another plan shows that plan's lines only
        ((SubscriptionList_ListView) screen.findViewById(R.id.subscriptionList_listView)).setContent(Arrays.asList(new SubscriptionItem(
                new SubscriptionList("premium_monthly", "Premium", new ArrayList<>(Arrays.asList("No ads")), false, 1), null)));
        // setContent with only the monthly plan rebinds the first cell that held the yearly plan's
        // two lines. A single child shows the old lines were cleared rather than appended to.
        shadowOf(Looper.getMainLooper()).idle();
        lines = plans.getChildAt(0).findViewById(R.id.info);
        assertEquals(1, lines.getChildCount());
    }
}
