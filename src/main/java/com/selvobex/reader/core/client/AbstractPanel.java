package com.selvobex.reader.core.client;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.selvobex.reader.core.BootStrap;
import com.selvobex.reader.core.finals.Setting;
import com.selvobex.reader.core.finals.ThemeManager;
import com.selvobex.reader.core.utils.SharedPreTool;
import com.beltetec.reader.util.SPUtils;

/**
 * Base of the reader menu panels: slide animations for the top and bottom parts, and the reading
 * settings they change on the page view (kept by Setting, LineSpaceDefine, TypefaceDefine and
 * SharedPreTool "brightness").
 */
public abstract class AbstractPanel implements Panel {
    private static final long ANIM_DURATION = 200;

    protected Animation enterTop;
    protected Animation enterBottom;
    protected Animation outTop;
    protected Animation outBottom;

    public AbstractPanel() {
        enterTop = slide(-1f, 0f);
        enterBottom = slide(1f, 0f);
        outTop = slide(0f, -1f);
        outBottom = slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public abstract void show();

    public abstract void hide();

    public void setFontSize(int fontSizePx) {
        Setting.INSTANCE.setFontSize(fontSizePx);
        ReaderEngine.getInstance().getPageWidget().setFontSize(fontSizePx);
    }

    @Override
    public void setTypeface(int typeface) {
        ReaderEngine.getInstance().getPageWidget().setTypeface(typeface);
    }

    public void setLineSpace(int lineSpace) {
        ReaderEngine.getInstance().getPageWidget().setLineSpace(lineSpace);
    }

    public void setMarginHeight(int marginHeight) {
        ReaderEngine.getInstance().getPageWidget().setMarginHeight(marginHeight);
    }

    public void setMarginWidth(int marginWidth) {
        ReaderEngine.getInstance().getPageWidget().setMarginWidth(marginWidth);
    }

    /**
     * Opens a cached chapter (1-based) at its first page.
     */
    public void openChapter(int chapter) {
        ReaderEngine.getInstance().getPageWidget().jumpToChapter(chapter);
    }

    /**
     * Brightness 0-100: the system's while "is_system_brightness" is on, else the reader's own.
     */
    public int getCurrentBrightness() {
        if ((boolean) SPUtils.get(BootStrap.context, "is_system_brightness", true)) {
            int system = Settings.System.getInt(BootStrap.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128);
            return system * 100 / 255;
        }
        return SharedPreTool.P.getInt("brightness", 0);
    }

    /**
     * Applies a brightness (0-100) to the reader window, or the system brightness while
     * "is_system_brightness" is on. An own value is kept as "brightness".
     */
    public void setBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if ((boolean) SPUtils.get(activity, "is_system_brightness", true)) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            SharedPreTool.P.put("brightness", brightness);
            lp.screenBrightness = Math.max(brightness, 1) / 100f;
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Switches between night mode and the day theme.
     */
    public void toggleNightOrDay() {
        boolean night = !Setting.INSTANCE.isNightMode();
        Setting.INSTANCE.setNightMode(night);
        ThemeManager.setReaderTheme(night ? ThemeManager.THEME_NIGHT : Setting.INSTANCE.getTheme(),
                ReaderEngine.getInstance().getContainer());
    }

    /**
     * Picks a day theme (0-3); this leaves night mode.
     */
    public void setSkin(int theme) {
        Setting.INSTANCE.setTheme(theme);
        Setting.INSTANCE.setNightMode(false);
        ThemeManager.setReaderTheme(theme, ReaderEngine.getInstance().getContainer());
    }
}
