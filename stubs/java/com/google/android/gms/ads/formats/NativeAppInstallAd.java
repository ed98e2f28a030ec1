/*
 * Concrete here, so a test can build one with new; the SDK's NativeAppInstallAd is abstract.
 */
package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Mobile Ads SDK's NativeAppInstallAd: an app-install ad whose assets a test
 * sets in the public fields before handing it to AdLoader.deliverNext.
 */
public class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }
}
