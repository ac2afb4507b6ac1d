// Small replacement of the in-house Ly SDK (com.ly.multi, not served): checks the write-storage permission for a callback.
package com.ly.multi.utils.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    private static final int REQUEST_WRITE = 0x1a;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Granted: the callback is told at once. Otherwise the permission is requested and the callback
     * told it was denied (the caller can try again once the user allowed it).
     */
    public static void checkWrite(Activity activity, PermissionCallback callback) {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(write) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        activity.requestPermissions(new String[]{write}, REQUEST_WRITE);
        callback.onDenied();
    }
}
