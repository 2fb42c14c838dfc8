/*
 * Shows the page named by the "Url" extra in a WebView with JavaScript enabled, and uses the
 * "Title" extra as the action bar title. The back key first steps back through the WebView's
 * history and leaves the screen only when there is no page to return to.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import in.pay1wallet.R;

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new com.anychart.PageWebViewClient(WebViewActivity.this, 1));

        Intent intent = getIntent();

        // Both extras are required; if either is missing, nothing is loaded and the default title
        // stays.
        if (intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");
            getSupportActionBar().setTitle(title);

            webView.loadUrl(url);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up button behaves like the system back action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only then does the key
        // reach the default handling, which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
