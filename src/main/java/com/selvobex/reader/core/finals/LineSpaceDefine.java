/*
 * Holds the line space and the vertical and horizontal page margins in pixels as one shared enum
 * instance, persisted under row_space, margin_height and margin_width. current() reads the three
 * values from SharedPreTool once, falling back to preset 2, and then serves them from fields. Each
 * setter goes through current(), updates the field and writes the preference. getCurrentType works
 * out which preset is active from the line space alone.
 */
package com.selvobex.reader.core.finals;

import com.selvobex.reader.core.utils.ScreenUtils;
import com.selvobex.reader.core.utils.SharedPreTool;

/**
 * Line space and page margins in px, kept in SharedPreTool. Three presets: 1 wide, 2 medium
 * (the default), 3 narrow.
 */
public enum LineSpaceDefine {
    INSTANCE;

    /**
     * The presets are converted from dp once, when the class loads, and dpToPxInt rounds them; on
     * a display with density 2.0, 16 dp becomes 32 px.
     */
    public static final int standard1_rowSpace = ScreenUtils.dpToPxInt(16);
    public static final int standard1_marginHeight = ScreenUtils.dpToPxInt(24);
    public static final int standard1_marginWidth = ScreenUtils.dpToPxInt(20);
    public static final int standard2_rowSpace = ScreenUtils.dpToPxInt(11);
    public static final int standard2_marginHeight = ScreenUtils.dpToPxInt(20);
    public static final int standard2_marginWidth = ScreenUtils.dpToPxInt(16);
    public static final int standard3_rowSpace = ScreenUtils.dpToPxInt(6);
    public static final int standard3_marginHeight = ScreenUtils.dpToPxInt(16);
    public static final int standard3_marginWidth = ScreenUtils.dpToPxInt(12);

    public int rowSpace;
    public int marginHeight;
    public int marginWidth;
    /**
     * Set after the first load; it has no locking, so two threads calling current() together may
     * both read the preferences.
     */
    private boolean loaded = false;

    public static LineSpaceDefine current() {
        if (!INSTANCE.loaded) {
            INSTANCE.rowSpace = SharedPreTool.P.getInt("row_space", standard2_rowSpace);
            INSTANCE.marginHeight = SharedPreTool.P.getInt("margin_height", standard2_marginHeight);
            INSTANCE.marginWidth = SharedPreTool.P.getInt("margin_width", standard2_marginWidth);
            INSTANCE.loaded = true;
        }
        return INSTANCE;
    }

    public void setLineSpace(int rowSpace) {
        current().rowSpace = rowSpace;
        SharedPreTool.P.put("row_space", rowSpace);
    }

    public void setMarginHeight(int marginHeight) {
        current().marginHeight = marginHeight;
        SharedPreTool.P.put("margin_height", marginHeight);
    }

    public void setMarginWidth(int marginWidth) {
        current().marginWidth = marginWidth;
        SharedPreTool.P.put("margin_width", marginWidth);
    }

    /**
     * The preset whose line space is in use: 1, 2 or 3, or 0 for none.
     */
    public int getCurrentType() {
        // Margins are ignored here, so custom margins with a preset line space still report that
        // preset; a line space matching no preset gives 0.
        int space = current().rowSpace;
        if (space == standard1_rowSpace) {
            return 1;
        } else if (space == standard2_rowSpace) {
            return 2;
        } else if (space == standard3_rowSpace) {
            return 3;
        }
        return 0;
    }
}
