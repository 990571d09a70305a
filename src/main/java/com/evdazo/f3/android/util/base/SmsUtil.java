/*
 * Opens the SMS compose screen with no recipient, prefilling the text through the sms_body extra.
 */
package com.evdazo.f3.android.util.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SmsUtil {

    // 打开短信编辑界面，正文为 content
    public static void openSmsEdit(Activity activity, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        // startActivity throws ActivityNotFoundException when no app handles smsto:.
        activity.startActivity(intent);
    }
}
