package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.R;

/**
 * Bottom bar style 2: its favourite button shows whether the article is a favourite.
 */
public class NewsDetailBottomStyle2 extends NewsDetailBottomBaseView {
    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void favorCallBack(boolean isFavor) {
        if (isFavor) {
            showFavor(R.drawable.news_favored, R.string.news_favored);
        } else {
            showFavor(R.drawable.news_favor, R.string.news_favor);
        }
    }
}
