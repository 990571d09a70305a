/*
 * Shows one adapter view at a time and rebuilds it on every selection. setSelection removes the
 * current child, wraps the index into range, asks the adapter for a new view and updates the
 * optional indicator and caption. Touch handling measures horizontal travel from the down point
 * and takes the gesture after a tenth of the width. It calls the ScrollCallBack on every move it
 * handles and changes page on release after a fifth of the width. A data change in the adapter
 * re-runs setSelection on the current position.
 */
package com.evdazo.f3.android.util.udview.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 横向翻页：一次显示适配器的一页，左右滑动翻到上一页或下一页（首尾相接）。
 * 翻页时告诉页面指示器和说明文字（适配器该项的 toString）当前页，开始横向滑动时回调 ScrollCallBack。
 */
public class ViewFlow extends FrameLayout {

    private Adapter adapter;
    private int position;
    private CircleFlowIndicator indicator;
    private TextView text;
    private ScrollCallBack scrollCallBack;
    private float downX;

    /**
     * When the data changes this redraws the same page, wrapped into range again if the count
     * shrank.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(position);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its changes from redrawing this view after the
            // swap.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        setSelection(0);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public void setScollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public void setSelection(int newPosition) {
        // Views are removed before the empty check, so an empty adapter leaves the view blank.
        // getView gets a null convertView, so a new view is built each time.
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // Adding count before the second modulo keeps negative indexes in range. With 5 pages, -1
        // becomes (-1 % 5 + 5) % 5 = 4, and 5 becomes 0.
        position = (newPosition % count + count) % count;
        addView(adapter.getView(position, null, this));
        if (indicator != null) {
            indicator.onSwitched(position, count);
        }
        if (text != null) {
            text.setText(String.valueOf(adapter.getItem(position)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Horizontal travel over a tenth of the width takes the gesture from the page's own views,
        // such as 32 pixels on a 300-pixel view.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down keeps the rest of the gesture coming here when no
                // page view took it.
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollCallBack != null) {
                    scrollCallBack.doScollCallBack();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // A swipe left, with negative dx, goes to the next page. On a 300-pixel view a
                // release 70 pixels left of the down point moves on, and 50 pixels does not.
                if (Math.abs(dx) > getWidth() / 5f) {
                    setSelection(dx < 0 ? position + 1 : position - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
