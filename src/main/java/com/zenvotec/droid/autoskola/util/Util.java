package com.zenvotec.droid.autoskola.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by activities, tasks and DAOs.
 */
public class Util {

    /**
     * Returns the manifest's versionCode, or -1 when the package lookup fails.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * PNG bytes of the bitmap, as stored in the image blob columns.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Reverse of bitmapToBytes; a NULL blob gives null.
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A view id that no other view uses.
     */
    public static int getRandomViewID() {
        return View.generateViewId();
    }
}
