/*
 * Decides whether a newer app build is offered and starts installing a downloaded APK.
 * isUpdateAvailable calls isNewVersionAvailable and, when it finds a match, saves that version in
 * preferences. installAPK is called separately with the path of the downloaded file.
 */
package com.jalsatix.commnue.controllers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.models.AppModel;
import com.caltevan.utils.SandboxPreferences;
import com.jalsatix.commnue.utils.AppUtils;
import com.jalsatix.commnue.utils.CollectionUtils;

import java.io.File;
import java.util.List;

public class UpdateController {
    private static String TAG = UpdateController.class.getSimpleName();

    /**
     * Has the side effect of saving the found version through setAvailableUpdateVersion. When
     * nothing is found, the preferences are left unchanged.
     */
    public static boolean isUpdateAvailable(List<AppModel> apps, SandboxPreferences preferences) {
        AppModel availableAppUpdate = UpdateController.isNewVersionAvailable(apps);
        boolean newVersion = availableAppUpdate!= null;
        if(newVersion){
            preferences.setAvailableUpdateVersion(availableAppUpdate.getVersion());
        }
        return  newVersion;
    }

    /**
     * Returns the first entry whose platform is "android" and whose version is any string other
     * than the running app's canonical version name, whether higher or lower. Returns null for a
     * null or empty list, or when there is no match.
     */
    public static AppModel isNewVersionAvailable(List<AppModel> apps) {

        if (!CollectionUtils.isEmpty(apps)) {
            String versionName = AppUtils.getAppCanonicalVersionName();
            for (AppModel app : apps) {
                if (TextUtils.equals(app.getPlatform(), "android") && !TextUtils.equals(app.getVersion(), versionName)) {
                    return app;
                }
            }
        }
        return null;
    }

    public static void installAPK(Context context, String installFilePath) {
        if (!TextUtils.isEmpty(installFilePath) && context != null) {
            File file = new File(installFilePath);
            file.setReadable(true, false);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + installFilePath), "application/vnd.android.package-archive");

            context.startActivity(intent);
        }
    }

}
