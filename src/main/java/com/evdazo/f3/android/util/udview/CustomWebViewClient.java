/*
 * Keeps the WebView from following links itself and opens each one in whatever app the system
 * picks.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页里点开的链接交给系统（浏览器等）打开。
 */
public class CustomWebViewClient extends WebViewClient {

    private final Activity activity;

    public CustomWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Returning true tells the WebView the navigation was handled, so the current page stays.
        // A URL no app can open makes startActivity throw.
        return true;
    }
}
