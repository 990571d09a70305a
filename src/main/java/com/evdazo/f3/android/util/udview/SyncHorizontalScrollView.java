/*
 * Keeps two arrow views in step with how far the scroll view can still move. The arrows are
 * recalculated after setSomeParam, after each layout and after each scroll change. Until
 * setSomeParam supplies the content view, updateArrows returns at once. The content view's width
 * is compared against the visible window given by scrollX and the view's own width.
 */
package com.evdazo.f3.android.util.udview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的标签栏：哪一边还有内容可滚，哪一边的箭头就显示。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private ImageView leftArrow;
    private ImageView rightArrow;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arrows are updated at once, but widths may still be 0 before the first layout; the
     * onLayout pass corrects them.
     */
    public void setSomeParam(View content, ImageView leftArrow, ImageView rightArrow, Activity activity) {
        this.content = content;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        updateArrows();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateArrows();
    }

    private void updateArrows() {
        // Layout can run before setSomeParam, so a null content skips the update.
        if (content == null) {
            return;
        }
        // The left arrow shows whenever the view has scrolled right at all.
        leftArrow.setVisibility(getScrollX() > 0 ? VISIBLE : GONE);
        // The right arrow shows while content extends past the visible edge. With content 800
        // wide, a view 300 wide and scrollX 500, 800 is not greater than 800, so it hides.
        rightArrow.setVisibility(content.getWidth() > getScrollX() + getWidth() ? VISIBLE : GONE);
    }
}
