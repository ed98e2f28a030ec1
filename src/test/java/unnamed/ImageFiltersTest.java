/*
 * Checks each ImageFilters method by drawing a 1x1 bitmap through a filtered ImageView and
 * comparing the one drawn pixel with a colour worked out by hand. apply computes such expected
 * colours from a 4x5 colour matrix, and assertColor allows for rounding and for the precision lost
 * at low alpha.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.UnaryOperator;

import testutil.Photos;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
    /** A 4x5 colour matrix applied to one unpremultiplied colour, clamped and rounded. */
    public static int apply(float[] m, int c) {
        // The vector is in R, G, B, A order, matching the four matrix rows, so row 3 yields alpha.
        float[] v = {Color.red(c), Color.green(c), Color.blue(c), Color.alpha(c)};
        int[] o = new int[4];
        for (int r = 0; r < 4; r++) {
            // Column 4 of each row is an offset added once. For example, a red row of {0.5, 0, 0,
            // 0, 10} maps red 200 to 0.5 * 200 + 10 = 110.
            float s = m[r * 5 + 4];
            for (int k = 0; k < 4; k++) {
                s += m[r * 5 + k] * v[k];
            }
            // Clamping comes before rounding: a sum of 300.4 gives 255 and a sum of -3 gives 0.
            o[r] = Math.round(Math.max(0, Math.min(255, s)));
        }
        return Color.argb(o[3], o[0], o[1], o[2]);
    }

    /** Alpha within 2; colour within 2, or more where a low alpha loses precision. */
    public static void assertColor(int expected, int actual) {
        int a = Color.alpha(expected);
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(a - Color.alpha(actual)) <= 2);
        // The colour tolerance grows as alpha falls: alpha 255 or 128 gives 2 + 1 = 3, and alpha
        // 50 gives 2 + 5 = 7. With alpha 0 the colour is not checked at all, which also avoids
        // dividing by zero.
        assertTrue(msg, a == 0 || Photos.near(expected, actual, 2 + 255 / a));
    }

    /**
     * The filter returns the view to draw, so one check serves any filter method whose shape is
     * view in, view out.
     */
    private static void check(UnaryOperator<ImageView> filter, int in, int expected) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.eraseColor(in);
        view.setImageBitmap(pixel);
        // Without this layout the view keeps width and height 0, and Photos.draw could not make
        // its bitmap.
        view.layout(0, 0, 1, 1);
        assertColor(expected, Photos.draw(filter.apply(view)).getPixel(0, 0));
    }

    @Test
    public void eachFilterMapsKnownPixels() {
        int white = Color.WHITE;
        int grey = Color.rgb(100, 100, 100);
        check(ImageFilters::applyIdentity, Color.rgb(200, 100, 50), Color.rgb(200, 100, 50));
        check(ImageFilters::applyGrayscale, white, white);
        check(ImageFilters::applyGrayscale, Color.rgb(200, 100, 50), Color.rgb(118, 118, 118));
        check(ImageFilters::applyVintage, white, Color.rgb(255, 255, 204));
        // The expected 0 is fully transparent black, so this filter turns pure red invisible.
        check(ImageFilters::applyRedTint, Color.RED, 0);
        check(ImageFilters::applyRedTint, grey, Color.argb(155, 50, 20, 0));
        // contrast about 127.5: 87 clips to 0, 168 to 255
        check(ImageFilters::applyOverexposure, Color.rgb(87, 128, 168), Color.rgb(0, 129, 255));
        check(ImageFilters::applyWashOut, Color.rgb(42, 128, 213), Color.rgb(1, 128, 255));
        // An opaque input comes out at alpha 128 with doubled channels clamped to 255, for example
        // green 128 becomes 255.
        check(ImageFilters::applyBrighten, Color.rgb(100, 128, 50), Color.argb(128, 200, 255, 100));
        check(ImageFilters::applyBrightenBoost, Color.rgb(100, 128, 50), Color.rgb(200, 255, 100));
        check(ImageFilters::applySolarize, Color.BLACK, Color.rgb(60, 60, 90));
        // Solarize sends black to an opaque blue-grey but sends white to fully transparent.
        check(ImageFilters::applySolarize, white, 0);
        check(ImageFilters::applyDimmed, Color.rgb(200, 200, 200), Color.rgb(140, 140, 110));
        // a transparent pixel turns opaque
        check(ImageFilters::applyDimmedGray, Color.TRANSPARENT, Color.BLACK);
        check(ImageFilters::applyDimmedInvert, white, 0);
        check(ImageFilters::applyDimmedInvert, Color.rgb(100, 100, 90), Color.argb(155, 40, 40, 0));
        check(ImageFilters::applyBrightTint, grey, Color.rgb(100, 100, 190));
        // Blackout keeps the input's red channel, 200, as the output's alpha and zeroes all the
        // colour channels.
        check(ImageFilters::applyBlackout, Color.rgb(200, 100, 50), Color.argb(200, 0, 0, 0));
        check(ImageFilters::applyPortraitWarm, Color.rgb(200, 100, 100), Color.rgb(255, 139, 116));
        check(ImageFilters::applyWarmGlow, grey, Color.rgb(152, 120, 102));
        check(ImageFilters::applyCoolGlow, grey, Color.rgb(104, 137, 150));
        check(ImageFilters::applyHighKey, grey, Color.rgb(156, 157, 100));
        check(ImageFilters::applyLowKey, grey, Color.argb(205, 96, 162, 141));
        check(ImageFilters::applyFade, grey, Color.rgb(71, 134, 136));
        check(ImageFilters::applySoftContrast, grey, Color.rgb(107, 125, 114));
        check(ImageFilters::applyDusk, grey, Color.argb(185, 120, 67, 40));
        check(ImageFilters::applyDuskBright, grey, Color.rgb(120, 67, 40));
    }
}
