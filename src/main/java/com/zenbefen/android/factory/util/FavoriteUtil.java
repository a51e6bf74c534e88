package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * The favourites kept on this device.
 */
public class FavoriteUtil {
    public static List<FavorBean> getFavorList(FinalDb fdb) {
        return fdb.findAllByWhere(FavorBean.class, null);
    }
}
