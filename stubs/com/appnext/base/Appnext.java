// Stand-in for the Appnext ad SDK, which no registry here serves: there is no ad network.
package com.appnext.base;

import android.content.Context;

public class Appnext {

    static boolean initialised;

    public static void init(Context context) {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
