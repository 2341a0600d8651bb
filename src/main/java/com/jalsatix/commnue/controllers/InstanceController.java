package com.jalsatix.commnue.controllers;

import android.text.TextUtils;

import com.caltevan.akario.model.InstanceModel;

/**
 * Checks at start that the server instance the app talks to is configured.
 */
public class InstanceController {

    /**
     * @throws IllegalStateException when the REST root is not set; no request could be sent
     */
    public static void assertInstance() {
        String root = InstanceModel.getRESTApiUrl();
        if (TextUtils.isEmpty(root) || !(root.startsWith("http://") || root.startsWith("https://"))) {
            throw new IllegalStateException("No server instance configured (REST root: " + root + ")");
        }
    }
}
