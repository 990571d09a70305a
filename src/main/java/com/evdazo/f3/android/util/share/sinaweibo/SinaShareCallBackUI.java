/*
 * Works as a pass-through screen: onCreate hands the text off at once and finishes without setting
 * a layout, so the caller sees only the result code.
 */
package com.evdazo.f3.android.util.share.sinaweibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 新浪微博分享：把 extra "shareParame" 的文字交给微博（ACTION_SEND）。
 * 交出后结果为 RESULT_OK；没有应用接收时为 RESULT_CANCELED。
 */
public class SinaShareCallBackUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Limiting the intent to that package means resolveActivity finds nothing unless that app
        // is installed, which selects RESULT_CANCELED.
        intent.setPackage("com.sina.weibo");
        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("shareParame"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
