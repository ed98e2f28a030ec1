// Stand-in for the native TouchRetouch retouch engine and its GL renderer: plain Java with the
// static members TouchRetouchActivity calls. It keeps the photo as ARGB pixels, the mask of marked
// pixels, undo/redo snapshots, the zoom and the "needs saving" flag; it draws nothing. Go is the
// engine's full-version check and answers unpaid unless a test calls setPaid(true).
package com.advasoft.touchretouch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public final class TouchRetouchLib {
    private static final int TOOL_ERASER = 2;
    private static final int TOOL_PAN = 3;
    private static final int TOOL_CLONE = 5;
    private static final int ACTION_DOWN = 0;
    private static final int ACTION_UP = 1;
    private static final int ACTION_MOVE = 2;
    private static final float MAX_ZOOM = 8;
    // Go takes the fill colour from the unmarked pixels up to this far around the marked area.
    private static final int RING = 8;

    private static boolean paid;
    private static int width;
    private static int height;
    private static int[] photo = new int[0];
    private static boolean[] mask = new boolean[0];
    private static final Deque<int[]> undoPhotos = new ArrayDeque<>();
    private static final Deque<boolean[]> undoMasks = new ArrayDeque<>();
    private static final Deque<int[]> redoPhotos = new ArrayDeque<>();
    private static final Deque<boolean[]> redoMasks = new ArrayDeque<>();
    private static boolean needSave;
    private static float zoom = 1;
    private static int panX;
    private static int panY;
    private static int screenWidth;
    private static int screenHeight;
    private static int marginTop;
    private static int marginBottom;
    private static int tool = TOOL_PAN;
    private static int brushSize = 1;
    private static int flipMode;
    private static int lastX;
    private static int lastY;

    private TouchRetouchLib() {
    }

    /** For tests only: the full version is bought (true) or not (false, the default). */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized int init(int screenW, int screenH, int displayOrientation, int sdkInt) {
        screenWidth = screenW;
        screenHeight = screenH;
        marginTop = 0;
        marginBottom = 0;
        tool = TOOL_PAN;
        setPhoto(new int[0], 0, 0);
        return 0;
    }

    /** Decodes the file at 1/scale of its size and turns it clockwise by the quarter turns. */
    public static synchronized void splitImage3(String path, int scale, int quarterTurns) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, scale);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return;
        if (quarterTurns % 4 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90 * quarterTurns);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        setPhoto(pixels, bitmap.getWidth(), bitmap.getHeight());
    }

    /** The pixels went to GL textures, which this stand-in cannot read: it keeps a white photo of the size. */
    public static synchronized void splitImage2(int[] textures, int w, int h, int columns, int rows, int tileSize) {
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFFFFFFFF);
        setPhoto(pixels, w, h);
    }

    private static void setPhoto(int[] pixels, int w, int h) {
        photo = pixels;
        width = w;
        height = h;
        mask = new boolean[w * h];
        undoPhotos.clear();
        undoMasks.clear();
        redoPhotos.clear();
        redoMasks.clear();
        zoom = 1;
        panX = 0;
        panY = 0;
        needSave = false;
    }

    public static synchronized void SetScreenSize(int w, int h) {
        screenWidth = w;
        screenHeight = h;
    }

    public static synchronized void SetMargins(int top, int bottom) {
        marginTop = top;
        marginBottom = bottom;
    }

    public static synchronized void SetEditTool(int editTool, int size) {
        tool = editTool;
        SetBrushSize(size);
    }

    /** The brush is a disc of this diameter in screen pixels. */
    public static synchronized void SetBrushSize(int size) {
        brushSize = Math.max(1, size);
    }

    /** Flip mode 1 mirrors the clone source left-right, 2 top-bottom, 3 both; the stamp is a disc in every mode. */
    public static synchronized void SetCloneStampType(int cloneMode, int flip) {
        flipMode = flip;
    }

    public static synchronized void ZoomPicture(boolean zoomIn) {
        zoom = zoomIn ? Math.min(zoom * 2, MAX_ZOOM) : Math.max(zoom / 2, 1);
    }

    public static synchronized float GetZoom() {
        return zoom;
    }

    /** The first pointer paints with the current tool, or drags the photo with the pan tool. */
    public static synchronized void nativeTouch(int x, int y, int action, int pointerId) {
        int act = action & 0xFF;
        if (pointerId != 0 || width == 0 || (act != ACTION_DOWN && act != ACTION_MOVE && act != ACTION_UP))
            return;
        if (act == ACTION_DOWN) {
            lastX = x;
            lastY = y;
            if (tool != TOOL_PAN)
                pushUndo();
        }
        if (tool == TOOL_PAN) {
            panX += x - lastX;
            panY += y - lastY;
        } else {
            // Stamps discs along the segment from the last point, as moves arrive thinned out.
            int steps = Math.max(1, (int) (Math.hypot(x - lastX, y - lastY) / Math.max(1, brushSize / 4)));
            for (int i = 0; i <= steps; i++)
                stamp(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
        }
        lastX = x;
        lastY = y;
    }

    // The photo fits the screen area between the margins, centred, then is zoomed and panned.
    private static void stamp(int screenX, int screenY) {
        int areaW = screenWidth > 0 ? screenWidth : width;
        int areaH = screenHeight - marginTop - marginBottom > 0 ? screenHeight - marginTop - marginBottom : height;
        double scale = Math.min((double) areaW / width, (double) areaH / height) * zoom;
        double cx = (screenX - areaW / 2.0 - panX) / scale + width / 2.0;
        double cy = (screenY - marginTop - areaH / 2.0 - panY) / scale + height / 2.0;
        double r = brushSize / 2.0 / scale;
        int fx = (flipMode & 1) != 0 ? -1 : 1;
        int fy = (flipMode & 2) != 0 ? -1 : 1;
        for (int py = Math.max(0, (int) (cy - r)); py <= Math.min(height - 1, (int) (cy + r)); py++)
            for (int px = Math.max(0, (int) (cx - r)); px <= Math.min(width - 1, (int) (cx + r)); px++) {
                double dx = px - cx;
                double dy = py - cy;
                if (dx * dx + dy * dy > r * r)
                    continue;
                int i = py * width + px;
                if (tool == TOOL_CLONE) {
                    // The source disc sits one brush diameter to the left, mirrored by the flip mode.
                    int sx = (int) Math.round(cx - 2 * r + fx * dx);
                    int sy = (int) Math.round(cy + fy * dy);
                    if (sx >= 0 && sx < width && sy >= 0 && sy < height)
                        photo[i] = photo[sy * width + sx];
                } else {
                    mask[i] = tool != TOOL_ERASER;
                }
            }
    }

    /** Unpaid: refused (false). Paid: the marked pixels take the mean colour of the unmarked ones around them. */
    public static synchronized boolean OnGoSelected() {
        if (!paid)
            return false;
        int left = width, top = height, right = -1, bottom = -1;
        for (int i = 0; i < mask.length; i++)
            if (mask[i]) {
                left = Math.min(left, i % width);
                right = Math.max(right, i % width);
                top = Math.min(top, i / width);
                bottom = Math.max(bottom, i / width);
            }
        if (right < 0)
            return true;
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = Math.max(0, top - RING); y <= Math.min(height - 1, bottom + RING); y++)
            for (int x = Math.max(0, left - RING); x <= Math.min(width - 1, right + RING); x++) {
                int i = y * width + x;
                if (!mask[i]) {
                    r += (photo[i] >> 16) & 0xFF;
                    g += (photo[i] >> 8) & 0xFF;
                    b += photo[i] & 0xFF;
                    n++;
                }
            }
        pushUndo();
        if (n > 0) {
            int mean = 0xFF000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            for (int i = 0; i < mask.length; i++)
                if (mask[i])
                    photo[i] = mean;
        }
        mask = new boolean[width * height];
        return true;
    }

    public static synchronized void OnClearAllSelected() {
        for (boolean marked : mask)
            if (marked) {
                pushUndo();
                mask = new boolean[width * height];
                return;
            }
    }

    private static void pushUndo() {
        undoPhotos.push(photo.clone());
        undoMasks.push(mask.clone());
        redoPhotos.clear();
        redoMasks.clear();
        needSave = true;
    }

    public static synchronized void OnUndoSelected() {
        if (undoPhotos.isEmpty())
            return;
        redoPhotos.push(photo);
        redoMasks.push(mask);
        photo = undoPhotos.pop();
        mask = undoMasks.pop();
        needSave = true;
    }

    public static synchronized void OnRedoSelected() {
        if (redoPhotos.isEmpty())
            return;
        undoPhotos.push(photo);
        undoMasks.push(mask);
        photo = redoPhotos.pop();
        mask = redoMasks.pop();
        needSave = true;
    }

    public static synchronized int getUndoState() {
        return undoPhotos.isEmpty() ? 0 : 1;
    }

    public static synchronized int getRedoState() {
        return redoPhotos.isEmpty() ? 0 : 1;
    }

    public static synchronized boolean NeedToSave() {
        return needSave;
    }

    public static synchronized void ImageSaved() {
        needSave = false;
    }

    /** Writes the photo as a JPEG of the given size; returns false if nothing was written. */
    public static synchronized boolean SaveImage(String path, int w, int h) {
        if (width == 0 || w <= 0 || h <= 0)
            return false;
        Bitmap bitmap = Bitmap.createBitmap(photo, width, height, Bitmap.Config.ARGB_8888);
        if (w != width || h != height)
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The toolbars are never hidden by the stand-in. */
    public static int getPanelsVisible() {
        return 0;
    }

    // Renderer set-up and animation: there is no GL drawing in the stand-in.
    public static void setUndoPath(String path) {
    }

    public static void SetRetouchAnimation(boolean show) {
    }

    public static void SetFingerMoveHintMode(int mode) {
    }

    public static void step(float seconds) {
    }

    public static void surfaceChanged(int displayOrientation) {
    }

    public static void loadResourcesDoubleTexFrag(String source) {
    }

    public static void loadResourcesDoubleTexVert(String source) {
    }

    public static void loadResourcesNoTexFrag(String source) {
    }

    public static void loadResourcesNoTexVert(String source) {
    }

    public static void loadResourcesSingleTexFrag(String source) {
    }

    public static void loadResourcesSingleTexVert(String source) {
    }

    public static void initResources(int displayOrientation) {
    }

    public static void setCloneTextures(int[] maskTextures, int sourceTexture) {
    }
}
