/*
 * Converts dp to px using the display density.
 */
package com.beltetec.reader.util;

import android.content.Context;

/**
 * 单位换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, so 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpVal * density + 0.5f);
    }
}
