// Stand-in for the Tapdaq ad SDK, which no registry here serves: hears how an ad's display ends.
package com.tapdaq.sdk.listeners;

public class TMAdListener {

    public void didFailToDisplay(String reason) {
    }
}
