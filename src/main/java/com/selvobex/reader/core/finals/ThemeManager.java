package com.selvobex.reader.core.finals;

import android.widget.RelativeLayout;

import com.daltavio.cn.reader.R;
import com.selvobex.reader.core.BaseReaderView;
import com.selvobex.reader.core.client.ReaderEngine;

/**
 * Applies a reading theme: 0-3 are the day backgrounds, 5 is night. The page background and the
 * text colours come from Setting, which the caller updates first.
 */
public class ThemeManager {
    public static final int THEME_NIGHT = 5;

    private static final int[] THEME_BG = {R.drawable.theme_bg_0, R.drawable.theme_bg_1,
            R.drawable.theme_bg_2, R.drawable.theme_bg_3};

    private static int readerBg = R.drawable.theme_bg_0;

    public static void setReaderTheme(int theme, RelativeLayout container) {
        readerBg = theme == THEME_NIGHT ? R.drawable.theme_bg_night : THEME_BG[theme];
        container.setBackgroundResource(readerBg);
        BaseReaderView widget = ReaderEngine.getInstance().getPageWidget();
        if (widget != null) {
            widget.setTheme(readerBg);
            widget.setTextColor(Setting.INSTANCE.getColorContent(), Setting.INSTANCE.getColorTitle());
        }
    }

    /**
     * Drawable of the theme applied last, for a newly created page view.
     */
    public static int getReaderBg() {
        return readerBg;
    }
}
