/*
 * Concrete here with public asset fields, while the SDK's UnifiedNativeAd is abstract and its
 * assets come from the SDK.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the Mobile Ads SDK's UnifiedNativeAd: a native ad whose assets a test sets in the
 * public fields before handing it to AdLoader.deliverNext. Icon, price and store may stay null.
 */
public class UnifiedNativeAd extends NativeAd {
    public String price;
    public String store;
    public VideoController videoController = new VideoController(false);

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
