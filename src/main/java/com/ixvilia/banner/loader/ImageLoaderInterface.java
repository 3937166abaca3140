/*
 * Contract for a loader that builds a view of type T and loads an untyped path into it;
 * implementations must be serializable.
 */
package com.ixvilia.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
