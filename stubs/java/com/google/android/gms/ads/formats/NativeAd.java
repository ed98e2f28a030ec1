package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's NativeAd: the base of the native ad kinds, with the assets
 * they share, which a test sets in the public fields, and its Image (a drawable that a test
 * supplies).
 */
public abstract class NativeAd {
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

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
