package com.syrezo.coromant.onlineoffer.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions for the screen in front: BaseActivity hands each screen in as it is created.
 */
public class PermissionUtil {

    private static PermissionUtil instance;

    private final Activity activity;

    private PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    public static void initialize(Activity activity) {
        instance = new PermissionUtil(activity);
    }

    public static PermissionUtil getInstance() {
        return instance;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when storage may be written already; otherwise asks for it and returns false. */
    public boolean checkWriteStoragePermission(int requestCode) {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true;
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    public boolean shouldShowAccessExternalMemoryRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
