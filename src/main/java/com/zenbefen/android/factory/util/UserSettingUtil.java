package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.push.PushSwitch;

import net.tsz.afinal.FinalDb;

import java.io.File;
import java.util.ArrayList;

/**
 * The user centre's actions: the version and technical-support texts, the daily check-in,
 * recommending the app by share, and the settings' cache, push, rating and logout.
 */
public class UserSettingUtil {
    public interface CheckInActionListener {
        void checkInAction();
    }

    public interface LoginOutExtraActionListener {
        void loginOutExtraAction();
    }

    private final Context mContext;
    private final FinalDb fdb;
    private final SharedPreferenceService preferences;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService preferences, String sign) {
        mContext = context;
        this.fdb = fdb;
        this.preferences = preferences;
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

    /** Shows the size of the app's cache directory. */
    public void getCacheSize(TextView view) {
        view.setText(Formatter.formatFileSize(mContext, cache(mContext.getCacheDir(), false)));
    }

    /** Empties the app's cache directory and shows its new size. */
    public void clearCacheSize(TextView view) {
        cache(mContext.getCacheDir(), true);
        getCacheSize(view);
    }

    /** The bytes of the files under a directory, deleting them (and its folders) when clear. */
    private static long cache(File dir, boolean clear) {
        long size = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].isDirectory() ? cache(files[i], clear) : files[i].length();
            if (clear) {
                files[i].delete();
            }
        }
        return size;
    }

    /** The push box: starts from IS_RECEIVE_NOTIFY; a tap stores the new value and turns push on or off. */
    public void setPushSwitcher2(CheckBox box) {
        box.setChecked(Variable.IS_RECEIVE_NOTIFY);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Variable.IS_RECEIVE_NOTIFY = isChecked;
                preferences.put("IS_RECEIVE_NOTIFY", isChecked);
                PushSwitch.set(isChecked);
            }
        });
    }

    /** Opens the app's page in the store. */
    public void goScoreAction() {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
    }

    /** Logs out, telling the server, then runs the screen's action. */
    public void goLoginOut(final LoginOutExtraActionListener listener) {
        LoginBaseUtil.loginOut(mContext, true, new LoginOutListener() {
            @Override
            public void loginOutSuccess() {
                listener.loginOutExtraAction();
            }
        });
    }
}
