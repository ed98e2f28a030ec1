/*
 * Makes test images on external storage and reads colours back, both from decoded files and from
 * views drawn into bitmaps. Files from writeJpeg are what the media provider indexes in the other
 * tests, and near gives the colour tolerance that lossy JPEG needs.
 */
package testutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Photos the tests make and read back. */
public final class Photos {
    private Photos() {
    }

    /** Writes a w x h JPEG of one colour under external storage, in folder dir. */
    public static File writeJpeg(String dir, String name, int w, int h, int color) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        // The result of mkdirs is not checked, so a folder that already exists, as on the second
        // photo in one folder, is fine.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100 JPEG shifts colours slightly, which is why readers compare with
            // near rather than for equality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The colour at (x, y) of the decoded image file. */
    public static int pixel(File file, int x, int y) {
        // decodeFile gives null for a file that is not an image, so this then throws a
        // NullPointerException instead of returning a colour.
        return BitmapFactory.decodeFile(file.getAbsolutePath()).getPixel(x, y);
    }

    /** What the view shows, drawn into a bitmap. */
    public static Bitmap draw(View view) {
        // The view must be laid out first: a view of width or height 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** True when the two colours differ by at most tolerance in each channel (JPEG is lossy). */
    public static boolean near(int expected, int actual, int tolerance) {
        // Alpha is not compared, only the three colour channels; for example, red 200 against 203
        // passes with tolerance 3 but fails with 2.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }
}
