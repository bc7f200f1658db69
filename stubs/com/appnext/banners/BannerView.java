// Stand-in for the Appnext ad SDK, which no registry here serves: there is no ad network, so every
// request ends in an error that the banner's listener hears once the view is attached.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;

public class BannerView extends View {

    private BannerListener listener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdRequest request) {
        final AppnextError error = new AppnextError(Appnext.isInitialised() ? "No ads" : "Not initialised");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
