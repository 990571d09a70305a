/*
 * Pull-to-refresh wrapper around a plain ListView created in code, without the layout attributes.
 * It allows a pull to start only when the list sits at its top edge or its bottom edge.
 */
package com.evdazo.f3.android.module.articlec;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public ListView getAdapterView() {
        return getRefreshableView();
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // Ready to pull down when the list has no children, or when its first visible row is item
        // 0 and that row's top is not above the list's top. For example, a first row scrolled up
        // by 5 pixels has a top of -5 and blocks the pull.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        // The same check at the other end: the last visible row must be the final item, and its
        // bottom must be no lower than the list's height.
        return list.getChildCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight());
    }
}
