/*
 * After setHeaderScolling(true) the list stops intercepting touches. The flag clears itself when
 * an up or cancel passes through onInterceptTouchEvent, so normal interception returns with the
 * next gesture.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 列表：头部的轮播图横向滑动时，列表在这次手势里不拦截触摸事件。
 */
public class TTListView extends ListView {

    private boolean headerScolling;

    public TTListView(Context context) {
        super(context);
    }

    public TTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderScolling(boolean headerScolling) {
        this.headerScolling = headerScolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (headerScolling) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                headerScolling = false;
            }
            // Returning false leaves the events with the child that has them, instead of letting
            // the list start a vertical scroll.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
