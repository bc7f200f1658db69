/*
 * Holds process-wide static flags for the lock state and for the rule of one interstitial per
 * process, plus small helpers. The flags live as long as the process rather than a screen, so the
 * tests reset them before each run.
 */
package com.lw.galleryvault.Utility;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tapdaq.sdk.Tapdaq;

public class AppUtils {

    public static boolean isUnlocked;
    public static boolean isSessionActive;
    // Set at login: the fake passcode opens the decoy vault, whose settings are locked
    public static boolean isFakeMode;
    // An interstitial is queued for this launch and not yet shown
    public static boolean adPending;
    // An interstitial was already shown in this process
    public static boolean adShown;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void prepareApp(Activity activity) {
        Tapdaq.getInstance().initialize(activity);
    }

    /**
     * Queues an interstitial only while none has been shown in this process; once adShown is true,
     * adPending is left as it is.
     */
    public static void startupChecks() {
        if (!adShown) {
            adPending = true;
        }
    }
}
