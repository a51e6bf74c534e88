/*
 * Holds the work shared by the account info screens. A chosen picture goes through
 * onActivityResult, which reads the whole image into memory and uploads it to the avatar API while
 * a progress dialog is shown. On a valid reply it shows the new avatar, calls updateChangedInfo
 * and reloads the user. isIDENNO checks an 18-character ID number's check digit. An "updatePlat"
 * event for this module's sign calls setBindPlats.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The base of the account info screens: the user, the avatar change, the ID number check. It gets
 * EventUtil events from its creation; the subclass unregisters in onDestroy.
 */
public abstract class ModUserCenterBaseUpdateInfoActivity extends BaseSimpleActivity {
    /**
     * The request code that ties the picture chooser's result to the avatar upload in
     * onActivityResult.
     */
    private static final int PICK_HEAD = 1;
    protected UserBean userBean;
    /**
     * The upload progress dialog; both upload callbacks dismiss it.
     */
    protected ProgressDialog mDialog;

    /** On "updatePlat". */
    abstract void setBindPlats();

    /** Content made in code. */
    abstract void setContentView();

    /** After the avatar has changed. */
    abstract void updateChangedInfo();

    /** The avatar's view. */
    abstract ImageView getImageView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
        // The abstract setContentView builds the screen's views here, after event registration.
        setContentView();
    }

    /** Lets the user choose a picture; onActivityResult uploads it. */
    protected void updateHead() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_HEAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, another request code or a result without a content Uri leaves the
        // avatar unchanged.
        if (requestCode != PICK_HEAD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picked content is read into memory in 8 KB chunks until read returns a value that is
        // not positive. Any failure to open or read it shows the failure toast and returns before
        // any upload.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            showToast(R.string.user_update_fail, 101);
            return;
        }
        // The dialog is cancelable and has no cancel listener, so cancelling it only closes it and
        // the upload goes on.
        mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_updating, false, true, null);
        mDataRequestUtil.upload(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_upload_avatar"), out.toByteArray(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mDialog.dismiss();
                if (ValidateHelper.isValidData(mContext, response)) {
                    // The new avatar URL is taken from the first entry of the reply and loaded
                    // into the subclass's view at 38 dp square.
                    ImageLoaderUtil.loadingImg(mContext, JsonUtil.getSettingList(response).get(0).getAvatar(), getImageView(), Util.toDip(38), Util.toDip(38));
                    updateChangedInfo();
                    getUserInfo();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mDialog.dismiss();
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }

    /** Brings the keyboard up for the dialog just shown. */
    protected void showWindowSoft() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** An 18-character ID number: 17 digits, then the check digit (X for 10) they give. */
    protected boolean isIDENNO(String code) {
        if (code == null || !code.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight of digit i is 2^(17-i) mod 11. The first digit gets 131072 mod 11 = 7,
            // and the seventeenth gets 2.
            sum += (code.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The weighted sum mod 11 picks the expected check character; for example, a remainder of
        // 2 expects 'X'. The comparison ignores case, so 'x' also passes.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(code.charAt(17));
    }

    /** Loads and stores the user's details. */
    protected void getUserInfo() {
        // A null listener means the details are only fetched and stored, with no callback to this
        // screen.
        Util.getUserInfo(mContext, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        if (EventUtil.isEvent(eventBean, sign, "updatePlat")) {
            setBindPlats();
        }
    }
}
