/*
 * Checks that the legal links in MainActivity's drawer and on SubscriptionPage open MyWebView with
 * the expected title and URL, and that the page's back button finishes it. open does the tap,
 * builds the page from the recorded intent and joins the title with the last loaded URL. That way
 * one assertEquals checks both values.
 */
package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnovex.marihome.R;
import com.welnovex.marihome.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

    @Rule
    public StubBackendRule rule = new StubBackendRule();

    @Test
    public void termsPrivacyAndDisclaimerFromTheDrawerAndTheSubscriptionPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three links are the children of the privacy view's second child, in the order terms,
        // privacy, disclaimer. Changing that layout breaks these indexes.
        ViewGroup legal = (ViewGroup) ((ViewGroup) main.findViewById(R.id.privacy)).getChildAt(1);
        assertEquals("Terms and Conditions https://propertyapp.example/terms", open(main, legal.getChildAt(0)));
        assertEquals("Privacy Policy https://propertyapp.example/privacy", open(main, legal.getChildAt(1)));
        assertEquals("Disclaimer https://propertyapp.example/disclaimer", open(main, legal.getChildAt(2)));

        // The subscription page carries its own pair of links, with URLs that differ from the
        // drawer's, so they are checked separately.
        main.findViewById(R.id.subscriptionBtn).performClick();
        Activity subscription = Robolectric.buildActivity(SubscriptionPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Terms and Conditions https://property-app.example/terms", open(subscription, subscription.findViewById(R.id.tncText)));
        assertEquals("Privacy Policy https://property-app.example/privacy", open(subscription, subscription.findViewById(R.id.privacy)));
    }

    /** Taps the link, opens the page it starts, and returns the title shown and the url loaded. */
    private String open(Activity from, View link) {
        link.performClick();
        MyWebView page = Robolectric.buildActivity(MyWebView.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Back only marks the activity as finishing, so its title and WebView can still be read
        // afterwards.
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        return ((TextView) page.findViewById(R.id.title)).getText() + " "
                + shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
