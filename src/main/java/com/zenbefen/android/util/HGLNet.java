package com.zenbefen.android.util;

/**
 * The listeners of a network request: the answer's text, or the error's.
 */
public class HGLNet {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
