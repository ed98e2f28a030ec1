/*
 * Builds and creates the app's folders under external storage, named after
 * TouchRetouchActivity.folderName, and reads raw text resources. It also resolves image Uris to
 * file paths through the MediaStore _data column. getRealPathFromUri dispatches on the Uri scheme;
 * for Uris it cannot query directly, it cuts the path from "/sdcard" and searches for a stored
 * image whose path ends with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity.TouchRetouchActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class StorageUtils {
    /**
     * Set only by the media-store branch of getRealPathFromUri, which closes it right after
     * reading.
     */
    private static Cursor cursor;
    static FileWriter logWriter;

    /**
     * Returns <external>/<folderName>/.temp/.cache and creates any missing parents. The result of
     * mkdirs is not checked, so the returned File may not exist.
     */
    public static File getAppCacheDir() {
        File cacheDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + TouchRetouchActivity.folderName + File.separator + ".temp" + File.separator + ".cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static String readRawResource(int resourceId, Context context) {
        Reader textReader = new InputStreamReader(context.getResources().openRawResource(resourceId));
        BufferedReader bufferedReader = new BufferedReader(textReader);
        StringBuilder sb = new StringBuilder();
        // Appends a newline after every line, so a resource holding "a\r\nb" yields "a\nb\n". The
        // reader is closed only once the end of the resource is reached.
        while (true) {
            try {
                String line = bufferedReader.readLine();
                if (line == null) {
                    bufferedReader.close();
                    return sb.substring(0);
                }
                sb.append(line);
                sb.append("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null or unknown scheme, or for any exception. A media-store content Uri
     * is read directly from its _data column; other Uris are matched against stored paths.
     */
    public static String getRealPathFromUri(Uri contentUri, Activity context) {
        String uriPath;
        String tempPath;
        try {
            if (contentUri.getScheme().equalsIgnoreCase("file")) {
                uriPath = contentUri.getPath();
                tempPath = queryMediaPath(uriPath, context);
                if (tempPath == null && contentUri.toString().contains("/sdcard")) {
                    return contentUri.toString().substring(contentUri.toString().indexOf("/sdcard"));
                }
                return tempPath;
            } else if (!contentUri.getScheme().equalsIgnoreCase("content")) {
                return null;
            }
            if (contentUri.toString().contains("content://media/external/images/media/")) {
                String[] proj = new String[]{"_data"};
                String path;
                // Before API 11 this uses the activity-managed query. Otherwise
                // CursorLoader.loadInBackground runs the query synchronously on the calling
                // thread.
                if (Build.VERSION.SDK_INT < 11) {
                    Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    cursor = new CursorLoader(context, contentUri, proj, null, null, null).loadInBackground();
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    cursor.close();
                }
                return path;
            }
            // If the Uri has no "/sdcard", indexOf returns -1 and substring throws; the catch
            // turns that into null.
            uriPath = contentUri.toString().substring(contentUri.toString().indexOf("/sdcard"));
            tempPath = queryMediaPath(uriPath, context);
        } catch (Exception e) {
            return null;
        }
        // When nothing matches, the "/sdcard" path cut from the Uri is returned as it is.
        if (tempPath != null) {
            return tempPath;
        }
        return uriPath;
    }

    // Looks up the stored media path ending with the given path
    private static String queryMediaPath(String mediaUri, Activity context) {
        String[] proj = new String[]{"_data"};
        // The leading % makes LIKE match any stored path ending with mediaUri; % or _ inside
        // mediaUri also act as wildcards. Only the first row is read, and when there are no rows
        // getString throws, which the catch turns into null.
        String[] selectionArgs = new String[]{"%" + mediaUri};
        try {
            String path;
            if (Build.VERSION.SDK_INT < 11) {
                Cursor cursor = context.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_data LIKE ?", selectionArgs, null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                cursor.close();
            } else {
                Cursor cursor = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, "_data LIKE ?", selectionArgs, null).loadInBackground();
                try {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                } finally {
                    cursor.close();
                }
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns <external>/<folderName> as a String, creating the folder first if it is missing.
     */
    public static String getAppDir() {
        String appDir = Environment.getExternalStorageDirectory().toString() + File.separator + TouchRetouchActivity.folderName;
        File file = new File(appDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return appDir;
    }

    /**
     * Returns the .temp/.share folder path and creates it when missing; ImageUriLoader writes its
     * JPEG copy here.
     */
    public static String getShareDir() {
        String appShareDir = Environment.getExternalStorageDirectory().toString() + File.separator + TouchRetouchActivity.folderName + File.separator + ".temp" + File.separator + ".share";
        File shareDir = new File(appShareDir);
        if (!shareDir.exists()) {
            shareDir.mkdirs();

        }
        return appShareDir;
    }


}
