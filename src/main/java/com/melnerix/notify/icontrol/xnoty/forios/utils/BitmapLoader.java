package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    public static final int REQUEST_GALLERY = 114;

    /**
     * Decodes an image from assets; null when the file is missing or is not an image.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            UtilLog.log("getBitmapFromAsset: " + e.getMessage());
            return null;
        }
    }

    /**
     * The bitmap's aspect fitted into the size x size square at left/top, centred in it.
     */
    public static Rect getRectResize(Bitmap bitmap, int left, int top, int size) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int dw = size;
        int dh = size;
        if (w > h) {
            dh = size * h / w;
        } else if (h > w) {
            dw = size * w / h;
        }
        int l = left + (size - dw) / 2;
        int t = top + (size - dh) / 2;
        return new Rect(l, t, l + dw, t + dh);
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Opens the image picker; the chosen image comes back to onActivityResult with code 114.
     */
    public static void getImageFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }
}
