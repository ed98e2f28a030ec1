package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.editor.eraser.R;
import com.bramerel.editor.eraser.photovideozone.photoerasedemo.activity.TouchRetouchActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * activity and callback must be set before handleImageUri is called, because both are dereferenced
 * without checks.
 */
public final class ImageUriLoader {
    public Activity activity;
    private Bitmap bitmap;
    public ImageCallback callback;

    public final void handleImageUri(Uri uri) {
        String s = "";
        String m = (s + TouchRetouchActivity.folderName);
        StorageUtils.clearState();
        s = s + TouchRetouchActivity.folderName;
        s = s + ("uri = " + uri.toString());
        StorageUtils.clearState();
        s = s + TouchRetouchActivity.folderName;
        if (uri.equals(Uri.EMPTY)) {
            this.activity.getString(R.string.text_error);
            this.callback.onFailure();
            return;
        }
        StorageUtils.checkAndroZip(uri);
        s = s + TouchRetouchActivity.folderName;
        StorageUtils.clearState();
        String imagePath = StorageUtils.getRealPathFromUri(uri, this.activity);
        s = s + TouchRetouchActivity.folderName;
        s = s + ("Got the path!!! = " + imagePath);
        StorageUtils.clearState();
        // With no file path, the image is decoded through the content resolver. It is then
        // rewritten as a quality-100 JPEG named share_t.jpg in the share dir, overwriting any
        // earlier copy, and that path is reported.
        if (imagePath == null) {
            try {
                try {
                    this.bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), uri);
                } catch (Exception e) {
                    this.bitmap = BitmapFactory.decodeFile(MediaUtils.outputUri.toString());
                }
                if (this.bitmap == null) {
                    s = s + TouchRetouchActivity.folderName;
                    StorageUtils.clearState();
                    this.activity.getString(R.string.text_error);
                    this.callback.onFailure();
                    return;
                }
                s = s + TouchRetouchActivity.folderName;
                s = s + ("bmp w = " + this.bitmap.getWidth() + ", h = " + bitmap.getHeight());
                StorageUtils.clearState();
                String shareHqPath = StorageUtils.getShareDir() + File.separator + "share_t.jpg";
                FileOutputStream fos = new FileOutputStream(shareHqPath);
                // onSuccess still runs when compress returns false.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    s = s + TouchRetouchActivity.folderName;
                    StorageUtils.clearState();
                }
                fos.close();
                this.callback.onSuccess(shareHqPath);
            } catch (FileNotFoundException e2) {
                s = s + TouchRetouchActivity.folderName;
                StorageUtils.clearState();
                e2.printStackTrace();
                this.callback.onFailure();
            } catch (IOException e3) {
                s = s + TouchRetouchActivity.folderName;
                StorageUtils.clearState();
                e3.printStackTrace();
                this.callback.onFailure();
            }
        } else {
            // Bounds-only decode reads just the header, so no pixel memory is allocated. A null
            // outMimeType means the file could not be decoded.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inSampleSize = 1;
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
