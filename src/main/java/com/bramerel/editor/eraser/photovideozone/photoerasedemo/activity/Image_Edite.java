/*
 * Photo editing screen that loads the image at MediaUtils.lastPath, fits the editing frame to the
 * screen, and lets the user tint the image, place bitmap stickers and rendered text over it, open
 * an adjust screen, and save the result as a JPEG. One onClick dispatcher routes every toolbar,
 * effect and frame tap, and it builds a new dialog each time for stickers, text styling and save
 * confirmation. Stickers are added as full-size children of mainFrame and tracked in stickerViews
 * and textViews, with activeSticker and the static activeTextSticker marking which one is in edit
 * mode. Saving clears edit mode, captures mainFrame trimmed to its visible pixels, and writes the
 * file once an interstitial ad closes or fails to load.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.bramerel.editor.eraser.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import unnamed.BaseActivity;
import unnamed.EffectListAdapter;
import unnamed.FontStyleAdapter;
import unnamed.ImageFilters;
import unnamed.MediaUtils;
import unnamed.SelectionListener;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextStickerView;

/**
 * The activity is its own click listener for the toolbar, the effect thumbnails, the save button
 * and the frame, so every one of those taps arrives in the single onClick below.
 */
public class Image_Edite extends BaseActivity implements View.OnClickListener {
    /**
     * Side length in pixels of each swatch in the text dialog's color grid; the grid adapter
     * applies it as both the width and the height of every cell, so with 80 each swatch is an 80
     * by 80 square.
     */
    static int colorSwatchSize = 80;
    /**
     * Bitmap and canvas that captureView last drew into. They are static, so every instance of
     * this activity shares them, and each capture replaces both.
     */
    public static Bitmap captureBitmap;
    public static Canvas captureCanvas;
    /**
     * Text sticker currently in edit mode. It is static, so it survives beyond a single instance
     * of the activity; clearSelection and the text sticker listeners read and replace it directly.
     */
    public static TextStickerView activeTextSticker;
    /**
     * Most recently entered text, drawn from the dialog's preview view and cropped to its visible
     * pixels; it becomes the image of the bitmap sticker added with each text sticker.
     */
    public static Bitmap textBitmap;

    /**
     * Holds the base image and every sticker view. Its width and height are set to the fitted
     * image size, and the save path captures it to produce the saved picture.
     */
    RelativeLayout mainFrame;

    GridView stickerGrid;


    ImageView hlBackButton;
    Animation slideDownAnim;
    ImageView backIcon;
    /**
     * Parsed from MediaUtils.lastPath in onCreate; only its path part is used, to decode the file.
     */
    Uri imageUri;

    LinearLayout effectButton;
    LinearLayout effectPanel;
    LinearLayout mainStickerPanel;
    private ImageView effect22View;
    Dialog textDialog;
    EditText textInput;
    LinearLayout colorPanel;

    private ImageView effect1View;
    private ImageView effect10View;
    private ImageView effect11View;
    private ImageView effect12View;
    private ImageView effect13View;
    private ImageView effect14View;
    private ImageView effect15View;
    private ImageView effect16View;
    private ImageView effect17View;
    private ImageView effect18View;
    private ImageView effect19View;
    private HorizontalListView effectList;
    private ImageView effect2View;
    private ImageView effect20View;
    LinearLayout fontPanel;
    private ImageView effect21View;
    RelativeLayout bannerAdContainer;
    private ImageView effect3View;
    private ImageView effect4View;
    ImageView gravityButton;
    GridView colorGrid;

    GridView fontGrid;
    private ImageView effect5View;
    private ImageView effect6View;
    private ImageView effect7View;
    private ImageView effect8View;
    private ImageView effect9View;
    private ImageView effectOriginalView;
    ImageView keyboardButton;
    ImageView fontStyleButton;

    ImageView doneButton;
    /**
     * Takes every sticker out of edit mode; onClick calls it when the frame is tapped, when the
     * effect panel opens and before the save capture.
     */
    SelectionListener selectionListener;
    ArrayList<Integer> pendingIds;

    LinearLayout adjustButton;
    ImageView mainImage;

    HorizontalListView overlayList;
    LinearLayout overlayPanel;


    SeekBar seekBar;
    LinearLayout stickerButton;
    LinearLayout textButton;
    /**
     * Sized to the same fitted width and height as mainFrame in onCreate; the adjust branch
     * captures this view instead of mainFrame.
     */
    RelativeLayout imageContainer;

    InputMethodManager inputMethodManager;
    ImageView colorButton;
    int defaultTextSize;

    StickerView previousSticker;



    /**
     * Drawable ids offered in the sticker dialog. A tap at grid position i reads element i of this
     * same list, so the adapter and the click handler must see the list in the same order.
     */
    ArrayList<Integer> stickerResIds;
    /**
     * Asset file names for the text fonts. Tapping font grid position i loads fontFiles[i] with
     * Typeface.createFromAsset, so each name must match an asset file exactly, case included.
     */
    String[] fontFiles;
    /**
     * Starts white and keeps the last swatch chosen, so text from a later dialog uses the previous
     * color unless a new swatch is picked.
     */
    int textColor;
    /**
     * Null until a font is picked; the done handler passes it to setTypeface as it stands, so text
     * entered before any pick gets the view's default font.
     */
    Typeface textTypeface;

    /**
     * Bitmap sticker in edit mode. setActiveSticker assigns it whenever a sticker is added, so by
     * the time a sticker's listener fires it is not null, which is why those listeners call
     * setInEdit on it without checking.
     */
    StickerView activeSticker;
    private Random random;
    /**
     * Text sticker views in the order the listeners keep: bringing a text sticker forward moves it
     * to the end of this list.
     */
    ArrayList<View> textViews;
    /**
     * Bitmap sticker views; selecting a sticker moves it to the end, and deleting removes it both
     * here and from mainFrame.
     */
    ArrayList<View> stickerViews;
    /**
     * Alignment step for the text dialog: 0 means the next gravity tap sets right, 1 sets left, 2
     * sets center.
     */
    int gravityState;


    ImageView saveButton;

    /**
     * Label for the last action the user started; onBackPressed, the save Yes button and the
     * adjust branch overwrite it.
     */
    private String currentAction;
    private LinearLayout bottomToolbar;

    /**
     * Sets default state before onCreate runs: the selection listener, empty lists, white text,
     * gravity state 0. The order of fontFiles is the order of the font grid.
     */
    public Image_Edite() {
        this.selectionListener = new DefaultSelectionListener();
        this.pendingIds = new ArrayList<>();
        this.defaultTextSize = 30;

        this.stickerResIds = new ArrayList<>();
        this.fontFiles = new String[]{"Akhenaton.ttf", "Albatross.ttf", "Always Forever.ttf", "Champignon.ttf", "JeboyFree.ttf", "Papercutting.ttf", "ShindlerFont.TTF", "Rondelle.ttf", "Sofia_Regular.ttf", "Impregnable_Personal_Use_Only.ttf", "RegimeChange.ttf", "SEASRN__.ttf"};
        this.textColor = Color.WHITE;
        this.random = new Random();
        this.textViews = new ArrayList<>();
        this.stickerViews = new ArrayList<>();
        this.gravityState = 0;
        this.currentAction = "0908";
    }

    /**
     * Turns a hue in degrees plus saturation and value between 0 and 1 into an ARGB int with alpha
     * fixed at 255, so every palette swatch is fully opaque.
     */
    private static int toHsvColor(float h, float s, float v) {
        float[] hsv = new float[]{h, s, v};
        return Color.HSVToColor(255, hsv);
    }


    /**
     * Renders a view into a new ARGB_8888 bitmap and also keeps it in captureBitmap. A view with
     * no measured height, such as a freshly created ImageView, is measured and laid out at the
     * origin with its measured size first; otherwise the current width and height are used. A
     * width or height of zero makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            // Measuring first gives a view that was never laid out a size to allocate the bitmap
            // from and to lay it out with.
            view.measure(-2, -2);
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(captureCanvas);
        } else {
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            // Re-lays the view at its existing bounds before drawing, so the bitmap holds it at
            // its on-screen size.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(captureCanvas);
        }
        return captureBitmap;
    }

    /**
     * Takes edit mode from the previous sticker before giving it to the new one, so the old
     * sticker is not left in edit mode. The argument must not be null, since setInEdit is called
     * on it.
     */
    private void setActiveSticker(StickerView sticker) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = sticker;
        this.activeSticker.setInEdit(true);
    }


    /**
     * Draws the view at its current width and height and crops away fully transparent margins. The
     * view must already be laid out with a nonzero size, and the result is null when no pixel is
     * visible.
     */
    private Bitmap captureTrimmedView(View view) {

        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        bmp = cropToContent(bmp);
        return bmp;
    }


    /**
     * Builds the color grid's list in display order: 19 pure hues (0 to 360 in steps of 20), then
     * three lighter tints per hue (57), then two darker shades per hue (38), then a run of grays.
     * The first three loops give 114 colors before the grays.
     */
    private static ArrayList buildColorPalette() {
        ArrayList<Integer> colorList = new ArrayList();
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor(hue, 1.0f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor(hue, 0.25f, 1.0f));
            colorList.add(toHsvColor(hue, 0.5f, 1.0f));
            colorList.add(toHsvColor(hue, 0.75f, 1.0f));
        }
        for (int hue = 0; hue <= 360; hue += 20) {
            colorList.add(toHsvColor(hue, 1.0f, 0.5f));
            colorList.add(toHsvColor(hue, 1.0f, 0.75f));
        }
        // Grays step value k by 0.1 from black toward white. k accumulates in float, so whether
        // the last step lands at or just past 1.0 depends on rounding.
        for (float k = 0.0f; k <= 1.0f; k += 0.1f) {
            colorList.add(toHsvColor(0.0f, 0.0f, k));
        }
        return colorList;
    }


    /**
     * Finds the smallest rectangle holding every pixel with nonzero alpha and returns that region
     * as a new bitmap. It scans each pixel with getPixel, so cost grows with width times height.
     * For example, if only (2,3) and (5,7) are visible in a 10 by 10 bitmap, left 2, right 5, top
     * 3 and bottom 7 give a 4 by 5 crop starting at (2,3).
     */
    public final Bitmap cropToContent(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Bounds start inverted (left at width, right at -1, and so on) so the first visible pixel
        // sets all four.
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Shifting right 24 bits and masking with 255 isolates the alpha byte; any alpha
                // above zero counts, so even faint pixels widen the crop.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }
        // If no pixel was visible, right and bottom are still -1, which is below left and top, so
        // the method returns null.
        if (right < left || bottom < top) {
            return null;
        }
        // Bounds are inclusive, so one is added to each difference; right 5 and left 2 give width
        // 4.
        return Bitmap.createBitmap(bitmap, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float screenwidth = (float) dm.widthPixels;
            float screenheight = (float) dm.heightPixels;
            float bmpwidth = (float) MediaUtils.resultBitmap.getWidth();
            float bmpheight = (float) MediaUtils.resultBitmap.getHeight();
            float ratiobmp = bmpwidth / bmpheight;
            float ratiobmpWH = bmpheight / bmpwidth;
            int finalHeight = (int) screenheight;
            int finalWidth = (int) screenwidth;
            // A bitmap no wider than the screen but taller than it keeps full screen height and
            // narrows: on a 1080 by 1920 screen, an 800 by 2400 bitmap gets 1920 times 1/3, so 640
            // wide. Every other bitmap takes the full screen width: 2000 by 1000 gets 1080 wide
            // and 540 high.
            if (bmpwidth <= screenwidth && bmpheight > screenheight) {
                finalWidth = (int) (screenheight * ratiobmp);
            } else {
                finalHeight = (int) (screenwidth * ratiobmpWH);
            }


            // The scaled copy supplies only its width and height here; the view shows the unscaled
            // result bitmap at those dimensions.
            Bitmap fittedBitmap = Bitmap.createScaledBitmap(MediaUtils.resultBitmap, finalWidth, finalHeight, false);
            mainImage.setImageBitmap(MediaUtils.resultBitmap);
            // The capture already shows the filter, so it is not applied twice.
            mainImage.setColorFilter(null);
            mainImage.getLayoutParams().width = fittedBitmap.getWidth();
            mainImage.getLayoutParams().height = fittedBitmap.getHeight();


            // mainFrame is resized to match, so the next save capture covers the returned image;
            // imageContainer keeps the size set in onCreate.
            mainFrame.getLayoutParams().width = fittedBitmap.getWidth();
            mainFrame.getLayoutParams().height = fittedBitmap.getHeight();
        }
    }

    @Override
    public void onBackPressed() {
        // Records the back action and closes the screen; stickers and filters that were not saved
        // are dropped with the activity.
        currentAction = "backing";
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // The nested checks run inverted: each failed test for an id falls out to the code after
        // that block. A frame tap reaches the last statement, HlBack the slide-down code,
        // ll_Adjust the adjust launch, save the save dialog, sticker the sticker dialog, text the
        // text dialog, and any other id the switch.
        int id = view.getId();
        if (id != R.id.FLmain) {
            if (id != R.id.HlBack) {
                if (id != R.id.ll_Adjust) {
                    if (id != R.id.save) {
                        if (id != R.id.sticker) {
                            if (id != R.id.text) {
                                // Each effect case passes mainImage to one ImageFilters method and
                                // returns. onCreate gives each thumbnail the same method for its
                                // id, so a thumbnail previews what its tap applies.
                                switch (id) {
                                    case R.id.ef1:
                                        ImageFilters.applyGrayscale(mainImage);
                                        return;
                                    case R.id.ef10:
                                        ImageFilters.applyDimmedGray(mainImage);
                                        return;
                                    case R.id.ef11:
                                        ImageFilters.applyDimmedInvert(mainImage);
                                        return;
                                    case R.id.ef12:
                                        ImageFilters.applyBrightTint(mainImage);
                                        return;
                                    case R.id.ef13:
                                        ImageFilters.applyBlackout(mainImage);
                                        return;
                                    case R.id.ef14:
                                        ImageFilters.applyPortraitWarm(mainImage);
                                        return;
                                    case R.id.ef15:
                                        ImageFilters.applyWarmGlow(mainImage);
                                        return;
                                    case R.id.ef16:
                                        ImageFilters.applyCoolGlow(mainImage);
                                        return;
                                    case R.id.ef17:
                                        ImageFilters.applyHighKey(mainImage);
                                        return;
                                    case R.id.ef18:
                                        ImageFilters.applyLowKey(mainImage);
                                        return;
                                    case R.id.ef19:
                                        ImageFilters.applyFade(mainImage);
                                        return;
                                    case R.id.ef2:
                                        ImageFilters.applyVintage(mainImage);
                                        return;
                                    case R.id.ef20:
                                        ImageFilters.applySoftContrast(mainImage);
                                        return;
                                    case R.id.ef21:
                                        ImageFilters.applyDusk(mainImage);
                                        return;
                                    case R.id.ef22:
                                        ImageFilters.applyDuskBright(mainImage);
                                        return;
                                    case R.id.ef3:
                                        ImageFilters.applyRedTint(mainImage);
                                        return;
                                    case R.id.ef4:
                                        ImageFilters.applyOverexposure(mainImage);
                                        return;
                                    case R.id.ef5:
                                        ImageFilters.applyWashOut(mainImage);
                                        return;
                                    case R.id.ef6:
                                        ImageFilters.applyBrighten(mainImage);
                                        return;
                                    case R.id.ef7:
                                        ImageFilters.applyBrightenBoost(mainImage);
                                        return;
                                    case R.id.ef8:
                                        ImageFilters.applySolarize(mainImage);
                                        return;
                                    case R.id.ef9:
                                        ImageFilters.applyDimmed(mainImage);
                                        return;
                                    case R.id.ef_original:
                                        ImageFilters.applyIdentity(mainImage);
                                        return;
                                    // Opening the effect panel hides the overlay panel and takes
                                    // stickers out of edit mode.
                                    case R.id.effect:
                                        overlayPanel.setVisibility(View.GONE);
                                        effectPanel.setVisibility(View.VISIBLE);
                                        effectList.setVisibility(View.VISIBLE);
                                        selectionListener.clearSelection();
                                        return;
                                    // Ids not listed, including ones registered elsewhere, do
                                    // nothing here.
                                    default:
                                        return;
                                }
                            }
                            // A new text dialog is built on every tap, and the fontPanel,
                            // fontGrid, colorPanel, colorGrid and button fields are rebound to
                            // that dialog's views. Color and font, held in fields, carry over from
                            // the previous dialog.
                            this.textDialog = new Dialog(this);
                            this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            this.textDialog.setContentView(R.layout.activity_text);
                            this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
                            // Forces the soft keyboard up at once so typing can start before the
                            // dialog takes focus.
                            this.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            final TextView textView = new TextView(this);
                            this.textInput = (EditText) this.textDialog.findViewById(R.id.edittextr);
                            this.textInput.requestFocus();
                            this.fontPanel = (LinearLayout) this.textDialog.findViewById(R.id.lyfontlist);
                            // Font and color lists start hidden; the three toolbar buttons below
                            // show at most one of them at a time.
                            this.fontPanel.setVisibility(View.GONE);
                            this.fontGrid = (GridView) this.textDialog.findViewById(R.id.gvfontlist);
                            this.fontGrid.setAdapter(new FontStyleAdapter(this, this.fontFiles));
                            this.fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The typeface is stored in the field as well as shown in the
                                    // input, so the done handler and later dialogs use it.
                                    Image_Edite.this.textTypeface = Typeface.createFromAsset(Image_Edite.this.getAssets(), Image_Edite.this.fontFiles[position]);
                                    Image_Edite.this.textInput.setTypeface(Image_Edite.this.textTypeface);
                                    textView.setTypeface(Image_Edite.this.textTypeface);
                                }
                            });
                            this.colorPanel = (LinearLayout) this.textDialog.findViewById(R.id.lycolorlist);
                            this.colorPanel.setVisibility(View.GONE);
                            this.colorGrid = (GridView) this.textDialog.findViewById(R.id.gvcolorlist);
                            // The palette is rebuilt for each dialog; the adapter and the click
                            // handler read the same list, so positions match.
                            final ArrayList list = buildColorPalette();
                            // Reuses the platform simple_list_item_1 row TextView as a swatch:
                            // blank text, background set to the color at that position, and a
                            // square size.
                            this.colorGrid.setAdapter(new ArrayAdapter<Integer>(getApplicationContext(), android.R.layout.simple_list_item_1, list) {
                                public final View getView(int position, View convertView, ViewGroup parent) {
                                    TextView v = (TextView) super.getView(position, convertView, parent);
                                    v.setBackgroundColor(((Integer) list.get(position)).intValue());
                                    v.setText("");
                                    // Fresh AbsListView layout params are set first, so the cast
                                    // on the next line always succeeds before the size is
                                    // overridden with colorSwatchSize.
                                    v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                                    AbsListView.LayoutParams p = (AbsListView.LayoutParams) v.getLayoutParams();
                                    p.width = Image_Edite.colorSwatchSize;
                                    p.height = Image_Edite.colorSwatchSize;
                                    v.setLayoutParams(p);
                                    v.requestLayout();
                                    return v;
                                }
                            });
                            this.colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // Reads the color from the adapter item, which is the same
                                    // Integer from the palette list.
                                    Image_Edite.this.textColor = ((Integer) adapterView.getItemAtPosition(position)).intValue();
                                    Image_Edite.this.textInput.setTextColor(Image_Edite.this.textColor);
                                    textView.setTextColor(Image_Edite.this.textColor);
                                }
                            });
                            this.keyboardButton = (ImageView) this.textDialog.findViewById(R.id.iv_keyboard);
                            // Keyboard button brings the soft input back and hides both lists,
                            // returning the dialog to typing.
                            this.keyboardButton.setOnClickListener(new View.OnClickListener() {
                                @SuppressLint("WrongConstant")
                                public final void onClick(View view) {
                                    ((InputMethodManager) Image_Edite.this.getSystemService("input_method")).showSoftInput(Image_Edite.this.textInput, InputMethodManager.SHOW_FORCED);
                                    Image_Edite.this.fontPanel.setVisibility(View.GONE);
                                    Image_Edite.this.colorPanel.setVisibility(View.GONE);
                                }
                            });
                            this.fontStyleButton = (ImageView) this.textDialog.findViewById(R.id.iv_fontstyle);
                            // Font button shows the font list, hides the color list and closes the
                            // keyboard so the list is not covered.
                            this.fontStyleButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    Image_Edite.this.fontPanel.setVisibility(View.VISIBLE);
                                    Image_Edite.this.colorPanel.setVisibility(View.GONE);
                                    ((InputMethodManager) Image_Edite.this.getSystemService("input_method")).hideSoftInputFromWindow(Image_Edite.this.textInput.getWindowToken(), 0);
                                }
                            });
                            this.colorButton = (ImageView) this.textDialog.findViewById(R.id.iv_color);
                            // Color button closes the keyboard and shows the color list in place
                            // of the font list.
                            this.colorButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    ((InputMethodManager) Image_Edite.this.getSystemService("input_method")).hideSoftInputFromWindow(Image_Edite.this.textInput.getWindowToken(), 0);
                                    Image_Edite.this.colorPanel.setVisibility(View.VISIBLE);
                                    Image_Edite.this.fontPanel.setVisibility(View.GONE);
                                }
                            });
                            this.gravityButton = (ImageView) this.textDialog.findViewById(R.id.iv_gravity);
                            // Each tap moves to the next alignment and shows its icon: state 0
                            // goes to right and state 1, state 1 to left and state 2, state 2 to
                            // center and state 0.
                            this.gravityButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    if (Image_Edite.this.gravityState == 0) {
                                        Image_Edite.this.gravityState = 1;
                                        Image_Edite.this.gravityButton.setImageDrawable(Image_Edite.this.getResources().getDrawable(R.drawable.alignright));
                                        Image_Edite.this.textInput.setGravity(Gravity.RIGHT);
                                        textView.setGravity(Gravity.RIGHT);
                                        return;
                                    }
                                    if (Image_Edite.this.gravityState == 1) {
                                        Image_Edite.this.gravityButton.setImageDrawable(Image_Edite.this.getResources().getDrawable(R.drawable.alignleft));
                                        Image_Edite.this.textInput.setGravity(Gravity.LEFT);
                                        textView.setGravity(Gravity.LEFT);
                                        Image_Edite.this.gravityState = 2;
                                    } else if (Image_Edite.this.gravityState == 2) {
                                        Image_Edite.this.gravityState = 0;
                                        Image_Edite.this.gravityButton.setImageDrawable(Image_Edite.this.getResources().getDrawable(R.drawable.aligncenter));
                                        Image_Edite.this.textInput.setGravity(Gravity.CENTER);
                                        textView.setGravity(Gravity.CENTER);
                                    }
                                }
                            });
                            this.doneButton = (ImageView) this.textDialog.findViewById(R.id.iv_done);
                            // Drawing cache is switched on before the done tap, so getDrawingCache
                            // in the handler returns this preview rendered with the entered text.
                            final TextView enteredTextView = (TextView) this.textDialog.findViewById(R.id.txtEnteredText);
                            enteredTextView.setDrawingCacheEnabled(true);
                            this.doneButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    // Done turns the entered text into two views on mainFrame: a
                                    // bitmap sticker showing the rendered text and a text sticker,
                                    // each with listeners that keep the lists and edit state in
                                    // step.
                                    Image_Edite.this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    String text = Image_Edite.this.textInput.getText().toString();
                                    // Empty text shows a toast and returns with the dialog still
                                    // open, so nothing is added.
                                    if (text.isEmpty()) {
                                        Toast.makeText(Image_Edite.this, "text empty", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    enteredTextView.setText(text);
                                    enteredTextView.setTypeface(Image_Edite.this.textTypeface);
                                    enteredTextView.setTextColor(Image_Edite.this.textColor);
                                    // The rendered text is always centered, whatever alignment the
                                    // gravity button chose.
                                    enteredTextView.setGravity(Gravity.CENTER);
                                    // Wrapping the cache in a new ImageView lets captureView
                                    // measure and draw it at its own size; cropToContent then
                                    // strips transparent margins, and returns null if nothing
                                    // visible was drawn.
                                    ImageView imgText = new ImageView(Image_Edite.this);
                                    imgText.setImageBitmap(enteredTextView.getDrawingCache());
                                    Image_Edite.textBitmap = Image_Edite.captureView(imgText);
                                    Image_Edite.textBitmap = Image_Edite.this.cropToContent(Image_Edite.textBitmap);
                                    // The pixels were already copied into textBitmap, so releasing
                                    // the cache here leaves the sticker image intact.
                                    enteredTextView.setDrawingCacheEnabled(false);
                                    ((InputMethodManager) Image_Edite.this.getSystemService("input_method")).hideSoftInputFromWindow(Image_Edite.this.textInput.getWindowToken(), 0);
                                    final TextStickerView textSticker = new TextStickerView(Image_Edite.this);
                                    final StickerView bitmapSticker = new StickerView(Image_Edite.this);
                                    bitmapSticker.setBitmap(Image_Edite.textBitmap);
                                    bitmapSticker.setOperationListener(new StickerView.StickerOperationListener() {
                                        // Moves the selected sticker to the end of stickerViews;
                                        // any exception, such as an index of -1 for a sticker no
                                        // longer in the list, is caught and ignored.
                                        public final void onStickerSelected(StickerView stickerView) {
                                            try {
                                                int index = Image_Edite.this.stickerViews.indexOf(stickerView);
                                                if (index != Image_Edite.this.stickerViews.size() - 1) {
                                                    StickerView removed = (StickerView) Image_Edite.this.stickerViews.remove(index);
                                                    Image_Edite.this.stickerViews.add(Image_Edite.this.stickerViews.size(), removed);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        // Swaps edit mode from the current active sticker to this
                                        // one; activeSticker is not null because setActiveSticker
                                        // ran when this sticker was added.
                                        public final void onStickerChanged(StickerView stickerView) {
                                            Image_Edite.this.activeSticker.setInEdit(false);
                                            Image_Edite.this.activeSticker = stickerView;
                                            stickerView.setInEdit(true);
                                        }

                                        // Deleting removes the sticker from both the list and the
                                        // frame, so neither keeps a stale reference.
                                        public final void onDeleteClicked() {
                                            Image_Edite.this.stickerViews.remove(bitmapSticker);
                                            Image_Edite.this.mainFrame.removeView(bitmapSticker);
                                        }
                                    });
                                    // Each sticker covers the whole frame as a MATCH_PARENT child
                                    // added above the earlier ones.
                                    Image_Edite.this.mainFrame.addView(bitmapSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                    Image_Edite.this.stickerViews.add(bitmapSticker);
                                    // Making the new sticker active takes edit mode away from the
                                    // previous bitmap sticker.
                                    Image_Edite.this.setActiveSticker(bitmapSticker);
                                    Image_Edite.this.mainFrame.addView(textSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                    Image_Edite.this.textViews.add(textSticker);
                                    textSticker.setInEdit(true);
                                    // The previous text sticker leaves edit mode before the static
                                    // reference moves to the new one.
                                    if (Image_Edite.activeTextSticker != null) {
                                        Image_Edite.activeTextSticker.setInEdit(false);
                                    }
                                    Image_Edite.activeTextSticker = textSticker;
                                    textSticker.setInEdit(true);
                                    textSticker.setOperationListener(new TextStickerView.TextStickerOperationListener() {
                                        public final void removeTextSticker() {
                                            Image_Edite.this.textViews.remove(textSticker);
                                            Image_Edite.this.mainFrame.removeView(textSticker);
                                        }

                                        // activeTextSticker is not null here, because it was set
                                        // when this text sticker was added.
                                        public final void activateTextSticker(TextStickerView textStickerView) {
                                            Image_Edite.activeTextSticker.setInEdit(false);
                                            Image_Edite.activeTextSticker = textStickerView;
                                            textStickerView.setInEdit(true);
                                        }

                                        // Moves the text sticker to the end of textViews when it
                                        // is not already last.
                                        public final void bringTextToFront(TextStickerView textStickerView) {
                                            int index = Image_Edite.this.textViews.indexOf(textStickerView);
                                            if (index != Image_Edite.this.textViews.size() - 1) {
                                                TextStickerView removed = (TextStickerView) Image_Edite.this.textViews.remove(index);
                                                Image_Edite.this.textViews.add(Image_Edite.this.textViews.size(), removed);
                                            }
                                        }
                                    });
                                    // The dialog closes only after both views are added and wired,
                                    // so a failure above leaves it open.
                                    Image_Edite.this.textDialog.dismiss();
                                }
                            });
                            // Window size is set after show, so the dialog fills the screen in
                            // both directions.
                            this.textDialog.show();
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = this.textDialog.getWindow();
                            layoutParams.copyFrom(window.getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(layoutParams);
                            return;
                        }
                        // Sticker picker: a translucent full-screen dialog with a grid over
                        // stickerResIds; a touch outside or the back icon dismisses it without
                        // adding anything.
                        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.sticker_dailog);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(true);
                        ((ImageView) dialog.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        GridView gridView = (GridView) dialog.findViewById(R.id.gridView);
                        gridView.setAdapter(new StickerAdapter(this, this.stickerResIds));
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // A tap creates a sticker from the drawable at that position, wires
                            // its listeners, adds it to the frame and stickerViews, makes it
                            // active and closes the picker.
                            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                Integer stickerResId = Image_Edite.this.stickerResIds.get(position);
                                final StickerView imageSticker = new StickerView(Image_Edite.this);
                                imageSticker.setImageResource(stickerResId.intValue());
                                imageSticker.setOperationListener(new StickerView.StickerOperationListener() {
                                    public final void onStickerSelected(StickerView stickerView) {
                                        int index = Image_Edite.this.stickerViews.indexOf(stickerView);
                                        if (index != Image_Edite.this.stickerViews.size() - 1) {
                                            StickerView removed = (StickerView) Image_Edite.this.stickerViews.remove(index);
                                            Image_Edite.this.stickerViews.add(Image_Edite.this.stickerViews.size(), removed);
                                        }
                                    }

                                    // activeSticker is not null here, because setActiveSticker ran
                                    // when this sticker was added.
                                    public final void onStickerChanged(StickerView stickerView) {
                                        if (Image_Edite.this.previousSticker != null) {
                                            Image_Edite.this.previousSticker.setInEdit(false);
                                        }
                                        Image_Edite.this.activeSticker.setInEdit(false);
                                        Image_Edite.this.activeSticker = stickerView;
                                        Image_Edite.this.activeSticker.setInEdit(true);
                                    }

                                    public final void onDeleteClicked() {
                                        Image_Edite.this.stickerViews.remove(imageSticker);
                                        Image_Edite.this.mainFrame.removeView(imageSticker);
                                    }
                                });
                                Image_Edite.this.mainFrame.addView(imageSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                Image_Edite.this.stickerViews.add(imageSticker);
                                Image_Edite.this.setActiveSticker(imageSticker);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // Edit mode is cleared first so no sticker is in edit mode when the frame is
                    // drawn for the capture.
                    selectionListener.clearSelection();
                    // The capture happens before the confirmation, so Yes saves the frame exactly
                    // as it looked when save was tapped.
                    MediaUtils.previewBitmap = captureTrimmedView(mainFrame);

                    final Dialog saveDialog = new Dialog(this, android.R.style.Theme_Translucent);
                    saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    saveDialog.setContentView(R.layout.save_my_creaction);
                    saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    saveDialog.setCanceledOnTouchOutside(true);
                    saveDialog.show();
                    ((TextView) saveDialog.findViewById(R.id.btn_Yes)).setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ResourceType")
                        @Override
                        public void onClick(View view) {
                            // Yes records the action, swaps the confirmation for a wait dialog and
                            // starts an interstitial load; the file is written only in the ad
                            // listener callbacks below.
                            currentAction = "creationg";
                            saveDialog.dismiss();
                            final Dialog progressDialog = new Dialog(Image_Edite.this, R.style.AlertDialogCustom);
                            // The wait dialog cannot be cancelled, so it stays until the ad loads
                            // or fails.
                            progressDialog.setCancelable(false);
                            View waitView = ((LayoutInflater) Image_Edite.this
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.dialog_please_wait, null);
                            progressDialog.setContentView(waitView);
                            ProgressBar progressBar = (ProgressBar) waitView.findViewById(R.id.progress_bar);
                            progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.please_wait));
                            progressDialog.show();
                            Window window = progressDialog.getWindow();
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            // A new interstitial is created for each save, and its listener
                            // decides when the write happens.
                            final InterstitialAd interstitial = new InterstitialAd(Image_Edite.this);
                            interstitial.setAdUnitId(MediaUtils.adUnitId);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {

                                    progressDialog.dismiss();
                                    interstitial.show();
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    File baseDir = Environment.getExternalStorageDirectory();
                                    File folder = new File(
                                            baseDir.getAbsolutePath() + "/" + MediaUtils.appFolderName);
                                    // Creates the app folder and any missing parent folders if
                                    // they do not exist yet.
                                    folder.mkdirs();
                                    // File name is the current local time as year, month and day,
                                    // an underscore, then hours, minutes and seconds. Two saves in
                                    // the same second get the same name, and the second write
                                    // replaces the first.
                                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                                            .format(new Date());
                                    String imageFileName = timestamp + ".jpeg";
                                    File image = new File(folder, imageFileName);
                                    image.renameTo(image);

                                    // Both paths get the same full file path, which MediaUtils
                                    // keeps for other screens.
                                    MediaUtils.currentPath = baseDir.getAbsolutePath() + "/"
                                            + MediaUtils.appFolderName + "/" + imageFileName;
                                    MediaUtils.tempPath = baseDir.getAbsolutePath() + "/"
                                            + MediaUtils.appFolderName + "/" + imageFileName;
                                    // originalBitmap now points to the same bitmap object as
                                    // previewBitmap.
                                    MediaUtils.originalBitmap = MediaUtils.previewBitmap;
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                                        // JPEG has no alpha channel, so the saved file keeps no
                                        // transparency; quality 100 is the highest setting.
                                        MediaUtils.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                                fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                        // Both the scan broadcast and MediaScannerConnection are
                                        // used so the new file is indexed for the device's media
                                        // store.
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.fromFile(new File(MediaUtils.tempPath))));
                                        MediaScannerConnection.scanFile(Image_Edite.this,
                                                new String[]{new File(MediaUtils.tempPath).getPath()}, null,
                                                new ScanCompletionListener());
                                    } catch (Exception e) {
                                        // A failed write is reported, and the detail screen of
                                        // the file that was not written is not opened.
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getString(R.string.text_error_cant_save), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // Reached only after a successful write; the success toast
                                    // shows and the creations screen opens on top of this one.
                                    Toast.makeText(getApplicationContext(), "Save In My Creation", Toast.LENGTH_LONG).show();
                                    Intent creationIntent = new Intent(Image_Edite.this, MyCreation1Activity.class);

                                    Image_Edite.this.startActivity(creationIntent);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    progressDialog.dismiss();
                                    File baseDir = Environment.getExternalStorageDirectory();
                                    File folder = new File(
                                            baseDir.getAbsolutePath() + "/" + MediaUtils.appFolderName);
                                    folder.mkdirs();
                                    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                                            .format(new Date());
                                    String imageFileName = timestamp + ".jpeg";
                                    File image = new File(folder, imageFileName);
                                    image.renameTo(image);

                                    MediaUtils.currentPath = baseDir.getAbsolutePath() + "/"
                                            + MediaUtils.appFolderName + "/" + imageFileName;
                                    MediaUtils.tempPath = baseDir.getAbsolutePath() + "/"
                                            + MediaUtils.appFolderName + "/" + imageFileName;
                                    MediaUtils.originalBitmap = MediaUtils.previewBitmap;
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
                                        MediaUtils.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                                fileOutputStream);
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.fromFile(new File(MediaUtils.tempPath))));
                                        MediaScannerConnection.scanFile(Image_Edite.this,
                                                new String[]{new File(MediaUtils.tempPath).getPath()}, null,
                                                new ScanCompletionListener());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), getString(R.string.text_error_cant_save), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Toast.makeText(getApplicationContext(), "Save In My Creation", Toast.LENGTH_LONG).show();
                                    Intent creationIntent = new Intent(Image_Edite.this, MyCreation1Activity.class);

                                    Image_Edite.this.startActivity(creationIntent);
                                }
                            });

                            // Starts the load; every later step of the save happens in the
                            // listener callbacks above.
                            interstitial.loadAd(adRequest);
                        }
                    });
                    ((TextView) saveDialog.findViewById(R.id.btn_No)).setOnClickListener(new View.OnClickListener() {
                        // No only closes the confirmation; the capture in previewBitmap stays set.
                        public void onClick(View view) {
                            saveDialog.dismiss();
                        }
                    });
                    return;
                }
                // Adjust captures imageContainer trimmed to its visible pixels into resultBitmap
                // and launches AdjustActivity with request code 1, which onActivityResult handles
                // when it returns.
                MediaUtils.resultBitmap = captureTrimmedView(imageContainer);
                currentAction = "acjesting";
                startActivityForResult(new Intent(this, AdjustActivity.class), 1);
                // The effect, overlay and sticker panels are hidden before the adjust screen
                // covers this one.
                overlayPanel.setVisibility(View.GONE);
                effectPanel.setVisibility(View.GONE);
                mainStickerPanel.setVisibility(View.GONE);
                return;
            }
            // HlBack slides the sticker panel down and out of view and brings back the bottom
            // toolbar.
            this.slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            mainStickerPanel.setVisibility(View.GONE);
            mainStickerPanel.startAnimation(this.slideDownAnim);
            bottomToolbar.setVisibility(View.VISIBLE);
            return;
        }
        // A tap on the frame itself takes every sticker out of edit mode.
        selectionListener.clearSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_edite);
        backIcon = (ImageView) findViewById(R.id.back);

        bannerAdContainer = (RelativeLayout) findViewById(R.id.relative_banner_ad_small);

        // Native ad setup sits in a try block whose catch is empty, so a failure there does not
        // stop the screen from opening.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this,
                    "ca-app-pub-0000000000000000/0000000000");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Inflates the small banner layout and registers its headline, image, body,
                    // call-to-action and icon views with the ad view before filling them from the
                    // ad.
                    NativeAppInstallAdView nativeAdCurView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.item_download_small_banner, null);
                    nativeAdCurView.setHeadlineView(nativeAdCurView.findViewById(R.id.appinstall_headline));
                    nativeAdCurView.setImageView(nativeAdCurView.findViewById(R.id.appinstall_image));
                    nativeAdCurView.setBodyView(nativeAdCurView.findViewById(R.id.appinstall_body));
                    nativeAdCurView
                            .setCallToActionView(nativeAdCurView.findViewById(R.id.appinstall_call_to_action));
                    nativeAdCurView.setIconView(nativeAdCurView.findViewById(R.id.appinstall_app_icon));
                    ((TextView) nativeAdCurView.getHeadlineView()).setText(ad.getHeadline());
                    ((TextView) nativeAdCurView.getBodyView()).setText(ad.getBody());
                    ((Button) nativeAdCurView.getCallToActionView()).setText(ad.getCallToAction());
                    ((ImageView) nativeAdCurView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                    List<NativeAd.Image> images = ad.getImages();
                    // The large image is set only when the ad provides at least one; otherwise the
                    // view keeps its layout default.
                    if (images.size() > 0) {
                        ((ImageView) nativeAdCurView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                    nativeAdCurView.setNativeAd(ad);
                    // Old contents are cleared so only the latest loaded ad is shown in the
                    // container.
                    bannerAdContainer.removeAllViews();
                    bannerAdContainer.addView(nativeAdCurView);
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }

        // The back icon finishes directly, so it does not pass through onBackPressed and
        // currentAction is not set.
        backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        Display display = getWindowManager().getDefaultDisplay();

        mainFrame = (RelativeLayout) findViewById(R.id.FLmain);
        mainImage = (ImageView) findViewById(R.id.main_image);

        // Starts the frame as a centered square at display width; the fitting below replaces both
        // dimensions.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), display.getWidth(), Gravity.CENTER));
        // Precondition: MediaUtils.lastPath must name a decodable image file, since the sizing
        // below reads width and height from the decoded bitmap.
        this.imageUri = Uri.parse(MediaUtils.lastPath);
        Bitmap bitmap = BitmapFactory.decodeFile(this.imageUri.getPath());
        mainImage.setImageBitmap(bitmap);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenwidth = (float) dm.widthPixels;
        float screenheight = (float) dm.heightPixels;
        float bmpwidth = (float) bitmap.getWidth();
        float bmpheight = (float) bitmap.getHeight();
        float ratiobmp = bmpwidth / bmpheight;
        float ratiobmpWH = bmpheight / bmpwidth;
        int finalHeight = (int) screenheight;
        int finalWidth = (int) screenwidth;
        // Same fitting rule as onActivityResult: a bitmap no wider than the screen but taller than
        // it keeps screen height; every other one takes screen width, and the other side follows
        // its aspect ratio.
        if (bmpwidth <= screenwidth && bmpheight > screenheight) {
            finalWidth = (int) (screenheight * ratiobmp);
        } else {
            finalHeight = (int) (screenwidth * ratiobmpWH);
        }


        // Only the size of fittedBitmap is used. It gives mainFrame and imageContainer the same width
        // and height, so captures of either cover the same area.
        Bitmap fittedBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false);
        mainFrame.getLayoutParams().width = fittedBitmap.getWidth();
        mainFrame.getLayoutParams().height = fittedBitmap.getHeight();

        imageContainer = (RelativeLayout) findViewById(R.id.uritobitmap);
        imageContainer.getLayoutParams().width = fittedBitmap.getWidth();
        imageContainer.getLayoutParams().height = fittedBitmap.getHeight();

        // The effect list and panels are looked up here for onClick and the effect list handler to
        // use later.
        effectList = (HorizontalListView) findViewById(R.id.effectlist);

        effectButton = (LinearLayout) findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        stickerButton = (LinearLayout) findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        textButton = (LinearLayout) findViewById(R.id.text);
        textButton.setOnClickListener(this);

        adjustButton = (LinearLayout) findViewById(R.id.ll_Adjust);
        adjustButton.setOnClickListener(this);

        bottomToolbar = (LinearLayout) findViewById(R.id.mc_tb);

        overlayPanel = (LinearLayout) findViewById(R.id.overlay_lin);
        overlayList = (HorizontalListView) findViewById(R.id.over_hl);


        seekBar = (SeekBar) findViewById(R.id.seek);

        effectPanel = (LinearLayout) findViewById(R.id.effect_lin);
        // Frame taps reach onClick, which clears sticker edit mode.
        mainFrame.setOnClickListener(this);

        stickerGrid = (GridView) findViewById(R.id.HLSticker);

        mainStickerPanel = (LinearLayout) findViewById(R.id.llMainSticker);

        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        hlBackButton = (ImageView) findViewById(R.id.HlBack);
        hlBackButton.setOnClickListener(this);

        effectOriginalView = (ImageView) findViewById(R.id.ef_original);
        effectOriginalView.setOnClickListener(this);

        effect1View = (ImageView) findViewById(R.id.ef1);
        effect1View.setOnClickListener(this);

        effect2View = (ImageView) findViewById(R.id.ef2);
        effect2View.setOnClickListener(this);

        effect3View = (ImageView) findViewById(R.id.ef3);
        effect3View.setOnClickListener(this);

        effect4View = (ImageView) findViewById(R.id.ef4);
        effect4View.setOnClickListener(this);

        effect5View = (ImageView) findViewById(R.id.ef5);
        effect5View.setOnClickListener(this);

        effect6View = (ImageView) findViewById(R.id.ef6);
        effect6View.setOnClickListener(this);

        effect7View = (ImageView) findViewById(R.id.ef7);
        effect7View.setOnClickListener(this);

        effect8View = (ImageView) findViewById(R.id.ef8);
        effect8View.setOnClickListener(this);

        effect9View = (ImageView) findViewById(R.id.ef9);
        effect9View.setOnClickListener(this);

        effect10View = (ImageView) findViewById(R.id.ef10);
        effect10View.setOnClickListener(this);

        effect11View = (ImageView) findViewById(R.id.ef11);
        effect11View.setOnClickListener(this);

        effect12View = (ImageView) findViewById(R.id.ef12);
        effect12View.setOnClickListener(this);

        effect13View = (ImageView) findViewById(R.id.ef13);
        effect13View.setOnClickListener(this);

        effect14View = (ImageView) findViewById(R.id.ef14);
        effect14View.setOnClickListener(this);

        effect15View = (ImageView) findViewById(R.id.ef15);
        effect15View.setOnClickListener(this);

        effect16View = (ImageView) findViewById(R.id.ef16);
        effect16View.setOnClickListener(this);

        effect17View = (ImageView) findViewById(R.id.ef17);
        effect17View.setOnClickListener(this);

        effect18View = (ImageView) findViewById(R.id.ef18);
        effect18View.setOnClickListener(this);

        effect19View = (ImageView) findViewById(R.id.ef19);
        effect19View.setOnClickListener(this);


        // effect20
        effect20View = (ImageView) findViewById(R.id.ef20);
        effect20View.setOnClickListener(this);

        // effect21
        effect21View = (ImageView) findViewById(R.id.ef21);
        effect21View.setOnClickListener(this);


        // effect22
        effect22View = (ImageView) findViewById(R.id.ef22);
        effect22View.setOnClickListener(this);


        // Each thumbnail gets the ImageFilters method that its onClick case applies to mainImage,
        // so every thumbnail previews its effect.
        ImageFilters.applyIdentity(effectOriginalView);
        ImageFilters.applyGrayscale(effect1View);
        ImageFilters.applyVintage(effect2View);
        ImageFilters.applyRedTint(effect3View);
        ImageFilters.applyOverexposure(effect4View);
        ImageFilters.applyWashOut(effect5View);
        ImageFilters.applyBrighten(effect6View);
        ImageFilters.applyBrightenBoost(effect7View);
        ImageFilters.applySolarize(effect8View);
        ImageFilters.applyDimmed(effect9View);
        ImageFilters.applyDimmedGray(effect10View);
        ImageFilters.applyDimmedInvert(effect11View);
        ImageFilters.applyBrightTint(effect12View);
        ImageFilters.applyBlackout(effect13View);
        ImageFilters.applyPortraitWarm(effect14View);
        ImageFilters.applyWarmGlow(effect15View);
        ImageFilters.applyCoolGlow(effect16View);
        ImageFilters.applyHighKey(effect17View);
        ImageFilters.applyLowKey(effect18View);
        ImageFilters.applyFade(effect19View);
        ImageFilters.applySoftContrast(effect20View);
        ImageFilters.applyDusk(effect21View);
        ImageFilters.applyDuskBright(effect22View);
        // Every thumbnail then shows the same sample drawable, so the row differs only by filter.
        effectOriginalView.setImageResource(R.drawable.pic);

        effect1View.setImageResource(R.drawable.pic);
        effect2View.setImageResource(R.drawable.pic);
        effect3View.setImageResource(R.drawable.pic);
        effect4View.setImageResource(R.drawable.pic);
        effect5View.setImageResource(R.drawable.pic);
        effect6View.setImageResource(R.drawable.pic);
        effect7View.setImageResource(R.drawable.pic);
        effect8View.setImageResource(R.drawable.pic);
        effect9View.setImageResource(R.drawable.pic);
        effect10View.setImageResource(R.drawable.pic);
        effect11View.setImageResource(R.drawable.pic);
        effect12View.setImageResource(R.drawable.pic);
        effect13View.setImageResource(R.drawable.pic);
        effect14View.setImageResource(R.drawable.pic);
        effect15View.setImageResource(R.drawable.pic);
        effect16View.setImageResource(R.drawable.pic);
        effect17View.setImageResource(R.drawable.pic);
        effect18View.setImageResource(R.drawable.pic);
        effect19View.setImageResource(R.drawable.pic);

        effect20View.setImageResource(R.drawable.pic);
        effect21View.setImageResource(R.drawable.pic);
        effect22View.setImageResource(R.drawable.pic);


        // The thirty sticker drawables, s1 to s30, fill stickerResIds in grid order.
        this.stickerResIds.add(R.drawable.s1);
        this.stickerResIds.add(R.drawable.s2);
        this.stickerResIds.add(R.drawable.s3);
        this.stickerResIds.add(R.drawable.s4);
        this.stickerResIds.add(R.drawable.s5);
        this.stickerResIds.add(R.drawable.s6);
        this.stickerResIds.add(R.drawable.s7);
        this.stickerResIds.add(R.drawable.s8);
        this.stickerResIds.add(R.drawable.s9);
        this.stickerResIds.add(R.drawable.s10);
        this.stickerResIds.add(R.drawable.s11);
        this.stickerResIds.add(R.drawable.s12);
        this.stickerResIds.add(R.drawable.s13);
        this.stickerResIds.add(R.drawable.s14);
        this.stickerResIds.add(R.drawable.s15);
        this.stickerResIds.add(R.drawable.s16);
        this.stickerResIds.add(R.drawable.s17);
        this.stickerResIds.add(R.drawable.s18);
        this.stickerResIds.add(R.drawable.s19);
        this.stickerResIds.add(R.drawable.s20);
        this.stickerResIds.add(R.drawable.s21);
        this.stickerResIds.add(R.drawable.s22);
        this.stickerResIds.add(R.drawable.s23);
        this.stickerResIds.add(R.drawable.s24);
        this.stickerResIds.add(R.drawable.s25);
        this.stickerResIds.add(R.drawable.s26);
        this.stickerResIds.add(R.drawable.s27);
        this.stickerResIds.add(R.drawable.s28);
        this.stickerResIds.add(R.drawable.s29);
        this.stickerResIds.add(R.drawable.s30);


        // Every entry is the same flower drawable, giving the effect list adapter one row per
        // entry.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        list.add(R.drawable.flower);
        this.effectList.setAdapter(new EffectListAdapter(this, list));
        // List positions 0 to 20 map to the same filters, in the same order, as ef_original and
        // ef1 through ef20; any other position does nothing.
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ImageFilters.applyIdentity(mainImage);
                }
                if (position == 1) {
                    ImageFilters.applyGrayscale(mainImage);
                }
                if (position == 2) {
                    ImageFilters.applyVintage(mainImage);
                }
                if (position == 3) {
                    ImageFilters.applyRedTint(mainImage);
                }
                if (position == 4) {
                    ImageFilters.applyOverexposure(mainImage);
                }
                if (position == 5) {
                    ImageFilters.applyWashOut(mainImage);
                }
                if (position == 6) {
                    ImageFilters.applyBrighten(mainImage);
                }
                if (position == 7) {
                    ImageFilters.applyBrightenBoost(mainImage);
                }
                if (position == 8) {
                    ImageFilters.applySolarize(mainImage);
                }
                if (position == 9) {
                    ImageFilters.applyDimmed(mainImage);
                }
                if (position == 10) {
                    ImageFilters.applyDimmedGray(mainImage);
                }
                if (position == 11) {
                    ImageFilters.applyDimmedInvert(mainImage);
                }
                if (position == 12) {
                    ImageFilters.applyBrightTint(mainImage);
                }
                if (position == 13) {
                    ImageFilters.applyBlackout(mainImage);
                }
                if (position == 14) {
                    ImageFilters.applyPortraitWarm(mainImage);
                }
                if (position == 15) {
                    ImageFilters.applyWarmGlow(mainImage);
                }
                if (position == 16) {
                    ImageFilters.applyCoolGlow(mainImage);
                }
                if (position == 17) {
                    ImageFilters.applyHighKey(mainImage);
                }
                if (position == 18) {
                    ImageFilters.applyLowKey(mainImage);
                }
                if (position == 19) {
                    ImageFilters.applyFade(mainImage);
                }
                if (position == 20) {
                    ImageFilters.applySoftContrast(mainImage);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        // Requests a garbage collection before normal teardown.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears edit mode on the active bitmap sticker and the active text sticker, skipping either
     * one when it is null, so it is safe to call before anything has been added.
     */
    final class DefaultSelectionListener implements SelectionListener {
        DefaultSelectionListener() {
        }

        @Override
        public final void clearSelection() {
            if (Image_Edite.this.activeSticker != null) {
                Image_Edite.this.activeSticker.setInEdit(false);
            }
            if (Image_Edite.activeTextSticker != null) {
                Image_Edite.activeTextSticker.setInEdit(false);
            }
        }
    }

    /**
     * Receives completion of the media scan started after a save; the callback has no body, so the
     * scan result is not acted on.
     */
    final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
        ScanCompletionListener() {
        }

        @Override
        public final void onScanCompleted(String str, Uri uri) {
        }
    }
}
