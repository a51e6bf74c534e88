/*
 * Shows an input box and a submit button; submit builds the correct URL from the entry id in the
 * arguments and the encoded text, and sends it with the inherited request helper. A valid answer
 * shows a success toast and leaves the screen. The layout comes from getLayoutId, which the
 * new-style subclass overrides.
 */
package com.zenbefen.android.factory.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.PhoneNumApi;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

/**
 * Sends the user's correction of one entry (arguments "sign", "id"); an empty one is refused.
 */
public class ModPhoneNumStyle1CorrectFragment extends BaseSimpleFragment {
    /**
     * Android needs a public no-argument constructor to recreate the fragment; the arguments set
     * by the other constructor are kept by the framework.
     */
    public ModPhoneNumStyle1CorrectFragment() {
    }

    public ModPhoneNumStyle1CorrectFragment(String sign, String id) {
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("id", id);
        setArguments(args);
    }

    /**
     * The new-style subclass overrides this to swap only the layout, so both layouts must hold the
     * same view ids.
     */
    protected int getLayoutId() {
        return R.layout.phonenum_correct;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(getString(R.string.phonenum_correct));
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        final EditText content = view.findViewById(R.id.phonenum_correct_content);
        view.findViewById(R.id.phonenum_correct_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(content.getText().toString().trim());
            }
        });
        return view;
    }

    private void submit(String text) {
        // The text is already trimmed, so input of only spaces also counts as empty and no request
        // is made.
        if (text.length() == 0) {
            showToast(Util.getString(mContext, R.string.phonenum_correct_empty));
            return;
        }
        // Uri.encode escapes the typed text, so "a b&c" is sent as "a%20b%26c" and cannot break
        // the query; a missing id gives "&id=".
        String url = PhoneNumApi.getPhoneKnowCorrect(api_data) + "&id=" + bundle.getString("id", "") + "&content=" + Uri.encode(text);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a response that passes the validity check shows the toast and goes back;
                // otherwise the user stays on the screen with the text still typed.
                if (ValidateHelper.isValidData(mContext, response)) {
                    showToast(Util.getString(mContext, R.string.phonenum_correct_success));
                    goBack();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }
}
