/*
 * Builds an input dialog in code: a title in the given colour, a single-line EditText, then a row
 * of two equal-width buttons tinted the same colour, with cancel on the left and OK on the right.
 * Each button dismisses the dialog and then calls the matching OnDialogClick method. The short
 * overload makes a dialog that cannot be cancelled.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * Small dialogs: a title over an input, with cancel and OK; either button closes it, then tells
 * the listener.
 */
public class MMAlert {
    public interface OnDialogClick {
        void onOkListener(String text);

        /** Before the dialog shows, e.g. to set the hint. */
        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    public static void showInputDialog(Context context, String title, int titleColor, OnDialogClick click) {
        showInputDialog(context, title, titleColor, false, click);
    }

    /** When cancelable, back and a touch outside close it too. */
    public static void showInputDialog(Context context, String title, int titleColor, boolean cancelable, final OnDialogClick click) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When not cancelable, back and outside taps do nothing, which leaves the two buttons as
        // the only way to close the dialog.
        dialog.setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = Util.toDip(16);
        layout.setPadding(padding, padding, padding, 0);
        TextView titleView = Util.getNewTextView(context);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        layout.addView(titleView);
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        layout.addView(editText);
        LinearLayout buttons = new LinearLayout(context);
        layout.addView(buttons);
        // The loop variable is the string resource id itself; the click handler compares it with
        // R.string.update_ok to tell OK from cancel.
        for (final int text : new int[]{R.string.user_cancel, R.string.update_ok}) {
            TextView button = Util.getNewTextView(context);
            button.setText(text);
            button.setTextColor(titleColor);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (text == R.string.update_ok) {
                        // OK passes only the typed text, while cancel passes the EditText itself.
                        click.onOkListener(editText.getText().toString());
                    } else {
                        click.onCancelListener(editText);
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, Util.toDip(44), 1));
        }
        // This runs before setContentView and show, so any changes made to the EditText are in
        // place when it appears; a null click throws here, before anything is shown.
        click.onClickPreListener(editText);
        dialog.setContentView(layout);
        dialog.show();
    }
}
