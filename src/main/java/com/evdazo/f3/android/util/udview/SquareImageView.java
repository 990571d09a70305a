/*
 * Lets ImageView measure normally first, then replaces one side with the other side times ratio,
 * truncated. A height of 101 with ratio 0.5 in asHeight mode gives a width of 50.
 */
package com.evdazo.f3.android.util.udview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 按比例定形的图片：asHeight 时宽 = 高 × ratio，否则高 = 宽 × ratio。
 */
public class SquareImageView extends ImageView {

    private boolean asHeight;
    private float ratio = 1.0f;

    public SquareImageView(Context context) {
        super(context);
    }

    public void setAsHeight(boolean asHeight) {
        this.asHeight = asHeight;
        requestLayout();
    }

    /**
     * ratio starts at 1, which makes the view square. Each setter requests a layout so the change
     * is measured again.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (asHeight) {
            setMeasuredDimension((int) (getMeasuredHeight() * ratio), getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * ratio));
        }
    }
}
