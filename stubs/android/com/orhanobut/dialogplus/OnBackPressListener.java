// Working replacement of dialogplus's OnBackPressListener for this app: only the members the app
// calls.
package com.orhanobut.dialogplus;

/** Hears the back key while the dialog is showing, instead of the dialog closing itself. */
public interface OnBackPressListener {

    void onBackPressed(DialogPlus dialog);
}
