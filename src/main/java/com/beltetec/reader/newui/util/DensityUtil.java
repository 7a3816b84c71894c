package com.beltetec.reader.newui.util;

import android.content.Context;

import com.beltetec.reader.util.DensityUtils;

/**
 * dp to pixel conversion, as DensityUtils does it.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }
}
