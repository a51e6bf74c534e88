package com.zenbefen.android.factory.variable;

/**
 * The app's shared state: the screen, the page size of lists and the logged-in user. The user's
 * values are kept in preferences (LoginBaseUtil) and restored at start.
 */
public class Variable {
    public static int WIDTH;
    public static int HEIGHT;
    public static float DENSITY = 1;
    /** Items asked for in one page of a list. */
    public static final int DEFAULT_COUNT = 20;

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static boolean IS_BIND_MOBILE;
    /** Real-name certification: "0" none, "1" waiting, "2" certified, "3" failed. */
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    /** The user's points. */
    public static String GOLD_OR_JIFEN = "";
    /**
     * After a login without a bound mobile: "0" or empty asks nothing, "1" opens binding, any
     * other value asks ("3" also offers "don't remind"). The settings' attrs/isForceMobileBind.
     */
    public static String IS_FORCE_MOBILE_BIND = "";
    /** Settings, restored at start: no pictures without wifi, receive push. */
    public static boolean NO_WIFI_NO_PIC;
    public static boolean IS_RECEIVE_NOTIFY = true;
}
