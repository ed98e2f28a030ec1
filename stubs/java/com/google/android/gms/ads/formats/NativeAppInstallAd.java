package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's NativeAppInstallAd: an app-install ad whose assets a test
 * sets in the public fields before handing it to AdLoader.deliverNext.
 */
public class NativeAppInstallAd extends NativeAd {
    public CharSequence headline;
    public CharSequence body;
    public CharSequence callToAction;
    public NativeAd.Image icon;
    public List<NativeAd.Image> images = new ArrayList<>();

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }
}
