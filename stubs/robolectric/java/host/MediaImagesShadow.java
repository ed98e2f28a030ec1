// Stand-in, for Robolectric runs, for the device's MediaStore.Images.Media.getBitmap. Robolectric's
// own answers a blank 100x100 bitmap for any URI. A device opens the URI through the content
// resolver: a URI without a scheme (a bare path) throws FileNotFoundException, and the others are
// decoded from their stream. Registered in src/test/resources/robolectric.properties.
package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class MediaImagesShadow {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        if (uri.getScheme() == null) {
            throw new FileNotFoundException("No content provider: " + uri);
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
