/*
 * Runs fingerprint authentication for fingerprint payment and reports each outcome to a
 * FingerprintListener. A live CancellationSignal marks an authentication in progress, so only one
 * runs at a time. The system callbacks count failed touches and clear the signal when
 * authentication ends. Callers check isSupported, call startAuthenticate, and call
 * cancelAuthenticate or release when done; release also drops the listener so no later callback
 * reaches it.
 */
package com.rendanix.global.utils.fingerprintcode;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Fingerprint check for fingerprint payment: whether the device can do it, and one
 * authentication at a time, reported to the listener.
 */
public class FingerprintCore {

    /**
     * After this many failed touches the authentication is given up as an error.
     */
    private static final int MAX_FAILED_TIMES = 5;

    private final FingerprintManagerCompat manager;
    private FingerprintListener listener;
    /**
     * Non-null and not cancelled only while an authentication runs; every way of ending one sets
     * it back to null.
     */
    private CancellationSignal cancellationSignal;
    private int failedTimes;

    public interface FingerprintListener {
        void onSupportChecked(boolean isSupport);

        void onAuthenticateSuccess();

        void onAuthenticateError(int failedTimes);

        void onAuthenticateFailed(int errstringId);
    }

    public FingerprintCore(Context context, FingerprintListener listener) {
        this.manager = FingerprintManagerCompat.from(context);
        this.listener = listener;
    }

    /**
     * True when the device has a sensor and at least one enrolled fingerprint.
     */
    public boolean isSupported() {
        boolean supported = manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        if (listener != null) {
            listener.onSupportChecked(supported);
        }
        return supported;
    }

    public boolean isAuthenticating() {
        return cancellationSignal != null && !cancellationSignal.isCanceled();
    }

    public void startAuthenticate() {
        // A second start while one is running is ignored, and its failure count is kept.
        if (isAuthenticating()) {
            return;
        }
        failedTimes = 0;
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                cancellationSignal = null;
                if (listener != null) {
                    listener.onAuthenticateSuccess();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // Touches 1 to 4 that do not match each call onAuthenticateFailed with the count
                // so far. The fifth cancels the authentication and calls onAuthenticateError(5)
                // instead.
                failedTimes++;
                if (failedTimes >= MAX_FAILED_TIMES) {
                    cancelAuthenticate();
                    if (listener != null) {
                        listener.onAuthenticateError(failedTimes);
                    }
                } else if (listener != null) {
                    listener.onAuthenticateFailed(failedTimes);
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // A system error ends the authentication, so the signal is cleared before the
                // listener hears of it.
                cancellationSignal = null;
                if (listener != null) {
                    listener.onAuthenticateError(failedTimes);
                }
            }
        }, null);
    }

    public void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Cancels any running authentication before the listener is dropped.
     */
    public void release() {
        cancelAuthenticate();
        listener = null;
    }
}
