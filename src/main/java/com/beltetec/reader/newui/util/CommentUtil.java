package com.beltetec.reader.newui.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Helpers for the comment and search inputs.
 */
public class CommentUtil {

    /**
     * Toggles the soft keyboard: hides it when it is showing, shows it otherwise.
     */
    public static void showOrHideInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
