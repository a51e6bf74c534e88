package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a GIF kept as a raw resource (its first frame), or the default image when it cannot be read.
 */
public class HGLImageLoader {
    public static void loadingGifImg(Context context, int rawId, ImageView view, int defaultResId) {
        Bitmap bitmap = null;
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(defaultResId);
        }
    }
}
