/*
 * Builds a refreshable recycler list of MobileBean entries laid out two per row, with an optional
 * disclaimer footer from the module configuration. getContentView calls initView, which assembles
 * the layout, registers this fragment as the list's load listener and runs the first refresh
 * itself. onLoadMore builds a paged URL from the sort API, the adapter's current size and the
 * optional id. Its success callback then either replaces or extends the adapter's rows, toggles
 * pull-to-load, or shows the empty state. Later pages come back through the same onLoadMore when
 * the list layout asks for more.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.MobileAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.PhoneNumApi;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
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
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModPhoneNumStyle1Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModuleBackEvent {
    private RecyclerViewLayout xRefreshRecycleView;
    protected ViewGroup mContentView;
    private BaseSimpleRecycleAdapter adapter;
    private String id;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        return mContentView;
    }

    private void initView() {
        // getArguments is dereferenced directly, so the fragment needs arguments set before its
        // view is built; an absent id becomes "".
        id = getArguments().getString("id", "");
        String disclaimer = "";

        if (module_data != null) {
            disclaimer = ConfigureUtils.getMultiValue(module_data, "attrs/disclaimer", "");
        }

        mContentView = new RelativeLayout(mContext);
        int tempHeight = 0;

        if (!TextUtils.isEmpty(disclaimer)) {
            // Without a disclaimer tempHeight stays 0, so the footer is skipped and the list
            // margin, tempHeight * 3, is 0. With a disclaimer both the footer height and the
            // list's bottom margin equal three times Util.toDip(13f).
            tempHeight = Util.toDip(13f);
            TextView disclaimerTxt = Util.getNewTextView(mContext);
            disclaimerTxt.setTextSize(10);
            disclaimerTxt.setTextColor(Color.parseColor("#999999"));
            disclaimerTxt.setGravity(Gravity.CENTER);
            disclaimerTxt.setText(disclaimer);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, tempHeight * 3);
            // Pinned to the bottom so that the list's bottom margin of the same size leaves
            // exactly this strip free.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentView.addView(disclaimerTxt, params);

        }
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.bottomMargin = tempHeight * 3;
        // Index 0 puts the list first in drawing order, below the disclaimer, while the margin
        // keeps the two from overlapping.
        mContentView.addView(xRefreshRecycleView, 0, listParams);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));

        adapter = new MobileAdapter(mContext, sign, module_data);
        adapter.appendData(new ArrayList());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging starts disabled and is enabled only after a response with a full page.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        // Listener and adapter are already attached, as the callbacks of this first refresh use
        // both; showLoading covers the wait.
        this.onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(RecyclerListener xListview, final boolean isRefresh) {
        // A refresh always asks from offset 0; a load-more continues from the adapter's item
        // count.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        // For example, a load-more with 10 items in the adapter gets &offset=10&count= followed by
        // Variable.DEFAULT_COUNT appended to the sort API URL.
        String url = PhoneNumApi.getPhoneKnowSort(api_data) + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;

        // The id filter is added only when the arguments carried a non-empty id.
        if (!Util.isEmpty(id)) {
            url = url + "&id=" + id;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response leaves the current rows untouched, calls showData(false) and
                // stops further paging.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<MobileBean> data = MobileJsonUtil.getMobileList(response);
                if (data != null && data.size() > 0) {
                    if (isRefresh) {
                        // Clearing happens only once fresh data has arrived, so a refresh keeps
                        // the old rows visible until then.
                        adapter.clearData();
                    }
                    // 每两条数据合为一行
                    ArrayList<List<MobileBean>> lists = Util.splitList(data, 2);
                    // The adapter receives row lists rather than single beans, so MobileAdapter
                    // renders a row for each entry.
                    adapter.appendData(lists);
                    // The check uses the raw bean count, not the row count: a page shorter than
                    // DEFAULT_COUNT is treated as the last one.
                    xRefreshRecycleView.setPullLoadEnable(data.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // An empty refresh clears old rows and shows the empty view, while an empty
                    // load-more keeps the rows and only shows a no-more-data toast.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext, R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                // Reached after both the filled and the empty branch.
                xRefreshRecycleView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request error leaves the rows and the paging flag as they were.
                xRefreshRecycleView.showData(false);
            }
        });
    }
}
