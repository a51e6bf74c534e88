package net.appkraft.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Stands in for the parallax view library's ParallaxScrollView, which no registry serves: a
 * ScrollView whose header (the first view inside its child) moves at half the content's speed.
 */
public class ParallaxScrollView extends ScrollView {
    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).getChildAt(0).setTranslationY(t / 2f);
        }
    }
}
