package com.zenbefen.signin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ, WeChat and Weibo sign-in SDKs, which are not rebuilt. A sign-in is
 * reported as not completed unless a test's own call to answer() has given that platform an
 * answer: a token (for WeChat, its code) and the platform's user id.
 */
public final class ThirdSignIn {
    public interface Callback {
        void onComplete(String token, String uid);

        void onNotCompleted();
    }

    private static final Map<String, String[]> answers = new HashMap<>();

    private ThirdSignIn() {
    }

    /** Called by tests only: the next sign-in on this platform completes with this answer. */
    public static void answer(String platform, String token, String uid) {
        answers.put(platform, new String[]{token, uid});
    }

    public static void signIn(Context context, String platform, Callback callback) {
        String[] answer = answers.remove(platform);
        if (answer == null) {
            callback.onNotCompleted();
        } else {
            callback.onComplete(answer[0], answer[1]);
        }
    }
}
