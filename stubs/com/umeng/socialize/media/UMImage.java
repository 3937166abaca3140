/*
 * Stand-in for the share SDK (not served by any registry here): an image to share and its thumb.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;
    private UMImage thumb;

    /**
     * Only this constructor exists, and the context is ignored; the real UMImage can also be built
     * from a URL, file or resource.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
