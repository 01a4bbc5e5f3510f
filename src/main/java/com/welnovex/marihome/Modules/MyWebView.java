/*
 * Shows one page whose title and address arrive in the "title" and "url" extras, inside a WebView
 * with JavaScript enabled. Its WebViewClient swaps a progress bar in while a page loads and brings
 * the WebView back when loading finishes, and load errors are only logged. Pull-to-refresh reloads
 * the same url through loadWebView.
 */
package com.welnovex.marihome.Modules;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnovex.marihome.Frame.UserActivity;
import com.welnovex.marihome.R;

public class MyWebView extends UserActivity
{
    private ImageButton back;
    private TextView title;
    private WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Start as empty strings but become null when the intent has extras without these keys, since
     * Bundle.getString returns null for a missing key.
     */
    private String
    bundle_title = "",
    bundle_url = "";

    // ------------------------ ON CREATE DECLARATION SUMMARY ---------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null ){
            bundle_title = bundle.getString( "title" );
            bundle_url = bundle.getString( "url" );
        }

        setContentView(R.layout.activity_webview);

        findViewById();
    }


    // ------------------------ FIND VIEW BY ID FUNCTION DECLARATION SUMMARY --------------
    public void findViewById()
    {
        progressBar = findViewById( R.id.progressBar );

        back = findViewById( R.id.back );
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        title = findViewById( R.id.title );
        // Guards against a null title coming from the extras.
        if ( bundle_title != null ){
            title.setText( bundle_title );
        }

        swipeRefreshLayout  = findViewById( R.id.swipeRefreshLayout );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh()
            {
                // Always reloads the url from the extras, not the page currently shown.
                loadWebView( bundle_url );
            }
        });

        webView = findViewById( R.id.webView );
        webView.getSettings().setJavaScriptEnabled( true );
        // The client is set before loadUrl below, so the first load already drives the progress
        // bar.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // The WebView stays hidden until onPageFinished shows it again, so a page that
                // never finishes leaves only the progress bar visible.
                progressBar.setVisibility( View.VISIBLE );
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                progressBar.setVisibility( View.GONE );
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError( WebView view, WebResourceRequest req, WebResourceError rerr)
            {
                super.onReceivedError(view, req, rerr);
                // Errors are logged only; the page stays in whatever state the other callbacks
                // left it.
                Log.i( "asd" , "Error: " + rerr.getErrorCode() );
                Log.i( "asd" , "Error: " + rerr.getDescription() );
            }

            @Override
            public void onReceivedSslError(WebView wView, SslErrorHandler handler, SslError err)
            {
                // Ask the user whether to continue despite the certificate error
                try
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyWebView.this);
                    String message = getString( R.string.ssl_certificate_error ) + "(" + bundle_url + ")";
                    builder.setMessage( message );
                    builder.setPositiveButton( R.string.ok , new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.proceed();
                        }
                    });

                    builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            handler.cancel();
                            finish();
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable( false );
                    dialog.show();
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        webView.loadUrl( bundle_url );
    }

    private void loadWebView( String url ){
        // The refresh spinner stops at once, and loading progress is then shown by the progress
        // bar through onPageStarted.
        if ( swipeRefreshLayout.isRefreshing() ) swipeRefreshLayout.setRefreshing( false );
        webView.loadUrl( url );
    }
}
