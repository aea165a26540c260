/*
 * Shows the server's help pages in a WebView. Every resume builds the URL from the device language
 * and sends the auth token and device token as request headers. Links outside the help base path
 * open in an external viewer, and a page can close the activity by logging a set console message.
 * The progress bar gives way to the web view once a page finishes loading.
 */
package com.briritor.cars.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briritor.cars.R;
import com.briritor.cars.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity used as wrapper for online content, here the help pages published by the
 * application server.
 */
public class SupportActivity extends BaseActivity {

    private View progressBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);

        progressBar = findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.support_web_view);
        webView.setWebViewClient(new HelpWebViewClient());
        webView.setWebChromeClient(new HelpChromeClient());
        webView.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        // JavaScript must be enabled for the console-message close hook below to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        final Uri.Builder uriBuilder = Uri.parse("https://support.example/pages/v1/").buildUpon();
        // The default locale's language code becomes a path segment, so a German locale loads the
        // help page under "de".
        uriBuilder.appendPath(Locale.getDefault().getLanguage());
        uriBuilder.appendPath("help");

        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/html");
        headers.put("Content-Type", "text/html");
        // These headers go only with this loadUrl request; pages reached by links inside the
        // WebView are loaded without them.
        headers.put("Authorization", "Token " + PreferenceHelper.getAuthToken());
        headers.put("X-Device", PreferenceHelper.getDeviceToken());
        webView.loadUrl(uriBuilder.build().toString(), headers);
    }

    @Override
    public void onBackPressed() {
        // Back goes through web history only while the WebView has focus and has history;
        // otherwise it leaves the activity.
        if(webView.isFocused() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class HelpChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only this exact message closes the screen; returning true for every message keeps
            // all of them from the default console handling.
            if(consoleMessage.message().equals("android:chrome:finish")) {
                finish();
            }
            return true;
        }
    }

    private class HelpWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean newTabStarted = false;
            // Returning true for outside URLs stops the WebView from loading them once the
            // external intent has started; help URLs and a null URL return false and load in
            // place.
            if(url != null && !url.startsWith("https://support.example/pages/v1/")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                newTabStarted = true;
            }
            return newTabStarted;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Called for every finished page, not only the first one.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
