package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * The reading history kept on this device.
 */
public class BrowseHistoryDBUtil {
    public static List<BrowseHistoryBean> getList(FinalDb fdb) {
        return fdb.findAllByWhere(BrowseHistoryBean.class, null);
    }
}
