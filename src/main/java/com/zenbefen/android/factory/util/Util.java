/*
 * Static helpers shared by the screens. Several take their context and the shared FinalDb from
 * MainApplication.getInstance() rather than from a caller. Pixel sizes come from Variable.DENSITY.
 * getUserInfo chains a request, ValidateHelper, JsonUtil and LoginBaseUtil.saveUserInfo before it
 * calls back. find and save keep cached text in DBListBean rows under a key the caller chooses.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.MainApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.FinalDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens.
 */
public class Util {
    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        // Size in scaled pixels, the unit of TextView.setTextSize(float).
        textView.setTextSize(15);
        return textView;
    }

    /** Density-independent pixels to pixels. */
    public static int toDip(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 15 dp at DENSITY
        // 1.5 gives 22.5 + 0.5 = 23, and at DENSITY 3 gives 45.5, cast to 45.
        return (int) (dp * Variable.DENSITY + 0.5f);
    }

    public static int dip2px(float dp) {
        // Gives the same result as toDip.
        return toDip(dp);
    }

    /** The list cut into lists of size items each (the last may be shorter). */
    public static <T> ArrayList<List<T>> splitList(List<T> list, int size) {
        ArrayList<List<T>> lists = new ArrayList<>();
        // size must be above zero, or i never advances; five items with size 2 give [a,b], [c,d],
        // [e].
        for (int i = 0; i < list.size(); i += size) {
            // Copies each slice, so the parts do not change when the source list does.
            lists.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return lists;
    }

    /** The image URL asking for a picture of this size in pixels ("" when none). */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // Appends with "&" when the url already has a query: "p.jpg" with 100 and 50 gives
        // "p.jpg?width=100&height=50", and "p.jpg?v=1" gives "p.jpg?v=1&width=100&height=50".
        return isEmpty(url) ? "" : url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isEmpty(String text) {
        // Also treats the literal text "null" as empty.
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static String getString(int resId) {
        // Resolves through the application, so it needs no screen's context.
        return MainApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The text as a URL parameter value. */
    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // Uses form encoding, so spaces become "+" and reserved characters become percent escapes.
        return URLEncoder.encode(text, "UTF-8");
    }

    public static Handler getHandler(Context context) {
        // Makes a new Handler on each call, bound to the main looper, so posted work runs on the
        // UI thread.
        return new Handler(context.getMainLooper());
    }

    /**
     * Loads the logged-in user's details (userInfo/m_detail) and stores them (Variable, preferences,
     * store), then tells the listener (may be null).
     */
    public static void getUserInfo(final Context context, final LoadUserInfoListener listener) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_detail"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that is invalid or holds no users counts as an error; only the first
                // user is used.
                ArrayList<UserBean> users = ValidateHelper.isValidData(context, response, false) ? JsonUtil.getSettingList(response) : null;
                if (users != null && !users.isEmpty()) {
                    // Stored before the listener runs, so the listener already sees the new
                    // Variable values.
                    LoginBaseUtil.saveUserInfo(context, getFinalDb(), users.get(0));
                    if (listener != null) {
                        listener.success(users.get(0));
                    }
                } else if (listener != null) {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Empty text rather than null when the lookup or the name is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "1" in a debuggable build, else "0". */
    public static String getDebug() {
        // Tests the debuggable bit in the application's flags.
        return (MainApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "1" : "0";
    }

    public static FinalDb getFinalDb() {
        return MainApplication.getInstance().getFinalDb();
    }

    /** The cached data saved under this key (a DBListBean or a subclass), or null. */
    public static Object find(FinalDb fdb, Class<? extends DBListBean> clazz, String key) {
        // The caller casts the result to the class it asked for; a missing row gives null.
        return fdb.findById(key, clazz);
    }

    /** Saves data under a key with the time, replacing what was saved under it. */
    public static void save(FinalDb fdb, Class<? extends DBListBean> clazz, String data, String key) {
        try {
            // The class needs a no-argument constructor; any reflective failure is rethrown
            // unchecked as IllegalStateException.
            DBListBean bean = clazz.getDeclaredConstructor().newInstance();
            bean.setId(key);
            bean.setData(data);
            // Milliseconds since the epoch, unlike the whole seconds that FavoriteUtil stores.
            bean.setSave_time(String.valueOf(System.currentTimeMillis()));
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
