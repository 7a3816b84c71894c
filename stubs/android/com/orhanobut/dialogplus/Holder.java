// Working replacement of dialogplus's Holder for this app: only the members the app calls.
package com.orhanobut.dialogplus;

import android.view.View;

/** Supplies the content view a DialogPlus shows. */
public interface Holder {

    View getView();
}
