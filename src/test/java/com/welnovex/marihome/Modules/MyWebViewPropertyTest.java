/*
 * Tests MyWebViewProperty, the listing page reached from the first card of MainActivity's property
 * list. It covers loading the listing URL, sharing it, following in-page links with back and
 * forward, a guest logging in and returning to the page with its price chart, and refresh
 * reloading the page currently shown. openFirstCard is the shared entry point: it returns the
 * intent MainActivity starts, carrying the "url" extra and a PropertyInfo under "property_id". No
 * real page ever loads, so the tests call the screen's installed WebViewClient directly through
 * Robolectric's ShadowWebView.
 */
package com.welnovex.marihome.Modules;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.Modules.Auth.TestAccount;
import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;
import com.welnovex.marihome.Views.PhoneNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewPropertyTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageBackForwardAndShare() throws Exception {
        // The intent's "url" extra is what the page must load when it is created.
        Intent opened = openFirstCard(Robolectric.buildActivity(MainActivity.class).setup().get());
        String url = opened.getStringExtra("url");
        MyWebViewProperty page = Robolectric.buildActivity(MyWebViewProperty.class, opened).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());

        // Share starts a chooser whose EXTRA_INTENT holds the real ACTION_SEND intent, with the
        // page URL as its text.
        page.findViewById(R.id.shareBtn).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        // an app that takes shared text is offered
        ComponentName messages = new ComponentName("com.example.messages", "com.example.messages.Share");
        // The filter declares SEND, the DEFAULT category and text/plain. The send intent resolving
        // to exactly this one activity shows it is typed as plain text.
        IntentFilter sharesText = new IntentFilter(Intent.ACTION_SEND);
        sharesText.addCategory(Intent.CATEGORY_DEFAULT);
        sharesText.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(messages);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(messages, sharesText);
        assertEquals(1, context.getPackageManager().queryIntentActivities(send, 0).size());

        // a link followed in the page loads there, and is then in the history after the page
        String link = url + "#map";
        // Returning true while loading the link itself keeps the navigation inside this WebView
        // instead of handing it off.
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowWebView.getLastLoadedUrl());
        // The shadow does not build history from loadUrl, so both entries are pushed by hand. This
        // makes the link the current page, with the listing behind it.
        shadowWebView.pushEntryToHistory(url);
        shadowWebView.pushEntryToHistory(link);
        // Starting the linked page must hide the property panel and, with history behind it,
        // enable the back button.
        shadowWebView.getWebViewClient().onPageStarted(webView, link, null);
        assertEquals(View.GONE, page.findViewById(R.id.propertyConstraint).getVisibility());
        assertTrue(page.findViewById(R.id.backwardBtn).isEnabled());

        // Back and then forward move through the pushed history, and getUrl reports each step.
        page.findViewById(R.id.backwardBtn).performClick();
        assertEquals(url, webView.getUrl());
        page.findViewById(R.id.forwardBtn).performClick();
        assertEquals(link, webView.getUrl());
    }

    @Test
    public void aGuestLogsInAndComesBackToThePropertyWithItsPriceHistory() throws InterruptedException {
        TestAccount.syncGeneralData(context);
        // an account made earlier, signed out on this device
        TestAccount.signUp(context);
        new SpSetting(context).setLogging(false);
        new SpAuth(context).clearAuthData();
        Intent opened = openFirstCard(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The PropertyInfo extra is kept so the address shown after login can be compared with it.
        PropertyInfo property = (PropertyInfo) opened.getSerializableExtra("property_id");
        MyWebViewProperty guestPage = Robolectric.buildActivity(MyWebViewProperty.class, opened).setup().get();
        // For a guest the price chart is hidden, and viewBtn leads to Login instead.
        assertEquals(View.GONE, guestPage.findViewById(R.id.lineCharts).getVisibility());
        guestPage.findViewById(R.id.viewBtn).performClick();

        Login login = Robolectric.buildActivity(Login.class, shadowOf(guestPage).getNextStartedActivity()).setup().get();
        ((PhoneNumber) login.findViewById(R.id.phoneNum)).setMyPhoneNumber("123456789");
        TestAccount.type(login, R.id.password, "secret1");
        login.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // After login, Login's intent rebuilds MainActivity, which at once starts the property
        // page again. That second intent builds the logged-in page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        MyWebViewProperty page = Robolectric.buildActivity(MyWebViewProperty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView address = page.findViewById(R.id.address);
        // The address is filled from the backend asynchronously, so the test waits for non-empty
        // text before comparing.
        waitFor(() -> address.getText().length() > 0);
        assertEquals(property.getAddress(), address.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.viewBtn).getVisibility());
        // The chart's first data set must have entries, meaning price history was loaded for the
        // signed-in user. viewBtn is gone at that point.
        assertTrue(((LineChart) page.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount() > 0);
    }

    /**
     * Waits until the RecyclerView inside propertyListView has a child, clicks the stage view of
     * the first card, and returns the intent this started. The MainActivity passed in must already
     * be set up, and waitFor may throw InterruptedException.
     */
    private Intent openFirstCard(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.propertyListView).findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.stage).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void refreshReloadsThePageShown() {
        // The PropertyInfo is built directly, so this test opens the screen from its own intent
        // without going through the list.
        PropertyInfo property = new PropertyInfo("1001", "Agent", "RM", "500000", "Condo", "1000", "1000", "500",
                "2", "3", "SEL", "PJ", "Jalan 1", "https://listing.example/1001", "2024-01-01 10:00:00", "false",
                new ArrayList<>(), "sqft");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewProperty.class)
                .putExtra("title", "Condo").putExtra("url", "https://listing.example/1001")
                .putExtra("show_propertyConstraint", true).putExtra("property_id", property);
        MyWebViewProperty screen = Robolectric.buildActivity(MyWebViewProperty.class, intent).setup().get();

        // the user follows a link on the listing page
        WebView webView = screen.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The photos page is followed, started and finished, which makes it the page shown. It
        // differs from the intent's url, so a reload of the wrong page would be caught.
        client.shouldOverrideUrlLoading(webView, "https://listing.example/1001/photos");
        client.onPageStarted(webView, "https://listing.example/1001/photos", null);
        client.onPageFinished(webView, "https://listing.example/1001/photos");

        // Refresh must reload the page currently shown, not the url the screen was opened with.
        screen.findViewById(R.id.refreshBtn).performClick();
        assertEquals("https://listing.example/1001/photos", shadowOf(webView).getLastLoadedUrl());
        // and so does pulling the page down
        client.onPageStarted(webView, "https://listing.example/1001/map", null);
        // The SwipeRefreshLayout's listener is private, so it is read by reflection and fired the
        // way a pull-down would fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
        assertEquals("https://listing.example/1001/map", shadowOf(webView).getLastLoadedUrl());
    }
}
