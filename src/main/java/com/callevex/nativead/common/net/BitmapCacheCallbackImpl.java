package com.callevex.nativead.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ly.http.callback.Callback;

import java.io.IOException;

/**
 * Decodes a downloaded image to fit inside width x height, keeping its proportions; smaller images
 * are kept as they are. Bytes that are not an image make the request fail.
 */
public abstract class BitmapCacheCallbackImpl extends Callback<Bitmap> {
    private final String url;
    private final int width;
    private final int height;

    public BitmapCacheCallbackImpl(Context context, String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap parse(byte[] body) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(body, 0, body.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("not an image: " + url);
        // Halves while the halved image still covers the bounds, so the decode stays small.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
        if (bitmap == null)
            throw new IOException("not an image: " + url);
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale >= 1f)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
