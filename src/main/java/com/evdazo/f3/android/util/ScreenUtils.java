/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating so that 3dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.evdazo.f3.android.util;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
