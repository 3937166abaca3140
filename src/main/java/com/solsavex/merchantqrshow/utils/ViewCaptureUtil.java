/*
 * Renders chosen views of a laid-out LinearLayout into a new bitmap, each at its on-screen offset
 * inside the layout.
 */
package com.solsavex.merchantqrshow.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ViewCaptureUtil {

    /**
     * A bitmap the size of the layout, white, with each of the views drawn where it stands in it.
     */
    public static Bitmap capture(LinearLayout layout, View[] views) {
        // The layout must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int[] origin = new int[2];
        layout.getLocationInWindow(origin);
        int[] at = new int[2];
        for (View view : views) {
            view.getLocationInWindow(at);
            canvas.save();
            // Each view is shifted by its window position minus the layout's. For example, with
            // the layout at (0,200) and a view at (40,260), the view is drawn at (40,60). save and
            // restore undo the shift before the next view.
            canvas.translate(at[0] - origin[0], at[1] - origin[1]);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
