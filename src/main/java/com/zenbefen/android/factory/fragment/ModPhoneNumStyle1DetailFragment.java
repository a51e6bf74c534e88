/*
 * Requests the entry's detail while the view is created and fills the name, number and address
 * once the answer arrives, so the returned view starts blank. The action bar gets a text menu item
 * whose click opens the correction screen with the same id. The new-style subclass changes only
 * the layout, so its layout must hold the same view ids.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.constants.PhoneNumApi;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One entry (arguments "sign", "id"): name, numbers, address; the bar's menu opens its correction.
 */
public class ModPhoneNumStyle1DetailFragment extends BaseSimpleFragment {
    /**
     * Menu id passed to actionBar.addMenu and checked in onMenuClick; other ids go to the
     * superclass.
     */
    private static final int MENU_CORRECT = 1;

    /**
     * The public no-argument constructor lets Android recreate the fragment; the arguments are
     * restored by the framework.
     */
    public ModPhoneNumStyle1DetailFragment() {
    }

    public ModPhoneNumStyle1DetailFragment(String sign, String id) {
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("id", id);
        setArguments(args);
    }

    protected int getLayoutId() {
        return R.layout.phonenum_detail;
    }

    @Override
    protected void initActionBar() {
        actionBar.setTitle(getString(R.string.phonenum_detail));
        TextView correct = Util.getNewTextView(mContext);
        correct.setText(R.string.phonenum_correct);
        correct.setGravity(Gravity.CENTER_VERTICAL);
        // Only right padding, 12 dp converted to pixels, so the text does not touch the bar's
        // edge.
        correct.setPadding(0, 0, Util.toDip(12), 0);
        actionBar.addMenu(MENU_CORRECT, correct);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == MENU_CORRECT) {
            // Opens the module's correction screen, joined from sign and the name
            // ModPhoneNumStyle1Correct, passing on only the id; the missing id becomes "".
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModPhoneNumStyle1Correct", Collections.singletonMap("id", bundle.getString("id", ""))), null, null, null);
        } else {
            super.onMenuClick(menuId, v);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        final View view = inflater.inflate(getLayoutId(), null);
        // The request starts here, before the view is shown; the callback later finds the text
        // views in the captured view.
        mDataRequestUtil.request(PhoneNumApi.getPhoneKnowDetail(api_data) + "&id=" + bundle.getString("id", ""), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response and an empty or missing list both return early, leaving the
                // texts blank with no message.
                ArrayList<MobileBean> list = ValidateHelper.isValidData(mContext, response) ? MobileJsonUtil.getMobileList(response) : null;
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first entry of the list is shown; any further entries are ignored.
                MobileBean bean = list.get(0);
                ((TextView) view.findViewById(R.id.phonenum_detail_name)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.phonenum_detail_tel)).setText(mContext.getString(R.string.phonenum_tel, bean.getTel()));
                ((TextView) view.findViewById(R.id.phonenum_detail_address)).setText(mContext.getString(R.string.phonenum_address, bean.getAddress()));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
        return view;
    }
}
