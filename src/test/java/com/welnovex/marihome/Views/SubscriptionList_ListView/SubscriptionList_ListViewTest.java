package com.welnovex.marihome.Views.SubscriptionList_ListView;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovex.marihome.Constructor.SubscriptionItem;
import com.welnovex.marihome.Constructor.SubscriptionList;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionList_ListViewTest {

    @Test
    public void plansWithoutStoreDetailsAreStillListed() {
        SubscriptionList_ListView plans = new SubscriptionList_ListView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // what the subscription page lists when the store returns no details
        plans.setContent(Arrays.asList(
                new SubscriptionItem(new SubscriptionList("gold", "Gold", new ArrayList<>(Arrays.asList("No ads")), false, 2), null),
                new SubscriptionItem(new SubscriptionList("silver", "Silver", new ArrayList<>(), false, 1), null)));

        plans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        plans.layout(0, 0, 1080, 1920);

        RecyclerView grid = plans.findViewById(R.id.recycleView);
        assertEquals(2, grid.getChildCount());
        assertEquals("Gold", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(0).findViewById(R.id.price)).getText().toString());
    }
}
