/*
 * Checks groups of runtime permissions for an Activity. When any permission in a group is missing,
 * it requests the whole group and returns false, and the outcome arrives later in the activity's
 * permission callback under one of the request codes. The storage check runs on every API level
 * through ActivityCompat, while the location check runs only on API 23 or later.
 */
package com.jalsatix.commnue.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
 * Android 6.0 权限申请工具类
 */
public class PermissionsUtils {

    /**
     * Request codes passed to requestPermissions and returned in the result callback, where they
     * tell requests apart, so each must differ from the others.
     */
    public static final int REQUEST_ACCESS_LOCATION = 30001;
    public static final int REQUEST_STORAGE = 30002;
    public static final int REQUEST_AUDIO = 30004;


    //录音权限
    public static String[] PERMISSIONS_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 申请写入SDcard文件读的权限
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请 定位 / Storage file 权限
     */
    public static String[] PERMISSIONS_ACCESS_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 扫一扫 照相机 权限
     */
    public static String[] PERMISSIONS_ACCESS_CAMERA = {
            Manifest.permission.CAMERA
    };


    public static boolean verifyStoragePermissions(Activity activity) {
        // True means both storage permissions were already granted; false means a request was
        // started and its answer is not known yet.
        boolean hasPermission = true;

        // Check if we have write permission
        int CHECKPERMISSION_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int CHECKPERMISSION_READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // If either permission is missing, both read and write are requested.
        if (CHECKPERMISSION_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
                || CHECKPERMISSION_READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {

            hasPermission = false;

            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_STORAGE
            );
        }

        return hasPermission;
    }

    public static boolean verifyLocationPermissions(Activity activity) {
        boolean hasPermission = true;

        // Below API 23 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int CHECKPERMISSION_ACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            int CHECKPERMISSION_ACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            int CHECKPERMISSION_READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int CHECKPERMISSION_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // If any of the four is missing, all four are requested together, location and
            // storage, under REQUEST_ACCESS_LOCATION.
            if (CHECKPERMISSION_ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_READ_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED
                    || CHECKPERMISSION_WRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {

                hasPermission = false;

                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_ACCESS_LOCATION,
                        REQUEST_ACCESS_LOCATION
                );
            }
        }

        return hasPermission;
    }


}
