/*
 * Helpers for the list-screen tests in this package. They share one row-reading path: look up the
 * rec_cash_order list, lay it out at a fixed size, then read the adapter count or a bound row
 * view.
 */
package com.solsavex.merchantqrshow.salesman.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavex.merchantqrshow.R;

import org.robolectric.Robolectric;

/** Test helper: follows the intent a screen started, and reads the rows of a list screen. */
final class Screens {

    /**
     * The class holds static helpers only and is never instantiated.
     */
    private Screens() {
    }

    /** Starts the screen that the last started intent names, checking that it is that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails the test at once if a different screen was started, rather than building the
        // wrong class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every screen passed to these helpers must use the rec_cash_order list id, as the case list
     * and the store picker do.
     */
    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rec_cash_order);
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** The laid-out view of a row, for clicks. */
    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // Without measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel height leaves room for
        // every row of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
