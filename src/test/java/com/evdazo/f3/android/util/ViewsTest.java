/*
 * Exercises the custom views TTCarousel with TTListView, TTListViewFooter and
 * PullToRefreshListView inside a plain Robolectric activity. The drag helper replays a short
 * gesture straight into a view. Each test then checks what a user would see: captions, visibility,
 * and whether the refresh listener fired.
 */
package com.evdazo.f3.android.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdazo.f3.android.util.udview.PullToRefreshListView;
import com.evdazo.f3.android.util.udview.TTCarousel;
import com.evdazo.f3.android.util.udview.TTListView;
import com.evdazo.f3.android.util.udview.TTListViewFooter;
import com.evdazo.f3.ec602760.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so setContentView attaches
        // views to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * All four events share downTime t, so the view reads them as one gesture. It has two moves,
     * the first to the midpoint, spaced 50 ms apart.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void carouselPagesWithCaptionAndTellsTheList() {
        TTCarousel carousel = new TTCarousel(activity);
        TTListView list = new TTListView(activity);
        carousel.setScollCallBack(list);
        carousel.getMViewFlow().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("一", "二", "三")));
        activity.setContentView(carousel);
        // Measuring and laying out at 400 by 200 fixes the page width. A drag from x 300 to 100
        // then covers half a page.
        carousel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 400, 200);
        TextView caption = (TextView) carousel.findViewById(R.id.viewflowtext);
        assertEquals("一", caption.getText().toString());
        drag(carousel.getMViewFlow(), 300, 50, 100, 50);
        assertEquals("二", caption.getText().toString());
        drag(carousel.getMViewFlow(), 100, 50, 300, 50);
        drag(carousel.getMViewFlow(), 100, 50, 300, 50);
        // Two rightward drags starting on the second caption end on the third. That means the flow
        // wraps from the first page round to the last.
        assertEquals("三", caption.getText().toString());
        list.setHeaderScolling(true);
        assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
    }

    @Test
    public void footerShowsAndHidesItsParts() {
        TTListViewFooter footer = new TTListViewFooter(activity);
        footer.hideMoreLinearLayout();
        assertEquals(View.GONE, footer.getMoreLinearLayout().getVisibility());
        footer.showMoreLinearLayout();
        footer.showProgressBar();
        assertEquals(View.VISIBLE, footer.getMoreLinearLayout().getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_pb_loading).getVisibility());
    }

    @Test
    public void pullDownAtTheTopRefreshes() {
        PullToRefreshListView pull = new PullToRefreshListView(activity, null);
        final boolean[] refreshed = {false};
        pull.setOnRefreshListener(() -> refreshed[0] = true);
        activity.setContentView(pull);
        pull.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 400, 800);
        // A 30-pixel pull must not refresh, while a 500-pixel pull from the same point must.
        drag(pull, 200, 100, 200, 130);
        assertFalse(refreshed[0]);
        drag(pull, 200, 100, 200, 600);
        assertTrue(refreshed[0]);
    }
}
