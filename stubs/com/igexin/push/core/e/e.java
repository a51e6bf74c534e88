package com.igexin.push.core.e;

/**
 * Stand-in for the push SDK's core class com.igexin.push.core.e.e, which no registry serves.
 * It records what a task hands it and does nothing else.
 */
public class e {
    private static final e instance = new e();
    /** How many times a() was called. */
    public static int calls;
    public static long lastId;
    public static int lastFlag;
    public static String lastValue;

    public static e a() {
        calls++;
        return instance;
    }

    public static void a(long id, int flag, String value) {
        lastId = id;
        lastFlag = flag;
        lastValue = value;
    }

    /** Hands the value on unchanged. */
    public static String access$12600(String value) {
        return value;
    }
}
