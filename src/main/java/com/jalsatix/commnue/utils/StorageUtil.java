package com.jalsatix.commnue.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app writes its files. init runs once from SandboxApp; without a root of its own the
 * app's external files folder is used, or the internal one when there is no external storage.
 */
public class StorageUtil {

    private static String rootPath;

    public static void init(Context context, String root) {
        if (root == null) {
            File dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
            root = dir.getAbsolutePath();
        }
        rootPath = root;
    }

    /**
     * The full path of fileName in the folder of the type, e.g. "<root>/temp/a.jpg". The folder
     * is created if missing; the file is not.
     */
    public static String getWritePath(String fileName, StorageType type) {
        if (rootPath == null) {
            throw new IllegalStateException("StorageUtil.init has not run");
        }
        File dir = new File(rootPath, type.getFolder());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
