/*
 * Builds an untitled dialog in code: a white vertical LinearLayout with a padded title TextView on
 * top. Each addButton call appends a full-width 44 dp row below it, in call order. setTitle writes
 * into that TextView, since the window's own title is switched off.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A dialog of a title and a column of buttons; a button closes it, then calls its listener.
 */
public class CustomDialog extends Dialog {
    private final LinearLayout layout;
    private final TextView titleView;

    public CustomDialog(Context context) {
        super(context);
        // A window feature must be requested before setContentView, which runs at the end of this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleView = Util.getNewTextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        int padding = Util.toDip(16);
        titleView.setPadding(padding, padding, padding, padding);
        layout.addView(titleView);
        setContentView(layout);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** A button with its text size in sp. */
    public void addButton(String text, int textSize, final View.OnClickListener listener) {
        TextView button = Util.getNewTextView(getContext());
        button.setText(text);
        button.setTextSize(textSize);
        button.setTextColor(Color.parseColor("#DC3C38"));
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a null listener only
                // closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Heights go through Util.toDip, so 44 here is in dp.
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(44)));
    }
}
