// Plain stand-in for Umeng social (a share service that is not rebuilt here): an image to attach
// to a share; it only keeps the address it was given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
