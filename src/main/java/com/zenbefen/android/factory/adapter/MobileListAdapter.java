/*
 * Shows a phone directory sort's entries, one per row, as the text "name\ntel". A tap opens the
 * entry's detail page, built from the module sign, the "ModPhoneNumStyle1Detail" page name and the
 * entry id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Collections;

/**
 * The entries of a sort (name, numbers); a tapped one opens its detail. Title and imgUrl go unused.
 */
public class MobileListAdapter extends BaseSimpleRecycleAdapter<MobileBean> {
    private final Context mContext;
    private final String sign;

    public MobileListAdapter(Context context, String sign, String title, String imgUrl) {
        mContext = context;
        this.sign = sign;
    }

    /**
     * Subclasses swap the row layout here, as MobileNewStyleListAdapter does. The returned layout
     * must have a TextView as its root, since binding casts itemView to TextView.
     */
    protected int getLayoutId() {
        return R.layout.phonenum_list_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MobileBean bean = items.get(position);
        ((TextView) holder.itemView).setText(bean.getName() + "\n" + bean.getTel());
        // The listener is set again on every bind, so a recycled row opens the entry it now holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Detail", Collections.singletonMap("id", bean.getId())), null, null, null);
            }
        });
    }
}
