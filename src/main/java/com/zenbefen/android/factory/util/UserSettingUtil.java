package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;

/**
 * The user centre's actions: the version and technical-support texts, the daily check-in and
 * recommending the app by share.
 */
public class UserSettingUtil {
    public interface CheckInActionListener {
        void checkInAction();
    }

    private final Context mContext;
    private final FinalDb fdb;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService preferences, String sign) {
        mContext = context;
        this.fdb = fdb;
    }

    public void getVersion(String label, TextView view) {
        view.setText(label + Util.getVersionName(mContext));
    }

    public void getTechnicalSupport(TextView view) {
        view.setText(mContext.getString(R.string.usercenter11_technical_support,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/technical_support", "")));
    }

    /**
     * Checks in on the server unless isSign says it is done today; the answer is the user, stored
     * (with the new points) before the listener runs. The label, when given, shows the new state.
     */
    public void goCheckIn(int isSign, final TextView signView, final CheckInActionListener listener) {
        if (isSign != 0) {
            CustomToast.showToast(mContext, R.string.have_signed, 0);
            return;
        }
        DataRequestUtil.getInstance(mContext).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/sign"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<UserBean> users = ValidateHelper.isValidData(mContext, response) ? JsonUtil.getSettingList(response) : null;
                if (users == null || users.isEmpty()) {
                    return;
                }
                LoginBaseUtil.saveUserInfo(mContext, fdb, users.get(0));
                CustomToast.showToast(mContext, R.string.usercenter11_sign_success, 0);
                if (signView != null) {
                    signView.setText(R.string.have_signed);
                }
                if (listener != null) {
                    listener.checkInAction();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }

    public void goRecommendbyShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.usercenter11_share_text, mContext.getString(R.string.app_name)));
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.usercenter11_share)));
    }
}
