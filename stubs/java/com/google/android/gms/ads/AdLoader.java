package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Mobile Ads SDK's native AdLoader. There is no ad server: every load answers
 * "no fill" (AdListener.onAdFailedToLoad) on the main thread, so the screens that wait for an ad
 * go on. A test may hand it an ad with deliverNext; the next load then gives that ad to the
 * matching listener (and calls AdListener.onAdLoaded) instead.
 */
public final class AdLoader {
    private static Object nextAd;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.appInstallListener = builder.appInstallListener;
        this.unifiedListener = builder.unifiedListener;
        this.adListener = builder.adListener;
    }

    /**
     * Test hook: the next load of any AdLoader delivers this ad (a NativeAppInstallAd or a
     * UnifiedNativeAd) when it has a listener for its kind; otherwise it answers no fill.
     */
    public static synchronized void deliverNext(Object ad) {
        nextAd = ad;
    }

    private static synchronized Object takeNextAd() {
        Object ad = nextAd;
        nextAd = null;
        return ad;
    }

    /**
     * The AdRequest is ignored and nothing is fetched; the ad is taken at call time, so a
     * deliverNext after this call waits for the next load.
     */
    public void loadAd(AdRequest adRequest) {
        final Object ad = takeNextAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (ad instanceof UnifiedNativeAd && unifiedListener != null) {
                    unifiedListener.onUnifiedNativeAdLoaded((UnifiedNativeAd) ad);
                } else {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                    return;
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        /**
         * Context and ad unit ID are ignored here, while the SDK's Builder needs them to request
         * ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.unifiedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
