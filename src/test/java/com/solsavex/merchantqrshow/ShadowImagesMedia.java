/*
 * Replaces MediaStore.Images.Media.insertImage in tests that list it in their config. It always
 * reports a failed insert, so the app's failure handling for adding an image to the gallery runs.
 */
package com.solsavex.merchantqrshow;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: Robolectric's ImageDecoder can't open a file and there is no media provider, so
 * inserting a saved image into the gallery keeps nothing (as insertImage does when the insert fails).
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    /**
     * Returning null is how the real method reports a failed insert.
     */
    @Implementation
    protected static String insertImage(ContentResolver cr, String path, String name, String description) {
        return null;
    }
}
