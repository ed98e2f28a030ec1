package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's InterstitialAdListener: the callbacks of an
 * interstitial ad.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
