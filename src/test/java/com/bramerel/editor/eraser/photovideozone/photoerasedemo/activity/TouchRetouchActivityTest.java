/*
 * Exercises the retouch activity end to end. photo() writes a grey JPEG with red squares, and
 * start() or open() launches the screen on it. GlThread.start and drawFrame run the renderer, and
 * stroke() feeds touches mapped into screen coordinates. Results are read back through engine(),
 * which saves the library's image and samples it, so red turning grey shows that an object was
 * removed. The paid flag and the UI timer are reset in tearDown, and each test sets the MediaUtils
 * and TouchRetouchActivity statics it relies on.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.advasoft.touchretouch.TouchRetouchLib;
import com.bramerel.editor.eraser.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import host.GlThread;
import host.MediaStoreProvider;
import testutil.Photos;
import unnamed.MediaUtils;
import unnamed.StorageUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The retouch screen, from opening the photo to saving, sharing and quitting it. */
@RunWith(RobolectricTestRunner.class)
public class TouchRetouchActivityTest {
    /**
     * Background colour of every test photo. red() and grey() compare against GREY and RED with a
     * tolerance of 40, wide enough for JPEG recompression.
     */
    static final int GREY = 0xFF808080;
    static final int RED = 0xFFE02020;

    /**
     * The current test's screen; tearDown and the intent-based start() stop its UI timer.
     */
    TouchRetouchActivity a;
    /**
     * Kept so a test can drive the lifecycle through to destroy and then check that the timer was
     * released.
     */
    ActivityController<TouchRetouchActivity> controller;
    // A 320x240 photo fits the 320 px wide area between the bars at scale 1, centred: its top's screen y.
    int top;

    @After
    public void tearDown() {
        // Stops the UI timer so it cannot keep posting to the main looper after the test. a is
        // null if a test never got as far as starting the screen.
        if (a != null)
            a.stopUiTimer();
        // The paid flag belongs to the library rather than the screen, so it is reset; otherwise a
        // paid test would let a later unpaid test's Go succeed.
        TouchRetouchLib.setPaid(false);
    }

    /** A grey 320x240 JPEG with red 11x11 squares at the given top-left corners. */
    static File photo(int... corners) throws IOException {
        File file = Photos.writeJpeg("DCIM", "retouch.jpg", 320, 240, GREY);
        // The grey file is decoded into a mutable ARGB copy because drawing needs a writable
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(RED);
        // corners holds x, y pairs, so an odd length overruns the array. For example, photo(55,
        // 115) paints x 55..65 and y 115..125, a square centred on (60, 120).
        for (int i = 0; i < corners.length; i += 2)
            new Canvas(bitmap).drawRect(corners[i], corners[i + 1], corners[i] + 11, corners[i + 1] + 11, paint);
        // Re-encoded at quality 100 over the same file, so the path the screen opens carries the
        // squares.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Starts the screen in the mode on the photo's path, with the media store up. */
    void start(int mode, File file) {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaUtils.editMode = mode;
        MediaUtils.outputUri = Uri.parse(file.getAbsolutePath()); // as the gallery hands it over
        // setup() runs the lifecycle up to resume, and the idle drains what it posted. The photo
        // reaches the engine only once the GL thread starts, which open() does.
        controller = Robolectric.buildActivity(TouchRetouchActivity.class).setup();
        a = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the screen on the photo's file path and orientation given in the intent, as the custom gallery source does. */
    void start(File file, String orient) {
        // openPicture calls this several times within one test, so the old screen's timer is
        // stopped before its reference is replaced.
        if (a != null)
            a.stopUiTimer();
        MediaUtils.editMode = 1;
        // The photo arrives through intent extras instead of MediaUtils.outputUri. orient may be
        // null, meaning no turn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchRetouchActivity.class)
                .putExtra("picsource", 702).putExtra("picpath", file.getPath()).putExtra("picorient", orient);
        a = Robolectric.buildActivity(TouchRetouchActivity.class, intent).setup().get();
    }

    /** start(mode, file), then the GL thread plays until the photo is in. */
    TouchRetouchActivity open(int mode, File file) throws InterruptedException {
        start(mode, file);
        View gl = a.findViewById(R.id.glSurfaceView);
        // The renderer gets the GL view's laid-out size, so the photo is fitted to the same area
        // that stroke() maps touches into.
        GlThread.start(a, gl.getWidth(), gl.getHeight());
        // BtnSave turning enabled is the signal used here that the photo has loaded.
        await(() -> a.findViewById(R.id.BtnSave).isEnabled());
        int bars = a.findViewById(R.id.topPanel).getHeight() + a.findViewById(R.id.bottomPanel).getHeight();
        // Centres the 240 px photo in the height left between the bars. For example, a 470 px view
        // with bars totalling 150 px leaves 320 px, so a 40 px margin sits below the top panel.
        // Integer division drops the half pixel of an odd leftover.
        top = a.findViewById(R.id.topPanel).getHeight() + (gl.getHeight() - bars - 240) / 2;
        return a;
    }

    /** Lets the UI timer post its updates until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s. It sleeps so the timer thread can post and
        // idles so the posts run. On timeout it returns quietly, so callers assert the condition
        // again afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * performClick returns false when no listener ran, so the assertion catches a button that is
     * not wired.
     */
    void click(int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** Touches down at the first photo point, moves through the others and lifts at the last, a frame after each. */
    void stroke(int... xy) {
        View gl = a.findViewById(R.id.glSurfaceView);
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is a down, the last an up and any between are moves; a single pair
            // sends only a down, with no up. For example, stroke(50, 120, 60, 120, 70, 120) is a
            // down at x 50, a move at 60 and an up at 70.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Only y needs the top offset, because the photo spans the view's full width.
            gl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1] + top, 0));
            GlThread.drawFrame(a);
        }
    }

    /** The colour at (x, y) of what the engine saves. */
    static int engine(int x, int y) {
        // SaveImage writes the engine's current image at 320x240 to one cache file that each call
        // overwrites. The pixel is read back from that JPEG, so colours drift and are compared
        // with a tolerance.
        File probe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "probe.jpg");
        TouchRetouchLib.SaveImage(probe.getPath(), 320, 240);
        return Photos.pixel(probe, x, y);
    }

    static boolean red(int color) {
        return Photos.near(RED, color, 40);
    }

    static boolean grey(int color) {
        return Photos.near(GREY, color, 40);
    }

    @Test
    public void opensThePhotoForRetouching() throws Exception {
        File file = photo(55, 115);
        // Without the GL thread only the launch runs, so the state before loading can be checked.
        start(1, file);
        // the bare path is decoded and opened as the share copy
        assertEquals(new File(StorageUtils.getShareDir(), "share_t.jpg").getPath(), TouchRetouchActivity.imagePath);
        assertFalse(a.findViewById(R.id.BtnBrush).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbarlay).getVisibility());

        View gl = a.findViewById(R.id.glSurfaceView);
        // Starting the renderer completes the load: the brush button enables, the overlay hides
        // and the image size appears in the statics.
        GlThread.start(a, gl.getWidth(), gl.getHeight());
        await(() -> a.findViewById(R.id.BtnBrush).isEnabled());

        assertTrue(a.findViewById(R.id.BtnBrush).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.progressbarlay).getVisibility());
        assertEquals(320, TouchRetouchActivity.imageWidth);
        assertEquals(240, TouchRetouchActivity.imageHeight);
        // One sample inside the red square and one far from it show that the engine holds the
        // photo's own pixels.
        assertTrue(red(engine(60, 120)));
        assertTrue(grey(engine(200, 120)));
    }

    @Test
    public void undecodableFileShowsErrorAndFinishes() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        // A text file under a .jpg name fails to decode, so the screen toasts and finishes without
        // the GL thread ever starting.
        start(broken, null);

        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void marksAndRemovesObjects() throws Exception {
        // There are three squares along y 120. The first is marked with the brush, the second with
        // the lasso, and the third is brushed and then erased, so only the first two are removed.
        open(1, photo(55, 115, 155, 115, 255, 115));
        click(R.id.BtnBrush);
        stroke(50, 120, 60, 120, 70, 120);
        click(R.id.BtnLasso);
        stroke(150, 120, 160, 120, 170, 120);
        click(R.id.BtnBrush);
        stroke(250, 120, 270, 120);
        click(R.id.BtnErase);
        stroke(250, 120, 270, 120);

        // Go needs the paid flag; the next test covers the unpaid path.
        TouchRetouchLib.setPaid(true);
        click(R.id.BtnGo);
        // A frame is drawn so that Go takes effect before engine() samples.
        GlThread.drawFrame(a);

        assertTrue(grey(engine(60, 120)));
        assertTrue(grey(engine(160, 120)));
        assertTrue(red(engine(260, 120)));
    }

    @Test
    public void goUnpaidShowsNotFullVersion() throws Exception {
        open(1, photo(55, 115));
        click(R.id.BtnBrush);
        stroke(50, 120, 70, 120);
        click(R.id.BtnGo);
        GlThread.drawFrame(a);
        // The dialog does not appear together with the frame, so the test waits for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Requires the full version", shadowOf(dialog).getMessage().toString());
        // The square is still red: without the full version, Go changed nothing.
        assertTrue(red(engine(60, 120)));
    }

    @Test
    public void quickRepairRunsGoWhenTheFingerLifts() throws Exception {
        open(2, photo(55, 115));
        TouchRetouchLib.setPaid(true);
        // Mode 2 hides Go, and clicking the first child of mainPane selects the quick brush.
        assertTrue(((ViewGroup) a.findViewById(R.id.mainPane)).getChildAt(0).performClick());
        assertEquals(View.GONE, a.findViewById(R.id.BtnGo).getVisibility());
        // the quick brush is chosen before its settings panel is toggled, so the panel opens
        assertEquals(View.VISIBLE, a.findViewById(R.id.addedPanel).getVisibility());

        // No Go click follows: the stroke's up event, and the frame drawn after it, remove the
        // square on their own.
        stroke(50, 120, 70, 120);

        assertTrue(grey(engine(60, 120)));
    }

    @Test
    public void cloneStampCopiesWithEachModeAndFlip() throws Exception {
        // Target i at (60 + 70i, 120) copies from 30 px to its left; a red square sits in the
        // upper left quarter of each source, so the flip decides which quarter of the target turns red.
        open(3, photo(18, 108, 88, 108, 158, 108, 228, 108));
        // The second child of mainPane toggles the settings panel of whichever tool is selected,
        // so each choice below is followed by a click on it.
        View settings = ((ViewGroup) a.findViewById(R.id.mainPane)).getChildAt(1);
        int[] modes = {R.id.cloneModel1, R.id.cloneModel2, R.id.cloneModel3, R.id.cloneModel4, R.id.cloneModel5};
        int[] masks = {R.drawable.button_clone_mask0, R.drawable.button_clone_mask1, R.drawable.button_clone_mask2,
                R.drawable.button_clone_mask3, R.drawable.button_clone_mask4};
        // Each of the five clone modes is picked from its panel. Choosing closes the panel, and
        // the mode button's background takes the matching mask drawable.
        for (int m = 0; m < 5; m++) {
            click(R.id.BtnCloneMode);
            settings.performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.cloneModePanel).getVisibility());
            click(modes[m]);
            assertEquals(View.GONE, a.findViewById(R.id.cloneModePanel).getVisibility());
            assertEquals(masks[m], shadowOf(a.findViewById(R.id.imgCloneMode).getBackground()).getCreatedFromResId());
        }
        // The target button is clicked once. Each flip is then chosen from its panel and stamped
        // with a down and an up at its own target point.
        click(R.id.BtnCloneTarget);
        int[] flips = {R.id.flipModel1, R.id.flipModel2, R.id.flipModel3, R.id.flipModel4};
        for (int f = 0; f < 4; f++) {
            click(R.id.BtnCloneFlip);
            settings.performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.flipModePanel).getVisibility());
            click(flips[f]);
            stroke(60 + 70 * f, 120, 60 + 70 * f, 120);
        }

        // Each flip is checked where the red should land and at that spot's mirrors across the
        // target centre in x and in y, which must stay grey. For example, flip 3 at x 270 expects
        // red at (277, 127) and grey at (263, 127) and (277, 113).
        for (int f = 0; f < 4; f++) {
            int x = 60 + 70 * f;
            // flip index 1 mirrors left-right, 2 top-bottom, 3 both
            int redX = (f & 1) == 0 ? x - 7 : x + 7;
            int redY = (f & 2) == 0 ? 113 : 127;
            assertTrue("flip " + f, red(engine(redX, redY)));
            assertTrue("flip " + f, grey(engine(2 * x - redX, redY)));
            assertTrue("flip " + f, grey(engine(redX, 240 - redY)));
        }
    }

    @Test
    public void undoRedoClearZoomAndBrushSize() throws Exception {
        open(1, photo(55, 115));
        TouchRetouchLib.setPaid(true);
        click(R.id.BtnBrush);
        stroke(50, 120, 70, 120);
        // Clear All drops the mark before Go runs, so Go has nothing to remove and the square
        // stays red.
        click(R.id.BtnClearAll);
        GlThread.drawFrame(a);
        click(R.id.BtnGo);
        GlThread.drawFrame(a);
        assertTrue(red(engine(60, 120)));

        stroke(50, 120, 70, 120);
        click(R.id.BtnGo);
        GlThread.drawFrame(a);
        assertTrue(grey(engine(60, 120)));
        // Undo brings the square back. Redo's enabled state is not set at once, so it is awaited
        // before clicking.
        click(R.id.BtnUndo);
        GlThread.drawFrame(a);
        assertTrue(red(engine(60, 120)));
        await(() -> a.findViewById(R.id.BtnRedo).isEnabled());
        assertTrue(a.findViewById(R.id.BtnRedo).isEnabled());
        click(R.id.BtnRedo);
        GlThread.drawFrame(a);
        assertTrue(grey(engine(60, 120)));

        ImageView label = a.findViewById(R.id.zoomSizeImageView);
        // The zoom buttons step the library's zoom from 1 to 2 and back, and show a label whose
        // image changes with the level.
        click(R.id.BtnZoomPlus);
        assertEquals(2f, TouchRetouchLib.GetZoom(), 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ZoomSizeLayout).getVisibility());
        Bitmap zoomed = Photos.draw(label);
        click(R.id.BtnZoomMinus);
        assertEquals(1f, TouchRetouchLib.GetZoom(), 0);
        assertFalse(zoomed.sameAs(Photos.draw(label)));
        // The label hides within 400 ms of the last zoom change; advancing the looper's clock
        // checks this.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ZoomSizeLayout).getVisibility());

        int accent = a.getResources().getColor(R.color.colorAccent);
        ImageView preview = a.findViewById(R.id.brushSizeImageView);
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        // The brush preview is redrawn at the seek bar's size. At 100 the accent colour reaches
        // (1700, 1200); at 10 it still covers (1250, 1200) but no longer reaches (1700, 1200).
        seekBar.setProgress(100);
        Bitmap big = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(Photos.near(accent, big.getPixel(1700, 1200), 17));
        seekBar.setProgress(10);
        Bitmap small = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(Photos.near(accent, small.getPixel(1250, 1200), 17));
        assertFalse(Photos.near(accent, small.getPixel(1700, 1200), 17));
    }

    @Test
    public void savesTheRetouchedPhotoAndOpensTheEditor() throws Exception {
        open(1, photo(55, 115));
        TouchRetouchLib.setPaid(true);
        click(R.id.BtnBrush);
        stroke(50, 120, 70, 120);
        click(R.id.BtnGo);
        GlThread.drawFrame(a);

        // The save completes over an idle, a GL frame and a wait. Only once an activity has been
        // started is MediaUtils.lastPath read.
        click(R.id.BtnSave);
        shadowOf(getMainLooper()).idle();
        GlThread.drawFrame(a);
        await(() -> shadowOf(a).peekNextStartedActivity() != null);

        File saved = new File(MediaUtils.lastPath);
        // The file lands in a folder named after the app in external storage, at the photo's full
        // 320x240 size, with the retouched pixel grey.
        assertEquals(new File(Environment.getExternalStorageDirectory(), MediaUtils.appName), saved.getParentFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        assertTrue(grey(bitmap.getPixel(60, 120)));
        // The name starts with WipeOut followed by the current date in MM_dd_yyyy form.
        assertTrue(saved.getName().startsWith("WipeOut" + new SimpleDateFormat("MM_dd_yyyy").format(new Date())));
        // Among all intents the app broadcast, one must be a media scanner scan naming the saved
        // file's URI.
        boolean scanned = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(saved).equals(sent.getData());
        assertTrue(scanned);
        assertEquals(Image_Edite.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quitWithUnsavedChangesAsksToSave() throws Exception {
        open(1, photo(55, 115));
        click(R.id.BtnBrush);
        stroke(50, 120, 70, 120);

        // With an unsaved stroke, quitting first asks about the changes, and the screen stays
        // open.
        assertTrue(shadowOf(a).clickMenuItem(R.id.menu_quit));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unsaved changes", ((TextView) shadowOf(ask).getCustomTitleView()).getText().toString());
        assertFalse(a.isFinishing());
        // The positive answer opens a second dialog, titled with the image size, whose items are
        // save resolutions.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        AlertDialog size = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save (320x240)", ((TextView) shadowOf(size).getCustomTitleView()).getText().toString());
        File saved = new File(StorageUtils.getAppDir(), "share_t.jpg");
        // The file is deleted first, so the later width check proves that this save wrote it.
        saved.delete();
        shadowOf(size).clickOnItem(0);
        // the save is written first, then the screen closes
        assertFalse(a.isFinishing());
        GlThread.drawFrame(a);
        // The frame lets the save run; the finish comes afterwards on its own, so the test waits
        // for it.
        await(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Destroying through the controller must release the UI timer, leaving the field null.
        controller.pause().stop().destroy();
        assertNull(a.uiTimer);
    }

    @Test
    public void saveSendChoiceWritesTheShareCopy() throws Exception {
        open(1, photo(55, 115));
        click(R.id.BtnBrush);
        stroke(50, 120, 70, 120);
        File share = new File(Environment.getExternalStorageDirectory(), MediaUtils.appName + "/.temp/.share/share_t.jpg");

        share.delete();
        // The dialog's choice is read from a static, so it is set before the result is fed in with
        // code 604 and RESULT_OK. Position 2 writes the share copy, starts nothing and leaves Save
        // enabled.
        DialogSaveSendActivity.selectedPosition = 2;
        a.onActivityResult(604, Activity.RESULT_OK, null);
        assertTrue(red(Photos.pixel(share, 60, 120)));
        assertNull(shadowOf(a).getNextStartedActivity());
        await(() -> a.findViewById(R.id.BtnSave).isEnabled());
        assertTrue(a.findViewById(R.id.BtnSave).isEnabled());

        share.delete();
        // Position 1 writes the same copy after a frame, then opens a chooser that wraps an
        // ACTION_SEND whose stream is that file.
        DialogSaveSendActivity.selectedPosition = 1;
        a.onActivityResult(604, Activity.RESULT_OK, null);
        GlThread.drawFrame(a);
        assertTrue(red(Photos.pixel(share, 60, 120)));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(share), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The share saved the changes, so quitting asks nothing.
        assertTrue(shadowOf(a).clickMenuItem(R.id.menu_quit));
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    // Touch sampling, tiling and the resolution list.

    @Test
    public void rendererPassesFirstEvery15thLastMoveAndUp() throws Exception {
        // Moves 1, 15, 30 and 40 and the up land on red squares; the other moves all sit on the
        // square at (80, 40), which stays red only if none of them reaches the engine.
        open(1, photo(25, 195, 125, 115, 225, 35, 295, 195, 295, 115, 75, 35));
        click(R.id.BtnBrush);
        View gl = a.findViewById(R.id.glSurfaceView);
        // The down lands at (20, 120), on grey away from every square, and gets a frame of its
        // own.
        gl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 120 + top, 0));
        GlThread.drawFrame(a);
        // All 41 events go in before the next frame is drawn: 36 moves at (80, 40), four moves on
        // squares and the up.
        for (int k = 1; k <= 41; k++) {
            int[] at = k == 1 ? new int[]{30, 200} : k == 15 ? new int[]{130, 120} : k == 30 ? new int[]{230, 40}
                    : k == 40 ? new int[]{300, 200} : k == 41 ? new int[]{300, 120} : new int[]{80, 40};
            int action = k == 41 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            gl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1] + top, 0));
        }
        GlThread.drawFrame(a);
        TouchRetouchLib.setPaid(true);
        click(R.id.BtnGo);
        GlThread.drawFrame(a);

        // Every passed point turned grey, while the 36 moves at (80, 40) left that square red.
        int[][] passed = {{30, 200}, {130, 120}, {230, 40}, {300, 200}, {300, 120}};
        for (int[] p : passed)
            assertTrue(p[0] + "," + p[1], grey(engine(p[0], p[1])));
        assertTrue(red(engine(80, 40)));
    }

    /** Opens a blue PNG with a red upper left quarter (not a JPEG: it goes to the renderer as a bitmap); a frame tiles it. */
    void openPicture(int w, int h, String orient) throws IOException {
        // PNG is lossless, so the tile buffer can be compared with exact int values.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, w / 2, h / 2, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "tile.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        start(file, orient);
        GlThread.start(a, 320, 470);
    }

    @Test
    public void bitmapIsSplitInto512TilesEvery511AndTurnedTilesRotate() throws Exception {
        // 1022 is 2 x 511, which fits two columns, and 511 fits one row. One more pixel each way,
        // 1023 and 512, needs a third column and a second row.
        openPicture(1022, 511, null);
        assertEquals(2, TouchRetouchActivity.tileColumns);
        assertEquals(1, TouchRetouchActivity.tileRows);
        openPicture(1023, 512, null);
        assertEquals(3, TouchRetouchActivity.tileColumns);
        assertEquals(2, TouchRetouchActivity.tileRows);

        // Turned a quarter clockwise, the red upper left quarter of 300x200 becomes the upper right
        // of 200x300; the tile buffer then holds it as GL's ABGR.
        openPicture(300, 200, "90");
        assertEquals(1, TouchRetouchActivity.tileColumns);
        assertEquals(1, TouchRetouchActivity.tileRows);
        // The expected ints are in ABGR order: red's FF sits in the low byte and blue's in bits 16
        // to 23.
        int red = 0xFF0000FF;
        int blue = 0xFFFF0000;
        // Rows are 512 ints apart. In the 200x300 turned image the red quarter covers x 100..199
        // and y 0..149, so row 10 is red at column 190 and blue at column 10, and row 290 is blue.
        assertEquals(red, TouchRetouchActivity.pixelBuffer.get(10 * 512 + 190));
        assertEquals(blue, TouchRetouchActivity.pixelBuffer.get(10 * 512 + 10));
        assertEquals(blue, TouchRetouchActivity.pixelBuffer.get(290 * 512 + 190));
    }

    CharSequence[] resolutions(int w, int h, int rotation) {
        TouchRetouchActivity.imageWidth = w;
        TouchRetouchActivity.imageHeight = h;
        TouchRetouchActivity.rotation = rotation;
        // The size and rotation statics are set before the dialog for id 501 is built, because its
        // list follows them. The dialog is then shown so its list view is populated.
        AlertDialog dialog = (AlertDialog) a.onCreateDialog(501);
        dialog.show();
        CharSequence[] items = new CharSequence[dialog.getListView().getCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = (CharSequence) dialog.getListView().getItemAtPosition(i);
        return items;
    }

    @Test
    public void resolutionDialogListsHalvingsDownTo640() throws Exception {
        // photo() with no corners is plain grey. It only gives the screen a loaded state, since
        // resolutions() overrides the size statics.
        open(1, photo());
        // Each entry halves the previous one, rounding up, while the longer side stays at least
        // 640. Names run Low, Medium, High counting back from the smallest. For example, 3000x2000
        // gives 1500x1000 and 750x500, and 375x250 is dropped. A rotation of 90 swaps the shown
        // width and height.
        assertArrayEquals(new CharSequence[]{"Original (3000x2000)", "Medium (1500x1000)", "Low (750x500)"},
                resolutions(3000, 2000, 0));
        assertArrayEquals(new CharSequence[]{"Original (4000x6000)", "High (2000x3000)", "Medium (1000x1500)", "Low (500x750)"},
                resolutions(6000, 4000, 90));
        // 3001 halves to 1501 and then 751, so odd sizes round up.
        assertArrayEquals(new CharSequence[]{"Original (3001x2001)", "Medium (1501x1001)", "Low (751x501)"},
                resolutions(3001, 2001, 0));
        // 640x427 is kept because its longer side equals 640. 600x400 allows no halving at all,
        // leaving only Original.
        assertArrayEquals(new CharSequence[]{"Original (1279x853)", "Low (640x427)"}, resolutions(1279, 853, 0));
        assertArrayEquals(new CharSequence[]{"Original (600x400)"}, resolutions(600, 400, 0));
    }
}
