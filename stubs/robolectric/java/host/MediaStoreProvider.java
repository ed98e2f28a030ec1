// Stand-in, for Robolectric runs, for the device's media store (authority "media"): indexes the
// image files under external storage into an in-memory table with the MediaStore.Images columns the
// app reads, and answers queries through SQLiteQueryBuilder. Register it in a test with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the device's media store, this serves one images table, rebuilt from files under external
 * storage on each query; any URI reaches it, and only a numeric last segment is used.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    // Keeps each file's _id across re-indexing, so a content URI stays valid.
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    /** Re-indexes on every query, as files may be written after registration. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("images", null, null);
        index(Environment.getExternalStorageDirectory());
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = DatabaseUtils.concatenateWhere("_id = ?", selection);
            selectionArgs = selectionArgs == null ? new String[]{last} : DatabaseUtils.appendSelectionArgs(new String[]{last}, selectionArgs);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void index(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                index(file);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)")) {
                String path = file.getAbsolutePath();
                Long id = ids.get(path);
                if (id == null) {
                    id = (long) ids.size() + 1;
                    ids.put(path, id);
                }
                ContentValues row = new ContentValues();
                row.put("_id", id);
                row.put("_data", path);
                // As on a device: the hash of the lower-cased folder path, and the folder's name.
                row.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                row.put("bucket_display_name", dir.getName());
                row.put("datetaken", file.lastModified());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                db.insert("images", null, row);
            }
        }
    }

    /**
     * getType, insert, delete and update give a fixed null or 0 here, where the media store
     * returns a MIME type or changes rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
