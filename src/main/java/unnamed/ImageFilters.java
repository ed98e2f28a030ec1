/*
 * Applies fixed color transforms to an ImageView. Each static method builds a 4x5 color matrix,
 * wraps it in a ColorMatrixColorFilter, sets it as the view's filter (replacing any filter set
 * earlier) and returns the same view. Each matrix row computes one output channel (R, G, B, then
 * A) as weights on input R, G, B and A plus a constant offset, and Android clamps results to
 * 0–255. For example, the row 1.5, 0, 0, 0, -63.75 maps red 200 to 236.25.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public final class ImageFilters {
    /**
     * Every color row holds the same three weights, so R, G and B all become 0.213R + 0.715G +
     * 0.072B. Pixel (200, 100, 50) turns into gray 117.7 (42.6 + 71.5 + 3.6). The weights sum to
     * 1, so white stays 255.
     */
    public static ImageView applyGrayscale(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0.213f, 0.715f, 0.072f, 0, 0,
                0, 0, 0, 1, 0
        }));
        return imageView;
    }

    /**
     * Desaturates first and then scales blue to 0.8. This turns each pixel into a gray Y shown as
     * (Y, Y, 0.8Y); gray 200 becomes (200, 200, 160).
     */
    public static ImageView applyVintage(ImageView imageView) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0f);
        ColorMatrix cm2 = new ColorMatrix();
        cm2.setScale(1f, 1f, 0.8f, 1f);
        // postConcat places the blue scaling after the desaturation. Swapping the order would
        // scale blue before it is mixed into gray, which gives a different result.
        cm.postConcat(cm2);

        ColorFilter cf = new ColorMatrixColorFilter(cm);
        imageView.setColorFilter(cf);
        return imageView;
    }

    /**
     * Halves red, scales green by 0.2, and drives blue to 0 because -1.8 times any channel value
     * clamps to 0. Alpha becomes A − R, so opaque (100, 50, 20) ends up as (50, 10, 0) with alpha
     * 155, and pure red becomes fully transparent.
     */
    public static ImageView applyRedTint(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.5f, 0, 0, 0, 0,
                0, 0.2f, 0, 0, 0,
                0, 0, -1.8f, 0, 0,
                -1, 0, 0, 1, 0
        }));
        return imageView;
    }

    /**
     * Each channel becomes 3.2x − 280.5. Inputs below about 87.7 clip to 0 and inputs above about
     * 167.3 clip to 255; input 128 gives 129.1.
     */
    public static ImageView applyOverexposure(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                3.2f, 0, 0, 0, -280.5f,
                0, 3.2f, 0, 0, -280.5f,
                0, 0, 3.2f, 0, -280.5f,
                0, 0, 0, 1, 0
        }));
        return imageView;
    }

    /**
     * Each channel becomes 1.5x − 63.75. This leaves 127.5 fixed and spreads values away from it:
     * 42.5 and below go to 0, and 212.5 and above go to 255.
     */
    public static ImageView applyWashOut(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.5f, 0, 0, 0, -63.75f,
                0, 1.5f, 0, 0, -63.75f,
                0, 0, 1.5f, 0, -63.75f,
                0, 0, 0, 1, 0
        }));
        return imageView;
    }

    /**
     * Doubles R, G and B and halves alpha, so an opaque pixel of 100 becomes 200 with alpha 127.5.
     */
    public static ImageView applyBrighten(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                2f, 0, 0, 0, 0,
                0, 2f, 0, 0, 0,
                0, 0, 2f, 0, 0,
                0, 0, 0, 0.5f, 0
        }));
        return imageView;
    }

    /**
     * Doubles R, G and B with alpha factor 1, so 100 becomes 200 and anything from 127.5 up clamps
     * to 255.
     */
    public static ImageView applyBrightenBoost(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                2f, 0, 0, 0, 0,
                0, 2f, 0, 0, 0,
                0, 0, 2f, 0, 0,
                0, 0, 0, 1f, 0,
                -0.1f, -0.1f, -0.1f, 0, 1
        }));
        return imageView;
    }

    /**
     * Every pixel takes the constant color (60, 60, 90). Alpha becomes 255 minus the weighted gray
     * value, so white turns fully transparent and black stays opaque.
     */
    public static ImageView applySolarize(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0, 0, 0, 0, 60,
                0, 0, 0, 0, 60,
                0, 0, 0, 0, 90,
                -0.213f, -0.715f, -0.072f, 0, 255
        }));
        return imageView;
    }

    /**
     * Subtracts 60 from red and green and 90 from blue, so (100, 100, 100) becomes (40, 40, 10);
     * dark channels clamp to 0.
     */
    public static ImageView applyDimmed(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1f, 0, 0, 0, -60,
                0, 1f, 0, 0, -60,
                0, 0, 1f, 0, -90,
                0, 0, 0, 1, 0
        }));
        return imageView;
    }

    /**
     * Uses the same darkening as applyDimmed. Alpha is the gray value plus 255, which is never
     * below 255 for non-negative inputs, so every pixel comes out opaque.
     */
    public static ImageView applyDimmedGray(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1f, 0, 0, 0, -60,
                0, 1f, 0, 0, -60,
                0, 0, 1f, 0, -90,
                0.213f, 0.715f, 0.072f, 0, 255
        }));
        return imageView;
    }

    /**
     * Uses the same darkening as applyDimmed, with alpha equal to 255 minus the gray value: black
     * stays opaque and white vanishes.
     */
    public static ImageView applyDimmedInvert(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1f, 0, 0, 0, -60,
                0, 1f, 0, 0, -60,
                0, 0, 1f, 0, -90,
                -0.213f, -0.715f, -0.072f, 0, 255
        }));
        return imageView;
    }

    /**
     * Leaves red and green as they are and adds 90 to blue. Alpha is the gray value plus 255,
     * which clamps to 255.
     */
    public static ImageView applyBrightTint(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1f, 0, 0, 0, 0,
                0, 1f, 0, 0, 0,
                0, 0, 1f, 0, 90,
                0.213f, 0.715f, 0.072f, 0, 255
        }));
        return imageView;
    }

    /**
     * Sets R, G and B to 0 and copies the input red into alpha, so red 200 gives black at alpha
     * 200.
     */
    public static ImageView applyBlackout(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                1, 0, 0, 0, 0
        }));
        return imageView;
    }

    /**
     * Scales each channel and alpha separately, with no offsets. The alpha factor above 1 keeps
     * opaque pixels opaque and raises partly transparent ones, e.g. alpha 100 becomes about 168.
     * Red 200 becomes 275, which clamps to 255.
     */
    public static ImageView applyPortraitWarm(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.375f, 0, 0, 0, 0,
                0, 1.390625f, 0, 0, 0,
                0, 0, 1.1640625f, 0, 0,
                0, 0, 0, 1.6796875f, 0
        }));
        return imageView;
    }

    /**
     * Uses the same per-channel scaling form as the filters around it; red grows the most, so red
     * 200 becomes about 304.7 and clamps to 255.
     */
    public static ImageView applyWarmGlow(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.5234375f, 0, 0, 0, 0,
                0, 1.203125f, 0, 0, 0,
                0, 0, 1.015625f, 0, 0,
                0, 0, 0, 1.28125f, 0
        }));
        return imageView;
    }

    /**
     * Blue grows the most here (factor 1.5) and red barely changes, so blue 150 becomes 225.
     */
    public static ImageView applyCoolGlow(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.0390625f, 0, 0, 0, 0,
                0, 1.3671875f, 0, 0, 0,
                0, 0, 1.5f, 0, 0,
                0, 0, 0, 1.4921875f, 0
        }));
        return imageView;
    }

    /**
     * Leaves blue unchanged while red and green grow by about 1.56.
     */
    public static ImageView applyHighKey(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.5625f, 0, 0, 0, 0,
                0, 1.565625f, 0, 0, 0,
                0, 0, 1f, 0, 0,
                0, 0, 0, 1.5234375f, 0
        }));
        return imageView;
    }

    /**
     * The alpha factor below 1 makes opaque pixels partly transparent: alpha 255 drops to about
     * 205.
     */
    public static ImageView applyLowKey(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.9609375f, 0, 0, 0, 0,
                0, 1.6171875f, 0, 0, 0,
                0, 0, 1.40625f, 0, 0,
                0, 0, 0, 0.8046875f, 0
        }));
        return imageView;
    }

    /**
     * Red shrinks (200 becomes 142.2) while alpha nearly doubles, so alpha 100 becomes about 199.
     */
    public static ImageView applyFade(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.7109375f, 0, 0, 0, 0,
                0, 1.34375f, 0, 0, 0,
                0, 0, 1.35625f, 0, 0,
                0, 0, 0, 1.9921875f, 0
        }));
        return imageView;
    }

    public static ImageView applySoftContrast(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.0703125f, 0, 0, 0, 0,
                0, 1.25f, 0, 0, 0,
                0, 0, 1.140625f, 0, 0,
                0, 0, 0, 1.4140625f, 0
        }));
        return imageView;
    }

    /**
     * Darkens green and blue strongly. Alpha 0.7265625 turns opaque pixels into alpha about 185.
     */
    public static ImageView applyDusk(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0,
                0, 0, 0.3984375f, 0, 0,
                0, 0, 0, 0.7265625f, 0
        }));
        return imageView;
    }

    /**
     * Applies the same color scaling as applyDusk, but with alpha above 1 so opaque pixels stay
     * opaque.
     */
    public static ImageView applyDuskBright(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0,
                0, 0, 0.3984375f, 0, 0,
                0, 0, 0, 1.8671875f, 0
        }));
        return imageView;
    }

    /**
     * Leaves every channel unchanged; setting it replaces whatever filter the view had before.
     */
    public static ImageView applyIdentity(ImageView imageView) {
        imageView.setColorFilter(new ColorMatrixColorFilter(new float[] {
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        }));
        return imageView;
    }
}
