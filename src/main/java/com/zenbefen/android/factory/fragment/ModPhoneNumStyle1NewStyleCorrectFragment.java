/*
 * Reuses the correction logic of its parent and changes only the layout, which must therefore hold
 * the same input and submit ids.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.R;

/**
 * The correction screen in the new-style layout.
 */
public class ModPhoneNumStyle1NewStyleCorrectFragment extends ModPhoneNumStyle1CorrectFragment {
    public ModPhoneNumStyle1NewStyleCorrectFragment() {
    }

    public ModPhoneNumStyle1NewStyleCorrectFragment(String sign, String id) {
        super(sign, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phonenum_new_correct;
    }
}
