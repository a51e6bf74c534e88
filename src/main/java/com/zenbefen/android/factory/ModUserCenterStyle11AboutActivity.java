/*
 * Shows a static about screen: one image stretched over a full-size RelativeLayout, under an
 * action bar reduced to a transparent back button with no title and no divider.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ModUserCenterStyle11AboutActivity extends BaseSimpleActivity {
    private static final String TAG = "ModUserCenterStyle11";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background, so nothing is drawn behind the layout.
        getWindow().setBackgroundDrawable(null);
        initViews();
    }

    private void initViews() {
        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView view = new ImageView(mContext);
        ThemeUtil.setImageResource(view, R.drawable.usercenter11_img_about);
        // FIT_XY scales the image to the view's exact width and height and ignores its aspect
        // ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(view, params);
        setContentView(layout, false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setBackView(R.drawable.nav_back_selector);
        actionBar.setDividerVisible(false);
        // The title is emptied and its view is also hidden, so no title space shows on the
        // transparent bar.
        actionBar.setTitle("");
        Util.setVisibility(actionBar.getTitleView(), View.GONE);
    }
}
