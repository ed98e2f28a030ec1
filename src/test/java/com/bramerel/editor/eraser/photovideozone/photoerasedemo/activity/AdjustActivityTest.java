/*
 * Drives the adjust screen under Robolectric and checks each bar's rendering of one sample pixel
 * against a reference pipeline that coloured rebuilds from the bars' current progress. Tests
 * either open the screen the way the editor does, through a click that starts it for a result, or
 * build it directly on a one-row bitmap that openOn puts in MediaUtils.resultBitmap. That static
 * bitmap is the hand-off both ways: the screen reads its input from it and Next writes the edited
 * image back into it. The adjust field must be set before set, bar, shown or coloured is called,
 * because all of them look views up on it. Temperature is a filter on the view rather than on the
 * shown bitmap, so it is checked on a drawing of the view.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bramerel.editor.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testutil.Photos;
import unnamed.MediaUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.ImageFiltersTest.apply;
import static unnamed.ImageFiltersTest.assertColor;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {
    /**
     * Activity under test, set by the test body or by openOn and read by every helper below.
     */
    private AdjustActivity adjust;

    private static float[] diag(float k, float offset) {
        // Row-major 4x5 ColorMatrix array that scales R, G and B by k and adds offset to each,
        // leaving alpha alone; diag(2, 10) maps a channel of 50 to 110.
        return new float[]{k, 0, 0, 0, offset, 0, k, 0, 0, offset, 0, 0, k, 0, offset, 0, 0, 0, 1, 0};
    }

    /**
     * The assertions after each call expect the shown bitmap to be re-rendered at once from this
     * change, with no looper idling in between.
     */
    private void set(int bar, int progress) {
        ((SeekBar) adjust.findViewById(bar)).setProgress(progress);
    }

    private int bar(int bar) {
        // coloured reads progress back through here, so the reference always follows whatever the
        // bars currently hold.
        return ((SeekBar) adjust.findViewById(bar)).getProgress();
    }

    /** The bitmap the image view shows (without the temperature filter on the view). */
    private Bitmap shown() {
        ImageView view = adjust.findViewById(R.id.adjust_iv_Original_Image);
        // The cast assumes the activity set a BitmapDrawable on the view.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * What every bar renders: saturation, vibrance (each colour's distance from its luminance),
     * brightness with contrast about mid-grey, glow, each channel times its RGB bar / 255 (blue
     * plus 1), then lightness.
     */
    private int coloured(int c) {
        // Stages run on the running colour in this order, and the order matters: vibrance takes
        // its luminance from the already saturated colour, and each later stage works on the
        // previous stage's output.
        ColorMatrix m = new ColorMatrix();
        // The saturation factor is (progress + 18) / 256, so a progress of 238 gives 1, which
        // leaves the colour unchanged.
        m.setSaturation((bar(R.id.satbar) + 18) / 256f);
        c = apply(m.getArray(), c);
        // v is the raw vibrance progress used as a scale, and lum is weighted from the colour
        // after saturation.
        float v = bar(R.id.Vibrancebar), lum = 0.2999f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
        // Maps each channel x to lum + v * (x - lum): v 0 collapses the colour to grey lum, v 1
        // leaves it unchanged and v 2 doubles each channel's distance from lum. Pure red, with lum
        // 76.5, becomes (76.5, 76.5, 76.5) at v 0.
        c = apply(diag(v, (1 - v) * lum), c);
        // Contrast progress 50 gives k = 0.5.
        float k = bar(R.id.contbar) / 100f;
        // (1 + k) * x - 127.5 * k equals x + k * (x - 127.5), so 127.5 stays fixed while contrast
        // stretches values away from it; brightness then adds progress - 65, so progress 100 adds
        // 35.
        c = apply(diag(1 + k, bar(R.id.brightbar) - 65 - 127.5f * k), c);
        // Even at progress 0 glow multiplies by 250/255, which is why the other tests expect white
        // to come out at 250.
        c = apply(diag((bar(R.id.glowbar) + 250) / 255f, 0), c);
        // Integer division truncates each product. Blue gets 1 added and is capped at 255, so a
        // blue bar of 0 still leaves blue at 1.
        c = Color.rgb(Color.red(c) * bar(R.id.redbar) / 255, Color.green(c) * bar(R.id.greenbar) / 255,
                Math.min(255, Color.blue(c) * bar(R.id.bluebar) / 255 + 1));
        // Lightness adds progress - 200, so 150 subtracts 50 and 100 subtracts 100.
        return apply(diag(1, bar(R.id.lightbar) - 200), c);
    }

    private static float luminance(int c) {
        // Used only for the hue check; its weights differ from the vibrance luminance in coloured.
        return 0.213f * Color.red(c) + 0.715f * Color.green(c) + 0.072f * Color.blue(c);
    }

    @Test
    public void barsChangeTheImageAndNextHandsItBackToTheEditor() throws Exception {
        // Opens the editor on a 64x64 JPEG of PHOTO.
        Image_Edite editor = Image_EditeTest.open();
        editor.findViewById(R.id.ll_Adjust).performClick();
        // The adjust screen must be started for a result with request code 1;
        // adjustedImageIsFittedToTheScreen shows that the editor refits the returned image for
        // code 1 and not for code 2.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AdjustActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        // The starting colour is taken from the bitmap the editor handed over, not from the
        // intent. JPEG encoding lets it drift up to 3 per channel from PHOTO, and every reference
        // below is computed from this value.
        int photo = MediaUtils.resultBitmap.getPixel(160, 160);
        assertTrue(Photos.near(Image_EditeTest.PHOTO, photo, 3));
        // Built with the editor's own intent, then idled so work posted at startup finishes before
        // any bar moves.
        adjust = Robolectric.buildActivity(AdjustActivity.class, started.intent).setup().get();
        shadowOf(getMainLooper()).idle();

        // Tapping a tool tab shows its panel, and the next tab hides it again.
        adjust.findViewById(R.id.lll_Vibrance).performClick();
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_Vibrance_Panel).getVisibility());
        set(R.id.Vibrancebar, 2);
        // Vibrance 2 doubles each channel's distance from luminance.
        assertColor(coloured(photo), shown().getPixel(160, 160));
        adjust.findViewById(R.id.lll_RGB).performClick();
        assertEquals(View.GONE, adjust.findViewById(R.id.ll_Vibrance_Panel).getVisibility());
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.ll_RGB_Panel).getVisibility());
        set(R.id.redbar, 128);
        set(R.id.greenbar, 200);
        set(R.id.bluebar, 100);
        assertColor(coloured(photo), shown().getPixel(160, 160));
        // each move keeps what the vibrance and RGB bars set
        int[][] moves = {{R.id.satbar, 100}, {R.id.brightbar, 100}, {R.id.contbar, 50}, {R.id.glowbar, 50}, {R.id.lightbar, 150}};
        for (int[] move : moves) {
            int before = shown().getPixel(160, 160);
            set(move[0], move[1]);
            int after = shown().getPixel(160, 160);
            assertFalse(before == after);
            assertColor(coloured(photo), after);
        }
        // with vibrance and RGB neutral again, a hue turn keeps the luminance
        set(R.id.Vibrancebar, 1);
        set(R.id.redbar, 255);
        set(R.id.greenbar, 255);
        set(R.id.bluebar, 255);
        int before = shown().getPixel(160, 160);
        set(R.id.huebar, 225 + 90);
        int turned = shown().getPixel(160, 160);
        // A 90 degree turn must move red by more than 20 while luminance stays within 3.
        assertTrue(Math.abs(Color.red(before) - Color.red(turned)) > 20);
        assertEquals(luminance(before), luminance(turned), 3);

        // temperature tints the view: 80 picks bucketList entry round(80 / 2.78) = 29, (255, 204, 153)
        set(R.id.tempbar, 80);
        View frame = adjust.findViewById(R.id.adjust_fl_Main);
        // The tint multiplies each channel by its entry value over 255. It shows only when the
        // frame is drawn, not in shown().
        int tinted = Color.rgb(Color.red(turned), Color.green(turned) * 204 / 255, Color.blue(turned) * 153 / 255);
        assertColor(tinted, Photos.draw(frame).getPixel(frame.getWidth() / 2, frame.getHeight() / 2));

        View compare = adjust.findViewById(R.id.adjust_iv_Compare);
        View original = adjust.findViewById(R.id.adjust_iv_CompareImage);
        // Holding compare shows the original image over the edits, so the centre of the frame must
        // read the unedited photo colour; releasing hides it again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, original.getVisibility());
        assertColor(photo, Photos.draw(frame).getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, original.getVisibility());

        // Next finishes the screen and writes the tinted colour into MediaUtils.resultBitmap, so
        // the temperature tint, which was only a view filter while editing, is in the handed-back
        // image.
        adjust.findViewById(R.id.adjust_Next).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(adjust.isFinishing());
        Bitmap result = MediaUtils.resultBitmap;
        assertColor(tinted, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // The editor takes the shared bitmap even with RESULT_CANCELED, and assertSame requires
        // the very same object.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        ImageView main = editor.findViewById(R.id.main_image);
        assertSame(result, ((BitmapDrawable) main.getDrawable()).getBitmap());
    }

    @Test
    public void nextWithNoBarMovedKeepsTheEditorsFilteredColours() throws Exception {
        Image_Edite editor = Image_EditeTest.open();
        editor.findViewById(R.id.ef9).performClick();
        ImageView main = editor.findViewById(R.id.main_image);
        int filtered = Photos.draw(main).getPixel(160, 160);
        editor.findViewById(R.id.ll_Adjust).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        adjust = Robolectric.buildActivity(AdjustActivity.class, started.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        adjust.findViewById(R.id.adjust_Next).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertColor(filtered, Photos.draw(main).getPixel(160, 160));
    }

    private void openOn(int... colours) {
        // One pixel per column in a single row, so pixel (i, 0) follows colours[i]; the activity
        // is built with no intent.
        MediaUtils.resultBitmap = Bitmap.createBitmap(colours, colours.length, 1, Bitmap.Config.ARGB_8888);
        adjust = Robolectric.buildActivity(AdjustActivity.class).setup().get();
    }

    @Test
    public void hueTurnMovesColoursRoundAndKeepsGrey() {
        openOn(Color.RED, Color.GREEN, Color.BLUE, Color.rgb(128, 128, 128));
        // a 1 degree turn renders the unturned grey
        set(R.id.huebar, 226);
        Bitmap grey = shown();
        // +120 degrees: red to green, green to blue, blue to red (before glow's 250/255)
        set(R.id.huebar, 345);
        // 345 is +120 degrees.
        Bitmap out = shown();
        // The expected values include glow's 250/255 and the other default stages, so they are not
        // pure primaries.
        assertColor(Color.rgb(0, 111, 0), out.getPixel(0, 0));
        assertColor(Color.rgb(114, 174, 250), out.getPixel(1, 0));
        assertColor(Color.rgb(227, 0, 0), out.getPixel(2, 0));
        // Grey must be bit-for-bit the 1 degree render: 128 * 250 / 255 = 125.5, which truncates
        // to 125.
        assertEquals(grey.getPixel(3, 0), out.getPixel(3, 0));
        assertColor(Color.rgb(125, 125, 125), out.getPixel(3, 0));
        // beyond -180 degrees the turn is clamped
        set(R.id.huebar, 0);
        Bitmap clamped = shown();
        set(R.id.huebar, 45);
        // Progress 0 is -225 degrees and 45 is -180, so both must render the same.
        assertTrue(clamped.sameAs(shown()));
    }

    @Test
    public void rgbBarAboveItsMiddleStaysInItsChannelAndTheTintStaysOnTheView() {
        openOn(Color.WHITE);
        set(R.id.tempbar, 10); // entry 4, (181, 199, 255)
        set(R.id.bluebar, 0);
        // green 300 is a full multiplier and leaves red alone; blue 0, plus 1
        set(R.id.greenbar, 300);
        // White through glow: 255 * 250 / 255.
        int glowed = 250;
        assertColor(Color.rgb(glowed, glowed, 1), shown().getPixel(0, 0));
        set(R.id.redbar, 128);
        // 250 * 128 / 255 = 125.49, which truncates to 125.
        assertColor(Color.rgb(glowed * 128 / 255, glowed, 1), shown().getPixel(0, 0));
        // lightness -100 keeps the RGB bars, and a later re-render keeps the temperature filter of the view
        set(R.id.lightbar, 100);
        ImageView view = adjust.findViewById(R.id.adjust_iv_Original_Image);
        // Laying the view out forces it to re-render, after which the view must still carry the
        // temperature filter.
        view.layout(0, 0, 1, 1);
        int lit = shown().getPixel(0, 0);
        // 125 - 100 = 25 and 250 - 100 = 150, while blue 1 - 100 clamps to 0.
        assertColor(Color.rgb(25, 150, 0), lit);
        // Drawing applies entry 4: 25 * 181 / 255 = 17 and 150 * 199 / 255 = 117.
        assertColor(Color.rgb(25 * 181 / 255, 150 * 199 / 255, 0), Photos.draw(view).getPixel(0, 0));
    }

    @Test
    public void vibranceScalesTheDistanceFromGrey() {
        openOn(Color.RED, Color.rgb(128, 128, 128));
        // vibrance 0: red turns to the grey of its luminance, 0.2999 * 255, before glow's 250/255
        set(R.id.Vibrancebar, 0);
        // 0.2999 * 255 = 76.5, times 250/255 gives 75; blue is one higher from the blue stage's
        // added 1.
        assertColor(Color.rgb(75, 75, 76), shown().getPixel(0, 0));
        // vibrance 3: grey stays grey
        set(R.id.Vibrancebar, 3);
        // 128 * 250 / 255 = 125.5, which truncates to 125, and blue again gets its added 1.
        assertColor(Color.rgb(125, 125, 126), shown().getPixel(1, 0));
    }
}
