/*
 * Pull-to-refresh around a TTListView. A pull down counts when the list is empty or its first row
 * is fully visible at the top.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshListView extends PullToRefreshBaseNew<TTListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TTListView createRefreshableView(Context context, AttributeSet attrs) {
        return new TTListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        TTListView list = getRefreshableView();
        // getTop() >= 0 rules out a first row scrolled partly out of view, such as one whose top
        // is -5 pixels.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0);
    }
}
