/*
 * Shows the page whose address comes in the "url" extra, with JavaScript on. The plain
 * WebViewClient keeps links inside this view instead of handing them to an outside browser.
 * Closing the screen by any path reports RESULT_CANCELED to the caller.
 */
package com.evdazo.f3.android.module.ecb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.ec602760.android.R;

/**
 * 网页界面：显示 extra "url" 的页面，标题为 extra "title"；返回时结果为 RESULT_CANCELED。
 */
public class WebViewUI extends UI {

    @Override
    public void initUIResource() {
        setContentView(R.layout.framework_webview);
        WebView webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void finish() {
        setResult(RESULT_CANCELED);
        super.finish();
    }
}
