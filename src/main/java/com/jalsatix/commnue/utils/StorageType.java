package com.jalsatix.commnue.utils;

/**
 * The folders under the app's storage root (see StorageUtil).
 */
public enum StorageType {
    /** Scratch files: camera shots, scaled copies of picked images. */
    TYPE_TEMP("temp"),
    /** Downloaded files: share images, avatars, update packages. */
    TYPE_FILE("file");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
