/*
 * ImageView whose measured size can be forced to a given width and height. Only sides with a
 * positive value are overridden; the other side keeps the normal measurement.
 */
package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按给定的宽高显示的图片；未给定（0）的一边按布局测量。
 */
public class ScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        // requestLayout makes the new size take effect at the next measure pass.
        requestLayout();
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The normal measure runs first so the other side has a value. For example, imageWidth 300
        // and imageHeight 0 give width 300 whatever the spec says, and keep the height super
        // computed. A negative value is treated like 0.
        setMeasuredDimension(imageWidth > 0 ? imageWidth : getMeasuredWidth(), imageHeight > 0 ? imageHeight : getMeasuredHeight());
    }
}
