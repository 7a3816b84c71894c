// Working replacement of dialogplus's ViewHolder for this app: only the members the app calls.
package com.orhanobut.dialogplus;

import android.view.View;

/** A Holder that shows the view it was given. */
public class ViewHolder implements Holder {

    private final View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public View getView() {
        return contentView;
    }
}
