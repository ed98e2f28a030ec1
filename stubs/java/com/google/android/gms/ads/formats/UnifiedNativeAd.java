package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's UnifiedNativeAd: a native ad whose assets a test sets in the
 * public fields before handing it to AdLoader.deliverNext. Icon, price and store may stay null.
 */
public class UnifiedNativeAd {
    public String headline;
    public String body;
    public String callToAction;
    public NativeAd.Image icon;
    public List<NativeAd.Image> images = new ArrayList<>();
    public String price;
    public String store;
    public VideoController videoController = new VideoController(false);

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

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
