/*
 * A frame layout that shows one child and hides the others, chosen by the child's index.
 */
package com.solsavex.merchantqrshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows one of its children by state: 0 the content (first child), 1 the error view
 * (second child), 2 the empty view (third child).
 */
public class MultiStateView extends FrameLayout {

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child whose index equals state becomes VISIBLE and every other child becomes GONE. For
     * example, with three children, state 1 shows only the second child. A state outside the child
     * indexes hides all of them.
     */
    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == state ? VISIBLE : GONE);
        }
    }
}
