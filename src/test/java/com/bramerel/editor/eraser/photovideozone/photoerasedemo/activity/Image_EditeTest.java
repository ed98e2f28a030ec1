/*
 * Exercises the main editor: effect thumbnails and the effect list, sticker and text overlays with
 * their touch handles, saving, the crop to visible content, and fitting of the image returned by
 * the adjust screen. open() is the shared entry point, also used by AdjustActivityTest: it writes
 * a PHOTO JPEG, points MediaUtils.lastPath at it and builds the editor, which loads from that
 * path. Static MediaUtils fields carry state between screens and between tests, so tests reset the
 * fields they depend on before acting. Coordinates such as (160,160) rest on the 320x470 default
 * screen.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import testutil.Photos;
import unnamed.ImageFiltersTest;
import unnamed.MediaUtils;
import unnamed.StickerView;
import unnamed.TextStickerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StickerViewTest.drawnMatrix;
import static unnamed.StickerViewTest.touch;

@RunWith(RobolectricTestRunner.class)
public class Image_EditeTest {
    /**
     * Package-visible so AdjustActivityTest checks against the same colour.
     */
    static final int PHOTO = Color.rgb(200, 100, 50);

    /** The editor as the retouch screen opens it: on the saved photo named by MediaUtils.lastPath. */
    static Image_Edite open() throws IOException {
        // The source is 64x64, but the saved image is 320 wide, so reads at (160,160) land inside
        // the scaled-up photo.
        MediaUtils.lastPath = Photos.writeJpeg("Photo Eraser", "edit.jpg", 64, 64, PHOTO).getAbsolutePath();
        Image_Edite editor = Robolectric.buildActivity(Image_Edite.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return editor;
    }

    private static float[] filter(ImageView view) {
        // The cast fails unless a ColorMatrixColorFilter is on the view, so call this only after a
        // filter is applied.
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(m);
        return m.getArray();
    }

    @Test
    public void thumbnailsAndEffectListApplyTheirFilterToThePhoto() throws IOException {
        Image_Edite editor = open();
        ImageView main = editor.findViewById(R.id.main_image);
        int photo = Photos.draw(main).getPixel(160, 160);
        assertTrue(Photos.near(PHOTO, photo, 3));
        // Index 0 is ef_original and the rest are ef1 to ef22, looked up by name.
        ImageView[] thumbs = new ImageView[23];
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 23; i++) {
            thumbs[i] = editor.findViewById(editor.getResources().getIdentifier(i == 0 ? "ef_original" : "ef" + i, "id", editor.getPackageName()));
            thumbs[i].performClick();
            float[] m = filter(main);
            // The main image must carry exactly the thumbnail's matrix, and seen.add fails if two
            // thumbnails share one. The drawn pixel must equal that matrix applied to the
            // unfiltered colour, so each filter replaces the previous one rather than stacking on
            // it.
            assertArrayEquals("ef" + i, filter(thumbs[i]), m, 0);
            assertTrue("ef" + i, seen.add(Arrays.toString(m)));
            ImageFiltersTest.assertColor(ImageFiltersTest.apply(m, photo), Photos.draw(main).getPixel(160, 160));
        }
        editor.findViewById(R.id.effect).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effect_lin).getVisibility());
        HorizontalListView list = editor.findViewById(R.id.effectlist);
        // The list shows 17 items, and item i applies thumbnail i's filter; going from 16 down
        // makes each click replace a different earlier filter.
        assertEquals(17, list.getChildCount());
        for (int i = 16; i >= 0; i--) {
            list.performItemClick(list.getChildAt(i), i, i);
            assertArrayEquals("item " + i, filter(thumbs[i]), filter(main), 0);
        }
    }

    private static void drag(ViewGroup frame, float... path) {
        // DOWN at the first point, MOVE for each later pair, UP at the last; a single pair is a
        // tap.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, path[0], path[1]));
        for (int i = 2; i < path.length; i += 2) {
            frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, path[i], path[i + 1]));
        }
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, path[path.length - 2], path[path.length - 1]));
    }

    @Test
    public void stickerIsAddedThenMovedScaledTurnedFlippedAndDeleted() throws IOException {
        Image_Edite editor = open();
        editor.findViewById(R.id.sticker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = picker.findViewById(R.id.gridView);
        assertEquals(30, grid.getAdapter().getCount());
        // The last of the 30 stickers is added as the frame's second child, above the image, and
        // becomes the active sticker.
        grid.performItemClick(null, 29, 29);
        shadowOf(getMainLooper()).idle();
        assertFalse(picker.isShowing());
        ViewGroup frame = editor.findViewById(R.id.FLmain);
        assertEquals(2, frame.getChildCount());
        StickerView sticker = (StickerView) frame.getChildAt(1);
        assertSame(sticker, editor.activeSticker);
        // s30 fills the centre; in edit mode the delete handle sits on its top-right corner
        Bitmap shot = Photos.draw(frame);
        assertTrue(Photos.near(Color.rgb(242, 48, 87), shot.getPixel(160, 160), 2));
        assertTrue(Photos.near(Color.rgb(211, 47, 47), shot.getPixel(250, 70), 2));

        // The sticker starts with its top-left corner at (70,70) and a 96 px bitmap at scale
        // 1.875, which is 180 px on screen; a drag of (20,30) moves that corner to (90,100). 70 +
        // 180 = 250 is why the delete handle was read at (250,70).
        drag(frame, 160, 160, 180, 190);
        float[] m = drawnMatrix(sticker);
        assertArrayEquals(new float[]{1.875f, 90, 100}, new float[]{m[0], m[2], m[5]}, 0.01f);

        // The second pointer widens the gap from 100 to 150 px, and the test fixes the resulting
        // scale at 1.045 times the old one.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 180, 190));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 180, 190, 280, 190));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 180, 190, 330, 190));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 180, 190));
        m = drawnMatrix(sticker);
        assertEquals(1.875f * 1.045f, m[0], 0.001f);

        // the resize handle on the bottom-right corner, 10 degrees round the top-left corner
        float side = m[0] * 96;
        float x = m[2] + side * (float) Math.sqrt(2) * (float) Math.cos(Math.toRadians(55));
        float y = m[5] + side * (float) Math.sqrt(2) * (float) Math.sin(Math.toRadians(55));
        drag(frame, m[2] + side, m[5] + side, x, y);
        m = drawnMatrix(sticker);
        assertEquals(20, Math.toDegrees(Math.atan2(m[3], m[0])), 0.1);

        // flip handle on the bitmap's bottom-left corner
        drag(frame, m[1] * 96 + m[2], m[4] * 96 + m[5]);
        m = drawnMatrix(sticker);
        assertTrue(m[0] * m[4] - m[1] * m[3] < 0);

        // delete handle on the bitmap's top-right corner
        drag(frame, m[0] * 96 + m[2], m[3] * 96 + m[5]);
        assertEquals(1, frame.getChildCount());
        assertTrue(editor.stickerViews.isEmpty());
    }

    @Test
    public void touchedStickerComesToTheFrontInEditAndAFrameTapClearsIt() throws IOException {
        Image_Edite editor = open();
        ViewGroup frame = editor.findViewById(R.id.FLmain);
        // Stickers 0 and 1 are added, and the second ends on top as child 2.
        for (int i = 0; i < 2; i++) {
            editor.findViewById(R.id.sticker).performClick();
            ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, i, i);
        }
        shadowOf(getMainLooper()).idle();
        StickerView first = (StickerView) frame.getChildAt(1);
        StickerView second = (StickerView) frame.getChildAt(2);
        Photos.draw(frame);
        // The drag starts on the top sticker and moves it right by 140.
        drag(frame, 160, 160, 300, 160);
        // the second sticker's flip handle is drawn at (210,250) while it is in edit
        int blue = Color.rgb(25, 118, 210);
        assertTrue(Photos.near(blue, Photos.draw(frame).getPixel(190, 250), 2));
        // the first sticker's top-left handle raises and selects it
        drag(frame, 70, 70);
        assertSame(first, editor.activeSticker);
        assertSame(first, frame.getChildAt(2));
        assertEquals(Arrays.asList(second, first), editor.stickerViews);
        Bitmap shot = Photos.draw(frame);
        assertFalse(Photos.near(blue, shot.getPixel(190, 250), 2));
        int red = Color.rgb(211, 47, 47);
        assertTrue(Photos.near(red, shot.getPixel(250, 70), 2));
        // Tapping the empty frame leaves edit mode and hides the handles.
        frame.performClick();
        assertFalse(Photos.near(red, Photos.draw(frame).getPixel(250, 70), 2));
    }

    @Test
    public void textDialogTypesStylesAndAddsATextSticker() throws IOException {
        Image_Edite editor = open();
        ViewGroup frame = editor.findViewById(R.id.FLmain);
        editor.findViewById(R.id.text).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with empty text shows a toast, keeps the dialog open and adds nothing.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, frame.getChildCount());

        EditText input = dialog.findViewById(R.id.edittextr);
        input.setText("Hello");
        // The font and colour panels exclude each other: opening the colours hides the fonts.
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        ((AdapterView<?>) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 8, 8);
        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        // swatch 6 is hue 120: pure green
        ((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 6, 6);
        assertEquals(Color.GREEN, input.getCurrentTextColor());
        ImageView gravity = dialog.findViewById(R.id.iv_gravity);
        int[] icons = {R.drawable.alignright, R.drawable.alignleft, R.drawable.aligncenter};
        int[] sides = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        // Each tap moves the alignment on through right, left and centre, and swaps the icon to
        // match.
        for (int i = 0; i < 3; i++) {
            gravity.performClick();
            assertEquals(sides[i], input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertTrue(((BitmapDrawable) gravity.getDrawable()).getBitmap()
                    .sameAs(BitmapFactory.decodeResource(editor.getResources(), icons[i])));
        }

        dialog.findViewById(R.id.iv_done).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The frame then holds the image, a StickerView at 1 and a TextStickerView overlay at 2.
        assertEquals(3, frame.getChildCount());
        assertTrue(frame.getChildAt(2) instanceof TextStickerView);
        // the sticker shows "Hello" in green, trimmed to the ink of the chosen font
        Bitmap text = Image_Edite.textBitmap;
        Paint paint = new Paint();
        paint.setTextSize(40 * editor.getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), "Sofia_Regular.ttf"));
        Rect ink = new Rect();
        paint.getTextBounds("Hello", 0, 5, ink);
        assertEquals(ink.width(), text.getWidth(), 3);
        boolean green = false;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                green |= text.getPixel(x, y) == Color.GREEN;
            }
        }
        assertTrue(green);
        // touches pass the text overlay and drag the text
        StickerView sticker = (StickerView) frame.getChildAt(1);
        Photos.draw(frame);
        float[] before = drawnMatrix(sticker);
        // The touch passes through the overlay and shifts the sticker's x translation by 10.
        drag(frame, 160, 160, 170, 140);
        assertEquals(before[2] + 10, drawnMatrix(sticker)[2], 0.01f);
    }

    @Test
    public void saveWritesTheEditedPhotoAndOpensItsDetail() throws IOException {
        Image_Edite editor = open();
        // Cleared first so the later read shows that save set it.
        MediaUtils.currentPath = null;
        // My Creation not opened in this run: no grid adapter, no listed creations
        MediaUtils.creationsAdapter = null;
        MediaUtils.creationPaths.clear();
        File folder = new File(Environment.getExternalStorageDirectory(), MediaUtils.appFolderName);
        // ef1 must be in the saved file: the saved pixel is the photo's weighted grey.
        editor.findViewById(R.id.ef1).performClick();
        editor.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes).performClick();
        shadowOf(getMainLooper()).idle();
        File saved = new File(MediaUtils.currentPath);
        assertEquals(folder, saved.getParentFile());
        // An 8-digit and a 6-digit group joined by an underscore, with a .jpeg extension, inside
        // the app folder.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        // grey of the photo: 0.213 * 200 + 0.715 * 100 + 0.072 * 50
        assertTrue(Photos.near(Color.rgb(118, 118, 118), Photos.pixel(saved, 160, 160), 3));
        // Saved at the displayed width of 320, not the 64 px source.
        assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals("Save In My Creation", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyCreation1Activity.class.getName(), next.getComponent().getClassName());
        // the detail screen it opens deletes that file
        MyCreation1Activity detail = Robolectric.buildActivity(MyCreation1Activity.class, next).setup().get();
        detail.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_Yes).performClick();
        assertFalse(saved.exists());
        assertEquals("Image deleted ", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // with no capture to write, the failure is told and no detail opens
        editor.findViewById(R.id.save).performClick();
        // Cleared after the save click and before confirming, so confirming finds nothing to
        // write, shows the failure toast and starts no activity.
        MediaUtils.previewBitmap = null;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Yes).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Cannot save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void cropToContentKeepsTheBoxOfVisiblePixels() {
        // cropToContent needs no activity setup, and a fully transparent bitmap gives null.
        Image_Edite editor = new Image_Edite();
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        assertNull(editor.cropToContent(b));
        b.setPixel(10, 5, Color.RED);
        b.setPixel(19, 24, Color.argb(1, 0, 0, 255));
        // The box spans pixels (10,5) to (19,24) inclusive, 10x20, and alpha 1 still counts as
        // visible.
        Bitmap c = editor.cropToContent(b);
        assertEquals(10, c.getWidth());
        assertEquals(20, c.getHeight());
        assertEquals(Color.RED, c.getPixel(0, 0));
        assertEquals(1, Color.alpha(c.getPixel(9, 19)));
        b.eraseColor(0);
        b.setPixel(99, 49, Color.BLACK);
        // A lone pixel in the last column and row gives a width of 1, so the edges are scanned
        // too.
        assertEquals(1, editor.cropToContent(b).getWidth());
    }

    @Test
    public void adjustedImageIsFittedToTheScreen() throws IOException {
        Image_Edite editor = open();
        View main = editor.findViewById(R.id.main_image);
        View frame = editor.findViewById(R.id.FLmain);
        // no wider than the 320x470 screen but taller: fitted to its height
        MediaUtils.resultBitmap = Bitmap.createBitmap(100, 940, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertSame(MediaUtils.resultBitmap, ((BitmapDrawable) ((ImageView) main).getDrawable()).getBitmap());
        assertEquals(50, main.getLayoutParams().width);
        assertEquals(470, frame.getLayoutParams().height);
        // 640 against 320 gives a factor of 0.5, so the height becomes 160 and the frame width
        // 320.
        MediaUtils.resultBitmap = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        editor.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(320, frame.getLayoutParams().width);
        assertEquals(160, main.getLayoutParams().height);
        // Request code 2 does not refit, so the height stays 160.
        editor.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(160, main.getLayoutParams().height);
    }
}
