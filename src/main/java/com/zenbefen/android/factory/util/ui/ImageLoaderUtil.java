package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images on views: a resource, or an image from the network, fetched off the main thread
 * with the default image shown meanwhile (and kept when the URL is empty or fails).
 */
public class ImageLoaderUtil {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void loadingImg(Context context, int resId, ImageView view, int defaultResId) {
        view.setImageResource(resId != 0 ? resId : defaultResId);
    }

    /** Keeps what the view shows until the image has come. */
    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImgWithOutAnim(context, url, view, 0, width, height);
    }

    /** Loads the image at url, decoded down to about width x height pixels. */
    public static void loadingImgWithOutAnim(Context context, final String url, final ImageView view, int defaultResId,
                                             final int width, final int height) {
        view.setImageResource(defaultResId);
        // The view shows only the image it last asked for.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int width, int height) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
