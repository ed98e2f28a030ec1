/*
 * Shows the saved images from the app's folder on external storage as a two-column grid and opens
 * a detail screen when one is tapped. onCreate checks the read-storage permission first. When it
 * is granted, or below API 23, loadCreations refills the static list MediaUtils.creationPaths;
 * otherwise it asks for the permission with request code 45, and onRequestPermissionsResult
 * recreates the activity once the user grants it. The list is sorted in place and wrapped in a
 * GalleryAdapter, which is kept in MediaUtils.creationsAdapter so the detail screen can refresh
 * the grid after a delete. A tap writes the chosen index, path and decoded bitmap into statics
 * that MyCreation1Activity reads.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.bramerel.editor.eraser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GalleryAdapter;
import unnamed.BaseActivity;
import unnamed.MediaUtils;
import unnamed.GridItemAnimator;

@SuppressLint("WrongConstant")
public class MyCreation extends BaseActivity
{

    boolean adShown = false;
    private ImageView noVideoImage;
    private RecyclerView recyclerView;
    /**
     * Set on each grid tap to the same position as MediaUtils.selectedIndex.
     */
    public static int selectedPosition;
    private String title = "My Creation";
    private ImageView backButton;
    FrameLayout bannerContainer;
    public static ArrayList<String> creations = new ArrayList<String>();

    /**
     * creationPaths is static and outlives this activity, so it is emptied before the app folder
     * under external storage is scanned.
     */
    private void loadCreations()
    {
        MediaUtils.creationPaths.clear();
        // The folder is the external storage root plus MediaUtils.appFolderName, with a trailing
        // separator.
        MediaUtils.scanImageFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/" + MediaUtils.appFolderName + "/"));
    }

    @Override
    public void onBackPressed()
    {
        // Leaves at once, with no ad in between.
        finish();
    }

    @Override
    @SuppressLint({"ResourceType"})
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // Below API 23, permissions are granted at install. On the
        // request path nothing is cleared or scanned in this call; once the permission is granted,
        // onRequestPermissionsResult builds the screen again.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) loadCreations();
        else if ((checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 45);


        bannerContainer = findViewById(R.id.relative_banner_ad);
        try {
            // The builder registers only for app-install native ads. When one arrives, the
            // callback fills bannerContainer. Any exception thrown while building or loading is
            // swallowed, so the rest of onCreate still runs without an ad.
            AdLoader.Builder builder = new AdLoader.Builder(this,"ca-app-pub-0000000000000000/0000000000");
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView)getLayoutInflater().inflate(R.layout.photo_item_banner, null);
                    adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                    adView.setImageView(adView.findViewById(R.id.appinstall_image));
                    adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                    adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

                    ((TextView)adView.getHeadlineView()).setText(appInstallAd.getHeadline());
                    ((TextView)adView.getBodyView()).setText(appInstallAd.getBody());
                    ((Button)adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
                    ((ImageView)adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

                    List<NativeAd.Image> images = appInstallAd.getImages();
                    // The main image is set only when the ad supplies at least one image;
                    // otherwise the view keeps the layout's default.
                    if (images.size() > 0)
                        ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

                    // Registers the ad with its view so the SDK can track impressions and clicks
                    // on the asset views assigned above.
                    adView.setNativeAd(appInstallAd);
                    // Clears the container first, so a later ad replaces the current one rather
                    // than stacking under it.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);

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



        noVideoImage =  findViewById(R.id.novideoimg);
        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        this.recyclerView.setItemAnimator(new GridItemAnimator());
        backButton =  findViewById(R.id.Iv_back_creation);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MyCreation.this.finish();
            }
        });
        // Chosen from the list size at this point. On the permission-request path the list still
        // holds whatever the static held before.
        if (MediaUtils.creationPaths.size() <= 0)
        {
            noVideoImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else
        {
            noVideoImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Sorting ascending and then reversing gives descending string order: ".../a.jpg",
        // ".../c.jpg", ".../b.jpg" becomes c, b, a. The sort is in place, so the positions handed
        // to onItemClick index this same order.
        Collections.sort(MediaUtils.creationPaths);
        Collections.reverse(MediaUtils.creationPaths);
        // The adapter is stored statically and shares the list, so a removal made elsewhere shows
        // here after notifyDataSetChanged.
        MediaUtils.creationsAdapter = new GalleryAdapter(getApplicationContext(), MediaUtils.creationPaths, new GalleryAdapter.OnItemClickListener()
        {
            @Override
            public final void onItemClick(int position)
            {
                // The next screen reads these statics. Delete there removes the entry of
                // currentPath.
                selectedPosition = position;
                MediaUtils.selectedIndex = position;
                MediaUtils.currentPath = MediaUtils.creationPaths.get(MediaUtils.selectedIndex);
                // The whole file is decoded into MediaUtils.originalBitmap, which the detail
                // screen displays.
                MediaUtils.originalBitmap = BitmapFactory.decodeFile(MediaUtils.currentPath);
                startActivity(new Intent(getApplicationContext(), MyCreation1Activity.class));
            }
        });
        recyclerView.setAdapter(MediaUtils.creationsAdapter);
        MediaUtils.creationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Reacts only to request 45 with a granted first result. On a denial the screen stays as
        // built, with nothing rescanned.
        if (requestCode == 45 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate();
    }

    @Override
    public void onDestroy()
    {
        System.gc();
        super.onDestroy();
    }
}
