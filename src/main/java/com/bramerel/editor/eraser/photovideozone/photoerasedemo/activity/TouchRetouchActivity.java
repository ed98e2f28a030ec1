/*
 * Runs a photo retouching screen that drives the native TouchRetouchLib engine through a
 * GLSurfaceView. Heavy engine work such as loading, undo, redo, Go, clear, save and share goes
 * through synchronized queues, with the progress overlay shown first. TextureRenderer drains those
 * queues on the GL thread each frame, tiles images into textures and clears processing. Results
 * come back through the saved and dialog queues, which UiUpdateTask drains on the UI thread every
 * 200 ms, also re-enabling controls and refreshing undo, redo and zoom state. The chosen tool is
 * stored as OBJECT_SELECT in the WIPE_OUT preferences, where Settings and onTouch branch on it.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.advasoft.touchretouch.TouchRetouchLib;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.photo.PhotoBaseCustomeGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import unnamed.ImageCallback;
import unnamed.ImageUriLoader;
import unnamed.MediaUtils;
import unnamed.StorageUtils;

@SuppressLint("WrongConstant")
public class TouchRetouchActivity extends Activity implements ImageCallback, View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {
    private static String TAG = "MyTouchView";
    /**
     * Request code passed when openGallery starts the gallery; onActivityResult treats it as an
     * image choice and hands MediaUtils.sourceUri to the loader.
     */
    public static final int REQ_CHOOSE_IMAGE = 301;
    /**
     * Request code for the save-or-send choice that onActivityResult resolves.
     */
    private static final int REQ_ASK_SAVE = 604;
    /**
     * Value of the "picsource" intent extra that makes onCreate open the "picpath" file directly,
     * with "picorient" as its rotation, instead of going through ImageUriLoader.
     */
    private static final int PICSOURCE_CUSTOM_GALLERY = 702;
    /**
     * Codes carried by ActionItem: the UI thread queues them, and TextureRenderer.processActions
     * maps each one to a TouchRetouchLib call on the GL thread.
     */
    private static final int ACTION_REDO = 1;
    private static final int ACTION_UNDO = 2;
    private static final int ACTION_GO = 3;
    private static final int ACTION_CLEAR = 4;
    private static final int ACTION_SAVE = 5;
    private static final int ACTION_SHARE = 6;
    /**
     * Ids given to showDialog; onCreateDialog builds the matching dialog and returns null for any
     * other id.
     */
    private static final int DIALOG_CHOOSE_RESOLUTION = 501;
    private static final int DIALOG_CHOOSE_SOURCE = 502;
    private static final int DIALOG_ERROR_SAVE = 504;
    private static final int DIALOG_SAVE_PROGRESS = 505;
    private static final int DIALOG_CHOOSE_SIZE = 506;
    private static final int DIALOG_EMAIL_UNSAVED_CHANGES = 602;
    private static final int DIALOG_CHOOSE_EXIT_SAVE = 603;
    private static final int DIALOG_NOT_FULL_VERSION = 605;
    private static final int DIALOG_APK_NOT_FOUND = 606;

    /**
     * Cap used by onProgressChanged: a size whose 1.2-fold exceeds 250 is replaced by 208, so
     * every size from 209 up becomes 208.
     */
    private static final double maxBrushSize = 250;
    /**
     * Width and height of the square preview bitmap in updateBrushPreview; the circle is drawn at
     * 1200,1200, its centre.
     */
    private static final int brushBoundX = 2400;
    private static final int brushBoundY = 2400;
    /**
     * Preview radius per brush-size unit: size 40 gives a circle of radius 224 pixels inside the
     * 2400-pixel bitmap.
     */
    private static final double brushSizeMultiplier = 5.6;
    /**
     * Size of the bitmap drawZoomLabel paints; its rounded box and text positions are laid out for
     * 1440 by 960.
     */
    private static final int zoomBoundX = 1440;
    private static final int zoomBoundY = 960;
    /**
     * Tool codes passed as the first argument of TouchRetouchLib.SetEditTool; the button handlers
     * and onSurfaceCreated map button ids to these.
     */
    private static final int TOOL_LASSO = 0;
    private static final int TOOL_MARKER = 1;
    private static final int TOOL_ERASER = 2;
    private static final int TOOL_PAN = 3;
    private static final int TOOL_CLONE = 5;
    /**
     * panelState value recorded when the clone controls fill the settings panel, so a second Clone
     * tap can tell the panel shows clone content and close it.
     */
    private static final int PANEL_CLONE_STAMP = 3;
    private static final int TOOLBAR_ANIMATION_DURATION = 300;
    /**
     * Brush size sent to the engine on each ACTION_DOWN while hideSeekBar is set, in place of the
     * seek bar value.
     */
    private static final int ERASE_BRUSH_SIZE = 140;
    /**
     * Ids that getPanelView maps to the removal settings, flip mode and clone mode layouts; they
     * are plain constants, not resource ids.
     */
    private static final int PANEL_REMOVAL_SETTINGS_ID = 302;
    private static final int PANEL_FLIP_MODE_ID = 300;
    private static final int PANEL_CLONE_MODE_ID = 301;
    /**
     * Period in milliseconds of uiTimer, so UiUpdateTask runs about five times a second.
     */
    private static final int UI_UPDATE_FREQ = 200;
    /**
     * Values of imageType, set by openImage from the MIME type: JPEG files are decoded by the
     * engine from their path, every other readable type is decoded here into a Bitmap first.
     */
    private static final int IMAGE_TYPE_JPEG = 401;
    private static final int IMAGE_TYPE_BITMAP = 402;

    /**
     * Static so the static nested TextureRenderer can read them; initViews stores the rotation-0
     * screen size here, and onTouch uses screenHeight for its panel-hide threshold.
     */
    private static int screenHeight;
    private static long lastTouchTime;
    private static int screenWidth;
    /**
     * Image size in pixels: openImage sets it from the decoder, onDrawFrame overwrites it with the
     * bitmap size, and a path load divides it by scale.
     */
    static int imageHeight;
    static int imageWidth;
    /**
     * 512 by 512 staging buffer allocated in onCreate and reused for every tile in onDrawFrame;
     * its size must match the tile size maxSize used there.
     */
    public static IntBuffer pixelBuffer;
    /**
     * Shared across openImage calls, so openImage resets inSampleSize and inPreferredConfig each
     * time; decodeBitmapSafely may raise inSampleSize.
     */
    public static BitmapFactory.Options decodeOptions;
    /**
     * Rotation in degrees from the "picorient" extra, or 0; onDrawFrame turns tiles only for
     * exactly 90, while saves swap width and height for any odd number of quarter turns.
     */
    public static int rotation;
    public static String imagePath;
    /**
     * Divisor for JPEG loading: 1 << item index from the resolution dialog, so 1, 2, 4 or 8;
     * passed to splitImage3 and used to shrink imageWidth and imageHeight.
     */
    public static int scale;
    public static int imageType;
    /**
     * Tile grid of the last bitmap tiled by onDrawFrame.
     */
    public static int tileRows;
    public static int tileColumns;
    public static final String folderName = MediaUtils.appName;
    static boolean bitmapReady = false;
    /**
     * Content the settings panel was last opened for: 1 for the brushes and clone mode or flip
     * panels, 2 for the eraser, PANEL_CLONE_STAMP for the clone tool; a toggle closes the panel
     * only when it is visible with its own state.
     */
    private static int panelState = 0;
    /**
     * Last zoom drawn by UiUpdateTask; the label is redrawn only when GetZoom returns a different
     * value.
     */
    public static float zoomLevel = 0.0F;
    /**
     * Time of the last frame, so onDrawFrame can pass the elapsed seconds to TouchRetouchLib.step.
     */
    private static long lastFrameTime = 0L;
    /**
     * Set to 1 when TouchRetouchLib.init returns 1 or 2, left 0 for any other result.
     */
    public static int initError = 0;
    public Timer uiTimer;
    View addedPanel;
    RelativeLayout bannerAdLayout;
    /**
     * Work queues between threads: the UI thread adds touches, bitmaps, paths and actions for
     * TextureRenderer, which adds saved and dialog entries back for UiUpdateTask. Every add and
     * poll goes through a synchronized method of the activity, so both threads lock the same
     * monitor.
     */
    private Queue<ActionItem> actionQueue;
    private Queue<Integer> savedQueue;
    private Queue<Integer> dialogQueue;
    private Queue<String> pathQueue;
    private Queue<Bitmap> bitmapQueue;
    private Queue<TouchEvent> touchQueue;
    /**
     * Bitmap decoded by openImage for non-JPEG files; once queued, onDrawFrame recycles it after
     * tiling.
     */
    Bitmap currentBitmap;
    private BitmapFactory.Options previewOptions;
    private String fileName;
    private ExifInterface exifInfo;
    private ImageUriLoader imageLoader;
    /**
     * Set by showProgress; UiUpdateTask clears it once processing is false, re-enabling the
     * controls and hiding the progress overlay in the same step.
     */
    private boolean loadPending;
    private boolean fullResPending;
    /**
     * View last passed to Settings; tool buttons hand it back to Settings, which only stores it.
     */
    private View anchorView;
    TranslateAnimation panelSlideAnim;
    RelativeLayout goButtonLayout;
    GLSurfaceView glView;
    ImageView infoView;
    String apkPath;
    boolean hasMultiTouch;
    /**
     * True from showProgress until the renderer finishes the queued work; onTouch drops all
     * touches and UiUpdateTask does nothing while it is set.
     */
    boolean processing;
    /**
     * Resource ids of the selected clone and flip mode buttons; subtracting BtnCloneMode1 or
     * BtnFlipMode1 gives the index for SetCloneStampType, which relies on each group's ids being
     * in order.
     */
    int cloneModeId;
    int flipModeId;
    private Runnable uiUpdateTask = new UiUpdateTask();
    /**
     * Set when decodeBitmapSafely had to raise inSampleSize; the resolution dialog then drops its
     * "original" entry because the decoded size is already reduced.
     */
    boolean retryDecode = false;
    /**
     * Set once the renderer has tiled a bitmap or loaded a path; UiUpdateTask queries zoom, undo
     * state and panel state only after that.
     */
    protected boolean rendererReady = false;
    /**
     * Set when quitting with unsaved changes; the save size dialog then saves and closes the
     * screen, clearing it.
     */
    protected boolean exitPending = false;
    /**
     * Set only by the exit branch of the save size dialog.
     */
    private boolean finishAfterSave = false;
    boolean toolbarAnimating = false;
    /**
     * Reset to false in every onStart; while true, onStart hides the seek bar and onTouch forces
     * ERASE_BRUSH_SIZE.
     */
    private boolean hideSeekBar = false;
    /**
     * Pointer count of the last handled touch, so onTouch reacts only when the count changes.
     */
    private int pointerCount = 0;
    /**
     * Id of the last chosen tool button; onSurfaceCreated re-applies the matching tool after a new
     * GL context, and the seek bar callbacks skip the size preview for Clone and Move.
     */
    int lastSelectedTool = -1;
    /**
     * Guards startUiTimer so the timer is scheduled at most once until stopUiTimer runs.
     */
    private boolean timerRunning = false;
    private boolean zoomPanelVisible = false;

    /**
     * Shows the zoom label layout; hideZoomPanelDelayed or HideZoomTask later fades it back to
     * INVISIBLE.
     */
    private void showZoomPanel() {
        findViewById(R.id.ZoomSizeLayout).setVisibility(View.VISIBLE);
        zoomPanelVisible = true;
    }

    /**
     * Queues the current image after showing progress: a decoded Bitmap is queued as it is, and a
     * JPEG is queued by path with scale reset to 1, so the engine decodes it at full size. Any
     * other imageType queues nothing, and processing stays set.
     */
    private void continueImageLoad() {
        showProgress();

        if (imageType == IMAGE_TYPE_BITMAP) {
            enqueueBitmap(currentBitmap);
            return;
        }
        if (imageType == IMAGE_TYPE_JPEG) {
            scale = 1;
            enqueuePath(imagePath);
        }
    }

    /**
     * The timer is created lazily because stopUiTimer cancels and drops it, and a cancelled
     * java.util.Timer cannot schedule again. The task starts at once and repeats every
     * UI_UPDATE_FREQ milliseconds on the timer thread.
     */
    private void startUiTimer() {
        if (!timerRunning) {
            if (uiTimer == null) {
                uiTimer = new Timer();
            }
            uiTimer.schedule(new UiUpdateTimerTask(), 0, UI_UPDATE_FREQ);
            timerRunning = true;
        }
    }

    /**
     * Sets up views, the GL surface and the native engine, then creates the work queues and the
     * image loader. onCreate calls it first in each edit mode branch; the button tags, hidden
     * panels and seek bar preview it sets are what later clicks toggle.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {

        infoView = (ImageView) findViewById(R.id.vv_info);
        previewOptions = new BitmapFactory.Options();
        previewOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;

        // Seeds the frame clock so the first engine step covers the time since setup, not since
        // the epoch.
        lastFrameTime = System.currentTimeMillis();

        // Each control gets this activity as click listener and a false tag; the clone controls
        // start GONE and appear only in clone mode.
        setupLayout(R.id.BtnOpenPicture, true);
        setupLayout(R.id.BtnUndo, true);
        setupLayout(R.id.BtnRedo, true);
        setupLayout(R.id.BtnLasso, true);
        setupLayout(R.id.BtnBrush, true);
        setupLayout(R.id.BtnQuickBrush, true);
        setupLayout(R.id.BtnMove, true);
        setupLayout(R.id.BtnErase, true);
        setupLayout(R.id.BtnGo, true);
        setupLayout(R.id.BtnClone, true);
        setupLayout(R.id.BtnSave, true);
        setupButton(R.id.BtnClearAll, false);

        setupLayout(R.id.BtnCloneTarget, false);
        setupLayout(R.id.BtnCloneMode, false);
        setupLayout(R.id.BtnCloneFlip, false);
        setupLayout(R.id.cloneModel1, true);
        setupLayout(R.id.cloneModel2, true);
        setupLayout(R.id.cloneModel3, true);
        setupLayout(R.id.cloneModel4, true);
        setupLayout(R.id.cloneModel5, true);
        setupLayout(R.id.flipModel1, true);
        setupLayout(R.id.flipModel2, true);
        setupLayout(R.id.flipModel3, true);
        setupLayout(R.id.flipModel4, true);
        setupButton(R.id.BtnZoomPlus, true);
        setupButton(R.id.BtnZoomMinus, true);

        // All three option panels start hidden, so the first toggle in Settings shows rather than
        // hides.
        hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        hidePanel(PANEL_FLIP_MODE_ID);
        hidePanel(PANEL_CLONE_MODE_ID);

        // Default clone and flip modes are the first of each group, index 0 for SetCloneStampType.
        cloneModeId = R.id.BtnCloneMode1;
        flipModeId = R.id.BtnFlipMode1;

        // Pan is the starting tool; onSurfaceCreated sends no tool for the Move id.
        lastSelectedTool = R.id.BtnMove;

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        // Draws the preview once for the seek bar's initial progress; onProgressChanged redraws it
        // after that.
        updateBrushPreview(seekBar.getProgress());

        glView = ((GLSurfaceView) findViewById(R.id.glSurfaceView));

        // Translucent surface format, matching the zero-alpha clear colour set in onDrawFrame.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // The context factory asks for an OpenGL ES 2 context and the chooser for an 8-bit RGBA
        // config; GLSurfaceView requires both before setRenderer, which starts the GL thread.
        glView.setEGLContextFactory(new EglContextFactory());
        glView.setEGLConfigChooser(new EglConfigChooser());
        glView.setRenderer(new TextureRenderer(this));
        // Continuous rendering makes onDrawFrame run every frame, which is where all queued work
        // is drained; in on-demand mode queued items would wait for an explicit render request.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        glView.setOnTouchListener(this);

        // The display size is stored in its rotation-0 frame: with metrics of 1920 by 1080 at
        // ROTATION_90, screenWidth becomes 1080 and screenHeight 1920.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayOrientation = getWindowManager().getDefaultDisplay().getOrientation();

        switch (displayOrientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screenWidth = metrics.heightPixels;
                screenHeight = metrics.widthPixels;
                break;
        }

        // The engine starts with that unrotated size, the current rotation and the SDK level;
        // results 1 and 2 set initError, and 2 also looks for the library's package on the device.
        int result = TouchRetouchLib.init(screenWidth, screenHeight, displayOrientation, Build.VERSION.SDK_INT);

        switch (result) {
            case 1:
                initError = 1;
                break;

            case 2:
                initError = 1;
                findTouchRetouchApk();
                break;

        }

        // Undo data is kept in the app cache directory.
        TouchRetouchLib.setUndoPath(StorageUtils.getAppCacheDir().getAbsolutePath());

        // The queues exist only from here on, so every enqueue and poll method assumes initViews
        // has run.
        touchQueue = new LinkedList<>();
        bitmapQueue = new LinkedList<>();
        pathQueue = new LinkedList<>();
        actionQueue = new LinkedList<>();
        savedQueue = new LinkedList<>();
        dialogQueue = new LinkedList<>();

        // Devices without multitouch cannot pinch, so the on-screen zoom buttons are shown.
        hasMultiTouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);

        if (!hasMultiTouch)
            findViewById(R.id.zoomPanel).setVisibility(View.VISIBLE);

        // The loader reports back through onSuccess or onFailure of this activity once a URI is
        // resolved.
        imageLoader = new ImageUriLoader();
        imageLoader.callback = this;
        imageLoader.activity = this;

    }

    /**
     * Converts degrees to quarter turns by integer division: 90 gives 1, 270 gives 3, and anything
     * under 90 gives 0.
     */
    public static int orientationSteps(int rotation) {
        return rotation / 90;
    }

    /**
     * Integer ceiling of a / b for positive values: 5 and 2 give (5+1)/2 = 3, while 4 and 2 give
     * 5/2 = 2.
     */
    public static int ceilDivide(int a, int b) {
        return (a + b - 1) / b;
    }

    // Halves the resolution on every OutOfMemoryError until the decode succeeds
    private Bitmap decodeBitmapSafely(String path, BitmapFactory.Options opt) {
        while (true) {
            try {
                // Each retry halves both sides, so inSampleSize goes 1, 2, 4; retryDecode tells
                // the resolution dialog that the result is already reduced, and the caller reads
                // the reduced size from opt.
                return BitmapFactory.decodeFile(path, opt);
            } catch (OutOfMemoryError e) {
                opt.inSampleSize *= 2;
                retryDecode = true;

            }
        }
    }

    /**
     * Wires an ImageView control; the tag starts false and, when visible is false, the view is set
     * GONE.
     */
    private void setupButton(int viewId, boolean visible) {

        ImageView button = (ImageView) findViewById(viewId);
        button.setOnClickListener(this);
        button.setTag(Boolean.valueOf(false));

        if (!visible)
            button.setVisibility(View.GONE);

    }

    /**
     * Sets the icon as background and then applies the accent tint, which tintDrawable applies
     * only below API 21.
     */
    private void tintToolIcon(ImageView view, int drawable) {
        view.setBackgroundResource(drawable);
        tintDrawable(view, getResources().getColor(R.color.colorAccent));
    }

    /**
     * Binds the asset views of the inflated ad layout before filling them, then registers the ad
     * with setNativeAd once every view is in place.
     */
    static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        // Only the first image is shown; with none, the image view keeps its inflated content.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Called from onTouch on the UI thread; pollTouch takes the events on the GL thread under the
     * same lock.
     */
    private synchronized void enqueueTouch(TouchEvent te) {
        touchQueue.add(te);
    }

    /**
     * Loads a picked image: selects pan, reads EXIF, stores path and rotation, then reads only the
     * header to decide how to load. JPEG files are left to the engine by path; other types are
     * fully decoded here into currentBitmap. Either way the renderer picks the item up on its next
     * frame.
     */
    private void openImage(String path, String orient) {
        selectMoveTool();
        exifInfo = readExif(path);

        showProgress();

        imagePath = path;

        // A non-null orient must be a decimal number of degrees; Integer.parseInt throws
        // NumberFormatException otherwise.
        if (orient != null) {
            rotation = Integer.parseInt(orient);
        } else {
            rotation = 0;
        }

        File imageFile = new File(path);
        fileName = imageFile.getName();

        logMemoryInfo();

        // Reset on each call because an earlier load may have left inSampleSize raised by
        // decodeBitmapSafely.
        if (decodeOptions == null)
            decodeOptions = new BitmapFactory.Options();

        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inSampleSize = 1;
        retryDecode = false;

        // Header-only decode: it fills outWidth, outHeight and outMimeType without allocating
        // pixels.
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decodeOptions);

        // A null MIME type means the decoder could not read the file, so the screen shows an
        // error, sets result 0 and closes.
        if (decodeOptions.outMimeType == null) {
            Toast.makeText(TouchRetouchActivity.this, getString(R.string.text_error), Toast.LENGTH_LONG).show();
            setResult(0);
            TouchRetouchActivity.this.finish();
            return;
        }

        // Both JPEG branches queue the path at scale 1: the preference branch does it directly,
        // the default one through continueImageLoad, which also shows progress and is followed by
        // setting bitmapReady.
        if (decodeOptions.outMimeType.equalsIgnoreCase("image/jpeg")) {
            imageType = IMAGE_TYPE_JPEG;
            imageWidth = decodeOptions.outWidth;
            imageHeight = decodeOptions.outHeight;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TouchRetouchActivity.this);
            boolean alwaysMaxRes = prefs.getBoolean("pref_check_always_max_res", false);

            if (alwaysMaxRes) {
                scale = 1;
                enqueuePath(imagePath);
                return;
            }
            fullResPending = false;
            continueImageLoad();
            bitmapReady = true;
            return;
        }

        // Full decode: inJustDecodeBounds must be cleared or the decode would again return no
        // pixels.
        imageType = IMAGE_TYPE_BITMAP;
        decodeOptions.inJustDecodeBounds = false;

        currentBitmap = decodeBitmapSafely(imagePath, decodeOptions);

        // After a sampled decode these are the reduced sizes: a 4000 by 3000 file decoded with
        // inSampleSize 2 gives 2000 by 1500.
        imageWidth = decodeOptions.outWidth;
        imageHeight = decodeOptions.outHeight;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TouchRetouchActivity.this);
        boolean alwaysMaxRes = prefs.getBoolean("pref_check_always_max_res", false);

        // Both branches queue the same bitmap; the default one also reshows progress and sets
        // bitmapReady.
        if (alwaysMaxRes) {
            enqueueBitmap(currentBitmap);
        } else {
            fullResPending = false;
            continueImageLoad();
            bitmapReady = true;
        }

        logMemoryInfo();

    }

    /**
     * Steps the engine zoom in or out, shows the label with the new value and schedules its fade.
     */
    private void zoomPicture(boolean doZoomIn) {

        TouchRetouchLib.ZoomPicture(doZoomIn);
        showZoomPanel();
        drawZoomLabel(TouchRetouchLib.GetZoom());

        hideZoomPanelDelayed();

    }

    /**
     * Maps a tool or mode button id to its icon; ids not listed give 0, which
     * setBackgroundResource treats as removing the background.
     */
    private int getToolDrawable(int id) {
        int result = 0;

        switch (id) {
            case R.id.BtnLasso:
                result = R.drawable.lasso;
                break;
            case R.id.BtnErase:
                result = R.drawable.erase;
                break;
            case R.id.BtnBrush:
            case R.id.BtnQuickBrush:
                result = R.drawable.brush;
                break;
            case R.id.BtnMove:
                result = R.drawable.hand;
                break;
            case R.id.BtnClone:
                result = R.drawable.clone_stamp_ex;
                break;
            case R.id.BtnCloneMode1:
                result = R.drawable.button_clone_mask0;
                break;
            case R.id.BtnCloneMode2:
                result = R.drawable.button_clone_mask1;
                break;
            case R.id.BtnCloneMode3:
                result = R.drawable.button_clone_mask2;
                break;
            case R.id.BtnCloneMode4:
                result = R.drawable.button_clone_mask3;
                break;
            case R.id.BtnCloneMode5:
                result = R.drawable.button_clone_mask4;
                break;
            case R.id.BtnFlipMode1:
                result = R.drawable.button_flip_mode0;
                break;
            case R.id.BtnFlipMode2:
                result = R.drawable.button_flip_mode1;
                break;
            case R.id.BtnFlipMode3:
                result = R.drawable.button_flip_mode2;
                break;
            case R.id.BtnFlipMode4:
                result = R.drawable.button_flip_mode3;
                break;
        }

        return result;

    }

    /**
     * Returns null when EXIF cannot be read for any reason, so exifInfo may be null.
     */
    private ExifInterface readExif(String path) {
        ExifInterface result;

        try {
            result = new ExifInterface(path);
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }

    /**
     * Writes the current image to a fixed name in the share directory, so each share overwrites
     * the last. Width and height swap for odd quarter turns: a 4000 by 3000 image at rotation 90,
     * one step, is saved as 3000 by 4000. Static so the renderer can call it on the GL thread.
     */
    protected static File saveForShare() {
        File shareFile = new File(StorageUtils.getShareDir(), "share_t.jpg");

        int orientInSteps = orientationSteps(rotation);

        boolean oddStep = orientInSteps % 2 == 1;
        int outWidth = (oddStep ? imageHeight : imageWidth);
        int outHeight = (oddStep ? imageWidth : imageHeight);

        TouchRetouchLib.SaveImage(shareFile.getAbsolutePath(), outWidth, outHeight);

        return shareFile;
    }

    /**
     * Sets the icon of buttonId to the drawable getToolDrawable gives for iconId, so the clone
     * mode and flip buttons show the chosen mode's icon.
     */
    private void setButtonIcon(int buttonId, int iconId) {
        ImageView view = (ImageView) findViewById(buttonId);
        tintToolIcon(view, getToolDrawable(iconId));
    }

    /**
     * Same as setupButton for RelativeLayout controls; the cast throws if the id names another
     * view type.
     */
    private void setupLayout(int viewId, boolean visible) {

        RelativeLayout layout = (RelativeLayout) findViewById(viewId);
        layout.setOnClickListener(this);
        layout.setTag(Boolean.valueOf(false));

        if (!visible)
            layout.setVisibility(View.GONE);

    }

    /**
     * Returns at once on API 21 and later, leaving the background untouched; below that it wraps
     * the background, tints it and sets the unwrapped result back.
     */
    private void tintDrawable(ImageView view, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return;

        Drawable wrappedDrawable = DrawableCompat.wrap(view.getBackground());
        DrawableCompat.setTint(wrappedDrawable, color);
        view.setBackgroundDrawable(DrawableCompat.unwrap(wrappedDrawable));
    }

    /**
     * Maps a panel constant to its layout; any other value gives null, which hidePanel, showPanel
     * and isPanelVisible all check.
     */
    private View getPanelView(int panelId) {
        View result = null;

        switch (panelId) {
            case PANEL_REMOVAL_SETTINGS_ID:
                result = findViewById(R.id.addedPanel);
                break;
            case PANEL_FLIP_MODE_ID:
                result = findViewById(R.id.flipModePanel);
                break;
            case PANEL_CLONE_MODE_ID:
                result = findViewById(R.id.cloneModePanel);
                break;
        }

        return result;
    }

    /**
     * Re-enables the controls disabled while work was queued; UiUpdateTask calls it once
     * processing clears.
     */
    private void enableToolButtons() {

        enableLayoutButton(R.id.BtnOpenPicture);
        enableLayoutButton(R.id.BtnUndo);
        enableLayoutButton(R.id.BtnRedo);
        enableLayoutButton(R.id.BtnLasso);
        enableLayoutButton(R.id.BtnBrush);
        enableLayoutButton(R.id.BtnQuickBrush);
        enableLayoutButton(R.id.BtnMove);
        enableLayoutButton(R.id.BtnErase);
        enableLayoutButton(R.id.BtnGo);
        enableLayoutButton(R.id.BtnClone);
        enableLayoutButton(R.id.BtnSave);
        ((ImageView) findViewById(R.id.BtnClearAll)).setEnabled(true);

        enableLayoutButton(R.id.BtnCloneTarget);
        enableLayoutButton(R.id.BtnCloneMode);
        enableLayoutButton(R.id.BtnCloneFlip);
        enableLayoutButton(R.id.cloneModel1);
        enableLayoutButton(R.id.cloneModel2);
        enableLayoutButton(R.id.cloneModel3);
        enableLayoutButton(R.id.cloneModel4);
        enableLayoutButton(R.id.cloneModel5);
        enableLayoutButton(R.id.flipModel1);
        enableLayoutButton(R.id.flipModel2);
        enableLayoutButton(R.id.flipModel3);
        enableLayoutButton(R.id.flipModel4);

    }

    /**
     * Queues a JPEG path for onDrawFrame, which loads it through splitImage3 at the current scale.
     */
    private synchronized void enqueuePath(String path) {
        pathQueue.add(path);
    }

    /**
     * Maps the long side of an output size to a quality label: 5120 and up highest, 2560 high,
     * 1280 medium, 640 low, so 3000 gives high and 750 low. Below 640 the result is null; the
     * resolution dialog calls it only for sides of 640 or more.
     */
    private String qualityLabel(int size) {
        String result = null;

        if (size >= 5120)
            result = getString(R.string.quality_highest);
        else if (size >= 2560)
            result = getString(R.string.quality_high);
        else if (size >= 1280)
            result = getString(R.string.quality_medium);
        else if (size >= 640)
            result = getString(R.string.quality_low);

        return result;
    }

    /**
     * Hides the layout for panelId; unknown ids are ignored.
     */
    private void hidePanel(int panelId) {
        View panelView = getPanelView(panelId);

        if (panelView != null)
            panelView.setVisibility(View.GONE);

    }

    /**
     * True only when the panel exists and is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private boolean isPanelVisible(int panelId) {
        View panelView = getPanelView(panelId);
        boolean result = false;

        if (panelView != null)
            result = panelView.getVisibility() == View.VISIBLE;

        return result;
    }

    /**
     * Applies a flip mode: its index is the offset from BtnFlipMode1, so BtnFlipMode3 gives 2 when
     * the ids are in order. The engine takes clone and flip mode together, so the current clone
     * mode index goes with it.
     */
    private void onFlipModeSelected(int viewId) {

        int flipMode = viewId - R.id.BtnFlipMode1;

        hidePanel(PANEL_FLIP_MODE_ID);
        flipModeId = viewId;
        setButtonIcon(R.id.imgCloneFlip, viewId);

        TouchRetouchLib.SetCloneStampType(cloneModeId - R.id.BtnCloneMode1, flipMode);

    }

    /**
     * Pushes user settings into the engine; onSurfaceCreated calls it on the GL thread after each
     * new context. Hint values "1" to "4" map to modes 0 to 3, and any other string leaves the
     * engine's hint mode unchanged.
     */
    private void applyRetouchPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showAnimation = prefs.getBoolean("pref_check_show_animation", true);

        TouchRetouchLib.SetRetouchAnimation(showAnimation);

        String showHint = prefs.getString("pref_list_show_hint", "1");
        int modeId = -1;

        if (showHint.equals("1"))
            modeId = 0;
        else if (showHint.equals("2"))
            modeId = 1;
        else if (showHint.equals("3"))
            modeId = 2;
        else if (showHint.equals("4"))
            modeId = 3;

        if (modeId != -1)
            TouchRetouchLib.SetFingerMoveHintMode(modeId);

    }

    /**
     * Same as onFlipModeSelected for the clone mode, sending the new clone index with the current
     * flip index.
     */
    private void onCloneModeSelected(int viewId) {

        int cloneMode = viewId - R.id.BtnCloneMode1;
        hidePanel(PANEL_CLONE_MODE_ID);
        cloneModeId = viewId;
        setButtonIcon(R.id.imgCloneMode, viewId);

        TouchRetouchLib.SetCloneStampType(cloneMode, flipModeId - R.id.BtnFlipMode1);

    }

    /**
     * Disables an ImageView control; the cast requires the id to name one.
     */
    private void disableImageButton(int res) {
        ImageView button = (ImageView) findViewById(res);
        button.setEnabled(false);
    }

    private void disableLayoutButton(int res) {
        RelativeLayout button = (RelativeLayout) findViewById(res);
        button.setEnabled(false);
    }

    private void enableLayoutButton(int res) {
        RelativeLayout button = (RelativeLayout) findViewById(res);
        button.setEnabled(true);
    }

    private void showPanel(int panelId) {
        View panelView = getPanelView(panelId);

        if (panelView != null)
            panelView.setVisibility(View.VISIBLE);

    }

    /**
     * Redraws the brush size preview on a new 2400 by 2400 ARGB_4444 bitmap, 2 bytes per pixel or
     * about 11.5 MB, with a filled circle at its centre. onProgressChanged calls it on every seek
     * bar change, each time with a fresh bitmap.
     */
    private void updateBrushPreview(int brushSize) {
        ImageView preview = (ImageView) findViewById(R.id.brushSizeImageView);

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(brushBoundX, brushBoundY, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.FILL);

        float rX = 50;
        float rY = 50;

        RectF o_rect = new RectF(2.1474836E09F, 2.1474836E09F, -2.1474812E09F, -2.1474812E09F);
        canvas.drawRoundRect(o_rect, rX, rY, paint);

        paint.setColor(getResources().getColor(R.color.colorAccent));
        paint.setStyle(Paint.Style.FILL);
        // Radius is brushSize × 5.6: size 40 gives 224 pixels, and the capped size 208 gives about
        // 1165, just inside the 1200-pixel half width.
        canvas.drawCircle(1200, 1200, (float) (brushSize * brushSizeMultiplier), paint);

        preview.setImageBitmap(bitmap);

    }

    /**
     * Blocks the tool controls while queued work runs; showProgress calls it, and UiUpdateTask
     * undoes it through enableToolButtons.
     */
    private void disableToolButtons() {

        disableLayoutButton(R.id.BtnOpenPicture);
        disableLayoutButton(R.id.BtnUndo);
        disableLayoutButton(R.id.BtnRedo);
        disableLayoutButton(R.id.BtnLasso);
        disableLayoutButton(R.id.BtnBrush);
        disableLayoutButton(R.id.BtnQuickBrush);
        disableLayoutButton(R.id.BtnMove);
        disableLayoutButton(R.id.BtnErase);
        disableLayoutButton(R.id.BtnGo);
        disableLayoutButton(R.id.BtnClone);
        disableLayoutButton(R.id.BtnSave);
        disableImageButton(R.id.BtnClearAll);

        disableLayoutButton(R.id.BtnCloneTarget);
        disableLayoutButton(R.id.BtnCloneMode);
        disableLayoutButton(R.id.BtnCloneFlip);
        disableImageButton(R.id.BtnCloneMode1);
        disableImageButton(R.id.BtnCloneMode2);
        disableImageButton(R.id.BtnCloneMode3);
        disableImageButton(R.id.BtnCloneMode4);
        disableImageButton(R.id.BtnCloneMode5);
        disableImageButton(R.id.BtnFlipMode1);
        disableImageButton(R.id.BtnFlipMode2);
        disableImageButton(R.id.BtnFlipMode3);
        disableImageButton(R.id.BtnFlipMode4);

    }

    /**
     * Raw seek bar progress, as SetEditTool receives it; onProgressChanged instead sends progress
     * + 2 to SetBrushSize.
     */
    private int getSeekProgress() {
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        return seekBar.getProgress();
    }

    /**
     * Leaves only the Clear button in the settings panel, hiding the three clone controls that the
     * Clone button shows.
     */
    private void showClearOnly() {

        findViewById(R.id.BtnClearAll).setVisibility(View.VISIBLE);
        findViewById(R.id.BtnCloneTarget).setVisibility(View.GONE);
        findViewById(R.id.BtnCloneMode).setVisibility(View.GONE);
        findViewById(R.id.BtnCloneFlip).setVisibility(View.GONE);

    }

    /**
     * Progress is shown before the action is queued, so processing is already true when the
     * renderer clears it; in the other order the renderer could finish first and processing would
     * stay set. Any open panel is then closed.
     */
    private void onGoAction() {
        showProgress();
        enqueueAction(new ActionItem(ACTION_GO));

        hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        hidePanel(PANEL_CLONE_MODE_ID);
        hidePanel(PANEL_FLIP_MODE_ID);

    }

    /**
     * Switches to the pan tool: stores "MOVE" as OBJECT_SELECT, which matches no branch in
     * Settings, marks Move as selected, closes all panels and tells the engine. Icon tints take
     * effect only below API 21 because of tintDrawable; the label colours change on every level.
     */
    private void selectMoveTool() {

        SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();

        editor.putString("OBJECT_SELECT", "MOVE");
        editor.apply();
        int select = getResources().getColor(R.color.colorAccent);
        int white = getResources().getColor(R.color.white);

        ImageView img = (ImageView) findViewById(R.id.imgLasso);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgBrush);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgClone);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgMove);
        tintDrawable(img, select);

        img = (ImageView) findViewById(R.id.imgEraser);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgLoad);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgUndo);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgRedo);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgSave);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneBrush);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneFlip);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneMode);
        tintDrawable(img, white);

        TextView txtview;

        txtview = (TextView) findViewById(R.id.txtCLoneBrush);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtCloneMode);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtCloneFlip);
        txtview.setTextColor(getResources().getColor(R.color.white));

        img = (ImageView) findViewById(R.id.imgRemovalSettings);
        tintDrawable(img, white);

        txtview = (TextView) findViewById(R.id.txtRemovalSettings);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtLasso);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtBrush);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtQuickBrush);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtClone);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtMove);
        txtview.setTextColor(getResources().getColor(R.color.colorAccent));

        txtview = (TextView) findViewById(R.id.txtLoad);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtEraser);
        txtview.setTextColor(getResources().getColor(R.color.white));

        hidePanel(PANEL_CLONE_MODE_ID);
        hidePanel(PANEL_FLIP_MODE_ID);
        hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        lastSelectedTool = R.id.BtnMove;
        TouchRetouchLib.SetEditTool(TOOL_PAN, getSeekProgress());

    }

    /**
     * Switches to the quick brush, whose marks are applied when the finger lifts (see onTouch), so
     * the Go button is hidden. Always returns true.
     */
    private boolean selectQuickBrushTool() {

        // Stored before Settings reads it, as the other tools do.
        SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
        editor.putString("OBJECT_SELECT", "OBJECT_QUICK_BRUSH");
        editor.apply();

        findViewById(R.id.BtnGo).setVisibility(View.GONE);

        int select = getResources().getColor(R.color.colorAccent);
        int white = getResources().getColor(R.color.white);

        ImageView img = (ImageView) findViewById(R.id.imgLasso);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgBrush);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgQuickBrush);
        tintDrawable(img, select);

        img = (ImageView) findViewById(R.id.imgClone);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgMove);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgEraser);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgLoad);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgUndo);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgRedo);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgSave);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgRemovalSettings);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneBrush);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneFlip);
        tintDrawable(img, white);

        img = (ImageView) findViewById(R.id.imgCloneMode);
        tintDrawable(img, white);

        TextView txtview;

        txtview = (TextView) findViewById(R.id.txtCLoneBrush);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtCloneMode);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtCloneFlip);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtRemovalSettings);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtLasso);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtQuickBrush);
        txtview.setTextColor(getResources().getColor(R.color.colorAccent));

        txtview = (TextView) findViewById(R.id.txtBrush);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtClone);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtMove);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtLoad);
        txtview.setTextColor(getResources().getColor(R.color.white));

        txtview = (TextView) findViewById(R.id.txtEraser);
        txtview.setTextColor(getResources().getColor(R.color.white));

        lastSelectedTool = R.id.BtnQuickBrush;
        TouchRetouchLib.SetEditTool(TOOL_MARKER, getSeekProgress());

        // Shows the brush size preview briefly if it is currently INVISIBLE.
        showBrushSizeLayout();

        return true;
    }

    /**
     * Save button flow: closes panels and queues the save first, then shows a non-cancelable wait
     * dialog while an interstitial ad loads. The dialog is dismissed only by the ad listener: on
     * load it closes and shows the ad, on failure it just closes.
     */
    final void showSaveAd() {

        hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        hidePanel(PANEL_CLONE_MODE_ID);
        hidePanel(PANEL_FLIP_MODE_ID);

        saveImageFile();

        final Dialog dialog = new Dialog(this, R.style.AlertDialogCustom);
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_please_wait, null);
        dialog.setContentView(view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        Drawable drawable = getResources().getDrawable(R.drawable.please_wait);
        progressBar.setIndeterminateDrawable(drawable);
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MediaUtils.adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only if the wait dialog is still up.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    interstitial.show();
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (dialog.isShowing())
                    dialog.dismiss();

            }
        });

        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the brush size layout only when it is INVISIBLE, the state HideBrushSizeTask leaves; a
     * GONE layout stays gone. The fade is posted 300 ms later on the UI thread.
     */
    private void showBrushSizeLayout() {

        View layout = findViewById(R.id.BrushSizeLayout);
        if (layout.getVisibility() == View.INVISIBLE) {
            layout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideBrushSizeTask(), 300);
        }

    }

    /**
     * Picks and records the output name: creates the folder and a file named from the current time
     * under external storage, broadcasts a media scan for it and stores its path in
     * MediaUtils.lastPath. The renderer's ACTION_SAVE writes the image into
     * StorageUtils.getAppDir() under the same name, read from this.fileName.
     */
    final void saveImageFile() {

        File root = Environment.getExternalStorageDirectory();

        final String appName = MediaUtils.appName;
        File folder = new File(root.getAbsolutePath() + "/" + appName);
        folder.mkdirs();

        String folderString = Environment.getExternalStorageDirectory() + File.separator + folderName;

        // hh is the 12-hour clock field, and SSSSSS pads milliseconds to six digits.
        SimpleDateFormat sdf = new SimpleDateFormat("MM_dd_yyyy_hhmmss.SSSSSS");

        String fileName = "WipeOut" + sdf.format(new Date()) + ".jpg";
        File file = new File(folderString, fileName);

        MediaUtils.lastPath = root.getAbsolutePath() + "/" + appName + "/" + fileName;
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.flush();
            out.close();

            Uri fileUri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The renderer reads this field on the GL thread when it handles ACTION_SAVE, so it must
        // be set before the action is queued below.
        this.fileName = fileName;

        if (file.exists())
            showDialog(DIALOG_SAVE_PROGRESS);

        showProgress();
        enqueueAction(new ActionItem(ACTION_SAVE));

    }

    private void logMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

    }

    /**
     * Enters the busy state: shows the overlay, sets processing and loadPending and disables the
     * controls. The renderer clears processing when the queued item is done, and UiUpdateTask then
     * reverses the rest.
     */
    final void showProgress() {

        findViewById(R.id.progressbarlay).setVisibility(View.VISIBLE);
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        processing = true;
        loadPending = true;
        disableToolButtons();

    }

    /**
     * Searches installed applications for a source path containing the library's package name;
     * each match stores the path in apkPath, which SendEmailListener puts in the mail text, and
     * shows DIALOG_APK_NOT_FOUND.
     */
    private void findTouchRetouchApk() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> appInstalled = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        List<ApplicationInfo> appInfo = pm.getInstalledApplications(0);

        for (int i = 0; i < appInstalled.size(); i++) {
            String publicSourceDir = appInfo.get(i).publicSourceDir;

            if (publicSourceDir.contains("com.advasoft.touchretouch")) {
                apkPath = publicSourceDir;

                showDialog(DIALOG_APK_NOT_FOUND);
            }
        }

    }

    /**
     * Clears the flag and fades the zoom label after 300 ms; HideZoomTask acts only if the label
     * is still VISIBLE then.
     */
    private void hideZoomPanelDelayed() {
        zoomPanelVisible = false;
        new Handler().postDelayed(new HideZoomTask(), 300);
    }

    /**
     * Leaves a tool pane: queues clear-all so pending marks are dropped, hides the tool pane and
     * its tool buttons, and performs a Move click so the pan tool is active. The main pane then
     * slides in from its left.
     */
    public void OnBack(View view) {

        showProgress();
        enqueueAction(new ActionItem(ACTION_CLEAR));

        hidePanel(PANEL_CLONE_MODE_ID);
        hidePanel(PANEL_FLIP_MODE_ID);
        hidePanel(PANEL_REMOVAL_SETTINGS_ID);

        findViewById(R.id.toolsPane).setVisibility(View.GONE);

        findViewById(R.id.BtnClone).setVisibility(View.GONE);
        findViewById(R.id.BtnQuickBrush).setVisibility(View.GONE);
        findViewById(R.id.BtnBrush).setVisibility(View.GONE);
        findViewById(R.id.BtnLasso).setVisibility(View.GONE);
        findViewById(R.id.BtnErase).setVisibility(View.GONE);
        findViewById(R.id.BtnGo).setVisibility(View.GONE);

        // performClick runs onClick at once on the UI thread, so selectMoveTool finishes before
        // the animation starts.
        findViewById(R.id.BtnMove).performClick();
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(TOOLBAR_ANIMATION_DURATION);
        findViewById(R.id.mainPane).startAnimation(anim);
    }

    /**
     * Enters quick repair: selects the quick brush, toggles the removal settings panel through
     * Settings, hides the other tool buttons and slides the tools pane in from the right.
     * PANEL_VISIBLE records which pane is open.
     */
    public void QuickRepair(View view) {

        selectQuickBrushTool();
        Settings(anchorView);

        findViewById(R.id.BtnGo).setVisibility(View.GONE);
        findViewById(R.id.toolsPane).setVisibility(View.VISIBLE);
        findViewById(R.id.BtnClone).setVisibility(View.GONE);
        findViewById(R.id.BtnBrush).setVisibility(View.GONE);
        findViewById(R.id.BtnLasso).setVisibility(View.GONE);
        findViewById(R.id.BtnErase).setVisibility(View.GONE);

        findViewById(R.id.BtnCloneTarget).setVisibility(View.GONE);
        findViewById(R.id.BtnCloneMode).setVisibility(View.GONE);
        findViewById(R.id.BtnCloneFlip).setVisibility(View.GONE);

        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(TOOLBAR_ANIMATION_DURATION);
        findViewById(R.id.toolsPane).startAnimation(anim);

        SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
        editor.putString("PANEL_VISIBLE", "QUICK_REPAIR");
        editor.putString("OBJECT_SELECT", "OBJECT_QUICK_BRUSH");
        editor.apply();
    }

    /**
     * Toggles the option panel for the tool in OBJECT_SELECT: it closes when already visible with
     * the same panelState, otherwise opens and records the state. OBJECT_SELECT must be written
     * first, since a null value throws NullPointerException on equals. Values with no branch, such
     * as "MOVE" or "OBJECT_REMOVAL_LASSO", change nothing.
     */
    public void Settings(View view) {

        anchorView = view;
        SharedPreferences prefs = getSharedPreferences("WIPE_OUT", MODE_PRIVATE);
        String object_selection = prefs.getString("OBJECT_SELECT", null);

        if (object_selection.equals("OBJECT_REMOVAL_BRUSH")) {

            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            if (isPanelVisible(PANEL_REMOVAL_SETTINGS_ID) && panelState == 1) {
                hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            } else {
                // Brush panels show only Clear, so clone controls left from the clone tool are
                // hidden first.
                showClearOnly();
                showPanel(PANEL_REMOVAL_SETTINGS_ID);
                panelState = 1;
            }

        } else if (object_selection.equals("OBJECT_QUICK_BRUSH")) {

            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            if (isPanelVisible(PANEL_REMOVAL_SETTINGS_ID) && panelState == 1) {
                hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            } else {
                showClearOnly();
                showPanel(PANEL_REMOVAL_SETTINGS_ID);
                panelState = 1;
            }

        } else if (object_selection.equals("OBJECT_CLONE_BRUSH")) {

            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            // The clone brush opens the panel without showClearOnly, keeping its clone controls
            // visible.
            if (isPanelVisible(PANEL_REMOVAL_SETTINGS_ID) && panelState == 1) {
                hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            } else {
                showPanel(PANEL_REMOVAL_SETTINGS_ID);
                panelState = 1;
            }

        } else if (object_selection.equals("OBJECT_REMOVAL_ERASER")) {

            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            if (isPanelVisible(PANEL_REMOVAL_SETTINGS_ID) && panelState == 2) {
                hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            } else {
                showClearOnly();
                showPanel(PANEL_REMOVAL_SETTINGS_ID);
                panelState = 2;
            }
            // The eraser keeps Clear visible even when the toggle closes the panel.
            findViewById(R.id.BtnClearAll).setVisibility(View.VISIBLE);

        } else if (object_selection.equals("OBJECT_CLONE_HARDNESS")) {

            hidePanel(PANEL_FLIP_MODE_ID);
            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            if (isPanelVisible(PANEL_CLONE_MODE_ID) && panelState == 1) {
                hidePanel(PANEL_CLONE_MODE_ID);
            } else {
                showPanel(PANEL_CLONE_MODE_ID);
                panelState = 1;
            }

        } else if (object_selection.equals("OBJECT_CLONE_MIRRORING")) {
            // The flip panel is toggled first, then the other two panels are closed.
            if (isPanelVisible(PANEL_FLIP_MODE_ID) && panelState == 1) {
                hidePanel(PANEL_FLIP_MODE_ID);
            } else {
                showPanel(PANEL_FLIP_MODE_ID);
                panelState = 1;
            }
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        }
    }

    /**
     * Image loader failure: shows the error and restarts the UI timer, which onActivityResult
     * stopped before loading.
     */
    @Override
    public final void onFailure() {
        Toast.makeText(TouchRetouchActivity.this, getString(R.string.text_error), Toast.LENGTH_LONG).show();
        startUiTimer();
    }

    /**
     * Paints the zoom percentage on a new 1440 by 960 bitmap, a translucent dark rounded box with
     * white 336-pixel text. The value is truncated, so 1.5 gives "150%" and 0.999 gives "99%".
     */
    public final void drawZoomLabel(float zoom) {
        ImageView preview = (ImageView) findViewById(R.id.zoomSizeImageView);

        Canvas canvas = new Canvas();

        Bitmap bitmap = Bitmap.createBitmap(zoomBoundX, zoomBoundY, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);

        Paint paint = new Paint();
        paint.setColor(0x8F000000);
        paint.setStyle(Paint.Style.FILL);

        float rX = 240;
        float rY = 240;

        RectF o_rect = new RectF(120, 120, 1320, 648);
        canvas.drawRoundRect(o_rect, rX, rY, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);

        float x = 336;
        paint.setTextSize(336);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        int percent = (int) (zoom * 100);

        String text = percent + "%";

        // values below 100% have one digit less, so they start further right
        if (percent < 100)
            x = 420;

        canvas.drawText(text, x, 480, paint);
        preview.setImageBitmap(bitmap);

    }

    /**
     * Called on the UI thread; the renderer polls it on the GL thread.
     */
    public final synchronized void enqueueBitmap(Bitmap bt) {
        bitmapQueue.add(bt);
    }

    /**
     * Takes any ACTION_* code; processActions runs queued items in order on the next frame.
     */
    public final synchronized void enqueueAction(ActionItem act) {
        actionQueue.add(act);
    }

    /**
     * Renderer side: one entry per finished save, drained by UiUpdateTask.
     */
    public final synchronized void enqueueSaved(Integer i) {
        savedQueue.add(i);
    }

    /**
     * Image loader success: loads the resolved file with no rotation and starts UI updates.
     */
    @Override
    public final void onSuccess(String path) {
        openImage(path, null);
        startUiTimer();
    }

    /**
     * Renderer side: one entry per failed Go, which UiUpdateTask turns into
     * DIALOG_NOT_FULL_VERSION.
     */
    public final synchronized void enqueueDialog(Integer i) {
        dialogQueue.add(i);
    }

    /**
     * Each poll returns the oldest entry, or null when the queue is empty, which ends the drain
     * loops.
     */
    public final synchronized ActionItem pollAction() {
        return actionQueue.poll();
    }

    public final synchronized Integer pollSaved() {
        return savedQueue.poll();
    }

    public final synchronized Integer pollDialog() {
        return dialogQueue.poll();
    }

    public final synchronized String pollPath() {
        return pathQueue.poll();
    }

    public final synchronized Bitmap pollBitmap() {
        return bitmapQueue.poll();
    }

    public final synchronized TouchEvent pollTouch() {
        return touchQueue.poll();
    }

    /**
     * The editor finishes right after starting the gallery, so this instance closes while the
     * picker opens.
     */
    public final void openGallery() {
        Intent intent = new Intent(this, PhotoBaseCustomeGalleryActivity.class);
        startActivityForResult(intent, REQ_CHOOSE_IMAGE);
        finish();
    }

    /**
     * Cancels and drops the timer so startUiTimer builds a fresh one; does nothing when no timer
     * runs.
     */
    public final void stopUiTimer() {
        if (timerRunning && uiTimer != null) {
            uiTimer.cancel();
            uiTimer.purge();
            uiTimer = null;
            timerRunning = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Request codes other than the image and save choices only clear processing.
        if (requestCode != REQ_CHOOSE_IMAGE) {
            if (requestCode != REQ_ASK_SAVE) {
                processing = false;
                return;
            }
            if (resultCode == RESULT_OK) {
                // The choice is read from DialogSaveSendActivity.selectedPosition, not from the
                // result intent. 0 does nothing, 1 queues a share, and 2 writes the share file at
                // once, then clears processing itself, since no queued action does.
                switch (DialogSaveSendActivity.selectedPosition) {
                    case 0:
                        break;

                    case 1:
                        showProgress();
                        enqueueAction(new ActionItem(ACTION_SHARE));
                        break;

                    case 2:
                        showProgress();
                        saveForShare();
                        processing = false;
                        return;

                    default:
                        return;
                }
            }
            return;
        }

        // Updates stop while the loader works; onSuccess or onFailure restarts the timer. A
        // cancelled pick only clears processing.
        if (resultCode == RESULT_OK) {
            stopUiTimer();
            imageLoader.handleImageUri(MediaUtils.sourceUri);
            return;
        }
        processing = false;
    }

    /**
     * Dispatches each registered control by comparing the view with findViewById for every id in
     * turn; the first match runs. Tool branches write OBJECT_SELECT, recolour icons and labels,
     * close panels and call SetEditTool with the raw seek bar progress.
     */
    @Override
    public void onClick(View v) {

        if (v == findViewById(R.id.BtnOpenPicture)) {

            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            openGallery();
        } else if (v == findViewById(R.id.BtnUndo)) {

            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);

            // Progress before queueing, as in onGoAction, so the renderer's reset of processing
            // cannot come first.
            showProgress();
            enqueueAction(new ActionItem(ACTION_UNDO));
        } else if (v == findViewById(R.id.BtnRedo)) {

            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);

            showProgress();
            TouchRetouchActivity.this.enqueueAction(new ActionItem(ACTION_REDO));

        } else if (v == findViewById(R.id.BtnLasso)) {
            // Lasso stores OBJECT_REMOVAL_LASSO, which Settings has no branch for, and shows no
            // brush size preview.
            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();

            editor.putString("OBJECT_SELECT", "OBJECT_REMOVAL_LASSO");
            editor.apply();
            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            lastSelectedTool = R.id.BtnLasso;

            TouchRetouchLib.SetEditTool(TOOL_LASSO, getSeekProgress());

        } else if (v == findViewById(R.id.BtnBrush)) {

            // Panels close first, then OBJECT_SELECT is written, so the Settings call at the end
            // opens the removal panel for the brush.
            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_REMOVAL_BRUSH");
            editor.apply();

            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            lastSelectedTool = R.id.BtnBrush;

            TouchRetouchLib.SetEditTool(TOOL_MARKER, getSeekProgress());
            showBrushSizeLayout();

            // All panels were just hidden, so Settings always takes its open path here and records
            // panelState 1.
            Settings(anchorView);

        } else if (v == findViewById(R.id.BtnQuickBrush)) {
            // Shares selectQuickBrushTool with QuickRepair; since it leaves the removal panel as
            // it was, Settings toggles it.
            selectQuickBrushTool();
            Settings(anchorView);

        } else if (v == findViewById(R.id.BtnMove)) {
            selectMoveTool();
        } else if (v == findViewById(R.id.BtnErase)) {

            // Eraser stores OBJECT_REMOVAL_ERASER and hides the brush size layout before
            // recolouring.
            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_REMOVAL_ERASER");
            editor.apply();

            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_FLIP_MODE_ID);
            findViewById(R.id.BrushSizeLayout).setVisibility(View.GONE);
            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            lastSelectedTool = R.id.BtnErase;
            TouchRetouchLib.SetEditTool(TOOL_ERASER, getSeekProgress());

            showBrushSizeLayout();

        } else if (v == findViewById(R.id.BtnGo)) {
            onGoAction();
        } else if (v == findViewById(R.id.BtnClone)) {

            // Clone stores OBJECT_CLONE_BRUSH, toggles the settings panel between clone controls
            // and closed, and sets TOOL_CLONE.
            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_CLONE_BRUSH");
            editor.apply();

            findViewById(R.id.BrushSizeLayout).setVisibility(View.GONE);

            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            hidePanel(PANEL_FLIP_MODE_ID);
            hidePanel(PANEL_CLONE_MODE_ID);

            findViewById(R.id.BtnClearAll).setVisibility(View.VISIBLE);

            // A second tap while the panel shows clone content closes it and restores the
            // Clear-only layout; otherwise the clone controls appear and panelState records
            // PANEL_CLONE_STAMP.
            if (isPanelVisible(PANEL_REMOVAL_SETTINGS_ID) && panelState == PANEL_CLONE_STAMP) {
                hidePanel(PANEL_REMOVAL_SETTINGS_ID);
                showClearOnly();
            } else {
                findViewById(R.id.BtnCloneTarget).setVisibility(View.VISIBLE);
                findViewById(R.id.BtnCloneMode).setVisibility(View.VISIBLE);
                findViewById(R.id.BtnCloneFlip).setVisibility(View.VISIBLE);

                showPanel(PANEL_REMOVAL_SETTINGS_ID);
                panelState = PANEL_CLONE_STAMP;
            }

            lastSelectedTool = R.id.BtnClone;
            TouchRetouchLib.SetEditTool(TOOL_CLONE, getSeekProgress());
            showBrushSizeLayout();

        } else if (v == findViewById(R.id.BtnSave)) {

            showSaveAd();

        } else if (v == findViewById(R.id.BtnClearAll)) {

            // Clear-all goes through the queue like undo.
            showProgress();
            enqueueAction(new ActionItem(ACTION_CLEAR));

        } else if (v == findViewById(R.id.BtnCloneTarget)) {

            // Clone target highlights the clone brush and re-sends TOOL_CLONE without touching the
            // removal panel; onCreate clicks it in edit mode 3 to start clone stamping.
            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_CLONE_BRUSH");
            editor.apply();

            hidePanel(PANEL_FLIP_MODE_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
            int currentSeekBarStatus = seekBar.getProgress();
            TouchRetouchLib.SetEditTool(TOOL_CLONE, currentSeekBarStatus);

        } else if (v == findViewById(R.id.BtnCloneMode)) {

            // Clone mode closes all panels and stores OBJECT_CLONE_HARDNESS, the value Settings
            // maps to the clone mode panel; this branch does not call Settings itself.
            hidePanel(PANEL_FLIP_MODE_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_REMOVAL_SETTINGS_ID);

            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, select);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_CLONE_HARDNESS");
            editor.apply();

        } else if (v == findViewById(R.id.BtnCloneFlip)) {

            // Clone flip works like clone mode but stores OBJECT_CLONE_MIRRORING, which Settings
            // maps to the flip mode panel.
            int select = getResources().getColor(R.color.colorAccent);
            int white = getResources().getColor(R.color.white);

            ImageView img = (ImageView) findViewById(R.id.imgLasso);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgClone);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgMove);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgEraser);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgLoad);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgUndo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRedo);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgSave);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgRemovalSettings);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneBrush);
            tintDrawable(img, white);

            img = (ImageView) findViewById(R.id.imgCloneFlip);
            tintDrawable(img, select);

            img = (ImageView) findViewById(R.id.imgCloneMode);
            tintDrawable(img, white);

            TextView txtview;

            txtview = (TextView) findViewById(R.id.txtCLoneBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneMode);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtCloneFlip);
            txtview.setTextColor(getResources().getColor(R.color.colorAccent));

            txtview = (TextView) findViewById(R.id.txtRemovalSettings);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLasso);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtQuickBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtBrush);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtClone);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtMove);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtLoad);
            txtview.setTextColor(getResources().getColor(R.color.white));

            txtview = (TextView) findViewById(R.id.txtEraser);
            txtview.setTextColor(getResources().getColor(R.color.white));

            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("OBJECT_SELECT", "OBJECT_CLONE_MIRRORING");
            editor.apply();

            hidePanel(PANEL_FLIP_MODE_ID);
            hidePanel(PANEL_CLONE_MODE_ID);
            hidePanel(PANEL_REMOVAL_SETTINGS_ID);
        } else if (v == findViewById(R.id.cloneModel1)) {

            // The cloneModel layouts map one to one onto BtnCloneMode1 to 5, and the flipModel
            // layouts onto BtnFlipMode1 to 4; the ids passed decide the engine index.
            onCloneModeSelected(R.id.BtnCloneMode1);
        } else if (v == findViewById(R.id.cloneModel2)) {

            onCloneModeSelected(R.id.BtnCloneMode2);
        } else if (v == findViewById(R.id.cloneModel3)) {

            onCloneModeSelected(R.id.BtnCloneMode3);
        } else if (v == findViewById(R.id.cloneModel4)) {

            onCloneModeSelected(R.id.BtnCloneMode4);
        } else if (v == findViewById(R.id.cloneModel5)) {

            onCloneModeSelected(R.id.BtnCloneMode5);
        } else if (v == findViewById(R.id.flipModel1)) {

            onFlipModeSelected(R.id.BtnFlipMode1);
        } else if (v == findViewById(R.id.flipModel2)) {

            onFlipModeSelected(R.id.BtnFlipMode2);
        } else if (v == findViewById(R.id.flipModel3)) {

            onFlipModeSelected(R.id.BtnFlipMode3);
        } else if (v == findViewById(R.id.flipModel4)) {

            onFlipModeSelected(R.id.BtnFlipMode4);
        } else if (v == findViewById(R.id.BtnZoomPlus)) {
            // Zoom buttons, shown when the device lacks multitouch.
            zoomPicture(true);
        } else if (v == findViewById(R.id.BtnZoomMinus)) {
            zoomPicture(false);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Sets up the full-screen window and ad, starts the chosen edit mode, then opens the image.
     * requestWindowFeature has to come before setContentView, as the platform requires.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_touch_retouch);

        ImageView backButton = (ImageView) findViewById(R.id.imag_back);

        bannerAdLayout = (RelativeLayout) findViewById(R.id.relative_banner_ad_small);

        try {
            // The native ad replaces the banner layout's contents once loaded; load failures and
            // builder exceptions are ignored, so the screen works without an ad.
            AdLoader adLoader = new AdLoader.Builder(TouchRetouchActivity.this, "YOUR_NATIVE_AD_UNIT_ID")
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                    .inflate(R.layout.ad_install, null);
                            populateAppInstallAdView(appInstallAd, adView);
                            bannerAdLayout.removeAllViews();
                            bannerAdLayout.addView(adView);

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }
                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TouchRetouchActivity.this.finish();

            }
        });

        // editMode selects the starting mode: 1 is object removal with the brush, 2 is the main
        // pane, 3 is the clone stamp. Each branch calls initViews before infoView is used.
        if (MediaUtils.editMode == 1) {

            initViews();

            infoView.setOnClickListener(new InfoClickListener());

            // Edit mode 1 shows the removal tools (brush, lasso, eraser and Go) and slides the
            // tools pane in from the right.
            findViewById(R.id.BtnGo).setVisibility(View.VISIBLE);
            findViewById(R.id.mainPane).setVisibility(View.GONE);
            findViewById(R.id.toolsPane).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnClone).setVisibility(View.GONE);
            findViewById(R.id.BtnBrush).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnQuickBrush).setVisibility(View.GONE);
            findViewById(R.id.BtnLasso).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnErase).setVisibility(View.VISIBLE);

            findViewById(R.id.BtnCloneTarget).setVisibility(View.GONE);
            findViewById(R.id.BtnCloneMode).setVisibility(View.GONE);
            findViewById(R.id.BtnCloneFlip).setVisibility(View.GONE);

            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setDuration(TOOLBAR_ANIMATION_DURATION);
            findViewById(R.id.toolsPane).startAnimation(anim);

            // PANEL_VISIBLE records the open pane; OBJECT_SELECT makes Settings and onTouch treat
            // the brush as the active tool.
            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("PANEL_VISIBLE", "OBJECT_REMOVAL");
            editor.putString("OBJECT_SELECT", "OBJECT_REMOVAL_BRUSH");
            editor.apply();

        } else if (MediaUtils.editMode == 2) {

            initViews();

            infoView.setOnClickListener(new PaneClickListener());

            findViewById(R.id.mainPane).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnGo).setVisibility(View.GONE);
        } else if (MediaUtils.editMode == 3) {

            initViews();

            infoView.setOnClickListener(new CloneTargetClickListener());
            // performClick selects the clone target tool before the pane is laid out for clone
            // stamping.
            findViewById(R.id.BtnCloneTarget).performClick();

            findViewById(R.id.BtnGo).setVisibility(View.GONE);
            findViewById(R.id.toolsPane).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnClone).setVisibility(View.GONE);
            findViewById(R.id.BtnQuickBrush).setVisibility(View.GONE);
            findViewById(R.id.BtnBrush).setVisibility(View.GONE);
            findViewById(R.id.BtnLasso).setVisibility(View.GONE);
            findViewById(R.id.BtnErase).setVisibility(View.GONE);

            findViewById(R.id.BtnCloneTarget).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnCloneMode).setVisibility(View.VISIBLE);
            findViewById(R.id.BtnCloneFlip).setVisibility(View.VISIBLE);

            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setDuration(TOOLBAR_ANIMATION_DURATION);
            findViewById(R.id.toolsPane).startAnimation(anim);

            SharedPreferences.Editor editor = getSharedPreferences("WIPE_OUT", MODE_PRIVATE).edit();
            editor.putString("PANEL_VISIBLE", "CLONE_STAMP");
            editor.putString("OBJECT_SELECT", "OBJECT_CLONE_BRUSH");
            editor.apply();
        }

        goButtonLayout = (RelativeLayout) findViewById(R.id.BtnGo);
        // The Go button pulses with the zoominout animation.
        goButtonLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoominout));

        // Tile staging buffer; it must exist before the renderer tiles the first bitmap.
        pixelBuffer = IntBuffer.allocate(512 * 512);

        // The custom gallery passes path and rotation as extras, so the file opens directly and
        // the timer starts here. Otherwise the intent's data URI, or MediaUtils.outputUri when
        // there is none, goes through ImageUriLoader, whose callbacks open the image and start the
        // timer. Exceptions there are ignored.
        if (getIntent().getIntExtra("picsource", 0) == PICSOURCE_CUSTOM_GALLERY) {
            String path = getIntent().getStringExtra("picpath");
            String orient = getIntent().getStringExtra("picorient");

            openImage(path, orient);
            startUiTimer();
            return;
        }

        String uriString = getIntent().getDataString();

        try {

            if (uriString == null) {
                imageLoader.handleImageUri(MediaUtils.outputUri);
                return;
            }
            Uri uri = Uri.parse(uriString);
            imageLoader.handleImageUri(uri);
        } catch (Exception e) {
        }

    }

    /**
     * Builds managed dialogs: the platform calls this the first time an id is shown and reuses the
     * dialog after that, so values read here, such as the image size, are those at first creation.
     */
    @Override
    public Dialog onCreateDialog(int dialogID) {
        Dialog dialog = null;
        TextView titleTextView;

        switch (dialogID) {

            case DIALOG_CHOOSE_RESOLUTION: {
                titleTextView = new TextView(this);
                titleTextView.setText(getString(R.string.select_resolution_dialog));
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                titleTextView.setTextSize(20);

                AlertDialog.Builder builder = new AlertDialog.Builder(this).setCustomTitle(titleTextView);

                // Entries list the original size and then halvings whose long side stays at least
                // 640. For 4000 by 3000 with no rotation, 4000, 2000 and 1000 qualify and 500 does
                // not, giving original 4000x3000, medium 2000x1500 and low 1000x750.
                int bigSide = imageWidth > imageHeight ? imageWidth : imageHeight;
                // Width and height are swapped for odd quarter turns, as the image will be saved.
                int oddStep = orientationSteps(rotation) % 2;
                int outWidth = oddStep == 1 ? imageHeight : imageWidth;
                int outHeight = oddStep == 1 ? imageWidth : imageHeight;

                int proposals = bigSide >= 640 ? 1 : 0;
                if (ceilDivide(bigSide, 2) >= 640)
                    proposals++;
                if (ceilDivide(bigSide, 4) >= 640)
                    proposals++;
                if (ceilDivide(bigSide, 8) >= 640)
                    proposals++;
                // At least one entry, even when the long side is below 640.
                if (proposals == 0)
                    proposals++;

                // each further entry halves the resolution of the previous one
                CharSequence[] items = new CharSequence[proposals];
                int divider = 2;
                int index = 1;
                // After a reduced decode there is no original entry; the first entry is labelled
                // highest at the current size with divider 1.
                if (retryDecode) {
                    divider = 1;
                    index = 0;
                } else {
                    items[0] = getString(R.string.quality_original) + " (" + outWidth + "x" + outHeight + ")";
                }

                int side = ceilDivide(bigSide, divider);
                if (side >= 640) {
                    if (retryDecode) {
                        items[index] = getString(R.string.quality_highest) + " (" + ceilDivide(outWidth, divider) + "x"
                                + ceilDivide(outHeight, divider) + ")";
                    } else {
                        items[index] = qualityLabel(side) + " (" + ceilDivide(outWidth, divider) + "x"
                                + ceilDivide(outHeight, divider) + ")";
                    }
                    index++;
                    divider *= 2;
                }

                side = ceilDivide(bigSide, divider);
                if (side >= 640) {
                    items[index] = qualityLabel(side) + " (" + ceilDivide(outWidth, divider) + "x"
                            + ceilDivide(outHeight, divider) + ")";
                    index++;
                    divider *= 2;
                }

                side = ceilDivide(bigSide, divider);
                if (side >= 640) {
                    items[index] = qualityLabel(side) + " (" + ceilDivide(outWidth, divider) + "x"
                            + ceilDivide(outHeight, divider) + ")";
                }

                dialog = builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int itemId) {
                        // Picking entry n sets scale to 2^n, so entry 0 gives 1 and entry 2 gives
                        // 4, matching the divider that entry showed. The path is queued again, and
                        // the renderer divides imageWidth and imageHeight by scale.
                        bitmapReady = false;
                        scale = 1 << itemId;
                        showProgress();
                        enqueuePath(imagePath);
                    }
                }).create();
                break;
            }

            // Items in the source list do nothing when picked.
            case DIALOG_CHOOSE_SOURCE:
                titleTextView = new TextView(this);
                titleTextView.setText(R.string.select_open_source_title);
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.black));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(this).setCustomTitle(titleTextView).setItems(R.array.select_open_source_list,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int itemId) {

                            }
                        }).create();
                break;

            // Save error: OK clears exitPending and closes the screen.
            case DIALOG_ERROR_SAVE:
                titleTextView = new TextView(this);
                titleTextView.setText(getString(R.string.text_error));
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(this).setCustomTitle(titleTextView).setMessage(getString(R.string.text_error_cant_save))
                        .setPositiveButton(getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                exitPending = false;
                                TouchRetouchActivity.this.finish();
                            }
                        }).create();
                break;

            // Save size: the title shows the size as saved, swapped for odd quarter turns. Every
            // item queues the same ACTION_SAVE, since itemId is not read.
            case DIALOG_CHOOSE_SIZE: {
                titleTextView = new TextView(this);
                boolean oddStep = orientationSteps(rotation) % 2 == 1;
                titleTextView.setText(getString(R.string.select_save_dialog_title) + " ("
                        + (oddStep ? imageHeight : imageWidth) + "x" + (oddStep ? imageWidth : imageHeight) + ")");

                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(TouchRetouchActivity.this).setCustomTitle(titleTextView).setItems(R.array.select_save_dialog_list,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int itemId) {

                                if (exitPending) {
                                    exitPending = false;
                                    dismissDialog(DIALOG_CHOOSE_SIZE);

                                    setResult(1);

                                    // The save is queued first; UiUpdateTask finishes the screen
                                    // once the renderer reports it written.
                                    finishAfterSave = true;
                                    showProgress();
                                    enqueueAction(new ActionItem(ACTION_SAVE));

                                } else {

                                    showProgress();
                                    enqueueAction(new ActionItem(ACTION_SAVE));
                                }

                            }
                        }).create();
                break;
            }

            // Unsaved changes before sending: Yes queues a share, No only closes the dialog.
            case DIALOG_EMAIL_UNSAVED_CHANGES:
                titleTextView = new TextView(this);
                titleTextView.setText(R.string.text_unsaved_changes);
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.black));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(this).setCustomTitle(titleTextView).setMessage(getString(R.string.text_would_you_like_to_save))
                        .setPositiveButton(getString(R.string.text_btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showProgress();
                                TouchRetouchActivity.this.enqueueAction(new ActionItem(ACTION_SHARE));

                            }
                        }).setNegativeButton(getString(R.string.text_btn_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create();
                break;

            // Unsaved changes on quit: Yes opens the size dialog, whose exit branch saves and then
            // closes; No closes without saving.
            case DIALOG_CHOOSE_EXIT_SAVE:
                titleTextView = new TextView(this);
                titleTextView.setText(R.string.text_unsaved_changes);
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.black));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(this).setCustomTitle(titleTextView).setMessage(getString(R.string.text_would_you_like_to_save))
                        .setPositiveButton(getString(R.string.text_btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showDialog(DIALOG_CHOOSE_SIZE);

                            }
                        }).setNegativeButton(getString(R.string.text_btn_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                TouchRetouchActivity.this.finish();

                            }
                        }).create();
                break;

            // Shown by UiUpdateTask for each failed Go; both buttons only dismiss.
            case DIALOG_NOT_FULL_VERSION:
                titleTextView = new TextView(this);
                titleTextView.setText(getString(R.string.text_not_full_version));
                titleTextView.setPadding(0, 30, 0, 20);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                titleTextView.setTextSize(20);

                dialog = new AlertDialog.Builder(TouchRetouchActivity.this).setCustomTitle(titleTextView).setMessage(getString(R.string.text_buy_full_version))
                        .setPositiveButton(getString(R.string.text_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getString(R.string.text_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
                break;

            // Offered after findTouchRetouchApk finds a match; Yes composes the mail through
            // SendEmailListener.
            case DIALOG_APK_NOT_FOUND:
                dialog = new AlertDialog.Builder(TouchRetouchActivity.this).setTitle("Send email to developers")
                        .setMessage("We found a problem! Please press ok and send the mail we will compose").setPositiveButton(getString(R.string.text_btn_yes),
                                new SendEmailListener()).setNegativeButton(getString(R.string.text_btn_no), new NoOpDialogListener()).create();
                break;

            default:
                return null;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // opens the options menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.first_menu, menu);
        return true;
    }

    /**
     * Only the quit item is handled here; other items go to the platform. With unsaved engine
     * changes the user is asked first through DIALOG_CHOOSE_EXIT_SAVE; otherwise the result is set
     * to 1 and the screen closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_quit)
            return super.onOptionsItemSelected(item);

        if (TouchRetouchLib.NeedToSave()) {
            exitPending = true;

            showDialog(DIALOG_CHOOSE_EXIT_SAVE);
            return true;
        }

        setResult(1);
        TouchRetouchActivity.this.finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The GL surface is paused with the activity and resumed in onResume, and
        // onSurfaceCreated sets up native resources again when a new context is created.
        glView.onPause();
    }

    /**
     * Brush size is progress + 2, so 0 gives 2; a size whose 1.2-fold exceeds 250 becomes 208,
     * e.g. progress 220 gives 222, and 266.4 > 250, so 208. Runs for user and programmatic changes
     * alike.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int brushSize = progress + 2;

        if (brushSize * 1.2 > maxBrushSize)
            brushSize = 208;

        updateBrushPreview(brushSize);
        TouchRetouchLib.SetBrushSize(brushSize);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the GL thread paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    /**
     * Stops the timer first so no more update tasks are posted to a destroyed screen.
     */
    @Override
    public void onDestroy() {
        stopUiTimer();
        super.onDestroy();
    }

    /**
     * hideSeekBar is reset on every start, so the seek bar is made visible here.
     */
    @Override
    public void onStart() {
        super.onStart();

        hideSeekBar = false;

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);

        if (hideSeekBar)
            seekBar.setVisibility(View.GONE);
        else
            seekBar.setVisibility(View.VISIBLE);

    }

    /**
     * While dragging, the brush size preview stays up for every tool except Clone and Move.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (lastSelectedTool != R.id.BtnClone && lastSelectedTool != R.id.BtnMove)
            findViewById(R.id.BrushSizeLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * After dragging, the layout is set GONE for those tools.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (lastSelectedTool != R.id.BtnClone && lastSelectedTool != R.id.BtnMove) {
            findViewById(R.id.BrushSizeLayout).setVisibility(View.GONE);
            showBrushSizeLayout();
        }
    }

    /**
     * Queues each pointer of a touch for the renderer and handles the zoom label, panel auto-hide,
     * the quick-brush auto Go and double releases. While processing, touches are consumed and
     * dropped, so no marks are drawn during queued work. Always returns true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (processing)
            return true;

        SharedPreferences prefs = getSharedPreferences("WIPE_OUT", MODE_PRIVATE);
        String object_selection = prefs.getString("OBJECT_SELECT", null);
        // getAction() is compared unmasked, so the pointer index is part of the value: a second
        // finger down gives 0x0105, ACTION_POINTER_2_DOWN, while a third finger's 0x0205 matches
        // none and that event is not queued.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                || (event.getAction() == MotionEvent.ACTION_MOVE)
                || (event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)
                || (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN)
                || (event.getAction() == MotionEvent.ACTION_POINTER_2_UP)
                || (event.getAction() == MotionEvent.ACTION_POINTER_UP)
                || (event.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
            int realPointerCount = event.getPointerCount();

            // Two pointers show the zoom label for the pinch; going back to one schedules its
            // fade.
            if (pointerCount != realPointerCount) {
                if (realPointerCount == 2)
                    showZoomPanel();

                if (realPointerCount == 1)
                    hideZoomPanelDelayed();

                pointerCount = realPointerCount;
            }

            for (int i = 0; i < realPointerCount; i++) {
                // Each pointer is queued with the same action code and its own id, with
                // coordinates truncated to whole pixels.
                TouchEvent touch = new TouchEvent(event.getPointerId(i),
                        event.getAction(), (int) event.getX(i),
                        (int) event.getY(i));

                enqueueTouch(touch);

                if (event.getAction() == MotionEvent.ACTION_DOWN && hideSeekBar)
                    TouchRetouchLib.SetBrushSize(ERASE_BRUSH_SIZE);

                // A move within 15 px above the top of the bottom and removal panels closes the
                // removal panel: with screenHeight 1920 and heights 200 and 300, any y above 1405
                // hides it.
                if (MotionEvent.ACTION_MOVE == event.getAction()
                        && isPanelVisible(PANEL_REMOVAL_SETTINGS_ID)
                        && (int) (event.getY(i)) > (screenHeight
                        - (findViewById(R.id.bottomPanel).getHeight()
                        + findViewById(R.id.addedPanel).getHeight()) - 15)) {
                    hidePanel(PANEL_REMOVAL_SETTINGS_ID);

                }

                int action = event.getAction();

                // Past this point only up actions arrive (ACTION_UP, ACTION_POINTER_UP or
                // ACTION_POINTER_2_UP). All other actions continue to the next pointer.
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_POINTER_UP && action != MotionEvent.ACTION_POINTER_2_UP)
                        continue;
                } else {
                    View zoomSizeLayout = findViewById(R.id.ZoomSizeLayout);
                    int visibility = zoomSizeLayout.getVisibility();

                    // Quick brush: lifting the finger while the zoom label is INVISIBLE runs Go at
                    // once and skips the double-release check.
                    if (object_selection != null
                            && object_selection.equals("OBJECT_QUICK_BRUSH")
                            && visibility == View.INVISIBLE) {
                        onGoAction();
                        continue;
                    }
                }

                // two releases within 500 ms briefly show the zoom label
                if (System.currentTimeMillis() - lastTouchTime < 500) {
                    showZoomPanel();
                    drawZoomLabel(TouchRetouchLib.GetZoom());
                    hideZoomPanelDelayed();
                }

                // Static, so the double-release window carries across activity instances.
                lastTouchTime = System.currentTimeMillis();

            }

        }

        return true;
    }

    /**
     * Runs on the GL thread: each frame it tiles any queued bitmap into 512-pixel textures, loads
     * any queued path, runs queued actions, forwards queued touches and advances the engine clock.
     * It reaches the activity through the reference given in initViews and through the static
     * fields.
     */
    static final class TextureRenderer implements GLSurfaceView.Renderer {
        /**
         * Top-left of the tile being copied, in image pixels.
         */
        private int tileOffsetX;
        private int tileOffsetY;
        private TouchRetouchActivity activity;

        TextureRenderer(TouchRetouchActivity activity) {
            this.activity = activity;
        }

        /**
         * Creates one RGBA texture from buffer contents. The whole backing array is converted from
         * ARGB to ABGR in place, so the caller's buffer changes, and width by height pixels are
         * uploaded; the texture wraps with REPEAT.
         */
        private int uploadTexture(GL10 gl, IntBuffer pixelBuffer, int width, int height) {
            int[] textures = new int[1];
            gl.glGenTextures(1, textures, 0);
            int texture = textures[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

            // ARGB pixels from Android are reordered to ABGR for GL_RGBA
            for (int i = 0; i < pixelBuffer.array().length; ++i) {
                int pixel = pixelBuffer.get(i);
                int a = (pixel >>> 24) & 0xFF;
                int r = (pixel >>> 16) & 0xFF;
                int g = (pixel >>> 8) & 0xFF;
                int b = pixel & 0xFF;
                pixelBuffer.put(i, (a << 24) | (b << 16) | (g << 8) | r);
            }

            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

            return texture;
        }

        /**
         * Runs every queued action in order. Handled actions reach the break and clear processing
         * below; an unknown code continues without clearing it. A failed Go queues a dialog entry
         * for UiUpdateTask.
         */
        private void processActions() {

            while (true) {
                ActionItem act = activity.pollAction();
                if (act == null)
                    return;

                switch (act.action) {
                    case ACTION_REDO:
                        TouchRetouchLib.OnRedoSelected();
                        break;

                    case ACTION_UNDO:
                        TouchRetouchLib.OnUndoSelected();
                        break;

                    case ACTION_GO:
                        if (!TouchRetouchLib.OnGoSelected())
                            activity.enqueueDialog(1);
                        break;

                    case ACTION_CLEAR:
                        TouchRetouchLib.OnClearAllSelected();
                        break;

                    case ACTION_SAVE: {
                        // activity.fileName is the name saveImageFile set on the UI thread before
                        // queueing.
                        File outfile = new File(StorageUtils.getAppDir(), activity.fileName);

                        int orientInSteps = orientationSteps(rotation);

                        boolean oddStep = orientInSteps % 2 == 1;
                        int outWidth = (oddStep ? imageHeight : imageWidth);
                        int outHeight = (oddStep ? imageWidth : imageHeight);

                        TouchRetouchLib.SaveImage(outfile.getAbsolutePath(), outWidth, outHeight);

                        // The scanner connection lives until its scan completes; enqueueSaved then
                        // lets UiUpdateTask react to the finished save.
                        new MediaScanConnection(activity, outfile);
                        activity.enqueueSaved(1);

                        TouchRetouchLib.ImageSaved();
                        activity.processing = false;
                        break;
                    }

                    case ACTION_SHARE: {
                        File sharedFile = saveForShare();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.setType("image/jpeg");
                        Uri uri = Uri.fromFile(sharedFile);

                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(Intent.createChooser(sendIntent,
                                activity.getResources().getString(R.string.text_email_send_using)));

                        TouchRetouchLib.ImageSaved();
                        activity.processing = false;
                        break;
                    }

                    default:
                        continue;
                }

                // Shared end of every handled case.
                activity.processing = false;

            }

        }

        // Rotates a 512x512 tile in place by a quarter turn
        private void rotateTile(IntBuffer buffer) {

            // Each pass moves four pixels in a cycle: p0 takes the pixel from p3, p3 from p2, p2
            // from p1, and p1 the saved p0. For x = y = 0 the corners 0, 511, 262143 and 261632
            // rotate. One 256 by 256 quadrant visits every cycle once, giving new(r, c) = old(511
            // − c, r), a clockwise turn.
            for (int y = 0; y < 256; y++)
                for (int x = 0; x < 256; x++) {

                    int p0 = y * 512 + x;
                    int p1 = x * 512 + (511 - y);
                    int p2 = (511 - y) * 512 + (511 - x);
                    int p3 = (511 - x) * 512 + y;
                    int original = buffer.array()[p0];

                    buffer.array()[p0] = buffer.array()[p3];
                    buffer.array()[p3] = buffer.array()[p2];
                    buffer.array()[p2] = buffer.array()[p1];
                    buffer.array()[p1] = original;
                }

        }

        // Forwards queued touches, dropping most intermediate moves
        private void dispatchTouches() {
            // Each event is checked against the one after it. An event passes if it is first,
            // every 15th by count, not a move, or the last move before a non-move or the end. With
            // 40 moves then an up, moves 1, 15, 30 and 40 pass, then the up.
            TouchEvent touch = activity.pollTouch();
            TouchEvent next;
            int counter = 0;
            while (touch != null) {
                next = activity.pollTouch();

                boolean passEvent = (++counter) < 2 || counter % 15 == 0 || touch.action != MotionEvent.ACTION_MOVE
                        || next == null || next.action != MotionEvent.ACTION_MOVE;

                if (passEvent)
                    TouchRetouchLib.nativeTouch(touch.x, touch.y, touch.action, touch.pointerId);

                touch = next;
            }

        }

        /**
         * Per frame the order is bitmap tiling, path load, actions, touches, then the engine step.
         */
        @Override
        public final void onDrawFrame(GL10 gl) {

            gl.glClearColor(1, 1, 1, 0);

            Bitmap bm = activity.pollBitmap();

            if (bm != null) {

                // The image size comes from the bitmap, which after a sampled decode is smaller
                // than the file.
                int curWidth = bm.getWidth();
                int curHeight = bm.getHeight();
                imageWidth = curWidth;
                imageHeight = curHeight;

                // Tiles start every 511 pixels but hold up to 512, so neighbours share one row or
                // column. For width 1200, 1200 % 511 = 178, giving three columns at 0, 511 and
                // 1022; the last copies 512 − (1533 − 1200 + 1) = 178 pixels.
                int tileStep = 511;

                if (curWidth % tileStep > 0)
                    tileColumns = curWidth / tileStep + 1;
                else
                    tileColumns = curWidth / tileStep;

                if (curHeight % tileStep > 0)
                    tileRows = curHeight / tileStep + 1;
                else
                    tileRows = curHeight / tileStep;

                final int maxSize = 512;

                // Texture handles; in the unrotated case they are stored row by row at index
                // tileColumns × j + i.
                int[] textures = new int[tileColumns * tileRows];

                // Shares the static staging buffer; clear() resets only position and limit, so
                // pixels outside the copied rectangle keep the previous tile's values.
                IntBuffer pixels = pixelBuffer;

                if (rotation == 90) {

                    // For 90 degrees the partial row of tiles is at the top of the image, and
                    // offset_y is its height: height 1200 with three rows gives 512 − (1533 − 1200
                    // + 1) = 178. Tile j = 0 copies rows 0 to 177; the others start at 177 and
                    // 688, the last ending at row 1199.
                    int offset_y = maxSize - ((tileRows * tileStep - curHeight) + 1);

                    int n = 0;

                    // n counts in this order, so textures are stored column by column with the
                    // bottom row first.
                    for (int i = 0; i < tileColumns; ++i)
                        for (int j = tileRows - 1; j >= 0; --j) {

                            int start_x = i * tileStep;
                            int start_y = (j == 0 ? 0 : ((j - 1) * tileStep) + offset_y - 1);

                            // For j = 0 the partial rows are written (512 − offset_y) rows down,
                            // at the bottom of the tile buffer.
                            int actual_offset = j == 0 ? (maxSize - offset_y) * maxSize : 0;
                            int end_x = (i + 1) * tileStep;
                            int draw_picture_size_x = end_x >= curWidth ? maxSize - (end_x - curWidth + 1) : maxSize;
                            int draw_picture_size_y = j == 0 ? offset_y : maxSize;

                            pixels.clear();

                            bm.getPixels(pixels.array(), 0, maxSize, start_x, start_y, draw_picture_size_x, draw_picture_size_y);

                            pixels.clear();

                            bm.getPixels(pixels.array(), actual_offset, maxSize, start_x, start_y, draw_picture_size_x,
                                    draw_picture_size_y);

                            rotateTile(pixels);

                            textures[n] = uploadTexture(gl, pixels, maxSize, maxSize);

                            n++;
                        }

                    // Width, height and tile counts are passed swapped, matching the turned tiles.
                    TouchRetouchLib.splitImage2(textures, curHeight, curWidth, tileRows, tileColumns, maxSize);

                } else {

                    for (int j = 0; j < tileRows; ++j)
                        for (int i = 0; i < tileColumns; ++i) {

                            tileOffsetX = i * tileStep;
                            tileOffsetY = j * tileStep;
                            int end_x = (i + 1) * tileStep;
                            int draw_picture_size_x = end_x >= curWidth ? maxSize - (end_x - curWidth + 1) : maxSize;
                            int end_y = (j + 1) * tileStep;
                            int draw_picture_size_y = end_y >= curHeight ? maxSize - (end_y - curHeight + 1) : maxSize;

                            pixels.clear();

                            bm.getPixels(pixels.array(), 0, maxSize, tileOffsetX, tileOffsetY, draw_picture_size_x, draw_picture_size_y);

                            textures[tileColumns * j + i] = uploadTexture(gl, pixels, maxSize, maxSize);
                        }

                    // Unrotated: dimensions and counts go in natural order.
                    TouchRetouchLib.splitImage2(textures, curWidth, curHeight, tileColumns, tileRows, maxSize);
                }

                // Recycled after upload; the activity's currentBitmap refers to the same object,
                // which can no longer be drawn.
                bm.recycle();
                activity.processing = false;
                activity.rendererReady = true;
            }

            String path = activity.pollPath();

            // JPEG path: the engine decodes the file itself at this scale and orientation, and
            // imageWidth and imageHeight shrink to match. At scale 2, 4000 by 3000 becomes 2000 by
            // 1500, and a side of 4001 becomes 2001 by the ceiling.
            if (path != null) {

                imageWidth = ceilDivide(imageWidth, scale);
                imageHeight = ceilDivide(imageHeight, scale);

                int orientInSteps = orientationSteps(rotation);

                TouchRetouchLib.splitImage3(path, scale, orientInSteps);
                activity.processing = false;
                activity.rendererReady = true;

            }

            processActions();
            dispatchTouches();

            long time = System.currentTimeMillis();

            // Elapsed time in seconds: 16 ms gives 0.016.
            long timeDelta = time - lastFrameTime;

            lastFrameTime = time;

            TouchRetouchLib.step((float) (timeDelta / 1000.0));
        }

        /**
         * Ignores the surface size GL passes and reports the main layout's size to the engine in
         * the rotation-0 frame, as initViews does for the display, plus the top and bottom panel
         * heights as margins.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onSurfaceChanged(GL10 gl, int width, int height) {

            TouchRetouchLib.surfaceChanged(activity.getWindowManager().getDefaultDisplay().getOrientation());

            int screenWidth, screenHeight;
            View topPanel = activity.findViewById(R.id.topPanel);
            View bottomPanel = activity.findViewById(R.id.bottomPanel);
            View mainPanel = activity.findViewById(R.id.mainScreenLayout);

            switch (activity.getWindowManager().getDefaultDisplay().getOrientation()) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    screenWidth = mainPanel.getWidth();
                    screenHeight = mainPanel.getHeight();
                    TouchRetouchLib.SetScreenSize(screenWidth, screenHeight);
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    screenWidth = mainPanel.getHeight();
                    screenHeight = mainPanel.getWidth();
                    TouchRetouchLib.SetScreenSize(screenWidth, screenHeight);
                    break;
            }

            TouchRetouchLib.SetMargins(topPanel.getHeight(), bottomPanel.getHeight());
        }

        /**
         * Runs for each new GL context, so shaders, clone masks and the current tool are set up
         * again whenever a context is created. Shader sources and margins are given before
         * initResources.
         */
        @SuppressWarnings("deprecation")
        @Override
        public final void onSurfaceCreated(GL10 gl, EGLConfig config) {

            TouchRetouchLib.loadResourcesDoubleTexFrag(StorageUtils.readRawResource(R.raw.double_tex_frag, activity));
            TouchRetouchLib.loadResourcesDoubleTexVert(StorageUtils.readRawResource(R.raw.double_tex_vert, activity));

            TouchRetouchLib.loadResourcesNoTexFrag(StorageUtils.readRawResource(R.raw.no_tex_frag, activity));
            TouchRetouchLib.loadResourcesNoTexVert(StorageUtils.readRawResource(R.raw.no_tex_vert, activity));

            TouchRetouchLib.loadResourcesSingleTexFrag(StorageUtils.readRawResource(R.raw.single_tex_frag, activity));
            TouchRetouchLib.loadResourcesSingleTexVert(StorageUtils.readRawResource(R.raw.single_tex_vert, activity));

            TouchRetouchLib.SetMargins(activity.findViewById(R.id.topPanel).getHeight(), activity.findViewById(R.id.bottomPanel).getHeight());

            TouchRetouchLib.initResources(activity.getWindowManager().getDefaultDisplay().getOrientation());

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap;
            int[] maskTextures = new int[5];
            IntBuffer pixelBuffer;
            int[] raw;

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonebrushmask00, options);
            // The buffer is sized for the first mask; later masks and the clone source reuse its
            // array, so each must have no more pixels than the first.
            pixelBuffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
            raw = pixelBuffer.array();
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskTextures[0] = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            // clear() resets only position and limit; the next getPixels overwrites the array.
            pixelBuffer.clear();

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonebrushmask01, options);
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskTextures[1] = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            pixelBuffer.clear();

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonebrushmask02, options);
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskTextures[2] = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            pixelBuffer.clear();

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonebrushmask03, options);
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskTextures[3] = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            pixelBuffer.clear();

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonebrushmask04, options);
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            maskTextures[4] = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            pixelBuffer.clear();

            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.clonesource, options);
            bitmap.getPixels(raw, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int cloneSourceTexture = uploadTexture(gl, pixelBuffer, bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();

            // maskTextures holds the five mask textures in resource order; the clonesource
            // texture is passed separately.
            TouchRetouchLib.setCloneTextures(maskTextures, cloneSourceTexture);

            activity.applyRetouchPreferences();

            // Re-applies the tool chosen before the context was recreated; the Move id and any
            // other id send nothing. Clone also restores the clone and flip modes.
            switch (activity.lastSelectedTool) {
                case R.id.BtnLasso:

                    TouchRetouchLib.SetEditTool(TOOL_LASSO, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
                    break;
                case R.id.BtnQuickBrush:

                    TouchRetouchLib.SetEditTool(TOOL_MARKER, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
                    break;
                case R.id.BtnBrush:

                    TouchRetouchLib.SetEditTool(TOOL_MARKER, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
                    break;
                case R.id.BtnErase:

                    TouchRetouchLib.SetEditTool(TOOL_ERASER, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
                    break;
                case R.id.BtnClone:

                    TouchRetouchLib.SetEditTool(TOOL_CLONE, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
                    TouchRetouchLib.SetCloneStampType(activity.cloneModeId - R.id.BtnCloneMode1,
                            activity.flipModeId - R.id.BtnFlipMode1);
                    break;

            }

        }

    }

    /**
     * Requests a media scan of one file: connects on construction, scans once connected and
     * disconnects when the scan completes. The renderer creates it without keeping the reference.
     */
    static final class MediaScanConnection implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection scanner;
        private File file;

        MediaScanConnection(Context context, File f) {
            file = f;
            scanner = new MediaScannerConnection(context, this);
            scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            scanner.scanFile(file.getAbsolutePath(), null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * One pointer of a touch, queued by onTouch and passed to nativeTouch by dispatchTouches.
     */
    final class TouchEvent {
        public int pointerId;
        public int action;
        int x;
        int y;

        TouchEvent(int pointerId, int action, int x, int y) {
            this.pointerId = pointerId;
            this.action = action;
            this.x = x;
            this.y = y;
        }

    }

    /**
     * Creates an OpenGL ES 2 context by setting EGL_CONTEXT_CLIENT_VERSION to 2.
     */
    private static final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {

            // eglGetError returns the pending error and resets it to EGL_SUCCESS, so these loops
            // clear any earlier error before and after the create call.
            while (egl.eglGetError() != EGL10.EGL_SUCCESS) {

            }

            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);

            while (egl.eglGetError() != EGL10.EGL_SUCCESS) {

            }

            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Chooses an ES 2 config with exactly 8 bits each for red, green, blue and alpha; depth and
     * stencil minimums are 0, so any value there is accepted.
     */
    private static final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private static int EGL_OPENGL_ES2_BIT = 4;
        private static int[] configAttribs = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        private int[] mValue = new int[1];
        int mRedSize = 8;
        int mGreenSize = 8;
        int mBlueSize = 8;
        int mAlphaSize = 8;
        int mDepthSize = 0;
        int mStencilSize = 0;

        /**
         * Returns 0 when the attribute query fails.
         */
        private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return 0;
        }

        /**
         * The first config with the exact colour sizes wins; null when none matches.
         */
        private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                if ((d >= mDepthSize) && (s >= mStencilSize)) {
                    int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
                    int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
                    int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
                    int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
                    if ((r == mRedSize) && (g == mGreenSize) && (b == mBlueSize) && (a == mAlphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // The first call counts configs with at least 4 bits per colour channel that can
            // render ES 2, and none throws IllegalArgumentException. The second call fills an
            // array of that size.
            int[] numConfig = new int[1];
            egl.eglChooseConfig(display, configAttribs, null, 0, numConfig);
            int numConfigs = numConfig[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, configAttribs, configs, numConfigs, numConfig);

            return findMatchingConfig(egl, display, configs);
        }

    }

    /**
     * Yes button of the not-found dialog: offers a plain-text mail through the system chooser,
     * with apkPath in the text.
     */
    private class SendEmailListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {

            final String[] EMAIL = {"support@mail.example"};

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, EMAIL);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "can't found apk!");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Path to apk is " + apkPath);

            startActivity(Intent.createChooser(emailIntent, getString(R.string.text_email_send_using)));
        }
    }

    private class NoOpDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {

        }
    }

    /**
     * Fades the brush size layout and sets it INVISIBLE, not GONE, which is the state
     * showBrushSizeLayout waits for.
     */
    private class HideBrushSizeTask implements Runnable {

        @Override
        public void run() {
            View layout = findViewById(R.id.BrushSizeLayout);
            if (layout.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(TouchRetouchActivity.this, R.anim.fade);
                anim.setDuration(300);
                layout.startAnimation(anim);
                layout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Runs on the timer thread; UiUpdateTask touches views, so it is posted to the UI thread.
     */
    private class UiUpdateTimerTask extends TimerTask {

        @Override
        public void run() {
            TouchRetouchActivity.this.runOnUiThread(uiUpdateTask);
        }

    }

    private class CloneTargetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }

    }

    private class PaneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }

    }

    private class InfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }

    }

    /**
     * Same fade for the zoom label; INVISIBLE is also what onTouch checks before the quick-brush
     * auto Go.
     */
    private class HideZoomTask implements Runnable {

        @Override
        public void run() {
            View layout = findViewById(R.id.ZoomSizeLayout);
            if (layout.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(TouchRetouchActivity.this, R.anim.fade);
                anim.setDuration(300);
                layout.startAnimation(anim);
                layout.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Polls engine state and the renderer's result queues on the UI thread every UI_UPDATE_FREQ
     * milliseconds. Nothing runs while processing is true, so controls come back only after the
     * renderer finishes.
     */
    private class UiUpdateTask implements Runnable {
        /**
         * Last value of getPanelsVisible, starting at 0, so the panels animate only when it
         * changes.
         */
        private int lastPanelsVisible;

        @Override
        public void run() {

            if (!processing) {

                if (rendererReady) {
                    float zoom = TouchRetouchLib.GetZoom();

                    if (zoomLevel != zoom) {
                        zoomLevel = zoom;
                        drawZoomLabel(zoom);
                    }
                }

                if (!processing && loadPending) {
                    enableToolButtons();
                    findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
                    findViewById(R.id.progressbarlay).setVisibility(View.INVISIBLE);
                    loadPending = false;
                }

                if (rendererReady) {

                    RelativeLayout undoButton = (RelativeLayout) findViewById(R.id.BtnUndo);
                    RelativeLayout redoButton = (RelativeLayout) findViewById(R.id.BtnRedo);
                    // Undo and redo are enabled only while the engine reports a nonzero state.
                    boolean undoState = TouchRetouchLib.getUndoState() != 0;
                    boolean redoState = TouchRetouchLib.getRedoState() != 0;

                    undoButton.setEnabled(undoState);
                    redoButton.setEnabled(redoState);
                }

                // Toolbar auto-hide preference, on by default.
                boolean isAutohide = PreferenceManager.getDefaultSharedPreferences(TouchRetouchActivity.this).getBoolean("pref_check_hide_toolbars", true);

                if (rendererReady && isAutohide) {
                    int panelsVisible = TouchRetouchLib.getPanelsVisible();

                    // On a change of the engine's panel value, the flip and clone mode panels go
                    // INVISIBLE, the removal panel slides down when the clone tool is active, and
                    // the zoom buttons slide right on devices without multitouch.
                    if (panelsVisible != lastPanelsVisible) {
                        View zoomPanel = findViewById(R.id.zoomPanel);
                        addedPanel = findViewById(R.id.addedPanel);
                        View flipPanel = findViewById(R.id.flipModePanel);
                        View clonePanel = findViewById(R.id.cloneModePanel);
                        flipPanel.setVisibility(View.INVISIBLE);
                        clonePanel.setVisibility(View.INVISIBLE);

                        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                        anim.setDuration(TOOLBAR_ANIMATION_DURATION);

                        if (lastSelectedTool == R.id.BtnClone) {
                            toolbarAnimating = true;
                            addedPanel.startAnimation(anim);
                        }

                        if (!hasMultiTouch) {
                            panelSlideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                                    1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                            panelSlideAnim.setDuration(TOOLBAR_ANIMATION_DURATION);
                            zoomPanel.startAnimation(panelSlideAnim);
                            zoomPanel.setVisibility(View.INVISIBLE);
                        }

                    }

                    lastPanelsVisible = panelsVisible;
                }

                // The renderer queues 1 once the save is written: the editor opens on the saved
                // file, MediaUtils.lastPath, or, after a save asked for on quitting, the screen
                // closes.
                while (pollSaved() != null) {
                    if (finishAfterSave)
                        TouchRetouchActivity.this.finish();
                    else
                        startActivity(new Intent(TouchRetouchActivity.this, Image_Edite.class));
                }

                // Each entry shows the not-full-version dialog.
                while (pollDialog() != null)
                    showDialog(DIALOG_NOT_FULL_VERSION);

            }
        }
    }

    /**
     * One queued command; action holds an ACTION_* code.
     */
    final class ActionItem {
        int action = 0;

        ActionItem(int act) {
            action = act;
        }
    }
}
