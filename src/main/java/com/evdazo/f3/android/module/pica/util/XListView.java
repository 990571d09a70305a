/*
 * ListView with a text header and an inflated footer that turn touch gestures and footer clicks
 * into onRefresh and onLoadMore calls on one listener. The refreshing and loading flags block
 * repeat calls until the owner calls stopRefresh or stopLoadMore after its work ends; without
 * those calls the gestures stop firing. Pull refresh needs setPullRefreshEnable(true). Loading
 * more needs setPullLoadEnable(true), which also shows the footer.
 */
package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdazo.f3.ec602760.android.R;

/**
 * 列表：在顶部下拉后松开刷新（onRefresh）；点底部的“查看更多”或在底部上拉加载下一页（onLoadMore）。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Minimum vertical travel, in dp, between press and release for a gesture to count. It is
     * turned into pixels with the display density at each release; for example, 60 dp at density
     * 2.0 is 120 px.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final TextView header;
    private final View footer;
    private final TextView footerText;
    private IXListViewListener listener;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText(R.string.pull_to_refresh_refreshing);
        header.setVisibility(GONE);
        // Header and footer are added as non-selectable views in the constructor, so they are in
        // place before any adapter is set. The header stays GONE until a refresh starts.
        addHeaderView(header, null, false);
        footer = LayoutInflater.from(context).inflate(R.layout.framework_listview_footer, null);
        footerText = (TextView) footer.findViewById(R.id.footer_tv_more);
        footer.findViewById(R.id.footer_ll_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer starts hidden, and startLoadMore needs it visible, so nothing loads until
        // setPullLoadEnable(true) or showFooterView is called.
        footer.setVisibility(GONE);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText(R.string.listview_footer_more);
    }

    public void showFooterView() {
        footer.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        footer.setVisibility(GONE);
    }

    private void startLoadMore() {
        // All four conditions must hold. So hideFooterView stops both click and pull-up loading
        // even while pullLoadEnable is true, and a second trigger during a load is ignored.
        if (pullLoadEnable && !loading && footer.getVisibility() == VISIBLE && listener != null) {
            loading = true;
            footerText.setText(R.string.global_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only press and release are looked at; move events don't change the start point.
            // Every event still goes to ListView, so normal scrolling works.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            float dy = ev.getY() - downY;
            // A positive dy means the finger moved down. At density 2.0, pressing at y 100 and
            // releasing at y 250 gives dy 150, which is more than 120. That starts a refresh only
            // when position 0 (the header) is the first visible row and no refresh is running.
            if (dy > distance && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && listener != null) {
                refreshing = true;
                header.setVisibility(VISIBLE);
                listener.onRefresh();
            } else if (-dy > distance && getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }
}
