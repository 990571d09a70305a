/*
 * Builds ProgressDialogs without showing them; the caller calls show. The resource-id overload
 * resolves its text through the activity and delegates.
 */
package com.evdazo.f3.android.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {

    public static ProgressDialog getProgressDialog(Activity activity, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog getProgressDialog(Activity activity, int messageId, boolean cancelable) {
        return getProgressDialog(activity, activity.getString(messageId), cancelable);
    }
}
