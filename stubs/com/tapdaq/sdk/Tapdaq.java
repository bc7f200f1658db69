// Stand-in for the Tapdaq ad SDK, which no registry here serves: there is no ad network, so no
// interstitial can be shown and the listener is told so.
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {

    private static final Tapdaq INSTANCE = new Tapdaq();
    private boolean initialised;

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        initialised = true;
    }

    public void showInterstitial(Activity activity, String placement, TMAdListener listener) {
        listener.didFailToDisplay(initialised ? "No ad for " + placement : "Not initialised");
    }
}
