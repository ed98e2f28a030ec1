/*
 * Feeds ImageUriLoader.handleImageUri five kinds of URI and collects each outcome through
 * ImageCallback into one list, then checks that list in call order. A media content URI and a file
 * URI both give the file's path, while an undecodable file and an empty URI both fail. A bare path
 * is decoded and copied to share_t.jpg in the share directory. Finally, replacing that directory
 * with a plain file makes the same copy fail.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;
import testutil.Photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ImageUriLoaderTest {
    @Test
    public void reportsTheFilePathACopyOrFailure() throws Exception {
        // The provider is registered so that mediaUri below and the loader's content queries both
        // find the written files.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File photo = Photos.writeJpeg("DCIM", "photo.jpg", 40, 30, Color.GREEN);
        File broken = new File(photo.getParentFile(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        List<String> results = new ArrayList<>();
        ImageUriLoader loader = new ImageUriLoader();
        // The loader reads through its activity field, so the field must be set before any call to
        // handleImageUri.
        loader.activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.callback = new ImageCallback() {
            @Override
            public void onFailure() {
                results.add("failure");
            }

            @Override
            public void onSuccess(String path) {
                results.add(path);
            }
        };

        loader.handleImageUri(mediaUri(loader.activity, photo));
        loader.handleImageUri(Uri.fromFile(photo));
        loader.handleImageUri(mediaUri(loader.activity, broken));
        // Uri.EMPTY carries no path or scheme that leads to an image, so it ends in onFailure.
        loader.handleImageUri(Uri.EMPTY);
        // A bare path, as the gallery hands it over: no provider opens it, so the file is decoded
        // and copied as the share file.
        MediaUtils.outputUri = Uri.parse(photo.getPath());
        loader.handleImageUri(MediaUtils.outputUri);

        File copy = new File(StorageUtils.getShareDir(), "share_t.jpg");
        // One entry per call, in call order, with no looper idle in between, so every callback ran
        // before handleImageUri returned.
        assertEquals(List.of(photo.getPath(), photo.getPath(), "failure", "failure", copy.getPath()), results);
        // The copy decodes, so it is a real image rather than an empty file.
        assertNotNull(BitmapFactory.decodeFile(copy.getPath()));

        // A file where the share directory should be: the copy can't be written, a failure
        copy.delete();
        File shareDir = copy.getParentFile();
        // File.delete removes a directory only when it is empty, which is why the copy was deleted
        // first.
        shareDir.delete();
        // A plain file now sits at the directory's path, so nothing can be written inside it.
        new FileOutputStream(shareDir).close();
        loader.handleImageUri(MediaUtils.outputUri);
        // Index 5 is the sixth result, from this latest call.
        assertEquals("failure", results.get(5));
    }

    /** The media store's content URI of the file. */
    static Uri mediaUri(Activity activity, File file) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{file.getPath()}, null)) {
            // The result of moveToFirst is not checked: a file the provider has not indexed makes
            // getString throw. Column 0 is _id, the only column asked for.
            cursor.moveToFirst();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }
}
