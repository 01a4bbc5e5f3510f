package com.welnovex.marihome.Modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewPropertyTest {

    @Test
    public void refreshReloadsThePageShown() {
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
        client.shouldOverrideUrlLoading(webView, "https://listing.example/1001/photos");
        client.onPageStarted(webView, "https://listing.example/1001/photos", null);
        client.onPageFinished(webView, "https://listing.example/1001/photos");

        screen.findViewById(R.id.refreshBtn).performClick();
        assertEquals("https://listing.example/1001/photos", shadowOf(webView).getLastLoadedUrl());
    }
}
