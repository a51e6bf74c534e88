package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.R;

/**
 * The entries of a sort in the new-style row.
 */
public class MobileNewStyleListAdapter extends MobileListAdapter {
    public MobileNewStyleListAdapter(Context context, String sign, String title, String imgUrl) {
        super(context, sign, title, imgUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phonenum_new_list_item;
    }
}
