/*
 * Tests the picture module (HomeUI with category tabs and paged lists, DetailUI, CollectUI)
 * against the "pica" part of the server data. setUp keeps deep copies of the categories and items,
 * and restore writes them back, because some tests add items or empty the category list. Lists are
 * measured with rows, which leaves out header and footer views; a first page shows five rows, and
 * a click on the footer loads the next one. Several tests stop the server to check that screens
 * fall back to what the app stored in its database.
 */
package com.evdazo.f3.android.module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdazo.f3.android.Robo;
import com.evdazo.f3.android.corea.manager.ClientConfig;
import com.evdazo.f3.android.corea.personalcentre.LoginUI;
import com.evdazo.f3.android.module.ecb.WebViewUI;
import com.evdazo.f3.android.module.pica.CollectUI;
import com.evdazo.f3.android.module.pica.DetailBean;
import com.evdazo.f3.android.module.pica.DetailManager;
import com.evdazo.f3.android.module.pica.DetailUI;
import com.evdazo.f3.android.module.pica.HomeUI;
import com.evdazo.f3.android.module.pica.PicaListManager;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec602760.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    private Application app;
    private StandInServer server;
    private JsonArray categories;
    private JsonArray items;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Robo.server();
        // deepCopy is needed because tests edit the live arrays; a plain reference would pick up
        // those edits and restore would write them back.
        categories = server.data().getAsJsonObject("pica").getAsJsonArray("categories").deepCopy();
        items = server.data().getAsJsonObject("pica").getAsJsonArray("items").deepCopy();
    }

    @After
    public void restore() {
        server.data().getAsJsonObject("pica").add("categories", categories);
        server.data().getAsJsonObject("pica").add("items", items);
    }

    private HomeUI openPictures() {
        // Passes the same extras a home entrance passes (module_type, title, activity_level), with
        // module_type 3 for pictures.
        return Robo.launch(new Intent(app, HomeUI.class).putExtra("module_type", 3).putExtra("title", "图片").putExtra("activity_level", 0));
    }

    private static int rows(ListView list) {
        // The footer is the load-more row, so it must not count as data: for example, 5 items plus
        // one footer give 6 adapter entries and 5 rows. A list without an adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView firstList(Activity ui) {
        return (ListView) ui.findViewById(R.id.lv_pica);
    }

    @Test
    public void tabsAndPagesWithFirstPageCached() {
        HomeUI ui = openPictures();
        Robo.waitFor("first page", () -> firstList(ui) != null && rows(firstList(ui)) == 5);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.rl_tab).getVisibility());
        assertEquals(2, ((RadioGroup) ui.findViewById(R.id.tab_content)).getChildCount());
        ui.findViewById(R.id.footer_ll_content).performClick();
        // The second page adds two rows (5 then 7), but the database query still returns 5, so
        // only the first page is cached.
        Robo.waitFor("second page", () -> rows(firstList(ui)) == 7);
        assertEquals(5, PicaListManager.getPicListFromDB(app, 1, 3).size());
    }

    @Test
    public void eachCategoryPagesOnItsOwnAndAgainWhenRecreated() {
        // Adds copies of items[7] with new msgids 300 to 303, so that the second tab's list has 5
        // rows on its first page and one more on its second.
        for (int i = 0; i < 4; i++) {
            JsonObject copy = items.get(7).getAsJsonObject().deepCopy();
            copy.addProperty("msgid", 300 + i);
            server.data().getAsJsonObject("pica").getAsJsonArray("items").add(copy);
        }
        // Built with a controller rather than Robo.launch, so that the activity can be recreated
        // later.
        ActivityController<HomeUI> controller = Robolectric.buildActivity(HomeUI.class, new Intent(app, HomeUI.class)
                .putExtra("module_type", 3).putExtra("title", "图片").putExtra("activity_level", 0)).setup();
        HomeUI ui = controller.get();
        Robo.waitFor("first page", () -> firstList(ui) != null && rows(firstList(ui)) == 5);
        ui.findViewById(R.id.footer_ll_content).performClick();
        Robo.waitFor("second page", () -> rows(firstList(ui)) == 7);
        // Pager fragments are found by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives them; position 1 is the second category.
        View second = ui.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpaper_home + ":1").getView();
        ListView secondList = (ListView) second.findViewById(R.id.lv_pica);
        Robo.waitFor("second category", () -> rows(secondList) == 5);
        second.findViewById(R.id.footer_ll_content).performClick();
        Robo.waitFor("its second page", () -> rows(secondList) == 6);
        // After recreate the first list is back to 5 rows, so paging starts over from the first
        // page.
        controller.recreate();
        Robo.waitFor("recreated", () -> firstList(controller.get()) != null && rows(firstList(controller.get())) == 5);
    }

    private static String footer(HomeUI ui) {
        return ((TextView) ui.findViewById(R.id.footer_tv_more)).getText().toString();
    }

    @Test
    public void failedLoadMoreAddsNothingAndStops() {
        HomeUI cached = openPictures();
        Robo.waitFor("first page", () -> firstList(cached) != null && rows(firstList(cached)) == 5);
        // Both screens load the first page while the server is up; stopping the server then makes
        // every load-more fail.
        HomeUI uncached = openPictures();
        Robo.waitFor("first page", () -> firstList(uncached) != null && rows(firstList(uncached)) == 5);
        String more = app.getString(R.string.listview_footer_more);
        StandInServer.stop();
        try {
            cached.findViewById(R.id.footer_ll_content).performClick();
            // A failed load-more puts the footer back to its listview_footer_more text and adds no
            // rows.
            Robo.waitFor("load-more stopped", () -> more.equals(footer(cached)));
            assertEquals(5, rows(firstList(cached)));
            // Clearing the stored list means the second screen's load-more fails with nothing
            // cached to fall back on, and it must still reset its footer.
            new DataBaseHelper(app).deleteAll("pica_list_table_3");
            uncached.findViewById(R.id.footer_ll_content).performClick();
            Robo.waitFor("load-more stopped", () -> more.equals(footer(uncached)));
        } finally {
            server = Robo.server();
        }
    }

    @Test
    public void emptyRepliesAndServerFailureKeepTheStoredLists() {
        HomeUI first = openPictures();
        Robo.waitFor("first page", () -> firstList(first) != null && rows(firstList(first)) == 5);
        // An empty category reply does not replace the stored categories: the next screen still
        // shows 2 tabs.
        server.data().getAsJsonObject("pica").add("categories", new JsonArray());
        HomeUI again = openPictures();
        Robo.waitFor("stored categories", () -> ((RadioGroup) again.findViewById(R.id.tab_content)).getChildCount() == 2);
        StandInServer.stop();
        try {
            HomeUI offline = openPictures();
            // With the server down, the stored first page still fills the list with 5 rows.
            Robo.waitFor("stored page", () -> firstList(offline) != null && rows(firstList(offline)) == 5);
        } finally {
            server = Robo.server();
        }
    }

    @Test
    public void oneCategoryHasNoTabsAndNoneSaysSo() {
        // With no categories from the server, the screen shows the global_request_nodata toast.
        server.data().getAsJsonObject("pica").add("categories", new JsonArray());
        openPictures();
        Robo.waitFor("no data", () -> app.getString(R.string.global_request_nodata).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray one = new JsonArray();
        // categories holds the copy taken in setUp, so index 1 is an original category; with it
        // alone, the tab bar is GONE and one list of 2 rows shows.
        one.add(categories.get(1));
        server.data().getAsJsonObject("pica").add("categories", one);
        HomeUI ui = openPictures();
        Robo.waitFor("single list", () -> firstList(ui) != null && rows(firstList(ui)) == 2);
        assertEquals(View.GONE, ui.findViewById(R.id.rl_tab).getVisibility());
    }

    private DetailUI openFirstDetail() {
        HomeUI home = openPictures();
        Robo.waitFor("first page", () -> firstList(home) != null && rows(firstList(home)) == 5);
        ListView list = firstList(home);
        // The row view is built from the adapter and clicked directly, at the position just after
        // any headers, so its own listener starts DetailUI.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        DetailUI detail = Robo.launch(shadowOf(app).getNextStartedActivity());
        Robo.waitFor("pictures", () -> rows((ListView) detail.findViewById(R.id.lv_detail)) == 2);
        return detail;
    }

    /**
     * Reads one counter of item msgid 101 from the server data; it returns -1 if the item is
     * missing.
     */
    private int count(String field) {
        for (JsonElement item : server.data().getAsJsonObject("pica").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("msgid").getAsInt() == 101) {
                return item.getAsJsonObject().get(field).getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void detailCountsLikesAndSharesAndOpensItsAction() {
        DetailUI detail = openFirstDetail();
        assertEquals("风景1", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        int likes = count("likecount");
        detail.findViewById(R.id.btn_like).performClick();
        // A like raises the server's likecount by one, and the button label then shows the new
        // total after the like text.
        Robo.waitFor("like counted", () -> count("likecount") == likes + 1);
        Robo.waitFor("label", () -> ((Button) detail.findViewById(R.id.btn_like)).getText().toString().equals("赞 " + (likes + 1)));
        int shares = count("sharecount");
        // The share keys are set before the dialog opens, since they are read when it is built.
        ClientConfig.WEIXIN_APP_ID = "";
        ClientConfig.QQ_API_KEY = "";
        ClientConfig.SINA_WEIBO_KEY = "sinaappkey";
        detail.findViewById(R.id.btn_share).performClick();
        GridView tiles = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gv);
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.share_iv).performClick();
        // The first tile starts an activity for result; feeding RESULT_OK back to the detail is
        // what makes it report the share to the server.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Robo.waitFor("share counted", () -> count("sharecount") == shares + 1);
        detail.findViewById(R.id.btn_action).performClick();
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewUI.class.getName(), action.getComponent().getClassName());
        // The action button opens WebViewUI with item 101's action url.
        assertEquals("http://wap.membercard.example/act/101", action.getStringExtra("url"));
    }

    @Test
    public void collectStoresItemAndPicturesAndMineShowsTheStoredCopy() {
        DetailUI detail = openFirstDetail();
        // Collect toggles: the first click stores the item and its 2 pictures, the second removes
        // both, and the third stores them again for the checks below.
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(DetailManager.isCollected(app, 3, 101));
        assertEquals(2, DetailManager.getCollectContents(app, 3, 101).size());
        detail.findViewById(R.id.iv_collect).performClick();
        assertFalse(DetailManager.isCollected(app, 3, 101));
        assertEquals(0, DetailManager.getCollectContents(app, 3, 101).size());
        detail.findViewById(R.id.iv_collect).performClick();

        HomeUI loggedOut = openPictures();
        Robo.waitFor("categories", () -> ((RadioGroup) loggedOut.findViewById(R.id.tab_content)).getChildCount() == 2);
        ((ViewPager) loggedOut.findViewById(R.id.viewpaper_home)).setCurrentItem(1);
        // No user id is stored yet, so the top-right button on tab 1 starts LoginUI instead of the
        // collection.
        loggedOut.findViewById(R.id.btn_top_right).performClick();
        assertEquals(LoginUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CollectUI empty = Robo.launch(new Intent(app, CollectUI.class).putExtra("module_type", 3).putExtra("collectlist", new ArrayList<DetailBean>()));
        ListView emptyList = (ListView) empty.findViewById(R.id.lv_collect);
        long t = SystemClock.uptimeMillis();
        // A downward drag from y 10 to y 400 on an empty collection; afterwards the first adapter
        // view is still GONE.
        emptyList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        emptyList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals(View.GONE, emptyList.getAdapter().getView(0, null, emptyList).getVisibility());

        // With a user id stored, the top-right button opens CollectUI, which holds the one
        // collected item.
        new PreferencesManager(app).setUserNewId("u1001");
        HomeUI home = openPictures();
        Robo.waitFor("categories", () -> ((RadioGroup) home.findViewById(R.id.tab_content)).getChildCount() == 2);
        home.findViewById(R.id.btn_top_right).performClick();
        CollectUI mine = Robo.launch(shadowOf(app).getNextStartedActivity());
        ListView list = (ListView) mine.findViewById(R.id.lv_collect);
        assertEquals(1, rows(list));
        // With the server down, opening the collected item builds DetailUI from the stored copy: 2
        // pictures, the title, and a like label with no count.
        StandInServer.stop();
        try {
            list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
            DetailUI stored = Robo.launch(shadowOf(app).getNextStartedActivity());
            assertEquals(2, rows((ListView) stored.findViewById(R.id.lv_detail)));
            assertEquals("风景1", ((TextView) stored.findViewById(R.id.tv_detail_title)).getText().toString());
            assertEquals("赞", ((Button) stored.findViewById(R.id.btn_like)).getText().toString());
        } finally {
            server = Robo.server();
        }
    }
}
