package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest: an empty request, built by its Builder.
 */
public final class AdRequest {
    /** Error code handed to AdListener.onAdFailedToLoad when there is no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
