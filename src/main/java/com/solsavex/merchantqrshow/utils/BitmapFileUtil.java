/*
 * A thin wrapper that decodes an image file at full size, with no sampling options.
 */
package com.solsavex.merchantqrshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapFileUtil {

    /** The image of that file, or null when it can't be read. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
