/*
 * Checks the static helpers of MediaUtils. It covers getPathFromUri for file, content and
 * plain-path URIs, including how schemes embedded in a path are kept, and scanImageFolder's
 * filtering into the static creationPaths list. It also covers the bucket list from the media
 * provider, each bucket's paths newest first, and isNetworkAvailable read from the active
 * network's state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import host.MediaStoreProvider;
import testutil.Photos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Parses the string and resolves it with the application context, so each assertion reads as
     * input string against output path.
     */
    private String path(String uri) {
        return MediaUtils.getPathFromUri(context, Uri.parse(uri));
    }

    @Test
    public void pathFromUriByScheme() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File photo = Photos.writeJpeg("DCIM", "a.jpg", 8, 8, Color.RED);
        // A null URI gives null rather than throwing.
        assertNull(MediaUtils.getPathFromUri(context, null));
        // file://: every "file://" goes, not only the leading one.
        assertEquals("/sdcard/a.jpg", path("file:///sdcard/a.jpg"));
        assertEquals("/x/y.jpg", path("file:///x/file://y.jpg"));
        // content:// with a DATA row gives the row's path; without one, the normalized URI.
        assertEquals(photo.getAbsolutePath(), path("content://media/external/images/media/1"));
        // Row 99 does not exist, so the URI is normalized instead; having no embedded scheme, it
        // comes back unchanged.
        assertEquals("content://media/external/images/media/99", path("content://media/external/images/media/99"));
        assertEquals("http://host/7", path("content://media/external/images/media/http://host/7"));
        // No provider for the authority: the query fails and the URI is normalized.
        assertEquals("file://sdcard/c.jpg", path("content://com.android.gallery3d.filtershow.provider.SharedImageProvider/image/sdcard/c.jpg"));
    }

    @Test
    public void normalizePathKeepsWhatFollowsAnEmbeddedScheme() {
        assertEquals("http://host/a.jpg", path("/external/images/http://host/a.jpg"));
        assertEquals("https://host/a.jpg", path("/external/x/https://host/a.jpg"));
        assertEquals("file:///sdcard/a.jpg", path("/external/x/file:///sdcard/a.jpg"));
        // A plain path and the empty string, having no embedded scheme, come back unchanged.
        assertEquals("/sdcard/a.jpg", path("/sdcard/a.jpg"));
        assertEquals("", path(""));
    }

    @Test
    public void scanImageFolderKeepsLargerImageNamesOnlyAndAppends() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "scan");
        File big = Photos.writeJpeg("scan", "big.jpg", 400, 400, Color.RED);
        // These two size checks pin the files on either side of the 1024-byte boundary the scan
        // applies.
        assertTrue(big.length() > 1024);
        File small = Photos.writeJpeg("scan", "small.png", 1, 1, Color.RED);
        assertTrue(small.length() <= 1024);
        // Each of these three files is 2048 bytes, so only its name decides whether the scan keeps
        // it.
        for (String name : new String[]{"UPPER.JPG", "kept.jpg.bak", "notes.txt"})
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[2048]);
            }
        // This large JPEG sits in a subfolder, and the result shows the scan does not descend into
        // subfolders.
        Photos.writeJpeg("scan/sub", "deep.jpg", 400, 400, Color.RED);

        // creationPaths is static and collects results across calls, so it is emptied first.
        MediaUtils.creationPaths.clear();
        MediaUtils.scanImageFolder(dir);
        // Sorted because the order of directory listing is not fixed.
        Collections.sort(MediaUtils.creationPaths);
        // Of the files written, only big.jpg and kept.jpg.bak are kept: UPPER.JPG, notes.txt,
        // small.png and sub/deep.jpg all stay out.
        assertEquals(Arrays.asList(big.getPath(), new File(dir, "kept.jpg.bak").getPath()), MediaUtils.creationPaths);
        MediaUtils.scanImageFolder(dir);
        // A second scan appends without removing duplicates, so 2 + 2 = 4.
        assertEquals(4, MediaUtils.creationPaths.size());
        MediaUtils.scanImageFolder(new File(dir, "missing"));
        // A folder that does not exist adds nothing and does not throw.
        assertEquals(4, MediaUtils.creationPaths.size());
    }

    @Test
    public void bucketsAndTheirPhotosNewestFirst() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File old = Photos.writeJpeg("Trip", "z.jpg", 8, 8, Color.RED);
        // The modification times decide the order, not the names: a.jpg is newer, so it is listed
        // before z.jpg.
        old.setLastModified(1_000_000L);
        File recent = Photos.writeJpeg("Trip", "a.jpg", 8, 8, Color.RED);
        recent.setLastModified(5_000_000L);
        Photos.writeJpeg("Other", "o.jpg", 8, 8, Color.RED);

        GalleryAlbum trip = null;
        for (GalleryAlbum album : MediaUtils.getImageBuckets(context))
            if (album.name.equals("Trip"))
                trip = album;
        // Two folders with images give two buckets, Trip and Other.
        assertEquals(2, MediaUtils.getImageBuckets(context).size());
        assertEquals(Arrays.asList(recent.getPath(), old.getPath()), MediaUtils.getImagePathsInBucket(context, trip.albumId));
        // An unknown bucket id gives an empty list, not null.
        assertEquals(Collections.emptyList(), MediaUtils.getImagePathsInBucket(context, 12345));
    }

    @Test
    public void networkCountsWhenConnectedOrConnecting() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // CONNECTING counts as available, not just CONNECTED.
        assertTrue(MediaUtils.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(MediaUtils.isNetworkAvailable(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the result is false, not an exception.
        assertFalse(MediaUtils.isNetworkAvailable(context));
    }
}
