/*
 * Shows phone directory sorts in a RecyclerView where each item is a list of up to two
 * MobileBeans, laid out as two side-by-side cells. onCreateViewHolder builds the fixed two-cell
 * row, onBindViewHolder fills the cells from items and wires them, and a tap hands the sort's id,
 * name and imgUrl to the entry list screen through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Phone directory sorts, two a row; a tapped sort opens its entry list. module_data goes unused.
 */
public class MobileAdapter extends BaseSimpleRecycleAdapter<List<MobileBean>> {
    private final Context mContext;
    private final String sign;

    public MobileAdapter(Context context, String sign, Map<String, String> module_data) {
        mContext = context;
        this.sign = sign;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        for (int i = 0; i < 2; i++) {
            // With attachToRoot true, each inflated phonenum_sort_item root is added to the row,
            // so every holder has exactly two children; binding casts them to TextView, so that
            // layout's root must be a TextView.
            LayoutInflater.from(mContext).inflate(R.layout.phonenum_sort_item, row, true);
        }
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<MobileBean> row = items.get(position);
        for (int i = 0; i < 2; i++) {
            TextView cell = (TextView) ((ViewGroup) holder.itemView).getChildAt(i);
            // A one-sort row, such as the last row of three sorts, shows cell 0 and makes cell 1
            // INVISIBLE, which keeps its space so cell 0 has the same width as in a full row.
            cell.setVisibility(i < row.size() ? View.VISIBLE : View.INVISIBLE);
            if (i == row.size()) {
                break;
            }
            final MobileBean bean = row.get(i);
            cell.setText(bean.getName());
            // The listener is replaced on each bind, so a recycled cell opens the sort it now
            // shows.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("name", bean.getName());
                    bundle.putString("imgUrl", bean.getImgUrl());
                    Go2Util.startDetailActivity(mContext, sign, "ModPhoneNumStyle1List", null, bundle);
                }
            });
        }
    }

    /** The sorts held, not the rows: the server pages by sort. */
    @Override
    public int getAdapterItemCount() {
        int count = 0;
        // Example: rows [a, b] and [c] give 3.
        for (List<MobileBean> row : items) {
            count += row.size();
        }
        return count;
    }
}
