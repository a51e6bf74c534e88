/*
 * Style-1 news detail page built on NewsDetailBaseActivity, supplying its layout, the
 * "newspage.html" template and its own views. The flag buttom_comment_style2 picks the bottom bar.
 * When the flag is not "1", a "more" image is added to the action bar that opens sharing. When the
 * flag is "1", the style-2 bottom bar is used and receives the favorite callbacks. A configured
 * anchor ad unit adds a banner at the bottom of layout_4, and initGoogleAdView raises it above the
 * bottom bar. updateLandScapeVideo sizes the video container for landscape and saves the web
 * view's scroll position.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class NewsDetailStyle1Activity extends NewsDetailBaseActivity {
    private CompGoogleAdBase mCompGoogleAd;
    /**
     * Action-bar menu id for the "more" image, matched in onMenuClick.
     */
    private final int MENU_MORE = 6;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    @Override
    protected void setFooterLayout() {
        // Only an exact "1" counts as style 2; null or any other value adds the more button.
        if (!TextUtils.equals(buttom_comment_style2, "1")) {
            ImageView moreView = new ImageView(mContext);
            ThemeUtil.setImageResource(moreView, R.drawable.content_6_more_2x);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(45));
            int padding = SizeUtils.dp2px(10);
            moreView.setPadding(padding, padding, padding, padding);
            moreView.setLayoutParams(lp);
            actionBar.addMenu(MENU_MORE, moreView, false);
        }

        // No ad is added when the map is null, the id is empty, or CompUtil returns null;
        // initGoogleAdView then skips itself.
        if (GoogleAdUnidMap != null && !TextUtils.isEmpty(GoogleAdUnidMap.get(Constants.allAnchorUnitId))) {
            mCompGoogleAd = CompUtil.getCompGoogleAd(mContext, GoogleAdUnidMap.get(Constants.allAnchorUnitId), Constants.CompGoogleAdBannerStyle);
            if (mCompGoogleAd != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layout_4.addView(mCompGoogleAd, params);
            }
        }
    }

    @Override
    protected void initGoogleAdView() {
        if (mCompGoogleAd != null) {
            // Defaults to 50dp when there is no bottom view. UNSPECIFIED specs measure the bar at
            // its natural height, which works even before layout has run.
            int bottomHeight = Util.dip2px(50);
            if (detailBottomView != null) {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                detailBottomView.measure(w, h);
                bottomHeight = detailBottomView.getMeasuredHeight();
            }
            // The cast relies on setFooterLayout having added the ad with RelativeLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCompGoogleAd.getLayoutParams();
            params.setMargins(0, 0, 0, bottomHeight);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Ids other than back and more are ignored here.
        switch (mid) {
            // The back menu closes the page.
            case HogeActionBar.BACK:
                finish();
                break;
            case MENU_MORE:
                mNewsDetailUtil.goShareActivity(sign, bean, id, hgOutlink, isFavor);
                break;
        }
    }

    @Override
    protected void initView() {
        // Base views are bound first; setView runs last, after every field it may use is assigned.
        initBaseViews();
        news_wabao_img = findViewById(R.id.news_wabao_img);
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = findViewById(R.id.audio_container);
        mWebView = findViewById(R.id.webView);
        // Uses the same flag as setFooterLayout, so the style-2 bar and the more menu never appear
        // together.
        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomView = findViewById(R.id.detail_bottom_style2);
        } else {
            detailBottomView = findViewById(R.id.detail_bottom_layout1);
        }
        setView();
    }

    @Override
    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
        // Only the style-2 bar shows the favorite state; other bottom views ignore it.
        if (detailBottomView instanceof NewsDetailBottomStyle2) {
            ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isCollect);
        }
    }

    @Override
    protected void setActionTitle() {
        super.setActionTitle();
        // A non-empty configured title replaces the one set by the base class.
        String title = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navCustomTitle", "");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void updateLandScapeVideo() {
        int width = 0;
        // The flag defaults to "0", meaning false. In landscape the container's width comes from
        // the screen height and its height from Variable.WIDTH. For example, HEIGHT 2000 with a
        // 100 navigation bar and an 80 status-bar notch gives 1820, or 1920 when the flag ignores
        // the navigation bar.
        boolean videoPlayerOfFullScreenIgnoreHeightForAndroid = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.videoPlayerOfFullScreenIgnoreHeightForAndroid, "0"));
        if (videoPlayerOfFullScreenIgnoreHeightForAndroid) {
            int notchHeight = NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0;
            width = Variable.HEIGHT - notchHeight;
        } else {
            int navBarHeight = ScreenUtil.isNavigationBarShow(this) ? ScreenUtil.getNavigationBarHeight(this) : 0;
            int notchHeight = NotchScreenUtil.hasNotch(mContext) ? statusBarHeight : 0;
            width = Variable.HEIGHT - navBarHeight - notchHeight;
        }
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, Variable.WIDTH, 0, 0);
        mVideoViewLayout.setLayoutParams(params);
        // The scroll is captured only while mCurrentPoint is 0, so repeated calls keep the first
        // saved position before the page jumps to the top.
        if (mCurrentPoint == 0) {
            mCurrentPoint = mWebView.getScrollY();
        }
        mWebView.setScrollY(0);
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }
}
