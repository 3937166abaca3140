/*
 * Stand-in for the image compression library Luban (not served by any registry here): with(context)
 * gives a builder; load(File) sets the image, setCompressListener(listener) the listener, launch()
 * starts. The image is decoded (scaled down by a power of two to at most 1280 px a side), written
 * again as JPEG (quality 60) into the cache folder on a worker thread; the listener hears onStart,
 * then onSuccess or onError, on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> listener.onStart());
            new Thread(() -> {
                try {
                    final File result = compress();
                    main.post(() -> listener.onSuccess(result));
                } catch (final Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }

        /**
         * Always recompresses and never rotates by EXIF orientation, whereas Luban returns files
         * under its ignoreBy size unchanged, turns JPEGs upright, and scales by its own rule
         * rather than this 1280 px cap.
         */
        private File compress() throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("can't read " + file);
            }
            File dir = new File(context.getCacheDir(), "compressed");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't make " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // Always JPEG here, while Luban keeps PNG output when focusAlpha is set.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
