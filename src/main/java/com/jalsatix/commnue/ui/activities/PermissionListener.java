package com.jalsatix.commnue.ui.activities;

import java.util.List;

/**
 * Answer to BaseActivity.requestPermissions.
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
