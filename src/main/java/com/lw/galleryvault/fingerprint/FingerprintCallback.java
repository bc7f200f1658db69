/*
 * Receives each outcome FingerprintHelper reports, with one method for each kind of event from the
 * platform's fingerprint authentication.
 */
package com.lw.galleryvault.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintCallback {

    void onFingerprintSucceeded(FingerprintManager.CryptoObject cryptoObject);

    void onFingerprintFailed();

    void onFingerprintHelp();

    // No fingerprint can be used: no sensor, or none enrolled
    void onFingerprintDisabled();

    void onFingerprintError(int errCode, String errString);
}
