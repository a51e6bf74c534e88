package com.zenbefen.android.factory.variable;

/**
 * The app's shared state: the screen, the page size of lists and the logged-in user. The user's
 * values are kept in preferences (LoginBaseUtil) and restored at start.
 */
public class Variable {
    public static int WIDTH;
    public static int HEIGHT;
    public static float DESITY = 1;
    /** Items asked for in one page of a list. */
    public static final int DEFAULT_COUNT = 20;

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static boolean IS_BIND_MOBILE;
}
