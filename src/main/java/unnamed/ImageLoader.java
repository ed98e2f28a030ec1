/*
 * Loads an image in builder style. with() creates a new loader, loadPath or loadResource records
 * the source, and into() decodes twice: first only the bounds, to choose the sample size, then the
 * pixels. The fields stay set after a load, and when both a path and a resource are set, the path
 * is used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads an image file or a drawable resource into an ImageView, decoded at a reduced size: the
 * sample size is the largest power of two that keeps both sides at least the view's size (or
 * TARGET_SIZE pixels while the view is not laid out yet). The decode runs on the calling thread.
 */
public final class ImageLoader {

    /**
     * Fallback target side in pixels for a view whose width or height is still 0.
     */
    static final int TARGET_SIZE = 256;

    private final Context context;
    private String path;
    /**
     * 0 until loadResource is called; used only when path is null.
     */
    private int resourceId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public final ImageLoader loadPath(String path) {
        this.path = path;
        return this;
    }

    public final ImageLoader loadResource(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * A file or resource that can't be decoded leaves the view empty.
     */
    public final void into(ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight; no bitmap is returned.
        decode(options);
        int targetWidth = imageView.getWidth() > 0 ? imageView.getWidth() : TARGET_SIZE;
        int targetHeight = imageView.getHeight() > 0 ? imageView.getHeight() : TARGET_SIZE;
        int sampleSize = 1;
        // Doubles the sample size while halving once more still leaves both sides at or above the
        // target. Example: a 4000x3000 image for a 256x256 target goes 2, 4, 8 (500x375) and stops
        // there, since 4000/16 is 250, below 256; the sample size is 8.
        while (options.outWidth / (sampleSize * 2) >= targetWidth && options.outHeight / (sampleSize * 2) >= targetHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        imageView.setImageBitmap(decode(options));
    }

    private Bitmap decode(BitmapFactory.Options options) {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

}
