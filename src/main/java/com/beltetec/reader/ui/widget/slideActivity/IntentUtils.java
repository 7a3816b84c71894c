package com.beltetec.reader.ui.widget.slideActivity;

/**
 * Intent extras of the sliding screens.
 */
public class IntentUtils {

    /**
     * PNG/JPEG bytes of the screen underneath, shown while the panel slides away.
     */
    public static final String KEY_PREVIEW_IMAGE = "key_preview_image";
}
