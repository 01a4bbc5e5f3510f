package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStore;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPageTest {

    @Rule
    public StubBackendRule stubBackend = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeStore() {
        PaidStore.close();
    }

    @Test
    public void aPaidStorePurchaseBecomesTheUsersPlan() throws Exception {
        // The server lists two plans; the store sells only the monthly one.
        PaidStore.sell("premium_monthly");
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);

        SubscriptionPage page = Robolectric.buildActivity(SubscriptionPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = page.findViewById(R.id.recycleView);
        assertEquals(1, plans.getAdapter().getItemCount());

        plans.getChildAt(0).findViewById(R.id.selectBtn).performClick();
        SpSubscription spSubscription = new SpSubscription(context);
        StubBackendRule.waitFor(() -> "premium_monthly".equals(spSubscription.getProductId()));
        assertEquals("token-premium_monthly", spSubscription.getReceipt());
    }
}
