/*
 * Tests the subscription flow against the backend rule and PaidStore, whose sell call sets which
 * product the store offers and pays for. The tests cover four cases: an unpaid attempt records
 * nothing; a paid plan is stored, hides ads and survives the home page reload; a plan ended on the
 * server turns ads back on at start-up; and receipts list plans bought on the backend. State
 * passes between screens through SpSetting and SpSubscription.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.PaidStore;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Database.SharePreference.Subscription.SpSubscription;
import com.welnovex.marihome.Database.SharePreference.Subscription.Subscription;
import com.welnovex.marihome.Http.Request.API.PurchaseSubscription;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionPageTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * close is a static call, so PaidStore state outlives a test. It is reset after each one so a
     * sale cannot leak into the next test.
     */
    @After
    public void closeStore() {
        PaidStore.close();
    }

    @Test
    public void aPaidPlanIsRecordedAndHidesAds() throws Exception {
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);

        // the store stand-in offers nothing and answers unpaid: the plans show, buying records nothing
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.subscriptionBtn).performClick();
        // The intent is kept so a second page can be built from it after the sale.
        Intent toPage = shadowOf(main).getNextStartedActivity();
        SubscriptionPage unpaid = Robolectric.buildActivity(SubscriptionPage.class, toPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plans = unpaid.findViewById(R.id.recycleView);
        assertEquals(2, plans.getChildCount());
        plans.getChildAt(0).findViewById(R.id.selectBtn).performClick();
        // The loading overlay's stage view disappears when the purchase attempt ends. Waiting for
        // that keeps the "Free" check from running before the store answers.
        View loading = unpaid.findViewById(R.id.myLoading).findViewById(R.id.stage);
        waitFor(() -> !loading.isShown());
        assertEquals("Free", ((TextView) unpaid.findViewById(R.id.subscription)).getText().toString());

        // A fresh page is built after sell so it queries the store again and finds the yearly plan
        // offered.
        PaidStore.sell("premium_yearly");
        SubscriptionPage page = Robolectric.buildActivity(SubscriptionPage.class, toPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View yearly = ((RecyclerView) page.findViewById(R.id.recycleView)).getChildAt(0);
        assertEquals("Premium Yearly", ((TextView) yearly.findViewById(R.id.title)).getText().toString());
        yearly.findViewById(R.id.selectBtn).performClick();
        // The purchase completes asynchronously, with ads turning off as the observable signal.
        // After that, the stored product id, the page label and the hidden ad view are checked.
        waitFor(() -> !new SpSetting(context).getShowAds());
        assertEquals("premium_yearly", new SpSubscription(context).getProductId());
        assertEquals("Premium Yearly", ((TextView) page.findViewById(R.id.subscription)).getText().toString());
        assertFalse(page.findViewById(R.id.googleAds).findViewById(R.id.stage).isShown());

        // back on the home page, whose list comes from a guest call, the plan stays
        page.onBackPressed();
        // onBackPressed starts MainActivity, and its recorded intent builds the home page.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TextView total = home.findViewById(R.id.propertyInfo);
        // A total containing "30" marks the first list load. After typing, advancing the main
        // looper two seconds runs any delayed search, and the narrower result must contain "3 ".
        waitFor(() -> total.getText().toString().contains("30"));
        ((EditText) home.findViewById(R.id.searchingField).findViewById(R.id.search)).setText("Bangsar");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> total.getText().toString().contains("3 "));
        // Neither the list load nor the search reply may clear the stored plan or turn ads back
        // on.
        assertEquals("premium_yearly", new SpSubscription(context).getProductId());
        assertFalse(new SpSetting(context).getShowAds());
    }

    @Test
    public void aPlanEndedOnTheServerTurnsAdsBackOn() throws Exception {
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);
        // this device still holds a plan that has since ended on the server
        new SpSubscription(context).setProductId("premium_monthly");
        new SpSubscription(context).setProductName("Premium Monthly");
        new SpSetting(context).setShowAds(false);

        // the start-up profile refresh is a signed-in reply, which carries no running plan
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start-up refresh must turn ads back on, and a page started afterwards must show
        // "Free".
        waitFor(() -> new SpSetting(context).getShowAds());
        SubscriptionPage page = Robolectric.buildActivity(SubscriptionPage.class).setup().get();
        assertEquals("Free", ((TextView) page.findViewById(R.id.subscription)).getText().toString());
    }

    @Test
    public void receiptsListTheBoughtPlans() throws Exception {
        TestAccount.syncGeneralData(context);
        TestAccount.signUp(context);
        final boolean[] bought = {false};
        // The purchase is posted straight to the backend with a token, product id and platform, so
        // a receipt exists without going through the store.
        PurchaseSubscription purchase = new PurchaseSubscription(context);
        purchase.setResponseListener(new PurchaseSubscription.ResponseListener() {
            public void finished() { bought[0] = true; }
            public void myResponse(Subscription sub) { }
        });
        purchase.send("token-1", "premium_monthly", "android");
        waitFor(() -> bought[0]);

        SubscriptionPage page = Robolectric.buildActivity(SubscriptionPage.class).setup().get();
        page.findViewById(R.id.receiptBtn).performClick();
        Receipt receipt = Robolectric.buildActivity(Receipt.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView receipts = receipt.findViewById(R.id.recycleView);
        // Receipt fills its list asynchronously. The first row must name the monthly plan and show
        // the expired_on label as its status.
        waitFor(() -> receipts.getChildCount() > 0);
        assertEquals("Premium Monthly", ((TextView) receipts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(context.getString(R.string.expired_on), ((TextView) receipts.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }
}
