/*
 * Holds app-wide mutable static state shared across screens: the current and source paths, Uris
 * and bitmaps, editing progress values, and the saved-creation list with its adapter. It also
 * provides media helpers that resolve a Uri to a path, list MediaStore image buckets and the
 * images in one bucket, collect saved images from a folder, and check connectivity. Any caller can
 * read what another left in these fields; ImageUriLoader, for example, decodes outputUri as a
 * fallback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    public static String currentPath, lastPath, tempPath;
    public static Bitmap resultBitmap, originalBitmap, previewBitmap;
    public static Uri sourceUri, outputUri;
    /**
     * scanImageFolder only appends to this list, so scanning the same folder twice adds every
     * match again.
     */
    public static ArrayList<String> creationPaths = new ArrayList<>();
    public static ArrayList bucketList = new ArrayList();
    public static String appName = "Photo Eraser";
    public static String appUrl = "https://apps.example/";
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static int brightnessProgress, contrastProgress;
    public static int selectedIndex, editMode;
    public static GalleryAdapter creationsAdapter;
    public static String appFolderName="Photo Eraser1";



    /**
     * Returns null only for a null Uri. content Uris are looked up through the DATA column, file
     * Uris have their scheme stripped, and everything else goes through normalizePath.
     */
    public static String getPathFromUri(Context context, Uri uri) {

        if (uri == null) {
            return null;
        }
        if (uri.toString().startsWith("content://")) {
            Cursor cursor = null;
            try {
                // A null cursor, a missing column, or an empty result (getString after a failed
                // moveToFirst) throws here. The catch then falls back to normalizing the Uri
                // string.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String path = cursor.getString(columnIndex);
                return TextUtils.isEmpty(path) ? normalizePath(uri.toString()) : path;
            } catch (Throwable e) {
                e.printStackTrace();
                return normalizePath(uri.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.toString().startsWith("file://")) {
            return uri.toString().replaceAll("file://", "");
        } else {
            return normalizePath(uri.toString());
        }
    }

    private static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        // /external/[ANY_CHARS]/http:// -> http://
        if (path.contains("/http://")) {
            return path.replaceAll(".*http://", "http://");
        }

        if (path.contains("/https://")) {
            return path.replaceAll(".*https://", "https://");
        }

        // /external/[ANY_CHARS]/file:// -> file://
        if (path.contains("/file://")) {
            return path.replaceAll(".*file://", "file://");
        }

        if (path.startsWith("content://com.android.gallery3d.filtershow.provider.SharedImageProvider/image/")) {
            return path.replace("content://com.android.gallery3d.filtershow.provider.SharedImageProvider/image/", "file://");
        }

        return path;
    }

    /**
     * Returns the file paths of one bucket's images, newest added first. It returns null when the
     * resolver gives no cursor and an empty list when nothing matches. The DATE_TAKEN >= 0 test
     * also drops rows whose DATE_TAKEN is NULL, because SQL comparisons with NULL are never true.
     */
    public static List<String> getImagePathsInBucket(Context context, int bucketId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + " = '" + bucketId + "' and " + MediaStore.Images.Media.DATE_TAKEN + " >= 0", null, "date_added DESC");
        List<String> paths = null;
        if (cursor != null) {
            paths = new ArrayList<>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    paths.add(imagePath);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * Walks the entries from the last listed to the first. It keeps files larger than 1024 bytes
     * whose path contains .jpg, .png or .jpeg anywhere, case-sensitively, so a.jpg.bak qualifies
     * and A.JPG does not. Every entry is printed. listFiles returns null when f is not a readable
     * directory; in that case the message prints and nothing is added, while an empty directory
     * prints nothing.
     */
    public static void scanImageFolder(File f) {

        File[] files = f.listFiles();
        if (files != null)
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                if (file.length() > 1024L) {

                    if ((file.toString().contains(".jpg")) || (file.toString().contains(".png")) || (file.toString().contains(".jpeg"))) {
                        creationPaths.add(path);

                    }
                }
                System.out.println(path);
            }
        else System.out.println("Empty Folder");
    }

    /**
     * Returns true while the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
    }

    /**
     * Returns one GalleryAlbum per bucket, ordered by DATE_MODIFIED. It returns null when the
     * resolver gives no cursor.
     */
    public static List<GalleryAlbum> getImageBuckets(Context context) {
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "COUNT(1) AS count"};
        // The selection closes the parenthesis that wraps a WHERE clause and appends GROUP BY
        // bucket_id. As a result, each row stands for one bucket, COUNT(1) holds its image count,
        // and _ID and DATA come from a single row of that group.
        String selection = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            return null;
        }
        // This local list shadows the static bucketList; the static field is left untouched.
        List<GalleryAlbum> bucketList = new ArrayList<>(cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int bucketId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                GalleryAlbum album = new GalleryAlbum(imageId, imagePath, bucketId, bucketName, count);
                bucketList.add(album);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bucketList;
    }

}
