/*
 * Caches two typefaces loaded from the app assets and applies either one to any number of
 * TextViews. init must run before setTypeface, since the static fields start out null; it loads
 * each font only once, and later calls reuse the cache.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {

    /** 方正准圆_GBK */
    private static Typeface mTypeface1 = null;
    /** 经典永特细 */
    private static Typeface mTypeface2 = null;

    /**
     *
     * @param flag       1:方正准圆_GBK；2：经典永特细
     * @param textviews
     */
    public static void setTypeface(int flag, TextView... textviews){
        // Flags other than 1 or 2 do nothing. Each view is set inside its own try, so a failing or
        // null entry does not stop the rest.
        switch(flag){
            case 1://方正准圆_GBK
                if(textviews.length != 0){
                    for(int i=0;i<textviews.length;i++){
                        try {
                            textviews[i].setTypeface(mTypeface1);
                        }catch (Exception e){}

                    }
                }
                break;
            case 2://经典永特细
                if(textviews.length != 0){
                    for(int i=0;i<textviews.length;i++){
                        try {
                            textviews[i].setTypeface(mTypeface2);
                        }catch (Exception e){}

                    }
                }
                break;
        }
    }

    public static void init(Context context){
        AssetManager am = context.getAssets();
        if(mTypeface1 == null)
            mTypeface1 = Typeface.createFromAsset(am, "fonts/fzzyj.ttf");
        if(mTypeface2 == null)
            mTypeface2 = Typeface.createFromAsset(am,"fonts/jdytj.ttf");
    }
}
