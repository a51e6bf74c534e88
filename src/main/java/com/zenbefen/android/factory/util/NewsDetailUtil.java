package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;

/**
 * The news detail screen's actions on its article.
 */
public class NewsDetailUtil {
    private final Context mContext;

    public NewsDetailUtil(Context context) {
        mContext = context;
    }

    /**
     * Opens the share screen with the article (nothing before it has loaded). Its other menu acts
     * on the article id and shows the favourite state; an out link goes with the page address.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String hgOutlink, boolean isFavor) {
        if (bean == null) {
            return;
        }
        String url = bean.getContent_url();
        if (!TextUtils.isEmpty(hgOutlink)) {
            url += (url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        bundle.putString("content_url", url);
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(bean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putString("id", id);
        bundle.putString("show_other_menu", "1");
        bundle.putBoolean("is_favor", isFavor);
        Go2Util.goShareActivity(mContext, sign, bundle, bean.getTitle());
    }
}
