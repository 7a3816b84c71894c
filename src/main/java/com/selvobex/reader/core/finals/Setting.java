/*
 * Holds the reader's display settings in one enum instance: theme index, night mode and font size,
 * persisted under theme, night_model and font_size. loadSetting reads all three at once.
 * getFontSize calls it while fontSize still holds the -1 sentinel, so theme and night mode come
 * from storage only after loadSetting or a first getFontSize. Content and title colours come from
 * night mode, or else from the theme's entry in the two colour arrays. The title size is derived
 * from the content size.
 */
package com.selvobex.reader.core.finals;

import android.graphics.Color;

import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.SharedPreTool;

/**
 * Reader display settings: background theme (0-3), night mode and content font size (px), kept in
 * SharedPreTool. Title size and text colours follow from them.
 */
public enum Setting {
    INSTANCE;

    /**
     * Math.round of a float gives an int that is widened back, so every size is a whole pixel
     * count; 16 sp at scaled density 1.5 gives 24.0.
     */
    public static final float FONT_SIZE_MIN = Math.round(ScreenUtils.spToPx(16));
    public static final float FONT_SIZE_MID = Math.round(ScreenUtils.spToPx(18));
    public static final float FONT_SIZE_MAX = Math.round(ScreenUtils.spToPx(21));
    /** Price, balance and share lines of the paid-chapter panel. */
    public static final float FONT_SIZE_TIPS = Math.round(ScreenUtils.spToPx(14));
    /** Buttons of the paid-chapter panel. */
    public static final float FONT_SIZE_BTN = Math.round(ScreenUtils.spToPx(16));

    /** Text colours of the day themes 0-3. */
    private static final int[] COLOR_CONTENT = {
            Color.parseColor("#333333"), Color.parseColor("#3A3226"),
            Color.parseColor("#2B3A2D"), Color.parseColor("#2E3440")};
    /**
     * Parallel to COLOR_CONTENT and indexed by the same theme number.
     */
    private static final int[] COLOR_TITLE = {
            Color.parseColor("#666666"), Color.parseColor("#6B5E4A"),
            Color.parseColor("#4E6651"), Color.parseColor("#56607A")};
    private static final int COLOR_CONTENT_NIGHT = Color.parseColor("#707070");
    private static final int COLOR_TITLE_NIGHT = Color.parseColor("#555555");

    private int theme = 0;
    private boolean nightMode = false;
    /**
     * -1 means not loaded yet; any stored or set size is expected to be non-negative.
     */
    private float fontSize = -1;

    public void loadSetting() {
        theme = SharedPreTool.P.getInt("theme", 0);
        nightMode = SharedPreTool.P.getBoolean("night_model", false);
        fontSize = SharedPreTool.P.getFloat("font_size", FONT_SIZE_MID);
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        SharedPreTool.P.put("night_model", nightMode);
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
        SharedPreTool.P.put("theme", theme);
    }

    public float getFontSize() {
        if (fontSize < 0) {
            loadSetting();
        }
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        SharedPreTool.P.put("font_size", fontSize);
    }

    public float getContentFontSize() {
        return getFontSize();
    }

    public float getTitleFontSize() {
        // With an 18 sp base at scaled density 2, the content size is 36 and the title size is
        // round(45.0) = 45.
        return Math.round(getFontSize() * 1.25f);
    }

    public int getColorContent() {
        // Night mode ignores the theme; otherwise the theme must be 0-3, since it indexes a
        // four-entry array.
        return nightMode ? COLOR_CONTENT_NIGHT : COLOR_CONTENT[theme];
    }

    public int getColorTitle() {
        return nightMode ? COLOR_TITLE_NIGHT : COLOR_TITLE[theme];
    }
}
