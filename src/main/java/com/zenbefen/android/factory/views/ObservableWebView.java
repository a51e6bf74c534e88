/*
 * A WebView with no added behaviour that passes context and attributes through, so layout XML can
 * inflate it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article's web view.
 */
public class ObservableWebView extends WebView {
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
