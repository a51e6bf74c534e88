package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Tells a valid answer (a JSON list or object, an empty list included) from an empty one, a
 * non-JSON one or an {"ErrorCode":…,"ErrorText":…} error, whose text is toasted where the caller
 * asks.
 */
public class ValidateHelper {
    public static boolean isValidData(Context context, String data) {
        return isValidData(context, data, true);
    }

    public static boolean isValidData(Context context, String data, boolean showError) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        String text = data.trim();
        if (text.startsWith("[")) {
            return true;
        }
        if (!text.startsWith("{")) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(text);
            if (!object.has("ErrorCode")) {
                return true;
            }
            if (showError) {
                String error = object.optString("ErrorText");
                CustomToast.showToast(context, TextUtils.isEmpty(error) ? object.optString("ErrorCode") : error, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isHogeValidData(Context context, String data) {
        return isValidData(context, data);
    }

    public static boolean isHogeValidData(Context context, String data, boolean showError) {
        return isValidData(context, data, showError);
    }

    /** Toasts a failed request: no connection, or the load failure. */
    public static void showFailureError(Context context, String error) {
        CustomToast.showToast(context, Util.isConnected() ? R.string.load_failure : R.string.no_connection, 0);
    }
}
