package com.jalsatix.commnue.modules.paycode.widget;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Listens for one fingerprint authentication and reports it to a Callback.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        /** The fingerprint matched. */
        void onAuthenticated();

        /** Fingerprints cannot be used now (no sensor, none enrolled, locked out...): use another way. */
        void onError();

        /** A message from the sensor to show to the user. */
        void onError(CharSequence errString);

        /** A finger was read but did not match. */
        void onAuthenticateFail();
    }

    private final FingerprintManager fingerprintManager;
    private final Callback callback;
    private CancellationSignal cancellationSignal;
    private boolean selfCancelled;

    public FingerprintUiHelper(FingerprintManager fingerprintManager, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    /**
     * Starts listening; reports onError() at once when fingerprints cannot be used.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        if (!isFingerprintAuthAvailable()) {
            callback.onError();
            return;
        }
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        try {
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (SecurityException e) {
            cancellationSignal = null;
            callback.onError();
        }
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private boolean isFingerprintAuthAvailable() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The cancel of stopListening also arrives here; it is not an error.
        if (selfCancelled) {
            return;
        }
        cancellationSignal = null;
        if (errString != null) {
            callback.onError(errString);
        }
        callback.onError();
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onAuthenticateFail();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        cancellationSignal = null;
        callback.onAuthenticated();
    }
}
