// Working replacement of dialogplus's OnClickListener for this app: only the members the app calls.
package com.orhanobut.dialogplus;

import android.view.View;

/** Hears clicks on any view with an id inside the dialog's header or content. */
public interface OnClickListener {

    void onClick(DialogPlus dialog, View view);
}
