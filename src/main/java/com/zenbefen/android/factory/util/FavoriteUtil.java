/*
 * Keeps favourites two ways: the local calls read and write FavorBean rows through the FinalDb
 * passed in, and the net calls build a query map and send it to a cloudCollection api through
 * DataRequestUtil. Local rows are keyed by module and content id joined with an underscore. The
 * two net calls start from the ids that params builds. request turns each answer into exactly one
 * listener call: success with the raw JSON, or error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.FinalDb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Favourites: kept on this device by module (module_id), or in the cloud for the logged-in user
 * (the settings' cloudCollection api).
 */
public class FavoriteUtil {
    /**
     * Callback of the net calls; for each request, request calls exactly one of these two methods.
     */
    public interface FavorListener {
        void success(String json);

        void error();
    }

    public static List<FavorBean> getFavorList(FinalDb fdb) {
        return fdb.findAllByWhere(FavorBean.class, null);
    }

    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String module) {
        return fdb.findAllByWhere(FavorBean.class, "module_id = ? ORDER BY update_time DESC", module);
    }

    /** Keeps the item (module_id and content_id set) on this device, dated now. */
    public static void addFavor(FinalDb fdb, FavorBean favor) {
        // The id joins module and content id, so module "news" and content "12" give "news_12";
        // isFavor looks rows up by the same form, so the two must change together.
        favor.setId(favor.getModule_id() + "_" + favor.getContent_id());
        // Whole seconds, not milliseconds: a clock reading of 5,999 ms stores "5".
        favor.setUpdate_time(String.valueOf(System.currentTimeMillis() / 1000));
        fdb.save(favor);
    }

    public static boolean isFavor(FinalDb fdb, String module, String contentId) {
        // True when a row with the addFavor-style id exists; this makes no network call.
        return fdb.findById(module + "_" + contentId, FavorBean.class) != null;
    }

    /** Removes the module's favourites of these content ids from this device. */
    public static void removeFavors(FinalDb fdb, List<String> ids, String module) {
        for (String id : ids) {
            // Deletes by the two columns rather than by id, so each content id is its own delete;
            // an empty list deletes nothing.
            fdb.deleteByWhere(FavorBean.class, "content_id = ? AND module_id = ?", id, module);
        }
    }

    public static void addNetFavor(Context context, String sign, FavorBean favor, FavorListener listener) {
        // Title, address and picture are added percent-encoded with Uri.encode, the picture only
        // when the bean has one.
        Map<String, String> params = params(favor);
        params.put("title", Uri.encode(favor.getTitle()));
        params.put("content_url", Uri.encode(favor.getContent_url()));
        if (!TextUtils.isEmpty(favor.getPic1())) {
            params.put("indexpic", Uri.encode(favor.getPic1()));
        }
        request(context, "cloudCollection/favorite_add", params, listener);
    }

    /** Removes the cloud favourites of the bean's content_id (ids joined by commas) and module. */
    public static void removeNetFavor(Context context, String sign, FavorBean favor, FavorListener listener) {
        request(context, "cloudCollection/favorite_delete", params(favor), listener);
    }

    /**
     * The ids that both cloud calls send, put in as given without encoding.
     */
    private static Map<String, String> params(FavorBean favor) {
        Map<String, String> params = new HashMap<>();
        params.put("content_id", favor.getContent_id());
        params.put("app_uniqueid", favor.getApp_uniqueid());
        params.put("mod_uniqueid", favor.getMod_uniqueid());
        return params;
    }

    private static void request(final Context context, String api, Map<String, String> params, final FavorListener listener) {
        // The URL comes from the api map entry plus the params; listener must not be null, since
        // every answer path calls it.
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, api, params),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // A reply that arrives but fails validation counts as an error, so success
                        // never receives a body that failed validation.
                        if (ValidateHelper.isValidData(context, json, false)) {
                            listener.success(json);
                        } else {
                            listener.error();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }
}
