/*
 * Shares through a plain-text ACTION_SEND aimed at the com.tencent.mm package. When nothing in
 * that package can take the intent, it shows a toast and returns instead. The callback given to
 * the constructor is told only after startActivity returns. Nothing here reports whether the share
 * was actually posted.
 */
package com.evdazo.f3.android.util.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.evdazo.f3.ec602760.android.R;

/**
 * 微信分享：把标题、内容和链接交给微信（ACTION_SEND），交出后回调 onSuccess。
 */
public class WeiXinManager {

    public enum ShareType {
        LINK
    }

    public interface WeiXinShareCallBack {
        void onSuccess();
    }

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private final WeiXinShareCallBack callBack;

    public WeiXinManager(WeiXinShareCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * @param scene 0 会话，1 朋友圈
     */
    public void share2Weixin(Activity activity, String title, String content, String url, Bitmap thumb, ShareType type, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIXIN_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // content and url are joined with no separator, so "A" and "B" become "AB".
        intent.putExtra(Intent.EXTRA_TEXT, content + url);
        intent.putExtra("scene", scene);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.share_wechat_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
        // A null callBack from the constructor throws here, after the share screen has already
        // been opened.
        callBack.onSuccess();
    }
}
