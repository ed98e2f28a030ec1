/*
 * Lets the user tune an image with seek bars and then saves what the screen shows. onCreate takes
 * the bitmap in MediaUtils.resultBitmap as the source and shows it in both the edited view and the
 * compare view. It also wires nine tabs that each reveal one slider panel, and sets each bar's
 * range and starting value. Moving any bar except temperature runs ColorSeekListener, which
 * rebuilds the whole chain of colour-matrix passes from the untouched source and shows the new
 * bitmap; the temperature bar instead tints the edited view through a view colour filter. Next
 * captures the drawn frame back into MediaUtils.resultBitmap and waits on an interstitial ad
 * before finishing.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.bramerel.editor.eraser.R;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.MediaUtils;
import unnamed.RgbColor;

/**
 * One onClick serves the back and next buttons and the nine tab layouts registered in onCreate.
 * Every view field must be bound in onCreate before any listener runs, because the listeners read
 * the bars and views directly.
 */
public class AdjustActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Row-major 4x5 colour matrix used by AdjustSeekListener for lightness. It starts as the
     * identity, and only the offsets at indices 4, 9 and 14 are ever rewritten, so the other
     * entries must stay as set here.
     */
    public float[] altColorMatrixValues = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private LinearLayout brightLayout;
    private LinearLayout brightPanel;
    private SeekBar brightbar;
    
    /**
     * Container whose children are replaced by the native ad view once an ad loads.
     */
    RelativeLayout bannerAdLayout;
    private Bitmap brightBitmap;

    private SeekBar blueBar, redBar, greenBar;


    private SeekBar contrastbar;
    private LinearLayout contrastLayout;
    private LinearLayout contrastPanel;
    /**
     * The ColorSeekListener counterpart of altColorMatrixValues: an identity 4x5 matrix whose red,
     * green and blue offsets at 4, 9 and 14 carry the lightness shift. The two arrays are
     * separate, so the two listeners never share lightness state.
     */
    public float[] colorMatrixValues = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private LinearLayout huePanel;

    private LinearLayout hueLayout;

    private LinearLayout glowPanel;
    private LinearLayout glowLayout;

    private LinearLayout lightnessPanel;

    private LinearLayout lightnessLayout;
    private LinearLayout vibrancePanel;

    /**
     * The frame whose drawing becomes the saved image when Next is tapped.
     */
    private FrameLayout mainFrame;
    private ImageView compareButton;
    ImageView originalImage;
    private ImageView compareImage;

    private ColorMatrix brightmatrix;
    private ColorMatrix sat;
    /**
     * Last progress read from the red, green and blue bars, 0 to 512; only values up to 255 reach
     * the lighting filter.
     */
    private int redValue, blueValue, greenValue;

    private SeekBar vibranceBar;
    private LinearLayout vibranceLayout;

    private Bitmap adjustBitmap;
    /**
     * Source for every render pass. The listeners only read it and draw into new bitmaps, so the
     * compare view, which was given the same bitmap object, keeps the unedited picture.
     */
    private Bitmap workingBitmap;
    int colorIndex;
    /**
     * Rebuilt on every ColorSeekListener call; it holds saturation, then hue, then vibrance, in
     * that order.
     */
    private ColorMatrix hueSatMatrix;

    private TextView rgbText;
    private LinearLayout rgbLayout;
    private LinearLayout rgbPanel;
    /**
     * Brightness and contrast matrix from the latest ColorSeekListener call.
     */
    private ColorMatrix contrast;
    private LinearLayout saturationPanel;
    /**
     * Final output of ColorSeekListener. It is replaced by a new bitmap on every bar change and
     * shown in originalImage.
     */
    private Bitmap resultBitmap;
    private Bitmap workingBitmap1;
    /**
     * Index into MediaUtils.bucketList chosen by the temperature bar, from 0 to 35.
     */
    int tempValue;
    /**
     * Rebuilt on each temperature bar change and applied as the view colour filter on
     * originalImage.
     */
    ColorMatrix temperature;
    SeekBar tempbar;
    private Bitmap glowBitmap;
    private Bitmap satBmp;
    /**
     * Holds the 25 values built by adjustHue; only the first 20 reach the ColorMatrix.
     */
    private float[] hueMatrix;
    private LinearLayout saturationLayout;
    private LinearLayout tempPanel;
    private LinearLayout tempLayout;
    private TextView tempText;
    private ImageView backButton;
    private ImageView nextButton;

    private HorizontalScrollView footerScroll;
    /**
     * Slides up on each tab click and takes that tab's background colour.
     */
    private FrameLayout listPanel;
    private TextView hueText;
    private SeekBar huebar;
    private ImageView hueIcon;
    private ImageView saturationIcon;
    private ImageView brightnessIcon;
    private ImageView lightnessIcon;
    private ImageView contrastIcon;
    private ImageView tempIcon;
    private ImageView glowIcon;
    private ImageView vibranceIcon;
    private TextView brightText;
    private TextView contrastText;
    private TextView glowText;
    private SeekBar glowbar;
    private TextView lightnessText;
    private SeekBar lightbar;
    private TextView vibranceText;
    private TextView saturationText;
    private SeekBar saturationbar;
    private ImageView rgbIcon;
    private Bitmap hueBitmap;
    private Bitmap lightBitmap1;
    private Bitmap lightBitmap2;

    /**
     * Clears the icon tint of all nine tabs and sets all nine labels to the white colour resource.
     * onClick calls it first, so only the tapped tab carries its own styling afterwards.
     */
    private void resetTabColors() {
        this.saturationIcon.setColorFilter(null);
        this.brightnessIcon.setColorFilter(null);
        this.lightnessIcon.setColorFilter(null);
        this.contrastIcon.setColorFilter(null);
        this.hueIcon.setColorFilter(null);
        this.tempIcon.setColorFilter(null);
        this.glowIcon.setColorFilter(null);
        this.rgbIcon.setColorFilter(null);
        this.vibranceIcon.setColorFilter(null);
        this.hueText.setTextColor(getResources().getColor(R.color.white));
        this.saturationText.setTextColor(getResources().getColor(R.color.white));
        this.brightText.setTextColor(getResources().getColor(R.color.white));
        this.contrastText.setTextColor(getResources().getColor(R.color.white));
        this.tempText.setTextColor(getResources().getColor(R.color.white));
        this.glowText.setTextColor(getResources().getColor(R.color.white));
        this.lightnessText.setTextColor(getResources().getColor(R.color.white));
        this.rgbText.setTextColor(getResources().getColor(R.color.white));
        this.vibranceText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Appends a hue rotation to matrix in place and leaves it untouched when the clamped angle is
     * zero. The hue bar gives -225 to 225, so the clamp makes the outer 45 steps at each end all
     * act as plus or minus 180. In each of the three colour rows the cosine and sine terms cancel
     * across the columns and the constants add to 1, so every row sums to 1 at any angle and a
     * grey with equal red, green and blue stays grey. Example: value 90 gives cos 0 and sin 1, so
     * hueMatrix[0] is 0.213 - 0.213 = 0.
     */
    private void adjustHue(ColorMatrix matrix, float value) {
        // Clamp to [-180, 180] degrees and convert to radians
        float angleInRadians = Math.min(180.0f, Math.max(-180.0f, value)) / 180.0f * (float) Math.PI;
        // A zero angle returns early, so the centre hue position of 225 leaves the saturation
        // matrix as it is.
        if (angleInRadians != 0.0f) {
            float cosTheta = (float) Math.cos(angleInRadians);
            float sinTheta = (float) Math.sin(angleInRadians);
            // A fresh array is allocated on each call. Slots 3, 4, 8 and 9 keep their default 0,
            // so the rotation mixes no alpha into the colours and adds no offset.
            this.hueMatrix = new float[25];
            this.hueMatrix[0] = 0.787f * cosTheta + 0.213f + -0.213f * sinTheta;
            this.hueMatrix[1] = -0.715f * cosTheta + 0.715f + -0.715f * sinTheta;
            this.hueMatrix[2] = -0.072f * cosTheta + 0.072f + 0.928f * sinTheta;
            this.hueMatrix[5] = -0.213f * cosTheta + 0.213f + 0.143f * sinTheta;
            this.hueMatrix[6] = 0.285f * cosTheta + 0.715f + 0.140f * sinTheta;
            this.hueMatrix[7] = -0.072f * cosTheta + 0.072f + -0.283f * sinTheta;
            this.hueMatrix[10] = -0.213f * cosTheta + 0.213f + -0.787f * sinTheta;
            this.hueMatrix[11] = -0.715f * cosTheta + 0.715f + 0.715f * sinTheta;
            this.hueMatrix[12] = (cosTheta * 0.928f) + 0.072f + (0.072f * sinTheta);
            this.hueMatrix[13] = 0.0f;
            this.hueMatrix[14] = 0.0f;
            this.hueMatrix[15] = 0.0f;
            this.hueMatrix[16] = 0.0f;
            this.hueMatrix[17] = 0.0f;
            this.hueMatrix[18] = 1.0f;
            this.hueMatrix[19] = 0.0f;
            this.hueMatrix[20] = 0.0f;
            this.hueMatrix[21] = 0.0f;
            this.hueMatrix[22] = 0.0f;
            this.hueMatrix[23] = 0.0f;
            this.hueMatrix[24] = 1.0f;
            ColorMatrix temp = new ColorMatrix(this.hueMatrix);
            // postConcat applies the rotation after whatever the matrix already holds, so in the
            // listeners the hue turns colours that have already been saturated.
            matrix.postConcat(temp);
        }
    }

    /**
     * Sets all nine slider panels to GONE. Each tab click calls it before making its own panel
     * visible, so after any tab click exactly one panel shows.
     */
    @SuppressLint("WrongConstant")
    private void hideAllPanels() {
        tempPanel.setVisibility(View.GONE);
        this.vibrancePanel.setVisibility(View.GONE);
        this.brightPanel.setVisibility(View.GONE);
        this.contrastPanel.setVisibility(View.GONE);
        this.huePanel.setVisibility(View.GONE);
        this.glowPanel.setVisibility(View.GONE);
        this.lightnessPanel.setVisibility(View.GONE);
        this.rgbPanel.setVisibility(View.GONE);

        this.saturationPanel.setVisibility(View.GONE);
    }

    /**
     * Dispatches on the clicked view id. Back finishes, Next saves and waits for an ad, and any
     * other id goes to the inner switch for the tabs; an id matched by neither switch does
     * nothing.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Built on every click but used only by the tab cases. It slides listPanel from 200 pixels
        // below its place up into position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

        switch (view.getId()) {
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // Draws the frame into a new ARGB_8888 bitmap of the frame's current size, with
                // whatever filters its views apply, including the temperature tint that lives only
                // on the view. The saved image is therefore what is on screen rather than
                // resultBitmap. The frame must already be laid out, because createBitmap rejects a
                // width or height of 0.
                Bitmap capture = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(capture);
                mainFrame.draw(canvas);
                // Hands the capture on through the shared static field, replacing the source this
                // screen started from.
                MediaUtils.resultBitmap = capture;
                final Dialog progressDialog = new Dialog(this, R.style.AlertDialogCustom);
                // Not cancelable, so the wait dialog stays up until the ad listener dismisses it
                // on load or on failure.
                progressDialog.setCancelable(false);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View waitView = inflater.inflate(R.layout.dialog_please_wait, null);
                progressDialog.setContentView(waitView);
                ProgressBar progressBar = waitView.findViewById(R.id.progress_bar);
                progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.please_wait));
                progressDialog.show();
                // Clears the dialog window's own background so only the inflated wait layout is
                // seen.
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // A new interstitial is built on each tap of Next. The activity finishes only from
                // its callbacks, so the screen stays up until the ad closes or fails to load.
                final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
                interstitial.setAdUnitId(MediaUtils.adUnitId);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public final void onAdClosed() {
                        // The wait dialog was already dismissed in onAdLoaded, so closing only has
                        // to finish the activity.
                        super.onAdClosed();
                        AdjustActivity.this.finish();
                    }

                    @Override
                    public final void onAdFailedToLoad(int errorCode) {
                        // No ad will show, so the wait dialog is dismissed here and the activity
                        // finishes at once; the capture was already saved.
                        super.onAdFailedToLoad(errorCode);
                        progressDialog.dismiss();
                        AdjustActivity.this.finish();
                    }

                    @Override
                    public final void onAdLoaded() {
                        // The wait dialog is dismissed before the ad shows; finishing is left to
                        // onAdClosed.
                        progressDialog.dismiss();
                        interstitial.show();
                    }
                });
                // Loading runs asynchronously; nothing after this line waits for it.
                interstitial.loadAd(adRequest);
                break;
            default:
                // Each tab case follows the same steps: reset every tab's styling, style the
                // tapped tab, hide all panels, show its own panel, then slide listPanel up over
                // 500 ms. fillAfter keeps listPanel at the animation's end position.
                switch (view.getId()) {
                    case R.id.lll_Br:
                        resetTabColors();
                        this.brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                        this.brightText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        brightPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Cont:
                        resetTabColors();
                        this.contrastIcon.setColorFilter(getResources().getColor(R.color.white));
                        this.contrastText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        contrastPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Glow:
                        resetTabColors();
                        this.glowIcon.setColorFilter(getResources().getColor(R.color.white));
                        this.glowText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        glowPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Hue:
                        resetTabColors();
                        hueIcon.setColorFilter(getResources().getColor(R.color.white));
                        hueText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        huePanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Lightness:
                        resetTabColors();
                        lightnessIcon.setColorFilter(getResources().getColor(R.color.white));
                        lightnessText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        lightnessPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    // The RGB and vibrance cases use the custom_main tint and the blacktrans
                    // background, while the other seven tabs use white and black_trans.
                    case R.id.lll_RGB:
                        resetTabColors();
                        rgbIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                        rgbText.setTextColor(getResources().getColor(R.color.custom_main));
                        hideAllPanels();
                        rgbPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Sat:
                        resetTabColors();
                        saturationIcon.setColorFilter(getResources().getColor(R.color.white));
                        saturationText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        saturationPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                    case R.id.lll_Temp:

                        resetTabColors();
                        tempIcon.setColorFilter(getResources().getColor(R.color.white));
                        tempText.setTextColor(getResources().getColor(R.color.white));
                        hideAllPanels();
                        tempPanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.black_trans));
                        listPanel.startAnimation(translateAnimation);

                        break;
                    case R.id.lll_Vibrance:
                        resetTabColors();
                        vibranceIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                        vibranceText.setTextColor(getResources().getColor(R.color.custom_main));
                        hideAllPanels();
                        vibrancePanel.setVisibility(View.VISIBLE);
                        translateAnimation.setDuration(500);
                        translateAnimation.setFillAfter(true);
                        listPanel.setBackgroundColor(getResources().getColor(R.color.blacktrans));
                        listPanel.startAnimation(translateAnimation);
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which it does here; the flags make
        // the window full screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_adjust);

        // Both fields point at the same bitmap object from MediaUtils.resultBitmap; the assignment
        // makes no copy.
        adjustBitmap = MediaUtils.resultBitmap;
        workingBitmap = adjustBitmap;
        bannerAdLayout = findViewById(R.id.relative_banner_ad_small);

        // Building and starting the native ad loader is wrapped so that any exception is swallowed
        // and setup continues. The loaded callback runs later, outside this try, so its exceptions
        // are not caught here.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {

                    // On load, inflates the small banner layout, registers each asset view with
                    // the ad view, and fills those views from the ad.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.item_download_small_banner, null);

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
                    // Only the first image is used, and only when the ad supplies at least one.
                    if (images.size() > 0) {
                        ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
// Assign native ad object to the native view.
                    adView.setNativeAd(nativeAppInstallAd);
                    // Removing the old children first means each loaded ad replaces the banner
                    // content instead of stacking on it.
                    bannerAdLayout.removeAllViews();

                    bannerAdLayout.addView(adView);
                }

            });


            // Failure is ignored, so the banner area keeps whatever content the layout gave it.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public final void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            // Starts the request; the listeners above run when it completes.
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
        backButton = findViewById(R.id.adjust_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.adjust_Next);
        nextButton.setOnClickListener(this);

        mainFrame = findViewById(R.id.adjust_fl_Main);

        originalImage = findViewById(R.id.adjust_iv_Original_Image);
        // Both views start on the source bitmap. Only originalImage is later replaced by rendered
        // results, so compareImage keeps the unedited picture.
        originalImage.setImageBitmap(MediaUtils.resultBitmap);
        compareImage = findViewById(R.id.adjust_iv_CompareImage);
        compareImage.setImageBitmap(MediaUtils.resultBitmap);
        compareButton = findViewById(R.id.adjust_iv_Compare);
        // Holding this button shows compareImage; letting go hides it again.
        compareButton.setOnTouchListener(new CompareTouchListener());


        footerScroll = findViewById(R.id.adjust_ll_Footer);
        listPanel = findViewById(R.id.fl_ListPanel);

        hueLayout = findViewById(R.id.lll_Hue);
        hueLayout.setOnClickListener(this);
        saturationLayout = findViewById(R.id.lll_Sat);
        saturationLayout.setOnClickListener(this);
        brightLayout = findViewById(R.id.lll_Br);
        brightLayout.setOnClickListener(this);
        contrastLayout = findViewById(R.id.lll_Cont);
        contrastLayout.setOnClickListener(this);
        tempLayout = findViewById(R.id.lll_Temp);
        tempLayout.setOnClickListener(this);
        glowLayout = findViewById(R.id.lll_Glow);
        glowLayout.setOnClickListener(this);
        lightnessLayout = findViewById(R.id.lll_Lightness);
        lightnessLayout.setOnClickListener(this);
        vibranceLayout = findViewById(R.id.lll_Vibrance);
        vibranceLayout.setOnClickListener(this);
        rgbLayout = findViewById(R.id.lll_RGB);
        rgbLayout.setOnClickListener(this);


        hueIcon = findViewById(R.id.ll_Hue);
        saturationIcon = findViewById(R.id.ll_Sat);
        brightnessIcon = findViewById(R.id.ll_Br);
        contrastIcon = findViewById(R.id.ll_Cont);
        tempIcon = findViewById(R.id.ll_Temp);
        glowIcon = findViewById(R.id.ll_Glow);
        lightnessIcon = findViewById(R.id.ll_Lightness);
        vibranceIcon = findViewById(R.id.ll_Vibrance);
        rgbIcon = findViewById(R.id.ll_RGB);

        rgbText = findViewById(R.id.tv_RGB);
        hueText = findViewById(R.id.tv_Hue);
        saturationText = findViewById(R.id.tv_Sat);
        brightText = findViewById(R.id.tv_Br);
        contrastText = findViewById(R.id.tv_Cont);
        tempText = findViewById(R.id.tv_Temp);
        glowText = findViewById(R.id.tv_Glow);
        lightnessText = findViewById(R.id.tv_Lightness);
        vibranceText = findViewById(R.id.tv_Vibrance);

        vibrancePanel = findViewById(R.id.ll_Vibrance_Panel);
        vibranceBar = findViewById(R.id.Vibrancebar);
        // Steps are whole units, so the bar offers only 11 settings, 0 to 10. It starts at 1,
        // which leaves the image unchanged.
        vibranceBar.setMax(10);
        vibranceBar.setProgress(1);
        vibranceBar.setOnSeekBarChangeListener(new ColorSeekListener());


        rgbPanel = findViewById(R.id.ll_RGB_Panel);

        redBar = findViewById(R.id.redbar);
        blueBar = findViewById(R.id.bluebar);
        greenBar = findViewById(R.id.greenbar);
        // setMax runs before setProgress because progress is clamped to the current max, which is
        // 100 by default; setting 255 first would leave it at 100. The listener caps each colour
        // value at 255, so the upper half of the 0 to 512 range all acts as 255.
        redBar.setMax(512);

        redBar.setProgress(255);
        redBar.setOnSeekBarChangeListener(new ColorSeekListener());
        blueBar.setMax(512);
        blueBar.setProgress(255);
        blueBar.setOnSeekBarChangeListener(new ColorSeekListener());
        greenBar.setMax(512);
        greenBar.setProgress(255);
        greenBar.setOnSeekBarChangeListener(new ColorSeekListener());


        huePanel = findViewById(R.id.ll_Hue_Panel);
        huebar = findViewById(R.id.huebar);

        // 225 is the centre and maps to 0 degrees. The listener subtracts 225, giving -225 to 225
        // before adjustHue clamps the angle to plus or minus 180.
        huebar.setMax(450);
        huebar.setProgress(225);
        huebar.setOnSeekBarChangeListener(new ColorSeekListener());


        saturationPanel = findViewById(R.id.ll_Saturation_Panel);
        saturationbar = findViewById(R.id.satbar);
        // The listener uses (progress + 18) / 256 as the saturation. Progress 0 gives about 0.07,
        // the start value 237 gives 255/256 (just under 1), and 475 gives about 1.93.
        saturationbar.setMax(475);

        saturationbar.setProgress(237);
        saturationbar.setOnSeekBarChangeListener(new ColorSeekListener());
        brightPanel = findViewById(R.id.ll_Bright_Panel);

        brightbar = findViewById(R.id.brightbar);
        // The brightness offset is progress - 65, so it ranges from -65 to 65 channel levels, with
        // 65 meaning no change.
        brightbar.setMax(130);
        brightbar.setProgress(65);
        brightbar.setOnSeekBarChangeListener(new ColorSeekListener());
        contrastPanel = findViewById(R.id.ll_Contrast_Panel);

        contrastbar = findViewById(R.id.contbar);
        // Contrast adds progress / 100 to the scale, which runs from 1 at 0 up to 2 at 100, so the
        // bar starts with no contrast change.
        contrastbar.setMax(100);
        contrastbar.setProgress(0);
        contrastbar.setOnSeekBarChangeListener(new ColorSeekListener());


        // Appends 36 tints, which take indices 0 to 35 if the list starts empty; those are the
        // only indices the temperature listener reads. The first 18 have full blue and reduced
        // red, index 18 is (255, 255, 255), and the last 17 have full red and reduced blue.
        MediaUtils.bucketList.add(new RgbColor(161, 183, 255));
        MediaUtils.bucketList.add(new RgbColor(166, 187, 255));
        MediaUtils.bucketList.add(new RgbColor(171, 191, 255));
        MediaUtils.bucketList.add(new RgbColor(176, 195, 255));
        MediaUtils.bucketList.add(new RgbColor(181, 199, 255));
        MediaUtils.bucketList.add(new RgbColor(186, 203, 255));
        MediaUtils.bucketList.add(new RgbColor(191, 207, 255));
        MediaUtils.bucketList.add(new RgbColor(196, 210, 255));
        MediaUtils.bucketList.add(new RgbColor(201, 214, 255));
        MediaUtils.bucketList.add(new RgbColor(206, 217, 255));
        MediaUtils.bucketList.add(new RgbColor(211, 221, 255));
        MediaUtils.bucketList.add(new RgbColor(216, 224, 255));
        MediaUtils.bucketList.add(new RgbColor(221, 228, 255));
        MediaUtils.bucketList.add(new RgbColor(227, 232, 255));
        MediaUtils.bucketList.add(new RgbColor(236, 238, 255));
        MediaUtils.bucketList.add(new RgbColor(241, 241, 255));
        MediaUtils.bucketList.add(new RgbColor(247, 245, 255));
        MediaUtils.bucketList.add(new RgbColor(254, 250, 255));
        MediaUtils.bucketList.add(new RgbColor(255, 255, 255));
        MediaUtils.bucketList.add(new RgbColor(255, 248, 248));
        MediaUtils.bucketList.add(new RgbColor(255, 244, 242));
        MediaUtils.bucketList.add(new RgbColor(255, 243, 234));
        MediaUtils.bucketList.add(new RgbColor(255, 235, 220));
        MediaUtils.bucketList.add(new RgbColor(255, 232, 213));
        MediaUtils.bucketList.add(new RgbColor(255, 231, 204));
        MediaUtils.bucketList.add(new RgbColor(255, 223, 194));
        MediaUtils.bucketList.add(new RgbColor(255, 219, 186));
        MediaUtils.bucketList.add(new RgbColor(255, 215, 177));
        MediaUtils.bucketList.add(new RgbColor(255, 209, 163));
        MediaUtils.bucketList.add(new RgbColor(255, 204, 153));
        MediaUtils.bucketList.add(new RgbColor(255, 199, 143));
        MediaUtils.bucketList.add(new RgbColor(255, 193, 132));
        MediaUtils.bucketList.add(new RgbColor(255, 187, 120));
        MediaUtils.bucketList.add(new RgbColor(255, 177, 101));
        MediaUtils.bucketList.add(new RgbColor(255, 169, 87));
        MediaUtils.bucketList.add(new RgbColor(255, 161, 72));

        tempPanel = findViewById(R.id.ll_Temp_Panel);

        tempbar = findViewById(R.id.tempbar);
        // Progress from 0 to 100 maps to a tint index by dividing by 2.78 and rounding. The start
        // value 50 gives 17.99, which rounds to index 18, the white entry, so the filter starts as
        // the identity; 100 gives 35.97, which rounds to 36 and is capped at 35.
        tempbar.setMax(100);
        tempbar.setProgress(50);
        tempbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                double d = (double) tempbar.getProgress();
                int round = (int) Math.round(d / 2.78d);
                // The tint comes from the bucketList entry at tempValue; 36 is the last entry, 35.
                tempValue = Math.min(round, 35);
                int tempR = ((RgbColor) MediaUtils.bucketList.get(tempValue)).red;
                int tempG = ((RgbColor) MediaUtils.bucketList.get(tempValue)).green;
                int tempB = ((RgbColor) MediaUtils.bucketList.get(tempValue)).blue;
                temperature = new ColorMatrix();
                // Scales red, green and blue each by the tint's channel over 255, with no offsets.
                // Index 0, for example, multiplies red by 161/255, about 0.63, and leaves blue
                // unchanged.
                temperature.set(new float[]{(float) tempR / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) tempG) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, ((float) tempB) / 255.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                // The tint goes on the view, not into a bitmap. It stays over every later result
                // ColorSeekListener sets, since setImageBitmap keeps the view's filter, and
                // ColorSeekListener never folds it into resultBitmap; it reaches the saved image
                // only through the frame capture in onClick.
                originalImage.setColorFilter(new ColorMatrixColorFilter(temperature));
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        glowPanel = findViewById(R.id.ll_Glow_Panel);

        glowbar = findViewById(R.id.glowbar);
        // Glow multiplies the colour channels by (progress + 250) / 255, which is about 0.98 at
        // the start value 0 and about 1.18 at 50.
        glowbar.setMax(50);
        glowbar.setProgress(0);
        glowbar.setOnSeekBarChangeListener(new ColorSeekListener());
        lightnessPanel = findViewById(R.id.ll_Lightness_Panel);

        lightbar = findViewById(R.id.lightbar);
        // Lightness adds progress - 200 to each colour channel, from -200 to 200, with 200 meaning
        // no change.
        lightbar.setMax(400);
        lightbar.setProgress(200);
        lightbar.setOnSeekBarChangeListener(new ColorSeekListener());

        // Starts every tab icon and label in white; no panel is made visible here.
        rgbIcon.setColorFilter(getResources().getColor(R.color.white));
        hueIcon.setColorFilter(getResources().getColor(R.color.white));
        saturationIcon.setColorFilter(getResources().getColor(R.color.white));
        brightnessIcon.setColorFilter(getResources().getColor(R.color.white));
        contrastIcon.setColorFilter(getResources().getColor(R.color.white));
        tempIcon.setColorFilter(getResources().getColor(R.color.white));
        glowIcon.setColorFilter(getResources().getColor(R.color.white));
        vibranceIcon.setColorFilter(getResources().getColor(R.color.white));
        lightnessIcon.setColorFilter(getResources().getColor(R.color.white));
        hueText.setTextColor(getResources().getColor(R.color.white));
        rgbText.setTextColor(getResources().getColor(R.color.white));
        saturationText.setTextColor(getResources().getColor(R.color.white));
        brightText.setTextColor(getResources().getColor(R.color.white));
        contrastText.setTextColor(getResources().getColor(R.color.white));
        tempText.setTextColor(getResources().getColor(R.color.white));
        glowText.setTextColor(getResources().getColor(R.color.white));
        lightnessText.setTextColor(getResources().getColor(R.color.white));
        vibranceText.setTextColor(getResources().getColor(R.color.white));


    }


    @Override
    public void onDestroy() {
        // System.gc is only a request that the VM may ignore; it runs before the superclass
        // teardown.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();


        // A new ad object is built and loaded on every resume and replaces the field. All of its
        // listener callbacks are empty.
        fbInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbInterstitialAd.loadAd();
    }

    /**
     * Replaced on every onResume.
     */
    private InterstitialAd fbInterstitialAd;


    // Shows the unedited image while the compare button is held down.
    final class CompareTouchListener implements View.OnTouchListener {

        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches
            // this listener. Other actions, such as MOVE, change no visibility and return false.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    compareImage.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_UP:
                    compareImage.setVisibility(View.GONE);
                    return true;
                default:
                    return false;
            }
        }
    }

    // Applies hue, saturation, vibrance, brightness/contrast, glow, an RGB lighting filter and
    // lightness. Every bar uses it, so a move of one bar keeps what the others set.
    final class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Private, but still reachable from AdjustActivity's own code, which is where the bars are
         * given new instances.
         */
        private ColorSeekListener(){
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Every change re-renders from the unedited workingBitmap, so effects never pile up
            // across moves.
            int hueDegrees = AdjustActivity.this.huebar.getProgress() - 225;
            int vibranceProgress = AdjustActivity.this.vibranceBar.getProgress();
            AdjustActivity.this.hueSatMatrix = new ColorMatrix();
            // Saturation is set first and hue and vibrance are post-concatenated, so within this
            // single pass they apply in that order.
            AdjustActivity.this.hueSatMatrix.setSaturation(((float) (AdjustActivity.this.saturationbar.getProgress() + 18)) / 256.0f);
            AdjustActivity.this.adjustHue(AdjustActivity.this.hueSatMatrix, hueDegrees);
            float vibrance = vibranceProgress;
            // Vibrance scales each colour's distance from its luminance: 0 gives grey, 2 doubles
            // the distance. inverse is 1 - vibrance, the share each row takes of the luminance.
            float inverse = 1.0f - vibrance;
            float redWeight = 0.2999f * inverse;
            float greenWeight = 0.587f * inverse;
            float blueWeight = 0.114f * inverse;
            // At the default vibrance progress of 1, inverse is 0, so every weight is 0 and the
            // diagonal is 1: this matrix is then the identity. Each row adds the same weighted
            // luminance, so a grey stays grey. The array holds 25 values; the ColorMatrix
            // constructor reads only the first 20, so the trailing row is ignored.
            AdjustActivity.this.hueSatMatrix.postConcat(new ColorMatrix(new float[]{redWeight + vibrance, greenWeight, blueWeight, 0.0f, 0.0f, redWeight, greenWeight + vibrance, blueWeight, 0.0f, 0.0f, redWeight, greenWeight, blueWeight + vibrance, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
            // This pass applies the combined saturation, hue and vibrance matrix to the unedited
            // source.
            Bitmap hueSatBitmap = Bitmap.createBitmap(AdjustActivity.this.workingBitmap.getWidth(), AdjustActivity.this.workingBitmap.getHeight(), AdjustActivity.this.workingBitmap.getConfig());
            Canvas canvas1 = new Canvas(hueSatBitmap);
            Paint paint1 = new Paint();
            paint1.setColorFilter(new ColorMatrixColorFilter(AdjustActivity.this.hueSatMatrix));
            canvas1.drawBitmap(AdjustActivity.this.workingBitmap, 0.0f, 0.0f, paint1);
            // An empty ColorMatrix is the identity, so this pass only copies hueSatBitmap into the
            // hueBitmap field. The later identity passes into lightBitmap1 and lightBitmap2 do the
            // same.
            AdjustActivity.this.hueBitmap = Bitmap.createBitmap(AdjustActivity.this.workingBitmap.getWidth(), AdjustActivity.this.workingBitmap.getHeight(), AdjustActivity.this.workingBitmap.getConfig());
            Canvas canvas2 = new Canvas(AdjustActivity.this.hueBitmap);
            ColorMatrix colorMatrix2 = new ColorMatrix();
            Paint paint2 = new Paint();
            paint2.setColorFilter(new ColorMatrixColorFilter(colorMatrix2));
            canvas2.drawBitmap(hueSatBitmap, 0.0f, 0.0f, paint2);
            int brightness = (AdjustActivity.this.brightbar.getProgress() - 65);
            float contrastAmount = ((float) AdjustActivity.this.contrastbar.getProgress()) / 100.0f;
            // The raw brightness and contrast progress are also copied into MediaUtils fields, so
            // the last values outlive this call.
            MediaUtils.brightnessProgress=AdjustActivity.this.brightbar.getProgress();
            MediaUtils.contrastProgress=AdjustActivity.this.contrastbar.getProgress();
            // Each channel becomes (channel - 127.5) * (1 + contrast) + 127.5 + brightness, and
            // alpha passes through. Scaling is about mid-grey, so contrast leaves it in place.
            float offset = brightness - 127.5f * contrastAmount;
            // Example: contrast progress 50 with brightness progress 65 gives a scale of 1.5 and
            // an offset of -63.75. A channel of 200 becomes 236.25, and 127.5 stays at 127.5;
            // ColorMatrix clamps every result to the 0 to 255 range.
            AdjustActivity.this.contrast = new ColorMatrix(new float[]{contrastAmount + 1.0f, 0.0f, 0.0f, 0.0f, offset, 0.0f, contrastAmount + 1.0f, 0.0f, 0.0f, offset, 0.0f, 0.0f, contrastAmount + 1.0f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            Bitmap contrastBitmap = Bitmap.createBitmap(AdjustActivity.this.hueBitmap.getWidth(), AdjustActivity.this.hueBitmap.getHeight(), AdjustActivity.this.hueBitmap.getConfig());
            Canvas canvas3 = new Canvas(contrastBitmap);
            Paint paint3 = new Paint();
            paint3.setColorFilter(new ColorMatrixColorFilter(AdjustActivity.this.contrast));
            canvas3.drawBitmap(AdjustActivity.this.hueBitmap, 0.0f, 0.0f, paint3);
            AdjustActivity.this.lightBitmap1 = Bitmap.createBitmap(AdjustActivity.this.hueBitmap.getWidth(), AdjustActivity.this.hueBitmap.getHeight(), AdjustActivity.this.hueBitmap.getConfig());
            Canvas canvas4 = new Canvas(AdjustActivity.this.lightBitmap1);
            ColorMatrix colorMatrix3 = new ColorMatrix();
            Paint paint4 = new Paint();
            paint4.setColorFilter(new ColorMatrixColorFilter(colorMatrix3));
            canvas4.drawBitmap(contrastBitmap, 0.0f, 0.0f, paint4);
            int glowProgress = AdjustActivity.this.glowbar.getProgress() + 250;
            ColorMatrix glowMatrix = new ColorMatrix();
            float[] matrix1 = new float[20];
            float glow = ((float) glowProgress) / 255.0f;
            // Only the colour diagonal carries the glow factor, so glow is a pure multiply with no
            // offset; alpha keeps its 1 at index 18.
            matrix1[0] = glow;
            matrix1[1] = 0.0f;
            matrix1[2] = 0.0f;
            matrix1[3] = 0.0f;
            matrix1[4] = 0.0f;
            matrix1[5] = 0.0f;
            matrix1[6] = glow;
            matrix1[7] = 0.0f;
            matrix1[8] = 0.0f;
            matrix1[9] = 0.0f;
            matrix1[10] = 0.0f;
            matrix1[11] = 0.0f;
            matrix1[12] = glow;
            matrix1[13] = 0.0f;
            matrix1[14] = 0.0f;
            matrix1[15] = 0.0f;
            matrix1[16] = 0.0f;
            matrix1[17] = 0.0f;
            matrix1[18] = 1.0f;
            matrix1[19] = 0.0f;
            glowMatrix.set(matrix1);
            Bitmap glowedBitmap = Bitmap.createBitmap(AdjustActivity.this.lightBitmap1.getWidth(), AdjustActivity.this.lightBitmap1.getHeight(), AdjustActivity.this.lightBitmap1.getConfig());

            Canvas canvas5 = new Canvas(glowedBitmap);
            Paint paint5 = new Paint();
            paint5.setColorFilter(new ColorMatrixColorFilter(glowMatrix));
            canvas5.drawBitmap(AdjustActivity.this.lightBitmap1, 0.0f, 0.0f, paint5);
            AdjustActivity.this.lightBitmap2 = Bitmap.createBitmap(AdjustActivity.this.lightBitmap1.getWidth(), AdjustActivity.this.lightBitmap1.getHeight(), AdjustActivity.this.lightBitmap1.getConfig());
            Canvas canvas6 = new Canvas(AdjustActivity.this.lightBitmap2);
            ColorMatrix colorMatrix5 = new ColorMatrix();
            Paint paint6 = new Paint();
            paint6.setColorFilter(new ColorMatrixColorFilter(colorMatrix5));
            canvas6.drawBitmap(glowedBitmap, 0.0f, 0.0f, paint6);

            // progress + 100 - 300 is progress - 200, so the start value 200 gives 0. The same
            // value goes into the red, green and blue offset slots; the array is written in place,
            // but each call rewrites these slots before using them.
            AdjustActivity.this.colorMatrixValues[4] = (float) (AdjustActivity.this.lightbar.getProgress() + 100 - 300);
            AdjustActivity.this.colorMatrixValues[9] = AdjustActivity.this.colorMatrixValues[4];
            AdjustActivity.this.colorMatrixValues[14] = AdjustActivity.this.colorMatrixValues[4];

            // The bar values are saved to fields before the lighting multiplier is built from
            // them.
            AdjustActivity.this.redValue = AdjustActivity.this.redBar.getProgress();
            AdjustActivity.this.greenValue = AdjustActivity.this.greenBar.getProgress();
            AdjustActivity.this.blueValue = AdjustActivity.this.blueBar.getProgress();

            // -16777216 supplies an alpha byte of 0xFF. At the defaults of 255, 255 and 255 the
            // sum is 0xFFFFFFFF, a full multiplier that leaves every channel unchanged. A byte
            // holds at most 255, the full multiplier, so progress above it stays at 255 and never
            // carries into the next higher byte.
            int rgbValue = ((((Math.min(AdjustActivity.this.redValue, 255) * 65536) - 16777216) + (Math.min(AdjustActivity.this.greenValue, 255) * 256)) + Math.min(AdjustActivity.this.blueValue, 255)) ;

            Bitmap litBitmap = Bitmap.createBitmap(AdjustActivity.this.lightBitmap2.getWidth(), AdjustActivity.this.lightBitmap2.getHeight(), AdjustActivity.this.lightBitmap2.getConfig());
            Canvas canvas10 = new Canvas(litBitmap);
            Paint paint10 = new Paint();
            // LightingColorFilter multiplies each channel by the matching byte of rgbValue over
            // 255, then adds the matching byte of the second argument; 1 sets only the blue byte,
            // so blue gains one level. Example: red at 128 with green and blue at 255 multiplies
            // red by 128/255, about 0.5.
            paint10.setColorFilter(new LightingColorFilter(rgbValue, 1));
            canvas10.drawBitmap(AdjustActivity.this.lightBitmap2, 0.0f, 0.0f, paint10);
            AdjustActivity.this.resultBitmap = Bitmap.createBitmap(AdjustActivity.this.lightBitmap2.getWidth(), AdjustActivity.this.lightBitmap2.getHeight(), AdjustActivity.this.lightBitmap2.getConfig());
            Canvas canvas11 = new Canvas(AdjustActivity.this.resultBitmap);
            // The last pass adds the lightness offset held in colorMatrixValues.
            ColorMatrix lightnessMatrix = new ColorMatrix(AdjustActivity.this.colorMatrixValues);
            Paint paint11 = new Paint();
            paint11.setColorFilter(new ColorMatrixColorFilter(lightnessMatrix));
            canvas11.drawBitmap(litBitmap, 0.0f, 0.0f, paint11);
            // Only the view's bitmap changes; the temperature filter set on originalImage still
            // applies over it.
            AdjustActivity.this.originalImage.setImageBitmap(AdjustActivity.this.resultBitmap);
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // Applies hue, saturation, brightness/contrast, glow and lightness.
    final class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * Private, but still reachable from AdjustActivity's own code.
         */
        private AdjustSeekListener() {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            int progressHue = huebar.getProgress() - 225;
            sat = new ColorMatrix();

            sat.setSaturation(((saturationbar.getProgress() + 18) / 256f));
            adjustHue(sat, progressHue);
            // Every pass starts again from workingBitmap, so settings never pile up across calls.
            Bitmap mediumBitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), workingBitmap.getConfig());
            Canvas canvas = new Canvas(mediumBitmap);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(sat));
            canvas.drawBitmap(workingBitmap, 0.0f, 0.0f, paint);

            satBmp = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), workingBitmap.getConfig());
            Canvas canvas2 = new Canvas(satBmp);
            ColorMatrix satM = new ColorMatrix();
            Paint satPaint = new Paint();
            satPaint.setColorFilter(new ColorMatrixColorFilter(satM));
            canvas2.drawBitmap(mediumBitmap, 0.0f, 0.0f, satPaint);


            // The default 65 gives no brightness offset and contrast 0 gives a multiplier of 1, so
            // the matrix starts as the identity. Contrast scales about mid-grey, 127.5.
            float brightInt = brightbar.getProgress() - 65 - 127.5f * contrastbar.getProgress() / 100f;
            // Example: contrast progress 100 with brightness progress 65 gives a scale of 2 and an
            // offset of -127.5. A channel of 255 maps to 382.5, which ColorMatrix clamps to 255.
            float contraAlpha = ((float) contrastbar.getProgress()) / 100f;
            MediaUtils.brightnessProgress=brightbar.getProgress();
            MediaUtils.contrastProgress=contrastbar.getProgress();
            ColorMatrix m = new ColorMatrix(new float[]{
                    contraAlpha + 1f, 0, 0, 0, brightInt,
                    0, contraAlpha + 1f, 0, 0, brightInt,
                    0, 0, contraAlpha + 1f, 0, brightInt,
                    0, 0, 0, 1, 0});
            brightmatrix = m;

            Bitmap contrastBitmap = Bitmap.createBitmap(satBmp.getWidth(), satBmp.getHeight(), satBmp.getConfig());
            Canvas cc = new Canvas(contrastBitmap);
            Paint cp = new Paint();
            cp.setColorFilter(new ColorMatrixColorFilter(brightmatrix));
            cc.drawBitmap(satBmp, 0, 0, cp);

            brightBitmap = Bitmap.createBitmap(satBmp.getWidth(), satBmp.getHeight(), satBmp.getConfig());
            Canvas cc1 = new Canvas(brightBitmap);
            ColorMatrix identity = new ColorMatrix();
            Paint aa = new Paint();
            aa.setColorFilter(new ColorMatrixColorFilter(identity));
            cc1.drawBitmap(contrastBitmap, 0, 0, aa);



            int progressLight = (glowbar.getProgress()+250);
            ColorMatrix lightMatrix = new ColorMatrix();

            // Same glow factor as ColorSeekListener; for example, progress 25 gives 275/255, about
            // 1.08.
            float lightNumber = (float) progressLight / 255.0f;
            lightMatrix.set(new float[]{
                    lightNumber, 0, 0, 0, 0,
                    0, lightNumber, 0, 0, 0,
                    0, 0, lightNumber, 0, 0,
                    0, 0, 0, 1, 0
            });

            Bitmap lightBitmap = Bitmap.createBitmap(brightBitmap.getWidth(), brightBitmap.getHeight(), brightBitmap.getConfig());

            Canvas canvas21 = new Canvas(lightBitmap);
           Paint paint21 = new Paint();
           paint21.setColorFilter(new ColorMatrixColorFilter(lightMatrix));
           canvas21.drawBitmap(brightBitmap,0,0,paint21);



            glowBitmap = Bitmap.createBitmap(brightBitmap.getWidth(), brightBitmap.getHeight(), brightBitmap.getConfig());
            Canvas canvas2a = new Canvas(glowBitmap);
            ColorMatrix satM2 = new ColorMatrix();
            Paint paint2a = new Paint();
            paint2a.setColorFilter(new ColorMatrixColorFilter(satM2));
            canvas2a.drawBitmap(lightBitmap, 0f, 0f, paint2a);


            // The offset is progress - 200, written into altColorMatrixValues rather than
            // colorMatrixValues.
            int lightProgress=lightbar.getProgress() +100-300;
            altColorMatrixValues[4]=lightProgress;
            altColorMatrixValues[9]=lightProgress;
            altColorMatrixValues[14]=lightProgress;
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(altColorMatrixValues);

            Bitmap bmp3 = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
            Canvas canvas3 = new Canvas(bmp3);
            Paint paint3 = new Paint();
            paint3.setColorFilter(new ColorMatrixColorFilter(altColorMatrixValues));
            canvas3.drawBitmap(glowBitmap,0, 0, paint3);

            workingBitmap1 = Bitmap.createBitmap(glowBitmap.getWidth(), glowBitmap.getHeight(), glowBitmap.getConfig());
            Canvas canvas4 = new Canvas(workingBitmap1);
            ColorMatrix satM3 = new ColorMatrix();
            Paint paint4 = new Paint();
            paint4.setColorFilter(new ColorMatrixColorFilter(satM3));
            canvas4.drawBitmap(bmp3, 0f, 0f, paint4);
            // Shows this result in the same view that ColorSeekListener updates, so whichever
            // listener ran last decides the picture.
            originalImage.setImageBitmap(workingBitmap1);

        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
