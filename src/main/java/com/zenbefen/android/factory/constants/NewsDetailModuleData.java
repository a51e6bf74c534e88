package com.zenbefen.android.factory.constants;

/**
 * Settings paths of the news detail screens.
 */
public class NewsDetailModuleData {
    /** Global: "1" lets a full-screen video take the navigation bar's room too. */
    public static final String videoPlayerOfFullScreenIgnoreHeightForAndroid = "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid";
}
