/*
 * Finds a button by its visible text so that tests can tap buttons in dialogs that are built in
 * code. The search walks the dialog's whole view tree from the decor view down.
 */
package com.solsavex.merchantqrshow;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/** Test helper: the button with that text in a dialog's window (sheets and boards have no ids). */
public final class DialogButtons {

    private DialogButtons() {
    }

    /**
     * Fails the test at once, naming the missing text, instead of returning null.
     */
    public static Button find(Dialog dialog, String text) {
        Button button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        return button;
    }

    /**
     * A depth-first search in child order that returns the first button whose text equals the
     * given text exactly. Case and surrounding spaces must match, and null means no button was
     * found anywhere below the view.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
