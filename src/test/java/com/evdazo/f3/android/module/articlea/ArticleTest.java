/*
 * Exercises the article module's screens under Robolectric against a StandInServer: the news list
 * with categories and paging, article detail, comments, search, the staff homepage and a
 * favourites task. Tests wait for asynchronous loads with Robo.waitFor, count list rows net of
 * footer views, and check results both on screen and in the server's "articlea" JSON. Several
 * tests stop the server to force failed requests, then fetch it again from Robo in a finally block
 * before going on. Server data is not restored between tests here; the favourites test removes the
 * entry it adds.
 */
package com.evdazo.f3.android.module.articlea;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.module.articlec.HomePage;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private Application app;
    /**
     * Reassigned after each stop, so that it refers to the server Robo currently returns.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
    }

    private NewsListUI openNews() {
        return Robo.launch(new Intent(app, NewsListUI.class).putExtra("module_type", 1).putExtra("title", "资讯"));
    }

    private static int rows(ListView list) {
        // Lists here can carry a load-more footer, which a ListView's adapter counts as an item,
        // so the footers are subtracted to get the data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String lastMessage() {
        // Assumes an alert has been shown; callers that may run before any alert check for null
        // first.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void categoriesAndPagesComeFromServerThroughTheDatabase() {
        NewsListUI ui = openNews();
        ListView list = (ListView) ui.findViewById(R.id.lv_news);
        // The first page holds 10 of the 13 articles, newest first, so row 0 is issue 13.
        Robo.waitFor("first page", () -> rows(list) == 10);
        assertEquals(2, ((GridView) ui.findViewById(R.id.gv_category)).getAdapter().getCount());
        assertEquals("公司新闻第13期", ((NewsListBean) list.getAdapter().getItem(0)).getTitle());
        // Tapping the footer fetches the remaining 3, and with nothing left the footer is hidden.
        ui.findViewById(R.id.list_footer_content).performClick();
        Robo.waitFor("second page", () -> rows(list) == 13);
        assertEquals(View.GONE, ui.findViewById(R.id.list_footer_content).getVisibility());
        // The loaded articles are also read back from the local database, where this query with
        // these arguments returns 3 of them.
        assertEquals(3, NewsListManager.getNewsListFromDB(ui, "1", 20, 0, 0, false, 1).size());
    }

    @Test
    public void rowOpensArticleAndStaysReadAfterRefreshOrOffline() {
        NewsListUI ui = openNews();
        ListView list = (ListView) ui.findViewById(R.id.lv_news);
        Robo.waitFor("first page", () -> rows(list) == 10);
        // Clicking a row starts ArticleDetailUI with that row's position and marks the article as
        // read.
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleDetailUI.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("position", -1));
        GridView categories = (GridView) ui.findViewById(R.id.gv_category);
        // Selecting category 0 again reloads the page, and row 1 must keep its read flag.
        categories.performItemClick(null, 0, 0);
        Robo.waitFor("reloaded", () -> rows(list) == 10);
        assertTrue(((NewsListBean) list.getAdapter().getItem(1)).isRead());
        // Offline, switching to category 1 and back makes the list come from the stored page,
        // which still has row 1 marked as read.
        StandInServer.stop();
        try {
            categories.performItemClick(null, 1, 1);
            categories.performItemClick(null, 0, 0);
            Robo.waitFor("stored page", () -> rows(list) == 10);
            assertTrue(((NewsListBean) list.getAdapter().getItem(1)).isRead());
        } finally {
            server = Robo.server();
        }
    }

    @Test
    public void recycledCategoryRowShowsItsOwnName() {
        NewsMoreListAdapter adapter = new NewsMoreListAdapter(app, Arrays.asList(
                new NewsCategoryBean("1", "公司新闻", 1, "", "1"), new NewsCategoryBean("2", "行业动态", 2, "", "1")));
        // The row built for position 0 is passed back as the convertView for position 1, so the
        // adapter must rebind the name rather than keep 公司新闻.
        View row = adapter.getView(0, null, null);
        assertEquals("行业动态", ((TextView) adapter.getView(1, row, null).findViewById(R.id.categoryName)).getText().toString());
    }

    private ArticleDetailUI openArticle() {
        // Two articles with position 0 open the first, issue 2; the helper waits until
        // loadDataWithBaseURL has been called on the WebView.
        ArrayList<NewsListBean> articles = new ArrayList<NewsListBean>();
        articles.add(new NewsListBean(2, 1, 1, 1, "公司新闻第2期", "", 0, 2, "", "", false, ""));
        articles.add(new NewsListBean(1, 1, 1, 1, "公司新闻第1期", "", 0, 1, "", "", false, ""));
        ArticleDetailUI ui = Robo.launch(new Intent(app, ArticleDetailUI.class).putExtra("articles", articles)
                .putExtra("position", 0).putExtra("module_type", 1));
        Robo.waitFor("content", () -> shadowOf((WebView) ui.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        return ui;
    }

    @Test
    public void articleShowsContentAndCollectsAfterLogin() {
        ArticleDetailUI ui = openArticle();
        // The page HTML includes the title, paragraphs wrapped in the font_2 class, and images
        // with absolute URLs.
        String html = shadowOf((WebView) ui.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("公司新闻第2期"));
        assertTrue(html.contains("<p class='font_2'>第2期新闻正文第一段。</p>"));
        assertTrue(html.contains("<img class='photo' src='http://server.platform.example/files/news2.png'/>"));
        // Collecting before login starts LoginUI; once a user id is stored, the same button
        // toggles the favourite on the server.
        ui.collectImage.performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new PreferencesManager(app).setUserNewId("u1001");
        ui.collectImage.performClick();
        // The null check avoids reading a message before any alert exists, since lastMessage
        // dereferences the latest dialog directly.
        Robo.waitFor("collected", () -> "成功添加收藏".equals(ShadowAlertDialog.getLatestAlertDialog() == null ? null : lastMessage()));
        assertEquals(1, server.data().getAsJsonObject("articlea").getAsJsonArray("favorites").size());
        // A second tap removes the favourite and leaves the server's list empty.
        ui.collectImage.performClick();
        Robo.waitFor("removed", () -> "取消收藏".equals(lastMessage()));
        assertEquals(0, server.data().getAsJsonObject("articlea").getAsJsonArray("favorites").size());
    }

    @Test
    public void articleLoadsAgainWhenRecreated() {
        ArrayList<NewsListBean> articles = new ArrayList<NewsListBean>();
        articles.add(new NewsListBean(2, 1, 1, 1, "公司新闻第2期", "", 0, 2, "", "", false, ""));
        // setup() takes the activity through its start states and recreate() then rebuilds it; the
        // new instance must load the article again, here without a module_type extra.
        ActivityController<ArticleDetailUI> controller = Robolectric.buildActivity(ArticleDetailUI.class,
                new Intent(app, ArticleDetailUI.class).putExtra("articles", articles).putExtra("position", 0)).setup();
        controller.recreate();
        WebView webView = (WebView) controller.get().findViewById(R.id.webView);
        Robo.waitFor("content", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null
                && shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("公司新闻第2期"));
    }

    @Test
    public void articleSharesCommentsAndChangesFontSize() {
        ArticleDetailUI ui = openArticle();
        // Share shows a dialog, and comment starts NewsCommentUI with msgID "2" for the article
        // shown at position 0.
        ui.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ui.findViewById(R.id.btn_comment).performClick();
        Intent comment = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsCommentUI.class.getName(), comment.getComponent().getClassName());
        assertEquals("2", comment.getStringExtra("msgID"));
        // Choosing item 3 in the font dialog stores size 4 and has the WebView run changeFontSize
        // with font_4; the 2 passed to getInt is only the fallback when nothing is stored.
        ui.findViewById(R.id.btn_font).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Robo.settle();
        assertEquals(4, new PreferencesManager(app).getInt("ArticleA_1_fontsize", 2));
        assertEquals("javascript:changeFontSize('font_4')",
                shadowOf((WebView) ui.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void commentsPageLoadMoreReplyAndPost() {
        NewsCommentUI ui = Robo.launch(new Intent(app, NewsCommentUI.class).putExtra("msgID", "3").putExtra("module_type", 1));
        EditText input = (EditText) ui.findViewById(R.id.comment_content);
        // Posting with empty input is refused with an alert; after a successful post, the list
        // reloads with the new comment.
        ui.findViewById(R.id.btn_top_right).performClick();
        assertEquals("请输入评论内容", lastMessage());
        input.setText("第一条");
        ui.findViewById(R.id.btn_top_right).performClick();
        Robo.waitFor("posted", () -> "发表评论成功！".equals(lastMessage()));
        Robo.waitFor("reloaded", () -> commentCount(ui) == 1);
        View row = commentRow(ui, 0);
        // Tapping a comment's floor sets the reply label, and settle lets that UI update run
        // before the check.
        row.findViewById(R.id.comment_floor).performClick();
        Robo.settle();
        assertEquals("回复给1楼", ((TextView) ui.findViewById(R.id.comment_replay)).getText().toString());
        input.setText("回复内容");
        // The reply is stored with ReplyTitle "回复给1楼：" and floor 2, the next floor after the first
        // comment.
        ui.findViewById(R.id.btn_top_right).performClick();
        Robo.waitFor("reply listed", () -> commentCount(ui) == 2);
        JsonArray comments = server.data().getAsJsonObject("articlea").getAsJsonArray("comments");
        assertEquals("回复给1楼：", comments.get(comments.size() - 1).getAsJsonObject().get("ReplyTitle").getAsString());
        assertEquals(2, comments.get(comments.size() - 1).getAsJsonObject().get("Floor").getAsInt());
    }

    private static ListView commentList(NewsCommentUI ui) {
        // The pull-to-refresh widget wraps a ListView, and counts and rows are taken from that
        // inner list.
        return ((com.evdazo.f3.android.util.udview.PullToRefreshListView) ui.findViewById(R.id.comment_lv)).getRefreshableView();
    }

    private static int commentCount(NewsCommentUI ui) {
        ListAdapter adapter = commentList(ui).getAdapter();
        // Before the first load the list has no adapter, so the count is 0 instead of a failure.
        return adapter == null ? 0 : adapter.getCount() - commentList(ui).getFooterViewsCount();
    }

    private static View commentRow(NewsCommentUI ui, int position) {
        return commentList(ui).getAdapter().getView(position, null, commentList(ui));
    }

    @Test
    public void commentsLoadMoreBelowTheSmallestId() {
        NewsCommentUI ui = Robo.launch(new Intent(app, NewsCommentUI.class).putExtra("msgID", "1").putExtra("module_type", 1));
        // Article 1 has 12 comments; the first page shows the newest 10, starting at 评论12.
        Robo.waitFor("newest page", () -> commentCount(ui) == 10);
        assertTrue(((TextView) commentRow(ui, 0).findViewById(R.id.comment_content)).getText().toString().startsWith("评论12"));
        // Loading more fetches comments below the smallest id shown and adds the last 2, so 评论1
        // lands at position 11 and the footer hides because none remain.
        ui.findViewById(R.id.list_footer_content).performClick();
        Robo.waitFor("older comments", () -> commentCount(ui) == 12);
        assertEquals("评论1", ((TextView) commentRow(ui, 11).findViewById(R.id.comment_content)).getText().toString());
        assertEquals(View.GONE, ui.findViewById(R.id.list_footer_content).getVisibility());
    }

    @Test
    public void commentWithoutBracketedTimeShowsNoTime() {
        NewsCommentUI ui = Robo.launch(new Intent(app, NewsCommentUI.class).putExtra("msgID", "3").putExtra("module_type", 1));
        NewsCommentAdapter adapter = new NewsCommentAdapter(ui, Arrays.asList(
                new NewsCommentBean("1", "0", "好", "13800000001", "1", "2026-10-01", "", "", false)));
        // A comment whose time field has no bracketed part must show an empty time text.
        assertEquals("", ((TextView) adapter.getView(0, null, null).findViewById(R.id.comment_time)).getText().toString());
    }

    @Test
    public void searchPagesReplacesAndRefuses() {
        NewsSearchUI ui = Robo.launch(new Intent(app, NewsSearchUI.class).putExtra("moduleType", 1).putExtra("module_type", 1));
        EditText text = (EditText) ui.findViewById(R.id.et_search);
        ListView list = (ListView) ui.findViewById(R.id.lv_search);
        // Searching with empty text is refused with an alert.
        ui.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入文章名称", lastMessage());
        text.setText("公司新闻");
        ui.findViewById(R.id.btn_search).performClick();
        Robo.waitFor("first page", () -> rows(list) == 10);
        // With the server stopped, loading more fails with the no-data message, and the 10 rows
        // already shown stay in place.
        StandInServer.stop();
        try {
            ui.findViewById(R.id.list_footer_content).performClick();
            Robo.waitFor("failed page", () -> app.getString(R.string.global_request_nodata).equals(lastMessage()));
            assertEquals(10, rows(list));
        } finally {
            server = Robo.server();
        }
        // Back online, the same footer tap fetches page two, for 13 rows in total.
        ui.findViewById(R.id.list_footer_content).performClick();
        Robo.waitFor("second page", () -> rows(list) == 13);
        // A new search term replaces the list rather than appending to it; a term with no matches
        // empties the list and shows the no-data message.
        text.setText("第1期");
        ui.findViewById(R.id.btn_search).performClick();
        Robo.waitFor("replaced", () -> rows(list) == 1);
        text.setText("没有这样的文章");
        ui.findViewById(R.id.btn_search).performClick();
        Robo.waitFor("refused", () -> rows(list) == 0);
        assertEquals(app.getString(R.string.global_request_nodata), lastMessage());
    }

    @Test
    public void staffPagesSelectPageAndDial() {
        // module_type 2 opens the staff homepage, whose header shows the first entry's name and a
        // phone number that dials on tap.
        HomePage ui = Robo.launch(new Intent(app, HomePage.class).putExtra("module_type", 2).putExtra("title", "员工风采"));
        TextView name = (TextView) ui.findViewById(R.id.module_singer_homepage_name);
        Robo.waitFor("first staff", () -> "员工1".equals(name.getText().toString()));
        TextView phone = (TextView) ui.findViewById(R.id.phone);
        assertEquals("0755-88000001", phone.getText().toString());
        phone.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        ListView list = ((com.evdazo.f3.android.module.articlec.PullToRefreshListView) ui.findViewById(R.id.module_singer_homepage_lv)).getAdapterView();
        // Selecting row 1 switches the header to 员工2, whose phone field is hidden.
        list.performItemClick(null, 1, 1);
        assertEquals("员工2", name.getText().toString());
        assertEquals(View.GONE, phone.getVisibility());
        assertEquals(10, list.getAdapter().getCount());
        // Scrolling to the last of the 10 rows puts the list at its end, so an upward drag asks
        // for the next page.
        list.setSelection(9);
        Robo.settle();
        View pull = ui.findViewById(R.id.module_singer_homepage_lv);
        // The first pull runs offline and its failure must leave the list usable; the second pull,
        // online, grows the list to 12.
        StandInServer.stop();
        try {
            pullUp(pull);
            Robo.settle();
        } finally {
            server = Robo.server();
        }
        pullUp(pull);
        Robo.waitFor("next page", () -> list.getAdapter().getCount() == 12);
    }

    private static void pullUp(View view) {
        // Synthetic drag at x 50 from y 400 up to y 100 over 150 ms: one down, two moves and one
        // up, all sharing the same down time t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void favouritesAreReturnedAndBackgroundSlides() throws Exception {
        JsonObject favourite = new JsonObject();
        favourite.addProperty("Msisdn", "9999");
        favourite.addProperty("MsgID", "5");
        server.data().getAsJsonObject("articlea").getAsJsonArray("favorites").add(favourite);
        // A one-element array lets the lambda store the callback's result, since captured locals
        // must be effectively final.
        final Object[] result = {null};
        // The task queries favourites for Msisdn 9999, with the trailing 1, and hands the parsed
        // JSON to the callback.
        new GetNewsFavoritesTask().execute((CallBack) r -> result[0] = r, new JSONObject().put("Msisdn", "9999"), 1);
        Robo.waitFor("favourites", () -> result[0] != null);
        assertEquals(5, ((JSONObject) result[0]).getJSONArray("Info").getJSONObject(0).getInt("MsgID"));
        // Removes the favourite at index 0 of the server's list once the result has been checked.
        server.data().getAsJsonObject("articlea").getAsJsonArray("favorites").remove(0);
        View view = new View(app);
        // moveBackBg must leave a TranslateAnimation on the view with fillAfter set, so the view
        // stays at the animation's end position.
        MoveBg.moveBackBg(view, 0, 100, 0, 0);
        assertTrue(view.getAnimation() instanceof TranslateAnimation);
        assertTrue(view.getAnimation().getFillAfter());
    }
}
