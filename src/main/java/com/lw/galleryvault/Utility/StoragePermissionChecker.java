/*
 * Checks whether an activity holds the storage permission and requests it when it does not. A
 * false answer means a request is now pending. The grant or refusal arrives later through the
 * activity's permission callback under request code 123, the same code the setup tests dispatch
 * with.
 */
package com.lw.galleryvault.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermissionChecker {

    private final Activity activity;

    public StoragePermissionChecker(Activity activity) {
        this.activity = activity;
    }

    // True when the storage permission is held; else asks for it and answers false
    public boolean check() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }
}
