/*
 * Checks how StorageUtils.getRealPathFromUri turns file and content URIs into file paths, against
 * a fake media store registered under the authority media and one JPEG written below sdcard/DCIM.
 * The provider is registered before the photo is written, and the test relies on that photo being
 * media row 1. Expected paths come from photo.getPath() where a row is found, and from the URI's
 * own path where none is.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.MediaStoreProvider;
import testutil.Photos;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void realPathFromFileAndContentUris() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File photo = Photos.writeJpeg("sdcard/DCIM", "a.jpg", 8, 8, Color.RED);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        // file: the media row whose path ends with the URI's path, else the part from "/sdcard".
        assertEquals(photo.getPath(), StorageUtils.getRealPathFromUri(Uri.parse("file:///sdcard/DCIM/a.jpg"), activity));
        // The media store has no row for this file, so the expected result is the URI path from
        // /sdcard on, with the /mnt prefix cut off.
        assertEquals("/sdcard/DCIM/none.jpg", StorageUtils.getRealPathFromUri(Uri.parse("file:///mnt/sdcard/DCIM/none.jpg"), activity));
        // No row and no /sdcard in the path, so nothing is left to return.
        assertNull(StorageUtils.getRealPathFromUri(Uri.parse("file:///data/none.jpg"), activity));

        // content: a media-store item gives its row's path; an item without a row gives null.
        assertEquals(photo.getPath(), StorageUtils.getRealPathFromUri(Uri.parse("content://media/external/images/media/1"), activity));
        // Row 9 does not exist, and unlike the other provider no path fallback is expected.
        assertNull(StorageUtils.getRealPathFromUri(Uri.parse("content://media/external/images/media/9"), activity));
        // Another provider: looked up by the part from "/sdcard", kept when no row matches, null without it.
        assertEquals(photo.getPath(), StorageUtils.getRealPathFromUri(Uri.parse("content://files/root/sdcard/DCIM/a.jpg"), activity));
        assertEquals("/sdcard/b.jpg", StorageUtils.getRealPathFromUri(Uri.parse("content://files/root/sdcard/b.jpg"), activity));
        assertNull(StorageUtils.getRealPathFromUri(Uri.parse("content://files/root/b.jpg"), activity));

        // Other or missing schemes.
        assertNull(StorageUtils.getRealPathFromUri(Uri.parse("http://host/sdcard/a.jpg"), activity));
        // Without a scheme the URI is relative, and it is expected to give null like an unknown
        // scheme.
        assertNull(StorageUtils.getRealPathFromUri(Uri.parse("sdcard/a.jpg"), activity));
    }
}
