/*
 * Shows one property's web page in a WebView with a watch-list toggle, a share action, back and
 * forward arrows, pull-to-refresh and, for logged-in users, a price-history chart with the
 * address. onCreate reads the title, url, show flag and PropertyInfo from the intent extras, and
 * it must do so before findViewById, which uses bundle_url and the property id. The
 * WebViewClient's onPageStarted keeps newUrl, the arrow states and the visibility of the action
 * buttons and property panel in step with the page being loaded, and refresh reloads newUrl.
 * Logged-out users instead get a button that opens Login carrying this page's extras.
 */
package com.welnovex.marihome.Modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnovex.marihome.Constructor.PriceHistory;
import com.welnovex.marihome.Constructor.PropertyInfo;
import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.Http.Request.API.GetPropertyPriceHistory;
import com.welnovex.marihome.Modules.Auth.Login;
import com.welnovex.marihome.R;
import com.welnovex.marihome.Views.LineCharts;
import com.welnovex.marihome.Views.WebViewActionBar;
import com.welnovex.marihome.Views.WebViewForwardBackwardBar;

import java.util.ArrayList;
import java.util.List;

public class MyWebViewProperty extends UserActivity implements View.OnClickListener, WebViewActionBar.WebViewActionListener, WebViewForwardBackwardBar.WebViewButtonListener {
    private WebView webView;
    private ProgressBar progressBar;
    private WebViewActionBar webViewActionBar;

    private Button viewBtn;
    private String bundle_title = "";
    private String bundle_url = "";
    private boolean bundle_show = false;
    private PropertyInfo bundle_propertyInfo;

    private WebViewForwardBackwardBar webViewForwardBackwardBar;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Ids of watched properties, read once in findViewById only to decide whether the watch toggle
     * starts checked.
     */
    private List<String> watchIdList = new ArrayList<>();

    /**
     * Address of the last page whose load started. It stays null until the first onPageStarted,
     * and in that case refresh falls back to bundle_url.
     */
    private String newUrl;

    private ConstraintLayout propertyConstraint;
    private TextView addressText;
    private LineCharts lineChart;
    private List<String> dates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle_title = bundle.getString("title");
            bundle_url = bundle.getString("url");
            bundle_show = bundle.getBoolean("show_propertyConstraint");
            bundle_propertyInfo = (PropertyInfo) bundle.getSerializable("property_id");
        }

        setContentView(R.layout.activity_webview_property);

        findViewById();

        // When logged in, the login button is swapped for the chart and the price history is
        // requested; otherwise the address and chart are hidden and the login button is offered.
        if (sp_setting.getLogging()) {
            viewBtn.setVisibility(View.GONE);

            lineChart.setVisibility(View.VISIBLE);
            getPriceHistory();

        } else {
            addressText.setVisibility(View.GONE);
            lineChart.setVisibility(View.GONE);
            viewBtn.setVisibility(View.VISIBLE);
        }
    }

    public void findViewById() {
        addressText = (TextView) findViewById(R.id.address);
        lineChart = (LineCharts) findViewById(R.id.lineCharts);

        propertyConstraint = (ConstraintLayout) findViewById(R.id.propertyConstraint);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webViewActionBar = (WebViewActionBar) findViewById(R.id.webViewActionBar);
        webViewActionBar.setWebViewActionListener(this);

        // The toggle starts checked when this property's id is already in the stored watch list;
        // later toggles go through save().
        watchIdList.addAll(watchListSqlController.getWatchIds());
        if (watchIdList.contains(bundle_propertyInfo.getId())) {
            webViewActionBar.setChecked(true);
        }

        viewBtn = (Button) findViewById(R.id.viewBtn);
        viewBtn.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Pages are always fetched fresh instead of from the WebView cache, and JavaScript is
        // enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // the page shown, for refresh()
                newUrl = url;
                // The WebView stays hidden behind the progress bar for the whole load and is shown
                // again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                // With history present, a page other than bundle_url means a followed link, so the
                // watch and share buttons and the property panel are hidden. With no history and
                // the page equal to bundle_url, they come back. A page matching neither case
                // leaves their visibility unchanged.
                if (webView.canGoBack()) {  //manually click link
                    webViewForwardBackwardBar.setBackwardButtonCanGo(true);

                    if (!url.equals(bundle_url)) { //it's link
                        webViewActionBar.setButtonVisible(false);
                        propertyConstraint.setVisibility(View.GONE);
                    }
                } //system controlled
                else {
                    webViewForwardBackwardBar.setBackwardButtonCanGo(false);

                    if (url.equals(bundle_url)) { //it's main page
                        webViewActionBar.setButtonVisible(true);
                        propertyConstraint.setVisibility(View.VISIBLE);
                    }
                }

                // The forward arrow mirrors canGoForward at the start of every load.
                if (webView.canGoForward()) {
                    webViewForwardBackwardBar.setForwardButtonCanForward(true);
                } else {
                    webViewForwardBackwardBar.setForwardButtonCanForward(false);
                }
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                Log.i("asd", "Error: " + error.getErrorCode());
                Log.i("asd", "Error: " + error.getDescription());
            }

            // Any SSL error closes the activity; the default WebViewClient handling called by
            // super cancels the load first.
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                finish();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;  // then it is not handled by default action
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Key events on the WebView are passed straight to UserActivity's onKeyDown
                // handling.
                return MyWebViewProperty.super.onKeyDown(keyCode, event);
            }
        });
        // The first load starts before webViewForwardBackwardBar is looked up below. The client
        // callbacks that use it run on the UI thread only after this method has returned.
        webView.loadUrl(bundle_url);

        // bundle_show reveals the watch and share bar and the property panel from the start.
        if (bundle_show) {
            webViewActionBar.setVisibility(View.VISIBLE);

            propertyConstraint.setVisibility(View.VISIBLE);
            viewBtn.setOnClickListener(this);
        }

        webViewForwardBackwardBar = findViewById(R.id.webViewForwardBackwardBar);
        webViewForwardBackwardBar.setWebViewButtonListener(this);

    }

    /**
     * Ends the pull-to-refresh spinner before reloading, so it does not stay on after a swipe.
     */
    private void loadWebView(String url) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Opens Login with the same four extras this activity read, plus a back-button flag and an
        // action tag.
        if (v.getId() == R.id.viewBtn) {
            Intent intent = new Intent(this, Login.class);
            intent.putExtra("show_back", true);
            intent.putExtra("action", "TO_WEB_VIEW_PROPERTY");
            intent.putExtra("title", bundle_title);
            intent.putExtra("url", bundle_url);
            intent.putExtra("show_propertyConstraint", bundle_show);
            intent.putExtra("property_id", bundle_propertyInfo);
            startActivity(intent);
        }
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_TEXT, bundle_url);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, "Choose an app");
        startActivity(shareIntent);
    }

    @Override
    public void save(boolean watch) {
        if (watch) {
            watchListUpdater.update(bundle_propertyInfo);
        } else {
            watchListUpdater.remove(bundle_propertyInfo);
        }
    }

    @Override
    public void backward() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void forward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    public void refresh() {
        // Example: after opening bundle_url and then following a link, newUrl holds the link, so a
        // swipe reloads the link and not the starting page.
        if (newUrl == null) {
            loadWebView(bundle_url);
        } else {
            loadWebView(newUrl);
        }
    }

    /**
     * Requests the price history for this property's id. The reply fills the address label and
     * draws the chart.
     */
    private void getPriceHistory() {
        GetPropertyPriceHistory getPropertyPriceHistory = new GetPropertyPriceHistory(this);
        getPropertyPriceHistory.setResponseListener(new GetPropertyPriceHistory.ResponseListener() {
            @Override
            public void myResponse(String address, List<PriceHistory> priceHistoryList, Boolean dateSameYear) {
                addressText.setText(address);
                lineChart.showChart(priceHistoryList);

            }

            @Override
            public void finished() {

            }
        });
        getPropertyPriceHistory.send(bundle_propertyInfo.getId());
    }
}
