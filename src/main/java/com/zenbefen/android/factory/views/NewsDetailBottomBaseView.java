/*
 * Builds in code a bottom bar holding one text button with an icon on its left. Subclasses change
 * the button's icon and label through showFavor and reach it through favorView or getFavorView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The news detail's bottom bar: a 50 dp row with the favourite button.
 */
public class NewsDetailBottomBaseView extends LinearLayout {
    protected TextView favorView;

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Right gravity puts the button at the bar's end, vertically centred.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        favorView = new TextView(context);
        favorView.setGravity(Gravity.CENTER_VERTICAL);
        favorView.setTextColor(Color.parseColor("#333333"));
        favorView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
        favorView.setCompoundDrawablePadding(Util.toDip(5));
        // Starts in the not-favourite state; NewsDetailBottomStyle2.favorCallBack switches it
        // afterwards.
        showFavor(R.drawable.news_favor, R.string.news_favor);
        addView(favorView, new LayoutParams(LayoutParams.WRAP_CONTENT, Util.toDip(50)));
    }

    /**
     * Both arguments are resource ids; the icon sits left of the text at its intrinsic size.
     */
    protected void showFavor(int icon, int text) {
        favorView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        favorView.setText(text);
    }

    public TextView getFavorView() {
        return favorView;
    }
}
