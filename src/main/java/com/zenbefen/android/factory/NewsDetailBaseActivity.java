/*
 * Sets up a news detail screen in a fixed order. onCreate reads the module settings and extras,
 * inflates the style's layout, runs the style's hooks and then requests the article. The first
 * article returned is turned into HTML from the style's asset template and loaded into mWebView.
 * Its favourite state is then looked up, either in the local store or in the cloud list, and only
 * after that is bean set. The favourite button, hooked up in setView, does nothing until bean is
 * set. Each add or remove toggles isFavor and tells the style through handlerFavoriteAction.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.factory.views.ObservableWebView;
import com.zenbefen.android.util.HGLNet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The base of the news detail styles. It reads the module's settings and the article id ("id"
 * extra), builds the style's views through its hooks, loads the article from the module's detail
 * api into the style's template at the text size the user chose ("myFontUrl": "0".."3"), and keeps
 * it in the favourites: on this device, or in the cloud when cloudCollection is "1".
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity {
    protected String buttom_comment_style2;
    /**
     * Parsed from the module's attrs/GoogleAdUnid value; an empty string is parsed when it is not
     * set.
     */
    protected Map<String, String> GoogleAdUnidMap;
    protected RelativeLayout layout_4;
    protected NewsDetailBottomBaseView detailBottomView;
    protected NewsDetailUtil mNewsDetailUtil;
    /**
     * Null until the favourite state of the loaded article is known; favor ignores taps until
     * then.
     */
    protected NewsDetailBean bean;
    protected String id;
    protected String hgOutlink;
    /**
     * Whether the loaded article is currently a favourite; it is flipped only after an add or
     * remove succeeds.
     */
    protected boolean isFavor;
    protected ImageView news_wabao_img;
    protected View mEmptySpace;
    protected AbsoluteLayout audio_container;
    protected ObservableWebView mWebView;
    protected int statusBarHeight;
    protected View mVideoViewLayout;
    protected int mCurrentPoint;
    /**
     * True when the app-wide attrs/cloudCollection setting is "1"; any other value keeps
     * favourites on the device.
     */
    private boolean isCloud;

    protected abstract int getResId();

    /** Finds the style's views (initBaseViews first), picks detailBottomView, then calls setView. */
    protected abstract void initView();

    protected abstract void setFooterLayout();

    protected abstract void initGoogleAdView();

    protected abstract void handlerFavoriteAction(boolean isCollect, boolean needAnim);

    protected abstract void updateLandScapeVideo();

    /** The page template in the assets. */
    protected abstract String getTemplate();

    /** The bar keeps the module's name unless a style sets another title. */
    protected void setActionTitle() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
        GoogleAdUnidMap = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/GoogleAdUnid", ""));
        isCloud = "1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"));
        id = bundle.getString("id");
        hgOutlink = bundle.getString("_hgOutLink");
        int bar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system status bar height in pixels, or 0 when the platform has no such dimension.
        statusBarHeight = bar > 0 ? getResources().getDimensionPixelSize(bar) : 0;
        mNewsDetailUtil = new NewsDetailUtil(mContext);
        // The layout must be set before initView, because initView finds the style's views in it.
        setContentView(getResId());
        initView();
        setFooterLayout();
        initGoogleAdView();
        setActionTitle();
        // The article is requested last, after the hooks have built mWebView and the bottom bar
        // that its callbacks use.
        loadDetail();
    }

    protected void initBaseViews() {
        layout_4 = findViewById(R.id.layout_4);
        mVideoViewLayout = findViewById(R.id.video_layout);
    }

    /** Shows the chosen bottom bar (the layout hides both) and hooks up its favourite button. */
    protected void setView() {
        // detailBottomView must already be set by initView, or this throws.
        detailBottomView.setVisibility(View.VISIBLE);
        detailBottomView.getFavorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favor();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateLandScapeVideo();
        }
    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "detail", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                List<NewsDetailBean> list = ValidateHelper.isValidData(mContext, json) ? JsonUtil.getJsonList(json, NewsDetailBean.class) : null;
                // An invalid reply or an empty list leaves the page blank and bean unset, so the
                // favourite button stays inactive.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Using the assets folder as the base URL lets the template load its own asset
                // files by relative path.
                mWebView.loadDataWithBaseURL("file:///android_asset/", getHtml(list.get(0)), "text/html", "utf-8", null);
                loadFavor(list.get(0));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }

    /** The template with the title, the content and the font class "font0".."font3" ("1" unless chosen). */
    private String getHtml(NewsDetailBean article) {
        // The text size the user chose is stored in the object store under "myFontUrl"; with no
        // entry, or an empty one, "1" is used.
        DBDetailBean font = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        String template;
        try (InputStream in = getAssets().open(getTemplate())) {
            template = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // A template that cannot be read is treated as a broken build and stops the screen
            // with an exception.
            throw new IllegalStateException(e);
        }
        // The title is HTML-escaped, while the content goes into the page as HTML exactly as the
        // server sent it.
        return template.replace("{{font}}", font == null || Util.isEmpty(font.getData()) ? "1" : font.getData())
                .replace("{{title}}", TextUtils.htmlEncode(article.getTitle()))
                .replace("{{content}}", article.getContent());
    }

    /** The favourite state: this device's store, or the user's cloud list of news (none when it fails). */
    private void loadFavor(final NewsDetailBean article) {
        if (!isCloud) {
            showFavor(article, FavoriteUtil.isFavor(fdb, sign, id));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_uniqueid", "news");
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The article counts as a favourite when any content_id in the cloud list equals
                // this article's id. An invalid reply counts as not found.
                ArrayList<FavorBean> list = ValidateHelper.isValidData(mContext, json, false) ? JsonUtil.getJsonList(json, FavorBean.class) : null;
                boolean found = false;
                for (int i = 0; list != null && i < list.size(); i++) {
                    found |= TextUtils.equals(id, list.get(i).getContent_id());
                }
                showFavor(article, found);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed cloud request shows the article as not a favourite instead of leaving
                // the state unknown.
                showFavor(article, false);
            }
        });
    }

    /** The article is kept and shared (bean set) only once its favourite state is known. */
    private void showFavor(NewsDetailBean article, boolean favor) {
        bean = article;
        isFavor = favor;
        handlerFavoriteAction(favor, false);
    }

    /** Adds the loaded article to the favourites, or removes it. The cloud asks for a login first. */
    private void favor() {
        if (bean == null) {
            return;
        }
        // The same FavorBean is used to add and to remove, in both the local and the cloud store,
        // with the module's sign as both module ids.
        FavorBean favor = new FavorBean();
        favor.setModule_id(sign);
        favor.setMod_uniqueid(sign);
        favor.setApp_uniqueid("news");
        favor.setContent_id(id);
        favor.setTitle(bean.getTitle());
        favor.setPic1(bean.getIndexpic());
        favor.setContent_url(bean.getContent_url());
        if (!isCloud) {
            if (isFavor) {
                FavoriteUtil.removeFavors(fdb, Collections.singletonList(id), sign);
            } else {
                FavoriteUtil.addFavor(fdb, favor);
            }
            favorChanged();
        } else if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            showToast(Util.getString(R.string.login_first));
            LoginUtil.getInstance(mContext).goLogin(sign, null);
        } else {
            FavoriteUtil.FavorListener listener = new FavoriteUtil.FavorListener() {
                @Override
                public void success(String json) {
                    favorChanged();
                }

                @Override
                public void error() {
                    // isFavor has not been flipped on failure, so its current value tells whether
                    // a remove or an add failed.
                    showToast(isFavor ? R.string.remove_favor_fail : R.string.news_favor_fail, 0);
                }
            };
            if (isFavor) {
                FavoriteUtil.removeNetFavor(mContext, sign, favor, listener);
            } else {
                FavoriteUtil.addNetFavor(mContext, sign, favor, listener);
            }
        }
    }

    private void favorChanged() {
        // Flips the state first, so the toast and the animated update both show the state after
        // the change.
        isFavor = !isFavor;
        showToast(isFavor ? R.string.news_favor_success : R.string.remove_favor_success, 0);
        handlerFavoriteAction(isFavor, true);
    }
}
