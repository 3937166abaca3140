/*
 * A dialog fragment that lays out, from code, a vertical column of full-width buttons pinned to
 * the bottom of the window. The choice buttons come first and one cancel button comes last. All
 * settings go through DialogBuilder, which writes them into the fields of a new sheet before
 * show() adds it to the fragment manager. onCreateDialog then reads those fields. A tap on a
 * choice clears the cancelled flag before dismissing, so the one onDismiss report can tell a
 * choice apart from cancel, back or an outside touch.
 */
package com.solsavex.merchantqrshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A sheet of buttons at the bottom of the screen: one a choice, and a cancel button below them.
 */
public class ActionSheet extends DialogFragment {

    /**
     * Gets the index of a tapped choice and, on every dismissal, whether the sheet closed without
     * a choice.
     */
    public interface DialogItemListener {
        void onDismiss(ActionSheet actionSheet, boolean cancelled);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle;
    private String[] otherTitles = new String[0];
    private DialogItemListener listener;
    /**
     * Starts true and only a choice button clears it. The cancel button, the back key and an
     * outside touch therefore all report cancelled as true.
     */
    private boolean cancelled = true;
    private boolean cancelableOnTouchOutside;

    public static DialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new DialogBuilder(fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout sheet = new LinearLayout(requireContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        // Each listener captures its own copy of the loop index, so tapping the second title
        // reports index 1. With an empty titles array the sheet shows only the cancel button.
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            addButton(sheet, otherTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before dismiss() so that the dismissal reports cancelled
                    // as false.
                    cancelled = false;
                    dismiss();
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
        }
        // Added after the loop, so the cancel button is always the bottom row. It only dismisses
        // and leaves cancelled true.
        addButton(sheet, cancelTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(sheet);
        // Outside touches close the sheet only if the builder enabled it. The field defaults to
        // false.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The dialog's window can be null, so the gravity is set only when it exists. Bottom
        // gravity keeps the sheet at the foot of the screen.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /**
     * Adds one button that fills the sheet's width and is as tall as its text.
     */
    private static void addButton(LinearLayout sheet, String title, View.OnClickListener click) {
        Button button = new Button(sheet.getContext());
        button.setText(title);
        button.setOnClickListener(click);
        sheet.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Forwards every dismissal to the listener, if one is set, together with the current cancelled
     * flag.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, cancelled);
        }
    }

    /**
     * Keeps one ActionSheet per builder. Each setter writes into that same instance and returns
     * the builder, so calls can be chained in any order before show().
     */
    public static class DialogBuilder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        DialogBuilder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public DialogBuilder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        /**
         * The array is stored as given. A null array would fail when the dialog reads its length.
         */
        public DialogBuilder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public DialogBuilder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public DialogBuilder setListener(DialogItemListener listener) {
            sheet.listener = listener;
            return this;
        }

        /**
         * Shows the sheet under the tag "actionSheet" and returns it, so the caller keeps a handle
         * to dismiss it later.
         */
        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
