/*
 * Backs a ListView with SignUpBeans held in its own list. clearData and appendData rewrite that
 * list and notify the view, and getView fills signup_list_item rows, putting the time, place and
 * count into formatted string resources.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SignUpBean;

import java.util.ArrayList;

/**
 * Rows of the sign-up list: title, time, place and the number signed up.
 */
public class SignUpListAdapter extends DataListAdapter {
    private final Context mContext;
    private final ArrayList<SignUpBean> list = new ArrayList<>();

    public SignUpListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
        // The raw list is added unchecked, so each element must be a SignUpBean or the read in
        // getView fails with ClassCastException. An empty list adds nothing but still notifies.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so nothing from its
        // previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.signup_list_item, parent, false);
        }
        SignUpBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.signup_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.signup_item_time)).setText(mContext.getString(R.string.signup_time, bean.getTime()));
        ((TextView) convertView.findViewById(R.id.signup_item_place)).setText(mContext.getString(R.string.signup_place, bean.getPlace()));
        ((TextView) convertView.findViewById(R.id.signup_item_count)).setText(mContext.getString(R.string.signup_count, bean.getCount()));
        return convertView;
    }
}
