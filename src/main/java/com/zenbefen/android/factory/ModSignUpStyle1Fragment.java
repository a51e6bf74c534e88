/*
 * Shows a paged sign-up list in a ListViewLayout whose refresh first shows a locally cached copy
 * and then replaces it from the network. getContentView builds the list with this fragment as its
 * load listener. initActionBar adds a text menu whose click goes through LoginUtil to the user's
 * own sign-ups. Every onStart triggers a refresh. onLoadMore reads the fdb cache by URL when the
 * list is empty, then requests the URL and caches each valid refresh response under that same URL
 * for the next start.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SignUpListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SignUpBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.signupstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SignUpJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * @说明:   报名列表
 */

public class ModSignUpStyle1Fragment extends BaseSimpleFragment implements
        DataLoadListener, ModuleBackEvent {

    private ListViewLayout listViewLayout;

    private SignUpListAdapter adapter;
    /**
     * Menu id shared by initActionBar when adding the text menu and onMenuClick when matching its
     * clicks.
     */
    private final int MY_SIGNUP_MENU = 11;

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(45) + barHeight, Util.toDip(10));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        adapter = new SignUpListAdapter(mContext);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Pull-to-load starts disabled and is turned on only when a response returns a full page.
        listViewLayout.getListView().setPullLoadEnable(false);
        return listViewLayout;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView text = Util.getNewTextView(mContext);
        text.setText("我的报名");
        text.setGravity(Gravity.CENTER);
        // The title colour comes from the global config_map rather than module_data, with white as
        // the fallback.
        text.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        text.setPadding(0, 0, Util.toDip(5), 0);
        actionBar.addMenu(MY_SIGNUP_MENU, text, false);
        // Menu id 1 is removed right after the custom menu has been added.
        actionBar.removeMenu(1);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == MY_SIGNUP_MENU) {
            // The target name ModMySignUpStyle1 is handed to LoginUtil together with the sign and
            // a null bundle.
            LoginUtil.goLoginGo2(mContext, sign, "ModMySignUpStyle1", null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts it reloads from offset 0, so coming back to the screen
        // refreshes the list.
        this.onLoadMore(listViewLayout, true);
    }

    @Override
    public void onLoadMore(DataListView xlistview, final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the adapter's count, so a load-more with 10
        // rows shown appends &offset=10; no count parameter is added.
        final String url = ConfigureUtils.getUrl(api_data, "list") + "&offset=" + (!isRefresh ? listViewLayout.getAdapter().getCount() : 0);
        // 列表为空时先展示本地缓存
        if (isRefresh && listViewLayout.getAdapter().isEmpty()) {
            // Cache rows are keyed by the exact URL, and a refresh URL always ends in &offset=0,
            // so it matches the key saved after a valid refresh below.
            final DBListBean listBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                final ArrayList<SignUpBean> beans = SignUpJsonUtil.getRegisterData(listBean.getData());
                adapter.clearData();
                // The progress offset is 20 * 3 * Variable.DENSITY truncated to int; for example a
                // density of 2.0 gives 120.
                listViewLayout.showRefreshProgress((int) (20 * 3 * Variable.DENSITY));
                listViewLayout.setRefreshTime(listBean.getSave_time());
                adapter.appendData(beans);
                // Cached rows appear with showData(false) while the network request is still
                // pending; showData(true) follows in the response's finally block.
                listViewLayout.showData(false);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data a refresh clears the list, including any cached rows, and
                    // paging stops; the return still passes through the finally block.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        listViewLayout.setPullLoadEnable(false);
                        return;
                    }
                    if (isRefresh) {
                        // Only validated refresh responses are cached, and each one overwrites the
                        // entry for the offset-0 URL.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<SignUpBean> dataList = SignUpJsonUtil.getRegisterData(response);
                    // An empty refresh clears nothing, so rows from the cache stay on screen; an
                    // empty load-more shows a toast instead.
                    if (dataList.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            // The refresh time is updated only when a refresh actually returned
                            // rows.
                            listViewLayout.updateRefreshTime();
                        }
                        adapter.appendData(dataList);
                    }
                    // A page shorter than Variable.DEFAULT_COUNT disables further loading.
                    listViewLayout.setPullLoadEnable(dataList.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                } finally {
                    // Runs on every path: normal end, early return and a caught exception.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // Errors show the failure state and the error text and leave any cached or earlier
                // rows in the adapter.
                listViewLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

}
