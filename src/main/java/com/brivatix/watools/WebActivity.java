/*
 * Loads the page at the "url" extra in a WebView under the fixed title "Privacy Policy", whatever
 * URL is passed. The up arrow goes back the same way as on the app's other screens.
 */
package com.brivatix.watools;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at the intent's "url" extra, following its links in place.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Privacy Policy");
        WebView webView = (WebView) findViewById(R.id.webview);
        // Without a WebViewClient, tapping a link would hand the URL to another app; a plain
        // client keeps navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
