/*
 * Stand-in for the image compression library (not served by any registry here), under the
 * generated names its callers use: b_2.d(context) gives a builder b_3; a(File) sets the image,
 * a(c_2) the listener, a() launches. The image is decoded (scaled down by a power of two to at most
 * 1280 px a side), written again as JPEG (quality 60) into the cache folder on a worker thread;
 * the listener hears a() on start, then a(File) or onError, on the main thread.
 */
package i.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {

    public static b_3 d(Context context) {
        return new b_3(context);
    }

    public static class b_3 {
        private final Context context;
        private File file;
        private c_2 listener;

        b_3(Context context) {
            this.context = context.getApplicationContext();
        }

        public b_3 a(File file) {
            this.file = file;
            return this;
        }

        public b_3 a(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public void a() {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> listener.a());
            new Thread(() -> {
                try {
                    final File result = compress();
                    main.post(() -> listener.a(result));
                } catch (final Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }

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
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            return out;
        }
    }
}
