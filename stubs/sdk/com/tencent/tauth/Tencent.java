/*
 * Stand-in for the Tencent QQ SDK's Tencent (no registry serves that SDK; the QQ share service is
 * not rebuilt). shareToQQ hands the title, link and picture address to the QQ app by an
 * ACTION_SEND intent started for result with request code 10103; handleResultData reports the
 * app's answer: a result with data is complete, none is a cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int REQUEST_QQ_SHARE = 10103;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mobileqq");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, params.getString("title") + " " + params.getString("targetUrl"));
        intent.putExtra("imageUrl", params.getString("imageUrl"));
        intent.putExtra("appId", appId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", "no app takes the QQ share"));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
        } else {
            listener.onComplete(data);
        }
    }

    public void releaseResource() {
    }
}
