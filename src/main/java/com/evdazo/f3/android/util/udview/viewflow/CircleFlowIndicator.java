/*
 * Draws count dots right-aligned in its bounds. Each dot's radius is a quarter of the view height
 * and centres are 3 radii apart. onSwitched stores the page and count and redraws.
 */
package com.evdazo.f3.android.util.udview.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的页面指示器：每页一个圆点，当前页为实心白点。
 */
public class CircleFlowIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSwitched(int position, int count) {
        this.current = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 3;
        // The start x leaves room for count steps from the right edge. With width 200 and height
        // 20, the radius is 5 and the step 15, so 4 dots give x = 140 and centres at 145, 160, 175
        // and 190.
        float x = getWidth() - step * count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + step * i + radius, getHeight() / 2f, radius, paint);
        }
    }
}
