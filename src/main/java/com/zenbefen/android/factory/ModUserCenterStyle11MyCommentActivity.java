/*
 * Lists the user's comments in two tabs: replies to the user first and the user's own comments
 * second. Each tab is a RecyclerViewLayout with its own comment adapter, and this activity is the
 * load listener for both. Every load goes through onLoadMore. It builds the URL from the list's
 * item count and tab index, shows a locally cached first page while an empty list waits, then
 * requests the network and fills, caches or reports the result. currentPosition links the pager's
 * page changes to the reload in onStart.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModUserCenterStyle11MyCommentActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private MyDataList pagerView;
    /**
     * Reassigned for each tab in initView, so afterwards it holds the second tab's adapter;
     * onLoadMore uses each list's own adapter instead.
     */
    private NewCommentListAdapter adapter;
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Index into mViews of the tab on screen; starts at 0 and is set by MyDataList.onPageSelected.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        pagerView = new MyDataList(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(true);
        pagerView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(pagerView);
        initView();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.my_comment));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On first start this follows the loads already made in initView; later it reloads the
        // visible tab from offset 0 each time the activity returns to the foreground.
        if (mViews != null && mViews.size() > 0) {
            RecyclerViewLayout view = (RecyclerViewLayout) mViews.get(currentPosition);
            onLoadMore(view, true);
        }
    }

    private void initView() {
        ArrayList<TabData> list = new ArrayList<>();
        list.add(new TabData(Util.getString(R.string.usercenter11_comment_reply), 0));
        list.add(new TabData(Util.getString(R.string.usercenter11_my_comment), 1));

        // Configured height of the column bar, default 35, converted with Util.toDip into each
        // list's top padding.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        mViews.clear();
        for (int i = 0, size = list.size(); i < size; i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(this);
            recyclerViewLayout.setPadding(0, Util.toDip(columnHeight), 0, 8);
            recyclerViewLayout.setListLoadCall(this);

            adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb);
            adapter.isShowLink(true);
            recyclerViewLayout.setAdapter(adapter);
            recyclerViewLayout.setEmpty_tip(getResources().getString(R.string.no_data));
            recyclerViewLayout.setEmptyTipColor(-6710887);
            // Load-more stays off until a response brings a full page, as decided in
            // successResponse.
            recyclerViewLayout.setPullLoadEnable(false);

            mViews.add(recyclerViewLayout);
            // Must run after mViews.add: onLoadMore uses the list's index in mViews to choose the
            // reply query, and indexOf would give -1 before it.
            onLoadMore(recyclerViewLayout, true);
        }
        pagerView.setViews(mViews);
        pagerView.getCompColumnBarBase().setTagsList(list).showColumnBar();
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        // A refresh starts at offset 0; loading more starts after the items already shown, so with
        // 20 items in the adapter the next request asks from offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/comment");
        url = url + "&my_comment=1&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // The first tab's list asks for the replies; initView loads both tabs before one is
        // selected.
        if (mViews.indexOf(recyclerLayout) == 0) {
            url = url + "&reply_my=1";
        }

        // The cache is read only to fill an empty list on refresh, so it never replaces shown
        // items. Its key is the full URL, which on refresh always has offset 0 and differs per tab
        // by the reply flag.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean cache = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (cache != null) {
                ArrayList<CommentBean> commentBeanList = JsonUtil.getCommentBeanList(cache.getData());
                adapter.clearData();
                adapter.appendData(commentBeanList);
                recyclerLayout.showData(false);
            }
        }

        final String cacheUrl = url;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Clearing comes before validation, so a refresh with an invalid response leaves
                // the list empty, cached items included.
                if (isRefresh) {
                    recyclerLayout.getAdapter().clearData();
                }
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    recyclerLayout.showData(true);
                    return;
                }
                // Only refreshes are cached, under the same URL that the lookup above uses.
                if (isRefresh) Util.save(fdb, DBListBean.class, result, cacheUrl);
                ArrayList<CommentBean> commentBeanList = JsonUtil.getCommentBeanList(result);
                if (commentBeanList != null && commentBeanList.size() > 0) {
                    recyclerLayout.getAdapter().appendData(commentBeanList);
                    // A short page means the end: with a DEFAULT_COUNT of 20, a reply of 12 items
                    // turns load-more off. An empty reply leaves the setting unchanged.
                    recyclerLayout.setPullLoadEnable(commentBeanList.size() >= Variable.DEFAULT_COUNT);
                }
                recyclerLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the list keeps whatever it already holds, a cached page included.
                ValidateHelper.showFailureError(mActivity, error);
                recyclerLayout.showData(true);
            }
        });
    }

    /**
     * Empty override, so whatever BaseSimpleActivity does here does not run for this screen.
     */
    @Override
    protected void left2Right() {

    }

    /**
     * Non-static so it can write the activity's currentPosition when the page changes.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }


        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // onStart reloads the tab that this names.
            currentPosition = position;
            // The cast assumes the pages are the RecyclerViewLayouts that initView passed to
            // setViews.
            RecyclerViewLayout view = (RecyclerViewLayout) views.get(position);
            view.startRefresh();
        }

        /**
         * True while the column bar is on the first tab, the replies list.
         */
        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0;
        }
    }
}
