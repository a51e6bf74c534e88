package com.zenbefen.android.factory.constants;

/**
 * Entries of a module's "solidify" list: the features the module switches on.
 */
public class SolidifyData {
    /** Account cancellation on the settings screen. */
    public static final String Cancellation = "Cancellation";
}
