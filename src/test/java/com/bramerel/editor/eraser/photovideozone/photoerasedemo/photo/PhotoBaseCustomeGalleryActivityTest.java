/*
 * Drives the photo gallery activity end to end under Robolectric. Three JPEGs in two folders,
 * indexed by a media provider, fill the album list. A tap on one album fills the photo list, and a
 * tap on a photo stores its path in MediaUtils.outputUri and shows its tick. The next button then
 * leads through a dialog to TouchRetouchActivity. The main looper is idled after setup and after
 * each click, because the lists fill and the dialog closes only when that posted work runs.
 */
package com.bramerel.editor.eraser.photovideozone.photoerasedemo.photo;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity.TouchRetouchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.MediaStoreProvider;
import testutil.Photos;
import unnamed.MediaUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoBaseCustomeGalleryActivityTest {

    @Test
    public void albumsPhotosOfTheTappedAlbumSelectionAndNext() throws Exception {
        // The provider is registered under the "media" authority before the activity starts, so
        // the gallery's media queries reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Photos.writeJpeg("DCIM/Beach", "a.jpg", 40, 30, Color.RED);
        Photos.writeJpeg("DCIM/Beach", "b.jpg", 40, 30, Color.BLUE);
        File forest = Photos.writeJpeg("Pictures/Forest", "c.jpg", 40, 30, Color.GREEN);
        // outputUri is static and shared across tests, so it is cleared first; the assertion after
        // the photo click then proves that click set it.
        MediaUtils.outputUri = null;

        PhotoBaseCustomeGalleryActivity gallery = Robolectric.buildActivity(PhotoBaseCustomeGalleryActivity.class).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView albums = gallery.findViewById(R.id.recyclerview_main);
        RecyclerView photos = gallery.findViewById(R.id.recyclerview_sub);
        List<String> names = new ArrayList<>();
        View forestRow = null;
        // Only rows already laid out as children are read; with two albums both rows are expected
        // to be on screen after the idle.
        for (int i = 0; i < albums.getChildCount(); i++) {
            View row = albums.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.txt_album_name)).getText().toString());
            if (names.get(i).equals("Forest"))
                forestRow = row;
        }
        // Sorted so the check does not depend on the order the album list uses.
        names.sort(null);
        // Each folder gives one album, named by its last path segment, so DCIM/Beach and
        // Pictures/Forest become "Beach" and "Forest".
        assertEquals(Arrays.asList("Beach", "Forest"), names);

        forestRow.performClick();
        shadowOf(getMainLooper()).idle();
        // Forest holds only c.jpg, so the adapter and the laid-out children both count one.
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(forest.getAbsolutePath(), MediaUtils.outputUri.toString());
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.img_click).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.txt_no_imageSelect).getVisibility());

        // Next waits for the interstitial; its no-fill goes on to the retouch screen.
        gallery.findViewById(R.id.txt_cancel).performClick();
        // The dialog is already showing straight after the click; it closes, and the next screen
        // starts, only once the looper runs the posted work.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(TouchRetouchActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // After starting the retouch screen the gallery finishes itself.
        assertTrue(gallery.isFinishing());
    }
}
