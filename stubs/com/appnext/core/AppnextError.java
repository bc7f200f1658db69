// Stand-in for the Appnext ad SDK, which no registry here serves: why an ad request failed.
package com.appnext.core;

public class AppnextError {

    private final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
