/*
 * A plain dialog built in code: a column of centred title, message and one button inside 16dp
 * padding. create() returns it empty, and the setters fill in the texts and the button's click
 * handler. The dialog itself does nothing when the button is tapped, so the handler passed to
 * setButton must dismiss it if needed.
 */
package com.solsavex.merchantqrshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of a title, a message and one button.
 */
public class MessageDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final Button button;

    private MessageDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Turns 16dp into pixels for this screen. For example, at a density of 2.0 this gives 32
        // px, and the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        messageText = new TextView(context);
        // Space above and below the message only, to separate it from the title and the button.
        messageText.setPadding(0, padding, 0, padding);
        button = new Button(context);
        layout.addView(titleText);
        layout.addView(messageText);
        layout.addView(button);
        setContentView(layout);
    }

    public static MessageDialog create(Context context) {
        return new MessageDialog(context);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Sets the text and the handler together. The handler replaces any previous one.
     */
    public void setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
