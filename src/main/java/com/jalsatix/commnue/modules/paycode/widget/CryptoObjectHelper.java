package com.jalsatix.commnue.modules.paycode.widget;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Builds the crypto object a fingerprint authentication is bound to: an AES cipher whose key lives
 * in the AndroidKeyStore and can only be used after the user authenticates.
 */
@TargetApi(Build.VERSION_CODES.M)
public class CryptoObjectHelper {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_NAME = "com.jalsatix.commnue.fingerprint_pay_key";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private final KeyStore keyStore;

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEYSTORE);
        keyStore.load(null);
    }

    /**
     * Throws when the key store or the key cannot be used, e.g. on a device without one.
     */
    public FingerprintManager.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
        } catch (KeyPermanentlyInvalidatedException e) {
            // The fingerprints changed: this attempt fails, so the pass code is used; the next one makes a new key.
            keyStore.deleteEntry(KEY_NAME);
            throw e;
        }
        return new FingerprintManager.CryptoObject(cipher);
    }

    /**
     * The stored key, created on first use.
     */
    private Key getKey() throws Exception {
        if (!keyStore.isKeyEntry(KEY_NAME)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            keyGenerator.generateKey();
        }
        return keyStore.getKey(KEY_NAME, null);
    }
}
