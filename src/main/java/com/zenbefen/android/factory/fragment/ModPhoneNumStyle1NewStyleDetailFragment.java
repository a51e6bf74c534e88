/*
 * Reuses the detail loading and correction menu of its parent and changes only the layout, which
 * must therefore hold the same text view ids.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.R;

/**
 * The entry detail in the new-style layout.
 */
public class ModPhoneNumStyle1NewStyleDetailFragment extends ModPhoneNumStyle1DetailFragment {
    public ModPhoneNumStyle1NewStyleDetailFragment() {
    }

    public ModPhoneNumStyle1NewStyleDetailFragment(String sign, String id) {
        super(sign, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phonenum_new_detail;
    }
}
