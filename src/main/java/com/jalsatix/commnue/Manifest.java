/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.jalsatix.commnue;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jalsatix.commnue.permission.JPUSH_MESSAGE";
    }
}
