/*
 * Adds a listener hook and a boolean refresh switch on top of PullToRefreshBaseNew. When the base
 * reports a pull through onPulled, the mode is passed on to the listener, if one is set.
 */
package com.evdazo.f3.android.module.articlec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evdazo.f3.android.util.udview.PullToRefreshBaseNew;

/**
 * 上下拉刷新：在顶部下拉（mode 1）或在底部上拉（mode 2）后通知 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View> extends PullToRefreshBaseNew<T> {

    public interface OnRefreshListener {
        void onRefresh(int mode);
    }

    /**
     * A single listener: setting a new one replaces the old, and null stops forwarding.
     */
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * true shows the refreshing state, and false ends it through the base's onRefreshComplete.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setRefreshing();
        } else {
            onRefreshComplete();
        }
    }

    @Override
    protected void onPulled(int mode) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(mode);
        }
    }
}
