/*
 * Keeps the typeface number under "typeface", default 1, and turns it into a Typeface. The two
 * asset fonts are loaded on first use and cached in fields for later calls. getCurrent reads
 * preferences on every call, so a setTypeface shows up at the next getCurrentTypeface.
 */
package com.selvobex.reader.core.finals;

import android.graphics.Typeface;

import com.beltetec.reader.app.ReaderApplication;
import com.selvobex.reader.core.utils.SharedPreTool;

/**
 * The page typeface: 1 the system default, 2 方正准圆 (fonts/fzzyj.ttf), 3 经典圆体
 * (fonts/jdytj.ttf). The choice is kept in SharedPreTool.
 */
public enum TypefaceDefine {
    INSTANCE;

    private Typeface fzzyj;
    private Typeface jdytj;

    public int getCurrent() {
        return SharedPreTool.P.getInt("typeface", 1);
    }

    public void setTypeface(int typeface) {
        SharedPreTool.P.put("typeface", typeface);
    }

    public Typeface getCurrentTypeface() {
        switch (getCurrent()) {
            case 2:
                if (fzzyj == null) {
                    fzzyj = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "fonts/fzzyj.ttf");
                }
                return fzzyj;
            case 3:
                if (jdytj == null) {
                    jdytj = Typeface.createFromAsset(ReaderApplication.getInstance().getAssets(), "fonts/jdytj.ttf");
                }
                return jdytj;
            // Reached for 1 and for any unknown stored number.
            default:
                return Typeface.DEFAULT;
        }
    }
}
