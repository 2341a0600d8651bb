/*
 * Reports whether fingerprint authentication can be used now. It returns true only on API 23 or
 * later, with a secure lock screen, the fingerprint permission granted, fingerprint hardware
 * present and at least one fingerprint enrolled.
 */
package com.jalsatix.commnue.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerPrintUtils {

    /**
     * 是否支持指纹识别
     */
    @SuppressLint("NewApi")
    public static boolean isFingerprintAuthAvailable(Context context) {

        boolean canUseFingerPrint = false;
        // The NewApi lint warning is suppressed because every newer API call sits behind this
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            KeyguardManager mKeyguardManager =
                    (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            // A device with no PIN, pattern or password lock fails here, before any fingerprint
            // query.
            if (mKeyguardManager.isKeyguardSecure()) {

                if (PackageManager.PERMISSION_GRANTED
                        != context.checkSelfPermission(android.Manifest.permission.USE_FINGERPRINT)) {
                    canUseFingerPrint = false;
                } else {
                    FingerprintManager fingerprintManager =
                            (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                    if (fingerprintManager.isHardwareDetected()) {
                        canUseFingerPrint = fingerprintManager.hasEnrolledFingerprints();
                    } else {
                        canUseFingerPrint = false;
                    }
                }

            } else {
                canUseFingerPrint = false;
            }
        } else {
            canUseFingerPrint = false;
        }

        return canUseFingerPrint;
    }
}
