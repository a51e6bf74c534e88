/*
 * upload does the work for both entry points: it queues a task on the shared pool, get opens a
 * connection to the escaped URL and reads the whole body as UTF-8, and the result or the exception
 * is posted to a main-looper Handler. Instances hold no state of their own.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests the API server (GET, or a POST of bytes): the request runs off the main thread and its answer, or its error,
 * comes back on the main thread. Either listener may be null.
 */
public class DataRequestUtil {
    /**
     * One pool for all instances; a cached pool starts threads as needed, so parallel requests do
     * not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private DataRequestUtil() {
    }

    /**
     * The context is not used, and each call returns a new instance.
     */
    public static DataRequestUtil getInstance(Context context) {
        return new DataRequestUtil();
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        upload(url, null, success, error);
    }

    /** POSTs the data (e.g. a picture's bytes); a GET when data is null. */
    public void upload(final String url, final byte[] data, final HGLNet.SuccessResponseListener success, final HGLNet.ErrorResponseListener error) {
        // Created here so callbacks always run on the main thread, whichever thread called upload.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = get(url, data);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (success != null) {
                                success.successResponse(response);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) {
                                // String.valueOf turns an exception without a message into the
                                // text "null" rather than passing null.
                                error.errorResponse(String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
            }
        });
    }

    private static String get(String url, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
        // Ten seconds each for connecting and reading; a timeout ends up in the error listener.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // With data the request becomes a POST of raw bytes; without it no output is opened
            // and the request stays a GET.
            if (data != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            // Status 400 and above is turned into an IOException, so the error listener gets a
            // text such as "HTTP 404".
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream; the whole body is collected before
                // decoding, so a multi-byte character split across buffers stays intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success and after any exception, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    /** Percent-encodes the characters a URL may not hold as they are (spaces, non-ASCII). */
    private static String escape(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Bytes are signed, so every byte of a non-ASCII character is negative and also
            // matches; a space becomes "%20" and "é" (UTF-8 C3 A9) becomes "%C3%A9", while "%",
            // "&" and other printable ASCII pass unchanged.
            if (b <= ' ' || b == 0x7f) {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }
}
