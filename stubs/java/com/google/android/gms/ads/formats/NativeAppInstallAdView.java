package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Mobile Ads SDK's NativeAppInstallAdView: the layout root of an app-install
 * ad. It keeps the asset views the app registers and the ad it shows.
 */
public class NativeAppInstallAdView extends NativeAdView {
    private NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad here, while the SDK's setNativeAd binds the ad to the registered asset
     * views.
     */
    public void setNativeAd(NativeAppInstallAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
