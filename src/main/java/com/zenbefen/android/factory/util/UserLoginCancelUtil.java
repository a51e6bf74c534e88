/*
 * Requests the "cancellation" entry of the api map the caller passes, and calls the listener only
 * when the answer is valid.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * Cancels the logged-in user's account on the server (the module's api "cancellation").
 */
public class UserLoginCancelUtil {
    public interface LoginCancelListener {
        void success();
    }

    public static void loginCancel(final Context context, Map<String, String> api_data, final LoginCancelListener listener) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, "cancellation"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails validation ends here with no callback, so the caller must
                // not wait for one.
                if (ValidateHelper.isValidData(context, response)) {
                    listener.success();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows the error and leaves the listener uncalled.
                ValidateHelper.showFailureError(context, error);
            }
        });
    }
}
