/*
 * Builds one custom Dialog from dialog_builder through a fluent API. create sets the layout and
 * wires dismissal, each setter changes one view and returns the builder, and show and dismiss act
 * on the held dialog. For example,
 * create(ctx).setDisplayMode(3).setOnConfirmClickListener(l).show() shows both buttons: the left
 * one closes the dialog and the right one runs l.
 */
package com.solsavex.merchantqrshow.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavex.merchantqrshow.R;

public class DialogUtils {

    /** Shows the left button. */
    private static final int MODE_LEFT = 1;
    /** Shows the right (confirm) button. */
    private static final int MODE_RIGHT = 2;

    /**
     * A message dialog: logo, header, message, detail and tip texts, a close mark and up to two
     * buttons. The display mode holds MODE_LEFT and/or MODE_RIGHT (3 shows both). The left button
     * and the close mark dismiss the dialog; the right one calls the confirm listener.
     */
    public static class DialogBuilder {

        /**
         * Created once per builder; every setter reaches its view through it.
         */
        private final Dialog dialog;
        private final ImageView logoImage;
        private final Context context;

        /**
         * The left button and the close mark are wired to dismiss here, so they close the dialog
         * even if the caller sets nothing else. The right button has no listener until
         * setOnConfirmClickListener is called.
         */
        private DialogBuilder(Context context) {
            this.context = context;
            dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_builder);
            // The logo view is kept in a field because setLogo and setLogoSize change it directly.
            logoImage = (ImageView) dialog.findViewById(R.id.img_dialog_logo);
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.btn_dialog_left).setOnClickListener(dismiss);
            dialog.findViewById(R.id.txt_dialog_close).setOnClickListener(dismiss);
        }

        public static DialogBuilder create(Context context) {
            return new DialogBuilder(context);
        }

        /**
         * Shared by all the text setters. The id must name a TextView or a subclass of it in the
         * layout, or the cast throws ClassCastException.
         */
        private DialogBuilder text(int id, String text) {
            ((TextView) dialog.findViewById(id)).setText(text);
            return this;
        }

        /**
         * Uses GONE rather than INVISIBLE, so hidden parts leave no gap in the layout.
         */
        private DialogBuilder visible(int id, boolean visible) {
            dialog.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public DialogBuilder setHeaderText(String text) {
            return text(R.id.txt_dialog_header, text);
        }

        public DialogBuilder setMessageText(String text) {
            return text(R.id.txt_dialog_message, text);
        }

        public DialogBuilder setDetailText(String text) {
            return text(R.id.txt_dialog_detail, text);
        }

        public DialogBuilder setTipText(String text) {
            return text(R.id.txt_dialog_tip, text);
        }

        public DialogBuilder setLeftButtonText(String text) {
            return text(R.id.btn_dialog_left, text);
        }

        public DialogBuilder setRightButtonText(String text) {
            return text(R.id.btn_dialog_right, text);
        }

        public DialogBuilder setLogo(Drawable logo) {
            logoImage.setImageDrawable(logo);
            return this;
        }

        public DialogBuilder setLogoVisible(boolean visible) {
            return visible(R.id.img_dialog_logo, visible);
        }

        /** Width and height of the logo, in dp. */
        public DialogBuilder setLogoSize(int size) {
            ViewGroup.LayoutParams params = logoImage.getLayoutParams();
            // Converts dp to pixels by multiplying by the display density and truncating. For
            // example, size 48 gives 132 px at density 2.75 and 72 px at density 1.5. Width and
            // height get the same value, so the logo stays square.
            params.width = params.height = (int) (size * context.getResources().getDisplayMetrics().density);
            // The params are set again so the view requests a new layout with the changed size.
            logoImage.setLayoutParams(params);
            return this;
        }

        public DialogBuilder setDisplayMode(int mode) {
            // Each button is tested against its own bit. For example, mode 2 hides the left button
            // and shows the right one, and mode 0 hides both.
            visible(R.id.btn_dialog_left, (mode & MODE_LEFT) != 0);
            return visible(R.id.btn_dialog_right, (mode & MODE_RIGHT) != 0);
        }

        public DialogBuilder setCloseVisible(boolean visible) {
            return visible(R.id.txt_dialog_close, visible);
        }

        public DialogBuilder setOnConfirmClickListener(View.OnClickListener listener) {
            // Replaces any earlier listener on the right button. The builder adds no dismissal to
            // it, so the listener has to call dismiss if the dialog should close.
            dialog.findViewById(R.id.btn_dialog_right).setOnClickListener(listener);
            return this;
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
