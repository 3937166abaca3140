/*
 * Stand-in for the image compression library's listener (see Luban): onStart when compression
 * starts, onSuccess with the compressed file, onError on failure.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
