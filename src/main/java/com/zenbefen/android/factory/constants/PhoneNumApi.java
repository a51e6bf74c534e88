/*
 * Each getter looks up one key of the module's api_data through ConfigureUtils.getUrl, so the
 * result is a full URL that already carries access_token, or "" when the key is unset; callers
 * then append their own "&id=..." pairs.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The phone directory's API URLs (sorts, entries of a sort, one entry, correction).
 */
public class PhoneNumApi {
    public static String getPhoneKnowSort(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "sort");
    }

    public static String getPhoneKnow(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "list");
    }

    public static String getPhoneKnowDetail(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "detail");
    }

    public static String getPhoneKnowCorrect(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "correct");
    }
}
