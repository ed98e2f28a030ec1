/*
 * Turns an image Uri into a usable file path and reports it through callback. When the Uri
 * resolves to a local path, that path is accepted once the file's header decodes. Otherwise the
 * bitmap is loaded through the content resolver, re-encoded as a JPEG in the share folder, and
 * that copy's path is reported. activity and callback must be assigned before handleImageUri runs,
 * and each failure branch calls onFailure.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.editor.eraser.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUriLoader {
    public Activity activity;
    private Bitmap bitmap;
    public ImageCallback callback;

    public final void handleImageUri(Uri uri) {
        if (uri.equals(Uri.EMPTY)) {
            this.activity.getString(R.string.text_error);
            this.callback.onFailure();
            return;
        }
        String imagePath = StorageUtils.getRealPathFromUri(uri, this.activity);
        if (imagePath == null) {
            try {
                try {
                    // If the resolver load throws, this falls back to decoding the file named by
                    // the shared MediaUtils.outputUri. A null bitmap from either route ends in
                    // onFailure.
                    this.bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), uri);
                } catch (Exception e) {
                    this.bitmap = BitmapFactory.decodeFile(MediaUtils.outputUri.toString());
                }
                if (this.bitmap == null) {
                    this.activity.getString(R.string.text_error);
                    this.callback.onFailure();
                    return;
                }
                // The copy uses one fixed file name in the share folder, so each call overwrites
                // the previous copy. Quality 100 is the highest JPEG setting.
                String shareHqPath = StorageUtils.getShareDir() + File.separator + "share_t.jpg";
                FileOutputStream fos = new FileOutputStream(shareHqPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                this.callback.onSuccess(shareHqPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.callback.onFailure();
            } catch (IOException e) {
                e.printStackTrace();
                this.callback.onFailure();
            }
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;
            // Reads only the header, so no pixel memory is allocated. outMimeType stays null when
            // the file is missing or is not a decodable image.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opt);
            if (opt.outMimeType == null) {
                this.activity.getString(R.string.text_error);
                this.callback.onFailure();
            } else {
                this.callback.onSuccess(imagePath);
            }
        }
    }
}
