/*
 * Lists the knowledge entries of one category, whose id, title and image URL come from the
 * launching bundle. onCreate must call initData first, because the adapter choice and its
 * constructor arguments depend on the title, the image URL and the style flag that it reads.
 * initRecycleView then builds the list, picks the new- or old-style adapter and runs the first
 * refresh, and setContentView runs last because mContentView only exists after that. onLoadMore
 * requests pages filtered by sort_id and appends the beans one by one, and the list layout calls
 * it again for later pages.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.MobileListAdapter;
import com.zenbefen.android.factory.adapter.MobileNewStyleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.constants.PhoneNumApi;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * @说明: 知识列表
 */

public class ModPhoneNumStyle1ListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    protected ViewGroup mContentView;
    private BaseSimpleRecycleAdapter adapter;
    private String id;
    private String title;
    private String imgUrl;
    private boolean showNewStyle = false;//true,新样式,默认false,旧样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initRecycleView, which reads showNewStyle, title and imgUrl when choosing
        // and constructing the adapter.
        initData();
        initRecycleView();
        // mContentView is created in initRecycleView, so this call has to come after it.
        setContentView(mContentView);
    }

    private void initRecycleView() {
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The background is a fixed colour here and is not read from the module configuration.
        mContentView.setBackgroundColor(ConfigureUtils.parseColor("#eeeeee"));

        // Both adapters receive the bundle title and image URL; a missing name leaves title null
        // for them even though the action bar shows a fallback.
        if (showNewStyle) {
            adapter = new MobileNewStyleListAdapter(mContext, sign, title, imgUrl);
        } else {
            adapter = new MobileListAdapter(mContext, sign, title, imgUrl);
        }

        adapter.appendData(new ArrayList<MobileBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging starts off and is turned on only after a full page arrives.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        xRefreshRecycleView.setPadding(0, Util.dip2px(5), 0, Util.dip2px(5));
        // Runs after the adapter and listener are attached, because the response callbacks use
        // both.
        this.onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }


    private void initData() {
        // getString without a default returns null for an absent name, which TextUtils.isEmpty
        // treats like "" and so selects the fallback title.
        title = bundle.getString("name");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(Util.getString(R.string.phonenum_tong));
        }
        // Read without a default, so a missing id is null and string concatenation puts the text
        // null into the sort_id parameter.
        id = bundle.getString("id");
        imgUrl = bundle.getString("imgUrl");

        if (module_data != null) {
            // The flag stays false unless module_data exists and ConvertUtils.toBoolean accepts
            // the attrs/showNewStyle value, with "" as the fallback argument.
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));//样式配置
        }
    }

    @Override
    public void onLoadMore(RecyclerListener xListview, final boolean isRefresh) {
        int offset = 0;
        // A refresh asks from offset 0; a load-more uses the adapter's item count, so for example
        // 20 loaded beans give &offset=20.
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String url = PhoneNumApi.getPhoneKnow(api_data) + "&sort_id=" + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An invalid response keeps the existing entries, calls showData(false)
                        // and disables further paging.
                        if (!ValidateHelper.isValidData(mActivity, response, false)) {
                            xRefreshRecycleView.showData(false);
                            xRefreshRecycleView.setPullLoadEnable(false);
                            return;
                        }
                        ArrayList<MobileBean> data = MobileJsonUtil.getMobileList(response);
                        if (data != null && data.size() > 0) {
                            if (isRefresh) {
                                // Old entries are dropped only once a non-empty refresh result is
                                // in hand.
                                adapter.clearData();
                            }
                            adapter.appendData(data);
                            // A page shorter than Variable.DEFAULT_COUNT is treated as the last
                            // one and stops pull-to-load.
                            xRefreshRecycleView.setPullLoadEnable(data.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty refresh clears the list and shows the empty view; an empty
                            // load-more only shows a no-more-data toast.
                            if (isRefresh) {
                                adapter.clearData();
                                xRefreshRecycleView.showEmpty();
                            } else {
                                showToast(Util.getString(mContext, R.string.no_more_data));
                            }
                            xRefreshRecycleView.setPullLoadEnable(false);
                        }
                        xRefreshRecycleView.showData(true);
                    }
                },
                new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // A request error changes neither the entries nor the paging flag.
                        xRefreshRecycleView.showData(false);
                    }
                });
    }
}
