package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdListener: the callbacks an ad load or an interstitial
 * reports to. The app subclasses it and overrides the ones it needs; the rest do nothing.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
