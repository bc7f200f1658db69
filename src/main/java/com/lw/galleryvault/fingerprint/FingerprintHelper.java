/*
 * Wraps the platform FingerprintManager: start begins one authentication and routes each platform
 * event to the matching FingerprintCallback method, and stop cancels it. The cancellation signal
 * is the only state. While the signal is set, start does nothing, so a caller that wants to listen
 * again after a success or an error must call stop first.
 */
package com.lw.galleryvault.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** Listens for a finger on the sensor and tells the callback what came of it. */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerprintHelper(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    // The hardware is there and at least one fingerprint is enrolled
    public boolean hasEnrolledFingerprints(Context context) {
        // This uses the context passed in here, not the stored one; a missing manager, no sensor
        // or no enrolled finger each give false.
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void start() {
        if (cancellationSignal != null) {
            return; // already listening
        }
        if (!hasEnrolledFingerprints(context)) {
            callback.onFingerprintDisabled();
            // The signal stays null, so a later start checks enrolment again.
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so onFingerprintSucceeded receives null.
        context.getSystemService(FingerprintManager.class).authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stop() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onFingerprintSucceeded(result.getCryptoObject());
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onFingerprintFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onFingerprintHelp();
    }

    @Override
    public void onAuthenticationError(int errCode, CharSequence errString) {
        callback.onFingerprintError(errCode, errString.toString());
    }
}
