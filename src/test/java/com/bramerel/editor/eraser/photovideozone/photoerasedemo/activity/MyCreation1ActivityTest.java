/*
 * Covers the creation detail screen opened from the My Creation grid: share, set as wallpaper,
 * rate and delete on the tapped file, and a native ad banner filled from an ad queued before the
 * screen starts. The test writes two files into MediaUtils.appFolderName and the grid lists them;
 * deleting updates the static MediaUtils.creationPaths, and after idling the open grid shows one
 * cell fewer.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import testutil.Photos;
import unnamed.MediaUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreation1ActivityTest {

    @Test
    public void shareWallpaperRateAndDeleteTheTappedCreation() throws Exception {
        // Granted first, because the grid reads storage and the wallpaper action needs
        // SET_WALLPAPER.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        File red = Photos.writeJpeg(MediaUtils.appFolderName, "a.jpg", 400, 400, Color.RED);
        File blue = Photos.writeJpeg(MediaUtils.appFolderName, "b.jpg", 400, 400, Color.BLUE);
        MyCreation list = Robolectric.buildActivity(MyCreation.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        // The share URI below shows that cell 0 is the blue b.jpg, listed before red.
        grid.getChildAt(0).performClick();
        MyCreation1Activity detail = Robolectric.buildActivity(MyCreation1Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        detail.findViewById(R.id.imgShare).performClick();
        // Share wraps an ACTION_SEND carrying the file URI in a chooser.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(blue), send.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.imgSetAs).performClick();
        // Tolerance 8 allows for JPEG drift in the wallpaper pixel.
        assertTrue(Photos.near(Color.BLUE, shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5), 8));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_rate).performClick();
        // Rate opens the market URI for the app's package.
        assertEquals("market://details?id=com.bramerel.editor.eraser", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_Yes).performClick();
        assertFalse(blue.exists());
        assertEquals(Collections.singletonList(red.getPath()), MediaUtils.creationPaths);
        assertEquals("Image deleted ", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Idling lets the grid refresh so that only the red file remains.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void bannerShowsTheLoadedUnifiedAd() {
        UnifiedNativeAd ad = new UnifiedNativeAd();
        ad.headline = "Sample headline";
        ad.body = "Sample body";
        ad.callToAction = "Open";
        ad.store = "Store";
        // Queued before the activity is built, since the banner is expected to show these fields
        // once the screen loads its ad.
        AdLoader.deliverNext(ad);
        MyCreation1Activity detail = Robolectric.buildActivity(MyCreation1Activity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View banner = detail.findViewById(R.id.linear_google_ad);
        assertEquals("Sample headline", ((TextView) banner.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Sample body", ((TextView) banner.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Open", ((TextView) banner.findViewById(R.id.ad_call_to_action)).getText().toString());
        assertEquals("Store", ((TextView) banner.findViewById(R.id.ad_store)).getText().toString());
        // The ad sets no price and no icon, so the price view is INVISIBLE and the icon view GONE.
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.ad_app_icon).getVisibility());
    }
}
