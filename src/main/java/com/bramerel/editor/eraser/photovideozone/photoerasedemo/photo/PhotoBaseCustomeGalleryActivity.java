/*
 * Shows the device's image albums in a horizontal list and the photos of the chosen album in a
 * three-column grid, and lets the user pick one photo before moving on to TouchRetouchActivity. A
 * native app-install ad is also loaded into a banner container. onCreate starts the ad load, reads
 * the albums through MediaUtils, fills the album list and loads the photos of the first album. An
 * album tap sets albumId and calls loadPhotos, and a photo tap stores its path in the static
 * MediaUtils.outputUri. The next button reads that URI back, shows a wait dialog and opens the
 * retouch screen once an interstitial closes or fails to load.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity.TouchRetouchActivity;

import java.util.List;

import unnamed.GalleryAlbum;
import unnamed.GalleryAlbumAdapter;
import unnamed.GalleryPhotoAdapter;
import unnamed.MediaUtils;

public class PhotoBaseCustomeGalleryActivity extends Activity implements View.OnClickListener {

    /**
     * Only read when a photo is tapped: its width is measured and its scrolling settings are
     * applied.
     */
    RecyclerView horizontalList;
    RecyclerView mainRecycler;
    RecyclerView subRecycler;
    GalleryAlbumAdapter albumAdapter;
    GalleryPhotoAdapter photoAdapter;
    /**
     * Positions in this list match the positions of the album adapter, because album taps index
     * into it directly.
     */
    List<GalleryAlbum> albums;
    GalleryAlbumAdapter.AlbumClickListener albumListener;
    TextView nextButton;
    TextView noImageText;
    ImageView backButton;
    /**
     * Path of the last tapped photo; it stays empty until the first tap.
     */
    String selectedPath = "";
    private int thumbWidth;
    /**
     * Image paths of the current album, indexed by grid position; each loadPhotos call replaces
     * this list.
     */
    private List<String> photoPaths;
    /**
     * Bucket whose photos loadPhotos reads; it is set to the first album at creation and changed
     * by each album tap.
     */
    int albumId;
    Context context;
    /**
     * Set by an album tap and cleared by the back key; onBackPressed uses it to pick its branch.
     */
    boolean inAlbumView;
    FrameLayout bannerContainer;
    GalleryPhotoAdapter.PhotoClickListener photoListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window calls must come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_collage_custome_gallery);
        context = this;
        nextButton =  findViewById(R.id.txt_cancel);
        noImageText =  findViewById(R.id.txt_no_imageSelect);
        backButton =  findViewById(R.id.img_back);
        mainRecycler =  findViewById(R.id.recyclerview_main);
        subRecycler =  findViewById(R.id.recyclerview_sub);
        horizontalList =  findViewById(R.id.horizontall_list);

        // Container for the native ad view, whose children are replaced when an ad arrives.
        bannerContainer = findViewById(R.id.relative_banner_ad);

        // Any exception while building or starting the ad load is caught, so the gallery set-up
        // below still runs.
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Runs asynchronously when an app-install ad arrives, inflating a fresh ad
                    // layout for each ad.
                    NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.photo_item_banner, null);

                    // Each asset view is registered with the ad view before setNativeAd is called
                    // at the end, so the ad is bound to the views that show its assets.
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setImageView(adView.findViewById(R.id.appinstall_image));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

                    ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                    ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

                    // Only the first image is shown; if the list is empty, the image view keeps
                    // what the layout gives it.
                    List<NativeAd.Image> images = appInstallAd.getImages();
                    if (images.size() > 0) {
                        ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                    }
                    adView.setNativeAd(appInstallAd);
                    // Clearing first means a later ad replaces the earlier one instead of stacking
                    // beside it.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);
                }
            });
            builder.withAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {

        }


        // Builds the photo listener before any adapter exists; loadPhotos builds it again on every
        // call.
        initPhotoListener();

        try {
            // Album buckets from MediaUtils; if this throws, albums keeps its previous value.
            albums = MediaUtils.getImageBuckets(context);

        } catch (Exception e) {

        }

        try {
            albumListener = new GalleryAlbumAdapter.AlbumClickListener() {
                @Override
                public final void onAlbumSelected(int position) {

                    // An album tap marks album view, takes that album's id and rebuilds the photo
                    // grid for it.
                    inAlbumView = true;
                    albumId = albums.get(position).albumId;

                    // Both lists stay visible, so the album strip remains above the photo grid.
                    mainRecycler.setVisibility(View.VISIBLE);
                    subRecycler.setVisibility(View.VISIBLE);
                    try {

                        loadPhotos();
                    } catch (Exception e) {
                    }
                }
            };
            try {
                // Defaults to the first album so the grid has content at start; with an empty list
                // get(0) throws, the catch ignores it, and albumId keeps its value.
                albumId = albums.get(0).albumId;
            } catch (Exception e) {

            }
            // Horizontal, not reversed: albums run left to right in list order.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mainRecycler.setLayoutManager(horizontalLayoutManager);
            albumAdapter = new GalleryAlbumAdapter(context, albums, albumListener);
            mainRecycler.setAdapter(albumAdapter);

            // Initial grid load for the default albumId.
            loadPhotos();
        } catch (Exception e) {

        }

        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Reads the image paths for the current albumId, rebuilds the photo listener and installs a
     * new adapter with a new three-column grid layout. Each call replaces photoPaths, the adapter
     * and the layout manager, so the grid always shows the album named by the last albumId.
     */
    final void loadPhotos() {
        try {
            photoPaths = MediaUtils.getImagePathsInBucket(context, albumId);
        } catch (Exception e) {

        }

        try {

            initPhotoListener();
        } catch (Exception e) {
        }

        new StringBuilder().append(photoPaths.size());
        photoAdapter = new GalleryPhotoAdapter(context, photoPaths, photoListener);
        // Three columns: for example, 10 photos fill four rows, the last holding one photo.
        GridLayoutManager photoLayoutManager = new GridLayoutManager(context, 3);
        subRecycler.setLayoutManager(photoLayoutManager);

        subRecycler.setAdapter(photoAdapter);
    }

    /**
     * The listener reads the photoPaths field when it is tapped, so the grid position is resolved
     * against the list loaded most recently. It writes the chosen path to both selectedPath and
     * the shared MediaUtils.outputUri, and the next button reads only the latter.
     */
    private void initPhotoListener() {
        photoListener = new GalleryPhotoAdapter.PhotoClickListener() {
            @Override
            public final void onPhotoSelected(int position) {
                selectedPath = photoPaths.get(position);

                noImageText.setVisibility(View.GONE);
                MediaUtils.outputUri = Uri.parse(selectedPath);
                // For example, a list width of 620 gives (620 - 20) / 6 = 100.
                thumbWidth = (horizontalList.getWidth() - 20) / 6;
                horizontalList.setHasFixedSize(true);
                horizontalList.setHorizontalScrollBarEnabled(false);

            }
        };
    }

    /**
     * In album view the first press clears the flag and keeps both lists visible; otherwise the
     * default back handling runs. finish() is then called in both branches, so every back press
     * ends the activity.
     */
    @Override
    public void onBackPressed() {
        if (!inAlbumView) {
            super.onBackPressed();
        } else {

            inAlbumView = false;
            mainRecycler.setVisibility(View.VISIBLE);
            subRecycler.setVisibility(View.VISIBLE);
        }

        finish();

    }

    /**
     * img_back calls the superclass back handling directly and skips the album-view branch of
     * onBackPressed. txt_cancel goes ahead only when MediaUtils.outputUri holds a selection.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                super.onBackPressed();
                return;

            case R.id.txt_cancel:

                try {
                    // If outputUri is null, toString throws, the catch below swallows it, and the
                    // click does nothing.
                    String uriText = MediaUtils.outputUri.toString();
                    Uri uri = null;
                    if (uriText != null) {
                        uri = Uri.parse(uriText);
                    }
                    if (uri != null) {
                        MediaUtils.getPathFromUri(this, uri);


                        // The dialog cannot be cancelled, so it stays up while the interstitial
                        // loads; every ad callback below dismisses it.
                        final Dialog dialog = new Dialog(PhotoBaseCustomeGalleryActivity.this, R.style.AlertDialogCustom);
                        dialog.setCancelable(false);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.dialog_please_wait, null);
                        dialog.setContentView(dialogView);
                        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
                        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.please_wait));
                        dialog.show();
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        // Ad unit id comes from the shared MediaUtils.adUnitId.
                        final InterstitialAd ad = new InterstitialAd(this);
                        ad.setAdUnitId(MediaUtils.adUnitId);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Loaded shows the ad; failed or closed dismisses the dialog, opens
                        // TouchRetouchActivity and finishes this screen. The retouch screen
                        // therefore opens after the ad, or in its place.
                        ad.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                dialog.dismiss();
                                ad.show();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                dialog.dismiss();
                                PhotoBaseCustomeGalleryActivity.this.startActivity(new Intent(PhotoBaseCustomeGalleryActivity.this, TouchRetouchActivity.class));
                                PhotoBaseCustomeGalleryActivity.this.finish();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                dialog.dismiss();
                                PhotoBaseCustomeGalleryActivity.this.startActivity(new Intent(PhotoBaseCustomeGalleryActivity.this, TouchRetouchActivity.class));
                                PhotoBaseCustomeGalleryActivity.this.finish();
                            }
                        });
                        // Loading is asynchronous, so the click returns here and the listener
                        // callbacks take over.
                        ad.loadAd(adRequest);
                        return;

                    }


                } catch (Exception e) {
                }

            // Other view ids, and txt_cancel paths that return nothing above, end here.
            default:
                return;
        }

    }

}
