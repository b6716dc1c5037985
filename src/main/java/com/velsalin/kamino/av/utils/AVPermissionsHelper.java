/*
 * Checks the runtime permissions the recorder needs and requests them when any is missing.
 */
package com.velsalin.kamino.av.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AVPermissionsHelper {

    public static boolean checkPermission(Activity activity) {
        boolean success = true;
        // Before API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            for (String permission : mPermissionList) {
                int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // At the first missing permission the whole list is requested with request
                    // code 0. The answer arrives later in the activity's
                    // onRequestPermissionsResult, so false means "not granted yet", not "denied".
                    ActivityCompat.requestPermissions(activity, mPermissionList, 0);
                    return false;
                }
            }
        }
        return success;
    }

}
