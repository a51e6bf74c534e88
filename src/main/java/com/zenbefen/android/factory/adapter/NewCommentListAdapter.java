/*
 * Binds CommentBeans to comment_list_item rows. Each bind fills the content, formats the
 * timestamp, shows or hides the reply line and the article link, and wires the link to open the
 * article through Go2Util. showLink, set by isShowLink, is the only state shared across rows.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.FinalDb;

import java.util.Collections;

/**
 * Comment rows: the comment, its time, the comment it answers where there is one, and, when links
 * show, the article it belongs to, which opens on tap.
 */
public class NewCommentListAdapter extends BaseSimpleRecycleAdapter<CommentBean> {
    private final Context mContext;
    /**
     * False until isShowLink(true) is called. It is read on each bind, so a change reaches rows
     * already on screen only once they are bound again.
     */
    private boolean showLink;

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        mContext = context;
    }

    public void isShowLink(boolean showLink) {
        this.showLink = showLink;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentBean bean = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.comment_content)).setText(bean.getContent());
        // create_time is in seconds and the formatter takes milliseconds, so "60" becomes 60000. A
        // null or non-numeric value makes parseLong throw NumberFormatException, and the raw
        // string is shown instead.
        try {
            ((TextView) view.findViewById(R.id.comment_time)).setText(DataConvertUtil.getRefreshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            ((TextView) view.findViewById(R.id.comment_time)).setText(bean.getCreate_time());
        }
        TextView reply = view.findViewById(R.id.comment_reply);
        // An empty or null reply_content only hides the line; its text is still set below.
        Util.setVisibility(reply, TextUtils.isEmpty(bean.getReply_content()) ? View.GONE : View.VISIBLE);
        reply.setText(mContext.getString(R.string.comment_reply_to, bean.getReply_content()));
        TextView link = view.findViewById(R.id.comment_link);
        Util.setVisibility(link, showLink ? View.VISIBLE : View.GONE);
        link.setText(bean.getTitle());
        // The listener is set whether or not the link shows, but a GONE view takes no taps, so it
        // only fires when showLink is true. The target is built from the comment's module_id, an
        // empty page name and the article's content_id.
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", Collections.singletonMap("id", bean.getContent_id())), null, "", null);
            }
        });
    }
}
