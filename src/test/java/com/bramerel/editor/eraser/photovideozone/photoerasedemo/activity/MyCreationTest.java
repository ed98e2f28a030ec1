/*
 * Drives the saved-creations screen under Robolectric, with storage read permission granted before
 * each test. Each test builds a fresh, visible instance and drains the main looper so its posted
 * work finishes. The tests cover the empty placeholder versus the image grid, the hand-off of a
 * tapped image through the shared MediaUtils statics, the reload after a late permission grant,
 * and the native ad banner.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import testutil.Photos;
import unnamed.MediaUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void grant() {
        // Runs before every test, and is called again by hand in the permission test after that
        // test revokes it. The grant is held by the shadow application, so it applies to every
        // screen built afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static MyCreation open() {
        MyCreation screen = Robolectric.buildActivity(MyCreation.class).setup().visible().get();
        // Draining the main looper lets work the screen posted during setup run, so view
        // visibilities and the grid's children are final before the caller inspects them.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void emptyStateThenGridOfSavedImagesOpensTheTappedOne() throws Exception {
        // With no JPEGs written yet, the placeholder shows and the grid stays hidden.
        MyCreation empty = open();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        // The files are written before the second screen is built, because the listing is read
        // when the screen opens. The red and blue fills tell the two cells apart.
        Photos.writeJpeg(MediaUtils.appFolderName, "a.jpg", 400, 400, Color.RED);
        File blue = Photos.writeJpeg(MediaUtils.appFolderName, "b.jpg", 400, 400, Color.BLUE);
        MyCreation screen = open();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, screen.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(2, grid.getChildCount());
        // Samples a corner pixel of the first cell's bitmap with a tolerance of 8, which leaves
        // room for JPEG colour drift.
        assertTrue(Photos.near(Color.BLUE, ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1), 8));

        // Paths in descending order: the first cell is b.jpg.
        grid.getChildAt(0).performClick();
        assertEquals(MyCreation1Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The tap hands its selection over through MediaUtils statics: currentPath holds the blue
        // file's path and originalBitmap holds its decoded pixels.
        assertEquals(blue.getPath(), MediaUtils.currentPath);
        assertTrue(Photos.near(Color.BLUE, MediaUtils.originalBitmap.getPixel(5, 5), 8));
    }

    @Test
    public void grantingTheAskedPermissionLoadsTheSavedImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // creationPaths is static and may still hold paths from an earlier test, so it is cleared
        // to make the emptiness check meaningful.
        MediaUtils.creationPaths.clear();
        File red = Photos.writeJpeg(MediaUtils.appFolderName, "a.jpg", 400, 400, Color.RED);
        MyCreation screen = open();
        assertTrue(MediaUtils.creationPaths.isEmpty());

        grant();
        // The result is delivered straight to the screen with request code 45 and grant result 0,
        // which is PackageManager.PERMISSION_GRANTED. The idle that follows lets the reload run,
        // after which the list holds exactly the one saved file.
        screen.onRequestPermissionsResult(45, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(red.getPath()), MediaUtils.creationPaths);
    }

    @Test
    public void bannerShowsTheLoadedAppInstallAd() {
        NativeAppInstallAd ad = new NativeAppInstallAd();
        ad.headline = "Sample headline";
        ad.body = "Sample body";
        ad.callToAction = "Install";
        ad.icon = new NativeAd.Image(new ColorDrawable(Color.YELLOW));
        // The ad is handed to AdLoader before the screen is built, so the banner inflated by
        // open() can be checked for its headline, body and call-to-action text.
        AdLoader.deliverNext(ad);
        View banner = open().findViewById(R.id.relative_banner_ad);
        assertEquals("Sample headline", ((TextView) banner.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals("Sample body", ((TextView) banner.findViewById(R.id.appinstall_body)).getText().toString());
        assertEquals("Install", ((Button) banner.findViewById(R.id.appinstall_call_to_action)).getText().toString());
    }
}
