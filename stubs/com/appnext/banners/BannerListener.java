// Stand-in for the Appnext ad SDK, which no registry here serves: hears how a banner's request ends.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {

    public void onAdLoaded(String placementId) {
    }

    public void onError(AppnextError error) {
    }
}
