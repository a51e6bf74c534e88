/*
 * Shows the user's saved favourites in three paged tabs (articles, image sets, videos) and lets
 * the user select and delete them in an edit mode. Each tab has a list layout with its own
 * FavoriteAdapter subclass. onLoadMore fills the selected tab's adapter from a cloud endpoint when
 * the cloudCollection setting is "1", or from the local favourites database otherwise, and caches
 * the result in dataBean. currentPosition is shared state: it picks the module tag ("news",
 * "tuji", "vod"), the list layout, and the key into delete_state, where the row checkboxes store
 * selected content ids. The edit menu flips isEdit and calls resetActionBar to redraw the rows;
 * the delete button removes the selected ids and reloads.
 */
package com.zenbefen.android.factory;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 喜欢
 */
public class ModUserCenterStyle11FavoriteActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Page views handed to the pager, one per tab, in the same order as listViews.
     */
    private List<View> views;
    /**
     * Index of the selected tab, 0 to 2, set by MyDataList.onPageSelected; it indexes listViews
     * and is the key into delete_state and dataBean.
     */
    private int currentPosition = 0;
    /**
     * Pager that hosts the tab bar and the three pages; its page-selected callback drives loading.
     */
    private MyDataList pagerView;
    /**
     * Adapter of the list most recently passed to onLoadMore; the cloud response callback compares
     * this adapter's tag with the tag it requested, to detect a later tab switch.
     */
    FavoriteAdapter adapter;
    /**
     * Edit mode: when true, rows show checkboxes, row taps do nothing, and the delete button may
     * show.
     */
    private boolean isEdit = false;
    /**
     * Selected content ids per tab index. It is replaced by an empty map when edit mode ends, and
     * the current tab's list is cleared after a delete.
     */
    private Map<Integer, List<String>> delete_state;
    private LinearLayout usercenter11_fl_ll_list;
    private Button usercenter11_fl_bt_delete;
    /**
     * Favourites most recently loaded by either the cloud or the local branch of onLoadMore.
     */
    private ArrayList<FavorBean> favorList;
    /**
     * Last non-empty favourites list loaded for each tab index; resetActionBar refills the current
     * adapter from it.
     */
    private Map<Integer, ArrayList<FavorBean>> dataBean;
    /**
     * List layouts in tab order; the tab index is the list index.
     */
    private List<ListViewLayout> listViews;
    /**
     * Storage switch: "1" selects cloud favourites, any other value the local database. It is read
     * once in onCreate with "0" as the default.
     */
    private String isCloudCollection;
    /**
     * Menu id of the edit/cancel text in the action bar, matched in onMenuClick.
     */
    private final static int rightEdit = 11103;
    private TextView edit;
    /**
     * Button colour from the module data, used as the edit text colour.
     */
    private int buttonColor;

    @Override
    protected void onResume() {
        super.onResume();
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the pager, the delete button and both maps must exist before
        // initView. initView selects page 0, which runs onLoadMore, and onLoadMore writes
        // dataBean.
        super.onCreate(savedInstanceState);
        // Clears the window background; the root view paints the module's list background colour
        // instead.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter11_favor_layout);
        View root = findViewById(R.id.root);
        root.setBackgroundColor(ModuleData.getListBgColor(module_data));

        // Decides for the whole screen whether favourites come from the cloud API or the local
        // database.
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        usercenter11_fl_ll_list = findViewById(R.id.usercenter11_fl_ll_list);
        usercenter11_fl_bt_delete = findViewById(R.id.usercenter11_fl_bt_delete);
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        // Spreads the tab titles evenly across the column bar.
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        usercenter11_fl_ll_list.addView(pagerView);
        delete_state = new HashMap<>();
        dataBean = new HashMap<>();
        // Clears the left side of the action bar so only the back view is added back below.
        actionBar.removeAllLeftView();
        edit = Util.getNewTextView(mContext);
        buttonColor = ModuleData.getButtonBgColor(module_data);
        edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(ActionBar.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
        usercenter11_fl_bt_delete.setVisibility(View.GONE);
        edit.setTextSize(16);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(buttonColor);
        // Adds the edit text as a right-side menu under rightEdit, so a tap reaches onMenuClick.
        actionBar.addMenu(rightEdit, edit, false);
        initView();
        actionBar.setDividerVisible(true);
    }

    /**
     * Rebuilds the action bar for the current isEdit value and redraws the current list. In edit
     * mode the text reads "cancel" and the left views stay removed. The delete button shows only
     * when the current list has rows. Outside edit mode the back view comes back and the delete
     * button hides. The menu is removed and re-added with the same styling as in onCreate.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(rightEdit);
        if (isEdit) {
            edit.setText(getResources().getString(R.string.ucenter_cancel));
            if (listViews.get(currentPosition).getAdapter() != null
                    && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                usercenter11_fl_bt_delete.setVisibility(View.VISIBLE);
            } else {
                usercenter11_fl_bt_delete.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(ActionBar.LayoutParams.WRAP_CONTENT, actionBar.getBackView());
            usercenter11_fl_bt_delete.setVisibility(View.GONE);
        }
        edit.setTextSize(16);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(buttonColor);
        actionBar.addMenu(rightEdit, edit, false);

        // Refilling the adapter from the cached list makes appendData notify the list, so getView
        // runs again and shows or hides the checkboxes to match isEdit.
        if (listViews.get(currentPosition) != null) {
            if (listViews.get(currentPosition).getAdapter() != null
                    && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                listViews.get(currentPosition).getAdapter().clearData();
                listViews.get(currentPosition).getAdapter().appendData(dataBean.get(currentPosition));
            } else {
                listViews.get(currentPosition).getAdapter().clearData();
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.usercenter11_favor_title));
        actionBar.setBackView(R.drawable.nav_back_selector);
        TextView title = (TextView) actionBar.getTitleView();
        title.setTextColor(Color.parseColor("#333333"));
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case rightEdit:
                if (isEdit) {
                    isEdit = false;
                    delete_state = new HashMap<Integer, List<String>>();
                } else {
                    isEdit = true;
                }
                resetActionBar();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }
    }

    /**
     * Builds one page per tab. The index order (0 article, 1 image set, 2 video) must match the
     * tag mapping in onLoadMore and in the delete listener. Pull-to-refresh and load-more are both
     * turned off, so lists reload only through page selection, onResume and deletion.
     */
    private void initView() {
        ArrayList<TabData> headData = new ArrayList<>();
        headData.add(new TabData(getResources().getString(R.string.user_collect_article), 1));
        headData.add(new TabData(getResources().getString(R.string.user_favor_tuji), 2));
        headData.add(new TabData(getResources().getString(R.string.user_store_video), 3));
        // Column bar height in dp from module config, default 35; it is converted with toDip and
        // passed to each list's init.
        final int columnHeight = ConfigureUtils.getMultiNum(module_data,
                "attrs/CompColumnBar/columnHeight", 35);
        views = new ArrayList<>();
        listViews = new ArrayList<>();
        for (int i = 0; i < headData.size(); i++) {
            View convertView = mLayoutInflater.inflate(R.layout.usercenter0_favor_views_layout, null);
            ListViewLayout listView = convertView.findViewById(R.id.listview);
            TextView tvdelete = convertView.findViewById(R.id.delete);
            tvdelete.setVisibility(View.GONE);
            listView.getListView().init(Util.toDip(columnHeight), 8);
            // The activity is the load callback for every list, so onLoadMore receives whichever
            // list asks.
            listView.setListLoadCall(this);
            if (i == 0) {
                listView.setAdapter(new ArticleAdapter());
            } else if (i == 1) {
                listView.setAdapter(new ImageAdapter());
            } else {
                listView.setAdapter(new VideoAdapter());
            }
            listView.setTabData(headData.get(i));
            listView.getListView().setPullRefreshEnable(false);
            listView.getListView().setPullLoadEnable(false);
            listView.setEmptyImage(R.drawable.usercenter11_img_favor_no_data);
            listView.setEmptyText("");
            listViews.add(listView);
            views.add(convertView);
        }

        // Calling onPageSelected(0) directly sets currentPosition to 0 and loads the first tab
        // straight away, without waiting for a swipe.
        pagerView.setViews(views);
        pagerView.getCompColumnBarBase().setTagsList(headData).showColumnBar();
        pagerView.getCompColumnBarBase().setCurrentIndex(0);
        pagerView.onPageSelected(0);
        // Deletes the current tab's selected favourites, and does nothing while none are selected.
        // Ids are joined with commas and the trailing comma is cut off: ["12","7"] gives "12,7,"
        // and then "12,7". The size check means the string is never empty when it is cut. Cloud
        // mode sends one bean to deleteFavor, with the joined ids as content id and the module
        // string as both app and module id. Local mode removes the id list from the database.
        usercenter11_fl_bt_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                List<String> state_id = delete_state.get(currentPosition);//删除状态
                if (state_id != null && state_id.size() > 0) {
                    String moduleStr = "";
                    // Maps the tab index to the module string that the favourites store expects.
                    switch (currentPosition) {
                        case 0:
                            moduleStr = "news";
                            break;
                        case 1:
                            moduleStr = "tuji";
                            break;
                        case 2:
                            moduleStr = "vod";
                            break;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < state_id.size(); i++) {
                        stringBuilder.append(state_id.get(i));
                        stringBuilder.append(",");
                    }
                    String string = stringBuilder.toString();
                    String idString = string.substring(0, string.length() - 1);
                    //云端收藏
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        FavorBean favorBean = new FavorBean();
                        favorBean.setApp_uniqueid(moduleStr);
                        favorBean.setMod_uniqueid(moduleStr);
                        favorBean.setContent_id(idString);
                        deleteFavor(favorBean);
                    } else {
                        //从数据库删除
                        FavoriteUtil.removeFavors(fdb, state_id, moduleStr);
                    }
                    // Clears the selection for this tab and reloads it at once. In cloud mode,
                    // deleteFavor reloads again after the server replies.
                    state_id.clear();
                    delete_state.put(currentPosition, state_id);
                    onLoadMore(listViews.get(currentPosition), true);
                }
            }
        });
    }

    @Override
    protected void left2Right() {
        if (pagerView != null && pagerView.isNonLeftView()) {
            super.left2Right();
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (isRefresh) {
            xListLayout.updateRefreshTime();
        }
        // The cast holds because initView gives every list one of the three FavoriteAdapter
        // subclasses.
        adapter = (FavoriteAdapter) xListLayout.getAdapter();
        String tag = null;
        if (0 == currentPosition) {
            tag = "news";
        } else if (1 == currentPosition) {
            tag = "tuji";
        } else if (2 == currentPosition) {
            tag = "vod";
        }
        adapter.setTag(tag);
        final String finalTag = tag;
        //云端收藏
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, Util.getString(com.zenbefen.android.factory.compbase.R.string.login_first), 100);
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                    }

                });
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("app_uniqueid", tag);
            params.put("orderby", "update_time");
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params);
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    // Drops replies that belong to an earlier tab. Example: a "news" request is
                    // sent, then the user switches to image sets. The adapter field now holds the
                    // image adapter tagged "tuji", which differs from "news", so the reply is
                    // ignored.
                    if (!TextUtils.equals(finalTag, adapter.getTag().toString())) {
                        return;
                    }
                    // An invalid reply empties the list only on refresh; the list layout is still
                    // told to show its data or empty state.
                    if (!ValidateHelper.isValidData(mActivity, json, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            adapter.notifyDataSetChanged();
                        }
                        xListLayout.showData(true);
                        return;
                    }
                    favorList = JsonUtil.getJsonList(json, FavorBean.class);
                    // A non-empty result replaces the adapter's contents and is cached for the
                    // tab. An empty result clears the list on refresh and leaves the tab's
                    // dataBean entry as it was.
                    if (favorList != null && favorList.size() > 0) {
                        adapter.clearData();
                        if (isRefresh) {
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(favorList);
                        // Caches the list under the tab index; indexes outside 0 to 2 are not
                        // stored.
                        switch (currentPosition) {
                            case 0:
                                dataBean.put(0, favorList);
                                break;
                            case 1:
                                dataBean.put(1, favorList);
                                break;
                            case 2:
                                dataBean.put(2, favorList);
                                break;
                            default:
                                break;
                        }
                    } else if (isRefresh) {
                        adapter.clearData();
                        adapter.notifyDataSetChanged();
                    }
                    xListLayout.showData(true);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A network failure only shows a toast, and the list keeps its previous rows.
                    CustomToast.showToast(mActivity, Util.getString(R.string.error_connection), 0);
                }
            });
        } else {
            // Local branch: reads the tag's favourites from the database and copies them into a
            // new list. It fills the adapter of listViews at currentPosition. Any exception is
            // printed, and the finally block always tells the layout to show its data.
            try {
                favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, tag));
                if (favorList.size() > 0) {
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(favorList);
                    switch (currentPosition) {
                        case 0:
                            dataBean.put(0, favorList);
                            break;
                        case 1:
                            dataBean.put(1, favorList);
                            break;
                        case 2:
                            dataBean.put(2, favorList);
                            break;
                        default:
                            break;
                    }
                } else {
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().notifyDataSetChanged();
                }
                // Local favourites arrive all at once, so load-more paging stays off.
                xListLayout.setPullLoadEnable(false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                xListLayout.showData(true);
            }
        }
    }

    /**
     * Article rows: fixed 94dp height, news layout, no play icon. The thumbnail is 106 by 69 dp
     * and comes from the index picture URL in cloud mode or from pic1 in local mode. The more
     * button opens sharing.
     */
    private class ArticleAdapter extends FavoriteAdapter {


        @Override
        void initViews(final FavoriteViewHolder holder, final FavorBean favorBean, ExtraBean jsonBean) {
            // module_id is set again on every row bind.
            module_id = "news";
            holder.favorRootLl.getLayoutParams().height = (int) (94 * Variable.DENSITY);
            holder.favorNewsLayout.setVisibility(View.VISIBLE);
            holder.favorPicLayout.setVisibility(View.GONE);
            holder.favorVodPlayImg.setVisibility(View.GONE);
            holder.favorBottomLine.setVisibility(View.GONE);
            holder.favorTagTv.setText(getResources().getString(R.string.user_news));
            //云端收藏
            if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                if (favorBean.getIndexpic() != null && !TextUtils.isEmpty(favorBean.getIndexpic().getUrl())) {
                    ImageLoaderUtil.loadingImg(mContext, favorBean.getIndexpic().getUrl(), holder.favorNewsPicImg, Util.toDip(106), Util.toDip(69));
                }
            } else if (!TextUtils.isEmpty(favorBean.getPic1())) {
                ImageLoaderUtil.loadingImg(mContext, favorBean.getPic1(), holder.favorNewsPicImg, Util.toDip(106), Util.toDip(69));
            }
            if (!TextUtils.isEmpty(favorBean.getTitle())) {
                holder.favorNewsTitleTv.setText(favorBean.getTitle());
            }
            setSaveText(holder.favorNewTimeTv, favorBean);
            holder.action_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getShareBundle returns null when the bean has no title, and that null is
                    // passed on to the share screen unchanged.
                    Bundle bundle = getShareBundle(favorBean, "", false);
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            });
        }
    }

    /**
     * Video rows use the same news layout and sizes as articles, but with the play icon shown and
     * the video tag label.
     */
    private class VideoAdapter extends FavoriteAdapter {

        @Override
        void initViews(final FavoriteViewHolder holder, final FavorBean favorBean, ExtraBean jsonBean) {
            holder.favorRootLl.getLayoutParams().height = (int) (94 * Variable.DENSITY);
            module_id = "vod";
            holder.favorTagTv.setText(getResources().getString(R.string.user_video));
            holder.favorPicLayout.setVisibility(View.GONE);
            holder.favorNewsLayout.setVisibility(View.VISIBLE);
            holder.favorVodPlayImg.setVisibility(View.VISIBLE);
            holder.favorBottomLine.setVisibility(View.GONE);
            //云端收藏
            if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                if (favorBean.getIndexpic() != null && !TextUtils.isEmpty(favorBean.getIndexpic().getUrl())) {
                    ImageLoaderUtil.loadingImg(mContext, favorBean.getIndexpic().getUrl(), holder.favorNewsPicImg, Util.toDip(106), Util.toDip(69));
                }
            } else if (!TextUtils.isEmpty(favorBean.getPic1())) {
                ImageLoaderUtil.loadingImg(mContext, favorBean.getPic1(), holder.favorNewsPicImg, Util.toDip(106), Util.toDip(69));
            }
            if (!TextUtils.isEmpty(favorBean.getTitle())) {
                holder.favorNewsTitleTv.setText(favorBean.getTitle());
            }
            holder.action_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = getShareBundle(favorBean, "", false);
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            });
            setSaveText(holder.favorNewTimeTv, favorBean);
        }
    }

    /**
     * Image-set rows use the picture layout. Row height is the picture height plus 60dp, and
     * picture height is Variable.WIDTH × 0.936 / 1.85. With WIDTH 1080: 1010.88 / 1.85 ≈ 546.4, so
     * 546, plus dip2px(60).
     */
    private class ImageAdapter extends FavoriteAdapter {

        @Override
        void initViews(FavoriteViewHolder holder, final FavorBean favorBean, ExtraBean jsonBean) {
            holder.favorRootLl.getLayoutParams().height = (int) (Variable.WIDTH * 0.936 / 1.85) + Util.dip2px(60);
            module_id = "tuji";
            holder.favorTagTv.setText(getResources().getString(R.string.user_tuji));
            holder.favorPicLayout.setVisibility(View.VISIBLE);
            holder.favorNewsLayout.setVisibility(View.GONE);
            holder.favorBottomLine.setVisibility(View.VISIBLE);
            //云端收藏
            if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                if (favorBean.getIndexpic() != null && !TextUtils.isEmpty(favorBean.getIndexpic().getUrl())) {
                    ImageLoaderUtil.loadingImg(mContext, favorBean.getIndexpic().getUrl(), holder.favorPicImg1,
                            (int) (Variable.WIDTH * 0.936), (int) (Variable.WIDTH * 0.936 / 1.85));
                }
                // In cloud mode the picture count comes from the extra data and is set only when
                // extra exists; an empty count shows "0".
                if (jsonBean != null) {
                    holder.favorCountTvPic.setText(!TextUtils.isEmpty(jsonBean.getTuji_Count()) ? jsonBean
                            .getTuji_Count() : "0");
                }
            } else {
                if (!TextUtils.isEmpty(favorBean.getPic1())) {
                    ImageLoaderUtil.loadingImg(mContext, favorBean.getPic1(), holder.favorPicImg1,
                            (int) (Variable.WIDTH * 0.936), (int) (Variable.WIDTH * 0.936 / 1.85));
                }
                // In local mode the picture count is read from the bean itself, again with "0"
                // when empty.
                holder.favorCountTvPic
                        .setText(!TextUtils.isEmpty(favorBean.getTuji_Count()) ? favorBean.getTuji_Count() : "0");
            }
            if (!TextUtils.isEmpty(favorBean.getTitle())) {
                holder.favorPicTitleTv.setText(favorBean.getTitle());
            }
            setSaveText(holder.favorPicTimeTv, favorBean);
        }
    }

    /**
     * Views of one inflated row, looked up once and stored as the row view's tag so recycled rows
     * skip findViewById.
     */
    class FavoriteViewHolder {
        LinearLayout favorLayout;
        CheckBox favorCheckbox;
        LinearLayout favorRootLl;
        TextView favorTagTv;
        LinearLayout favorNewsLayout;
        HogeImageView favorNewsPicImg;
        ImageView action_more;
        ImageView favorVodPlayImg;
        TextView favorNewsTitleTv;
        TextView favorNewTimeTv;
        View favorNewsLine;
        LinearLayout favorPicLayout;
        TextView favorPicTitleTv;
        RelativeLayout favorPicRl1;
        HogeImageView favorPicImg1;
        TextView favorCountTvPic;
        TextView favorPicTimeTv;
        HogeImageView favorPicImg2;
        HogeImageView favorPicImg3;
        View favorBottomLine;
        RelativeLayout favorCheckboxRl;
    }

    /**
     * Base adapter for the three tabs, holding its own list of favourites. clearData empties the
     * list without notifying, while appendData adds and notifies, so a clear followed by an append
     * redraws once. Callers that only clear must call notifyDataSetChanged themselves. The tag is
     * the module string set by onLoadMore.
     */
    private abstract class FavoriteAdapter extends DataListAdapter {
        protected String module_id = "";
        private Object tag;
        protected ArrayList<FavorBean> list = new ArrayList<>();

        @Override
        public void clearData() {
            list.clear();
        }

        @Override
        public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns the row count, or 0 when the list is null.
            return list == null ? 0 : list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FavoriteViewHolder holder ;
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.usercenter11_favor_item_layout, null);
                holder.favorLayout = convertView.findViewById(R.id.usercenter11_fil_layout);
                holder.favorCheckboxRl = convertView.findViewById(R.id.usercenter11_fil_checkbox_rl);
                holder.favorCheckbox = convertView.findViewById(R.id.usercenter11_fil_checkbox);
                holder.favorRootLl = convertView.findViewById(R.id.usercenter11_fil_root_ll);
                holder.favorTagTv = convertView.findViewById(R.id.usercenter11_fil_tag_tv);
                holder.favorNewsLayout = convertView.findViewById(R.id.usercenter11_fil_news_layout);
                holder.favorNewsPicImg = convertView.findViewById(R.id.usercenter11_fil_news_pic_img);
                holder.action_more = convertView.findViewById(R.id.action_more);
                // Fixes the news thumbnail at 106 by 69 dp, the same size the adapters request
                // when loading images.
                holder.favorNewsPicImg.getLayoutParams().height =  Util.toDip(69);
                holder.favorNewsPicImg.getLayoutParams().width =  Util.toDip(106);
                holder.favorVodPlayImg = convertView.findViewById(R.id.usercenter11_fil_vod_play_img);
                holder.favorNewsTitleTv = convertView.findViewById(R.id.usercenter11_fil_news_title_tv);
                holder.favorNewTimeTv = convertView.findViewById(R.id.usercenter11_fil_new_time_tv);
                holder.favorNewsLine = convertView.findViewById(R.id.usercenter11_fil_news_line);
                holder.favorPicLayout = convertView.findViewById(R.id.usercenter11_fil_pic_layout);
                holder.favorPicTitleTv = convertView.findViewById(R.id.usercenter11_fil_pic_title_tv);
                holder.favorPicRl1 = convertView.findViewById(R.id.usercenter11_fil_pic_rl1);
                holder.favorPicImg1 = convertView.findViewById(R.id.usercenter11_fil_pic_img1);
                holder.favorCountTvPic = convertView.findViewById(R.id.usercenter11_fil_count_tv_pic);
                holder.favorPicTimeTv = convertView.findViewById(R.id.usercenter11_fil_pic_time_tv);
                holder.favorPicImg2 = convertView.findViewById(R.id.usercenter11_fil_pic_img2);
                holder.favorPicImg3 = convertView.findViewById(R.id.usercenter11_fil_pic_img3);
                holder.favorBottomLine = convertView.findViewById(R.id.usercenter11_fil_bottom_line);
                // Sizes the picture container and image to 0.936 of Variable.WIDTH, with height
                // width / 1.85, matching the image load size in ImageAdapter.
                LinearLayout.LayoutParams Pic1rl_layoutParams = (LinearLayout.LayoutParams) holder.favorPicRl1
                        .getLayoutParams();
                Pic1rl_layoutParams.width = (int) (Variable.WIDTH * 0.936);
                Pic1rl_layoutParams.height = (int) (Variable.WIDTH * 0.936 / 1.85);
                holder.favorPicRl1.setLayoutParams(Pic1rl_layoutParams);
                RelativeLayout.LayoutParams img1_layoutParams = (RelativeLayout.LayoutParams) holder.favorPicImg1
                        .getLayoutParams();
                img1_layoutParams.width = (int) (Variable.WIDTH * 0.936);
                img1_layoutParams.height = (int) (Variable.WIDTH * 0.936 / 1.85);
                holder.favorPicImg1.setLayoutParams(img1_layoutParams);
                convertView.setTag(holder);
            }else{
                holder = (FavoriteViewHolder) convertView.getTag();
            }
            final FavorBean favorBean = list.get(position);
            ExtraBean jsonBean = null;
            if (favorBean != null) {
                jsonBean = favorBean.getExtra();
            }
            initViews(holder, favorBean, jsonBean);
            // Shows the divider line only under the last row.
            if (position == list.size() - 1) {
                holder.favorNewsLine.setVisibility(View.VISIBLE);
            } else {
                holder.favorNewsLine.setVisibility(View.GONE);
            }

            // In edit mode, the checkbox shows as chosen when this row's content id is in the
            // current tab's selection.
            if (isEdit) {
                holder.favorCheckboxRl.setVisibility(View.VISIBLE);
                holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_unchoose);
                boolean isContain = false;

                List<String> state_id = delete_state.get(currentPosition);
                if (state_id != null) {
                    if (state_id.contains(favorBean.getContent_id())) {
                        isContain = true;
                        holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_choosed);
                    }
                }
                // The listener of the row's last favourite goes first, so that this check does not
                // change that favourite's selection.
                holder.favorCheckbox.setOnCheckedChangeListener(null);
                holder.favorCheckbox.setChecked(isContain);
                // Adds or removes this row's content id in the current tab's selection. On the
                // first check it creates the list, it never adds an id twice, and it writes the
                // list back under currentPosition.
                holder.favorCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The row's selected state follows the checkbox.
                        holder.favorRootLl.setSelected(isChecked);
                        List<String> state_id = delete_state.get(currentPosition);
                        if (isChecked) {
                            holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_choosed);

                            if (state_id == null) {
                                state_id = new ArrayList<>();
                            }
                            if (!state_id.contains(favorBean.getContent_id())) {
                                state_id.add(favorBean.getContent_id());
                            }
                            delete_state.put(currentPosition, state_id);
                        } else {
                            holder.favorCheckbox.setButtonDrawable(R.drawable.favor_checkbox_unchoose);

                            if (state_id != null) {
                                state_id.remove(favorBean.getContent_id());
                            }
                            delete_state.put(currentPosition, state_id);
                        }
                    }
                });
            } else {
                // Outside edit mode the checkbox area hides and the row is unselected, so recycled
                // rows do not carry over a highlight.
                holder.favorCheckboxRl.setVisibility(View.GONE);
                holder.favorRootLl.setSelected(false);
            }

            final ExtraBean finalJsonBean = jsonBean;
            // Opens the favourite unless edit mode is on. Cloud mode needs extra data and uses
            // content_id, falling back to data_id. An outlink in the extra wins and is opened with
            // an empty uri. Otherwise the target is the extra's module id, or mod_uniqueid when
            // that is empty, with the id as a parameter. Local mode uses the bean's module_id and
            // content_id.
            holder.favorRootLl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        return;
                    }
                    //云端收藏
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (finalJsonBean == null) {
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        String content_id = TextUtils.isEmpty(favorBean.getContent_id()) ? favorBean.getData_id() : favorBean.getContent_id();
                        params.put("id", content_id);
                        if (favorBean.getExtra() != null && !TextUtils.isEmpty(favorBean.getExtra().getOutLink())) {
                            Go2Util.goTo(mContext, "", favorBean.getExtra().getOutLink(),
                                    "", null);
                        } else {
                            String moduleId = TextUtils.isEmpty(finalJsonBean.getModule_id()) ? favorBean.getMod_uniqueid() : finalJsonBean.getModule_id();
                            String uri = Go2Util.join(moduleId, "", params);
                            Go2Util.goTo(mContext, uri, favorBean.getOutlink(),
                                    "", null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(favorBean.getModule_id()) && TextUtils.equals(favorBean.getModule_id(), "vod")) {
                            favorBean.setModule_id("vod");
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put("id", favorBean.getContent_id());
                        String uri  = Go2Util.join(favorBean.getModule_id(), "", params);
                        Go2Util.goTo(mContext, uri, favorBean.getOutlink(),
                                "", null);
                    }
                }
            });
            return convertView;
        }

        /**
         * Binds one favourite into the holder. extraBean is null when the bean or its extra is
         * null.
         */
        abstract void initViews(FavoriteViewHolder holder, FavorBean bean, ExtraBean extraBean);

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    /**
     * Shows update_time as "yyyy/MM/dd". It first reads the value as seconds and multiplies by
     * 1000, so "90" becomes 90000 ms. If parsing fails, for example on non-numeric text, the
     * string overload of getRefreshTime formats it instead.
     */
    private void setSaveText(TextView textView, FavorBean objBean) {
        String create_time = objBean.getUpdate_time();
        try {
            textView.setText(DataConvertUtil.getRefreshTime(Long.parseLong(create_time) * 1000, "yyyy/MM/dd"));
        } catch (Exception e) {
            textView.setText(DataConvertUtil.getRefreshTime(create_time, "yyyy/MM/dd"));
        }
    }

    /**
     * 删除云端收藏
     *
     * @param favorBean
     */
    private void deleteFavor(FavorBean favorBean) {
        // Removes cloud favourites through FavoriteUtil. On success it shows a toast, and 500 ms
        // later calls this activity's onResume, which runs the superclass's onResume and reloads
        // the current tab. On failure it only shows a toast.
        FavoriteUtil.removeNetFavor(mContext, sign, favorBean, new FavoriteUtil.FavorListener() {

            @Override
            public void success(String json) {
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }

    /**
     * Builds the share bundle and returns null when there is no bean or no title. It fills content
     * from the extra's brief and pic_url from the index picture resized to 640 by 480 dp. It also
     * sets title, content_url and is_night_mode false, and show_other_menu "1" only when asked.
     */
    public Bundle getShareBundle(FavorBean objBean, String hgOutLink, boolean isShowOtherMenu) {
        if (objBean == null || TextUtils.isEmpty(objBean.getTitle())) {
            return null;
        }
        Bundle bundle = new Bundle();
        String content_url = objBean.getContent_url();
        // Only when the item has no content_url, and the extra data has one, is one built from
        // the extra data. "&" is used as the separator when the base already has a query string,
        // otherwise "?".
        if (TextUtils.isEmpty(content_url) && objBean.getExtra() != null
                && objBean.getExtra().getContent_url() != null) {
            // Example: base "a?b=1", empty hgOutLink and id 5 give "a?b=1&_hgOutLink=&id=5"; base
            // "a" gives "a?_hgOutLink=&id=5".
            if (objBean.getExtra().getContent_url().contains("?")) {
                content_url = objBean.getExtra().getContent_url() + "&_hgOutLink=" + hgOutLink
                        + "&id=" + objBean.getId();
            } else {
                content_url = objBean.getExtra().getContent_url() + "?_hgOutLink=" + hgOutLink + "&id="
                        + objBean.getId();

            }

        }
        if (objBean.getExtra() != null) {
            bundle.putString("content", objBean.getExtra().getBrief());
        }
        if (objBean.getIndexpic() != null) {
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(objBean.getIndexpic().getUrl(),
                    Util.toDip(640), Util.toDip(480)));
        }
        bundle.putString("title", objBean.getTitle());
        bundle.putString("content_url", content_url);
        bundle.putBoolean("is_night_mode", false);
        if (isShowOtherMenu) {
            bundle.putString("show_other_menu", "1");
        }
        return bundle;
    }

    /**
     * Pager that records the selected tab in the activity and reloads that tab on each page
     * change.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;
            onLoadMore(listViews.get(currentPosition), true);
            if (isEdit) {
                if (listViews.get(currentPosition).getAdapter() != null
                        && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                    Util.setVisibility(usercenter11_fl_bt_delete, View.VISIBLE);
                } else {
                    Util.setVisibility(usercenter11_fl_bt_delete, View.GONE);
                }
            } else {
                Util.setVisibility(usercenter11_fl_bt_delete, View.GONE);
            }
        }

        /**
         * True only when the column bar is on its first tab; left2Right uses this check.
         */
        public boolean isNonLeftView() {
            if (getCompColumnBarBase().getPosition() == 0) {
                return true;
            }
            return false;
        }

    }

}
