// Stand-in for com.yuyh.imgsel (image selector), which no registry serves. There is no gallery screen and no
// camera here; the picked files come from settings of this machine:
// - system property "imgsel.images": the gallery's picked image paths, separated by commas (the first maxNum of
//   them are returned, only the first when multiSelect is off);
// - system property "imgsel.camera": the path of the photo the camera takes.
// When the setting is empty the pick is cancelled. The result reaches the source fragment's onActivityResult on
// the main thread, as the picker activity's result would: RESULT_OK with the paths under "result".
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;

public class ISNav {
    private static final String GALLERY_SETTING = "imgsel.images";
    private static final String CAMERA_SETTING = "imgsel.camera";
    private static final String RESULT = "result";

    private static final ISNav INSTANCE = new ISNav();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /**
     * The loader draws thumbnails on the picker screen, which the stand-in does not have.
     */
    public void init(ImageLoader loader) {
    }

    /**
     * Picks images from the gallery setting and returns their paths as a string list extra.
     */
    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        int max = config.multiSelect ? config.maxNum : 1;
        ArrayList<String> paths = new ArrayList<>();
        for (String path : System.getProperty(GALLERY_SETTING, "").split(",")) {
            if (!path.trim().isEmpty() && paths.size() < max) {
                paths.add(path.trim());
            }
        }
        Intent data = null;
        if (!paths.isEmpty()) {
            data = new Intent().putStringArrayListExtra(RESULT, paths);
        }
        deliver(source, reqCode, data);
    }

    /**
     * Takes the photo named by the camera setting and returns its path as a string extra.
     */
    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        String path = System.getProperty(CAMERA_SETTING, "").trim();
        deliver(source, reqCode, path.isEmpty() ? null : new Intent().putExtra(RESULT, path));
    }

    private void deliver(Object source, final int reqCode, final Intent data) {
        if (!(source instanceof Fragment)) {
            throw new IllegalArgumentException("source must be a support Fragment: " + source);
        }
        final Fragment fragment = (Fragment) source;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(reqCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        });
    }
}
