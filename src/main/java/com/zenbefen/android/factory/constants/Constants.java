package com.zenbefen.android.factory.constants;

/**
 * Keys and values shared by the components.
 */
public class Constants {
    /** The key of the anchor banner's unit id in a module's ad unit ids (attrs/GoogleAdUnid). */
    public static final String allAnchorUnitId = "allAnchorUnitId";
    public static final int CompGoogleAdBannerStyle = 1;
}
