/*
 * Tests ShareDialogNew's share tiles on a HomeUI host under Robolectric, with fixed platform keys
 * and the StandInServer from Robo.server() holding point awards. Each test builds a dialog through
 * dialog(), reaches a tile's views through the grid adapter and clicks its share icon. It then
 * reads what Robolectric recorded: started intents, activity results, toasts, or points stored on
 * the server. install() makes an app present, and the WeChat and QQ tiles and SinaShareCallBackUI
 * depend on that before they hand text on. Finished shares come back through the dialog's callback
 * into the shared list.
 */
package com.evdazo.f3.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.ui.HomeUI;
import com.evdazo.f3.android.module.articlea.ArticleDetailUI;
import com.evdazo.f3.android.module.articlea.NewsListBean;
import com.evdazo.f3.android.util.share.sinaweibo.SinaShareCallBackUI;
import com.evdazo.f3.android.util.udview.ShareDialogNew;
import com.evdazo.f3.ec602760.android.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Application app;
    private StandInServer server;
    private Activity host;
    /**
     * Collects the share type the dialog callback reports for each finished share. JUnit makes a
     * new test instance for each test, so the list starts empty every time.
     */
    private final List<Integer> shared = new ArrayList<Integer>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
        // These fields are static and tilesFollowConfiguredKeys clears them, so they are set again
        // before every test. Without this, a test run after it would see empty keys and fewer
        // tiles.
        ClientConfig.WEIXIN_APP_ID = "wxappid0001";
        ClientConfig.SINA_WEIBO_KEY = "sinaappkey";
        ClientConfig.QQ_API_KEY = "qqappkey0001";
        host = Robo.launch(new Intent(app, HomeUI.class));
    }

    private ShareDialogNew dialog() {
        ShareDialogNew dialog = new ShareDialogNew(host, shared::add);
        dialog.setShareData("标题", "内容", "http://wap.membercard.example/a/1", null);
        return dialog;
    }

    private static GridView grid(ShareDialogNew dialog) {
        return (GridView) dialog.findViewById(R.id.share_gv);
    }

    /**
     * getView gets no view to recycle, so each call builds a new tile from the adapter's current
     * state. That is why the polling checks ask for the tile again each time instead of keeping
     * one.
     */
    private static View tile(ShareDialogNew dialog, int position) {
        GridView grid = grid(dialog);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Registers an ACTION_SEND text/plain activity under the given package in Robolectric's
     * package manager, so an intent aimed at that package resolves. Tencent.shareToQQ, for one,
     * calls onError instead of starting anything when it does not resolve.
     */
    private void install(String packageName) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(packageName, packageName + ".Share"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, packageName + ".Share"), filter);
    }

    /**
     * Sums the points of every award in the server's "points" array for this user and share type.
     * Tests compare totals before and after a share, so they do not rely on an empty store.
     */
    private int pointsOf(String userId, int type) {
        int points = 0;
        for (JsonElement award : server.data().getAsJsonArray("points")) {
            if (award.getAsJsonObject().get("userId").getAsString().equals(userId) && award.getAsJsonObject().get("type").getAsInt() == type) {
                points += award.getAsJsonObject().get("points").getAsInt();
            }
        }
        return points;
    }

    @Test
    public void tilesFollowConfiguredKeys() {
        // With all three keys empty the test expects two tiles. Setting only the WeChat id must
        // bring the count to four, so that id governs two tiles.
        ClientConfig.WEIXIN_APP_ID = "";
        ClientConfig.SINA_WEIBO_KEY = "";
        ClientConfig.QQ_API_KEY = "";
        ListAdapter tiles = grid(dialog()).getAdapter();
        assertEquals(2, tiles.getCount());
        ClientConfig.WEIXIN_APP_ID = "wxappid0001";
        assertEquals(4, grid(dialog()).getAdapter().getCount());
    }

    @Test
    public void smsCarriesContentAndUrl() {
        ShareDialogNew dialog = dialog();
        tile(dialog, 4).findViewById(R.id.share_iv).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Content and link are joined with nothing between them, and the title is left out.
        assertEquals("内容http://wap.membercard.example/a/1", sms.getStringExtra("sms_body"));
    }

    @Test
    public void weiboShareEarnsPointsOnceADay() {
        new PreferencesManager(app).setUserNewId("u1002");
        ShareDialogNew dialog = dialog();
        // The point label is not filled when the dialog is built, so the test polls until it has
        // text.
        Robo.waitFor("point labels", () -> ((TextView) tile(dialog, 2).findViewById(R.id.share_point_tv)).getText().length() > 0);
        assertEquals("+2积分", ((TextView) tile(dialog, 2).findViewById(R.id.share_point_tv)).getText().toString());
        tile(dialog, 2).findViewById(R.id.share_iv).performClick();
        Intent weibo = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(SinaShareCallBackUI.class.getName(), weibo.getComponent().getClassName());
        assertEquals("内容http://wap.membercard.example/a/1", weibo.getStringExtra("shareParame"));
        int before = pointsOf("u1002", ShareDialogNew.SHARE_SINA_TYPE);
        // The dialog must claim the result for request code 108 (return true), pass the Weibo type
        // to the callback, and award the two points its label showed.
        assertTrue(dialog.onActivityResult(108, Activity.RESULT_OK, null));
        assertEquals(ShareDialogNew.SHARE_SINA_TYPE, (int) shared.get(0));
        Robo.waitFor("label hidden", () -> tile(dialog, 2).findViewById(R.id.share_point_tv).getVisibility() == View.GONE);
        assertEquals(before + 2, pointsOf("u1002", ShareDialogNew.SHARE_SINA_TYPE));
    }

    @Test
    public void weiboHandOffNeedsTheApp() throws Exception {
        Intent intent = new Intent(app, SinaShareCallBackUI.class).putExtra("shareParame", "文字");
        // RESULT_CANCELED is also an Activity's default result code, so this holds whether or not
        // the activity sets it.
        Activity noApp = Robolectric.buildActivity(SinaShareCallBackUI.class, intent).create().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noApp).getResultCode());
        install("com.sina.weibo");
        Activity handed = Robolectric.buildActivity(SinaShareCallBackUI.class, intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(handed).getResultCode());
        assertEquals("文字", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wechatQqAndMoreHandTheTextOn() throws Exception {
        ShareDialogNew dialog = dialog();
        tile(dialog, 0).findViewById(R.id.share_iv).performClick();
        assertEquals(app.getString(R.string.share_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        tile(dialog, 1).findViewById(R.id.share_iv).performClick();
        Intent moments = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", moments.getPackage());
        assertEquals(1, moments.getIntExtra("scene", 0));
        tile(dialog, 3).findViewById(R.id.share_iv).performClick();
        // 10103 is the request code Tencent.shareToQQ uses when it starts the QQ share.
        assertEquals(10103, shadowOf(host).getNextStartedActivityForResult().requestCode);
        assertTrue(dialog.onActivityResult(10103, Activity.RESULT_CANCELED, null));
        assertTrue(shared.isEmpty());
        // A non-null Intent is passed because Tencent.handleResultData treats null data as a
        // cancel and any data as complete.
        assertTrue(dialog.onActivityResult(10103, Activity.RESULT_OK, new Intent()));
        assertEquals(ShareDialogNew.SHARE_QQ_TYPE, (int) shared.get(0));
        tile(dialog, 5).findViewById(R.id.share_iv).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void articleShareCarriesItsPicture() throws Exception {
        // Without QQ present, shareToQQ reports an error and starts nothing, and the last
        // assertion would have no activity to read.
        install("com.tencent.mobileqq");
        ArrayList<NewsListBean> articles = new ArrayList<NewsListBean>();
        // The 7 here is the file id the final assertion expects at the end of the image URL.
        articles.add(new NewsListBean(2, 1, 1, 1, "公司新闻第2期", "", 7, 2, "", "", false, ""));
        ArticleDetailUI ui = Robo.launch(new Intent(app, ArticleDetailUI.class).putExtra("articles", articles).putExtra("position", 0));
        Robo.waitFor("content", () -> shadowOf((WebView) ui.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        ui.findViewById(R.id.btn_share).performClick();
        tile((ShareDialogNew) ShadowDialog.getLatestDialog(), 3).findViewById(R.id.share_iv).performClick();
        assertTrue(shadowOf(ui).getNextStartedActivityForResult().intent.getStringExtra("imageUrl").endsWith("GetFile?FileID=7"));
    }
}
