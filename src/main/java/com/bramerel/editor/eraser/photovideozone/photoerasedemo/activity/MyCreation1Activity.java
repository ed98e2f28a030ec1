/*
 * Shows one saved image, taken from the statics MediaUtils.originalBitmap and
 * MediaUtils.currentPath, which the caller must set before starting it. The screen offers share,
 * set-as-wallpaper, delete and rate actions. Both back paths go through showInterstitialAd. It
 * covers the screen with a wait dialog, loads an interstitial, and finishes the activity only when
 * the ad closes or fails to load. A unified native ad is loaded into adContainer in parallel.
 * Delete removes both the file and its path from the shared creationPaths list, then refreshes
 * MyCreation's grid adapter if one exists.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bramerel.editor.eraser.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.MediaUtils;

public class MyCreation1Activity extends BaseActivity {

    /**
     * Holds the native ad view; its children are replaced each time an ad loads.
     */
    RelativeLayout adContainer;
    /**
     * Each call builds a new wait dialog and a new InterstitialAd. The activity stays open until
     * one of the listener callbacks below fires, since the finish calls live only there.
     */
    private void showInterstitialAd() {
        final Dialog dialog = new Dialog(MyCreation1Activity.this, R.style.AlertDialogCustom);
        // Because the dialog cannot be cancelled, a back press during the wait does not dismiss
        // it.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_please_wait, null);
        dialog.setContentView(dialogView);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.please_wait));
        dialog.show();
        // Makes the dialog window transparent so that only the progress drawable shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final InterstitialAd interstitialAd = new InterstitialAd(MyCreation1Activity.this);
        // The unit id comes from MediaUtils.adUnitId rather than being written here.
        interstitialAd.setAdUnitId(MediaUtils.adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            // Finishing waits until the user closes the shown ad, so the ad is seen before the
            // screen goes away.
            public void onAdClosed() {
                super.onAdClosed();
                dialog.dismiss();
                finish();
            }

            // A failed load still dismisses the dialog and finishes, so leaving the screen never
            // depends on an ad arriving.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                dialog.dismiss();
                finish();
            }

            // The dialog is dismissed before show so it does not stay over the ad. Finishing is
            // left to onAdClosed.
            public void onAdLoaded() {
                dialog.dismiss();
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; it finishes through the interstitial listener.
        showInterstitialAd();
    }

    @Override
    @SuppressLint({"CutPasteId", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation1);


        adContainer = findViewById(R.id.linear_google_ad);

        try {
            // Requests a unified native ad. Any exception during setup is swallowed, leaving
            // adContainer as the layout defines it.
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_photo_unified_small, null);
                    VideoController vc = unifiedNativeAd.getVideoController();

                    // The callback only calls super, so nothing happens when the ad's video ends.
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();

                        }
                    });

                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);


                    // Video ads use the MediaView and hide the plain image view. Other ads use the
                    // image view and hide the MediaView. Only one of the two is registered with
                    // adView.
                    if (vc.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);


                        List<NativeAd.Image> images = unifiedNativeAd.getImages();

                        // An ad with no images makes get(0) throw; the catch leaves the image view
                        // empty instead of aborting the callback.
                        try {
                            mainImageView.setImageDrawable(images.get(0).getDrawable());
                        } catch (Exception ex) {
                        }
                    }

                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));

                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    // The icon is removed from the layout (GONE) when missing, while price and
                    // store below are only hidden (INVISIBLE) and keep their space.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }

                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }


                    // Registering the ad after the asset views are set lets the SDK track clicks
                    // on them.
                    adView.setNativeAd(unifiedNativeAd);
                    // Clears the container first, so a new ad replaces the previous one.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }



        final ImageView delete = findViewById(R.id.imgDelete);
        ImageView share = findViewById(R.id.imgShare);
        ImageView setAs = findViewById(R.id.imgSetAs);
        ImageView display = findViewById(R.id.iv_image);
        ImageView rateButton = findViewById(R.id.btn_rate);


        findViewById(R.id.Iv_back_creation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInterstitialAd();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a network the tap does nothing and shows no message. With one, the Play
                // Store details page for this package is opened. A missing market app shows one
                // toast; any other exception shows the no-connection toast.
                if (MediaUtils.isNetworkAvailable(MyCreation1Activity.this)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MyCreation1Activity.this.getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MyCreation1Activity.this.getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(MyCreation1Activity.this.getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Shows the bitmap decoded by the caller, not a fresh decode of currentPath.
        display.setImageBitmap(MediaUtils.originalBitmap);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                // The image is shared as a file URI built from MediaUtils.currentPath.
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(MediaUtils.currentPath)));
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
            }
        });
        // The wallpaper is decoded again from currentPath at ARGB_8888, not taken from the bitmap
        // on screen.
        setAs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WallpaperManager wm = WallpaperManager.getInstance(MyCreation1Activity.this);
                DisplayMetrics metrics = new DisplayMetrics();
                MyCreation1Activity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    wm.setBitmap(BitmapFactory.decodeFile(MediaUtils.currentPath, options));
                    // Suggests half the screen size: on a 1080x1920 screen this is 540x960. The
                    // size is suggested after setBitmap.
                    wm.suggestDesiredDimensions(width / 2, height / 2);
                    Toast.makeText(MyCreation1Activity.this, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // Each tap builds a new translucent confirmation dialog; tapping outside it
                // cancels the dialog.
                final Dialog dialog = new Dialog(MyCreation1Activity.this, android.R.style.Theme_Translucent);
                // It must be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_confirmation);
                // Colour 0 is fully transparent, so only the layout's own drawing shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.delete_Yes).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        File file = new File(MediaUtils.currentPath);
                        // A missing file is skipped, but its path is still removed from the list
                        // and announced below.
                        if (file.exists()) {
                            file.delete();
                        }
                        // Removes by path (the Object overload): the file this screen shows,
                        // whether it was opened from MyCreation or from the editor's save.
                        MediaUtils.creationPaths.remove(MediaUtils.currentPath);
                        // Tells the media scanner about the path so galleries drop the deleted
                        // file.
                        MyCreation1Activity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                        // On an emptied list this toast is shown and is followed by the deleted
                        // toast.
                        if (MediaUtils.creationPaths.size() == 0) {
                            Toast.makeText(MyCreation1Activity.this, "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(MyCreation1Activity.this.getApplicationContext(), "Image deleted ", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // The activity finishes before the adapter is notified. The list is
                        // already changed, so the grid shows the removal when MyCreation returns.
                        MyCreation1Activity.this.finish();
                        // The grid adapter holds the same list, so this refreshes it after the
                        // removal. There is none when MyCreation was never opened.
                        if (MediaUtils.creationsAdapter != null) {
                            MediaUtils.creationsAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // No only closes the dialog, leaving the file and the list unchanged.
                dialog.findViewById(R.id.delete_No).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }


        });


    }
}
