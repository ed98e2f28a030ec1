/*
 * Draws one bitmap sticker through a Matrix and lets the user move, rotate, scale, flip, raise or
 * delete it by touch. setBitmap resets the matrix, works out the allowed scale range and the icon
 * sizes, and places the sticker. onDraw maps the four bitmap corners through the matrix, draws the
 * image and, in edit mode, an outline with an icon at each corner, and stores each icon's hit
 * rect. onTouchEvent reads those rects and the matrix on ACTION_DOWN to pick a mode (drag,
 * rotate-and-scale or pinch), applies that mode's matrix change on each move, and clears the modes
 * on up or cancel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bramerel.editor.eraser.R;

@SuppressLint("AppCompatCustomView")
public final class StickerView extends ImageView {

    private boolean isScaling = false; // Indicates whether scaling is in progress or not.

    /**
     * Used only by the resize handle, whose hit area it widens by 20 px on each side.
     */
    private final float touchPadding = 20; // Padding for touch target areas
    private final float scaleStep = 0.09f; // Scaling factor for each step of scaling

    /**
     * Set when ACTION_DOWN lands on the sticker body. Each move then translates the matrix by the
     * finger's change.
     */
    private boolean isDragging;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Angle in degrees from the mapped top-left corner to the finger at the last rotate step.
     */
    private float lastAngle;
    /**
     * Distance from midPoint to the finger at the last accepted scale step. The next rotate-mode
     * scale factor is the new distance divided by this one.
     */
    private float lastDistance;

    private boolean isRotating = false;
    /**
     * Pivot for rotation and scaling. updateMidPoint sets it halfway between the mapped top-left
     * corner and the first pointer.
     */
    private PointF midPoint = new PointF();

    /**
     * Maps bitmap coordinates to view coordinates. values[2] and values[5] are where bitmap (0,0)
     * lands, and the code uses that point as the top-left corner throughout.
     */
    private Matrix matrix = new Matrix();
    /**
     * When false, the outline and icons are not drawn, though onDraw still updates the icon hit
     * rects.
     */
    private boolean inEdit = true;
    private Bitmap bitmap;
    private StickerOperationListener operationListener;
    /**
     * Half the bitmap's diagonal in bitmap pixels, used as the reference length for the
     * rotate-mode scale limits.
     */
    private double diagonalLength;

    private Bitmap frontBitmap, deleteBitmap, flipBitmap, resizeBitmap;

    /**
     * setBitmap overwrites both limits, based on the bitmap size and the screen width.
     */
    private float minScale = 0.5f;  // Minimum scale factor
    private float maxScale = 1.2f;  // Maximum scale factor
    private float imageWidth = 0; // Width of the image
    /**
     * setBitmap sets these to 70% of each icon bitmap's size. onDraw centres the icon rects on the
     * corners using half of each value.
     */
    private int deleteIconWidth, deleteIconHeight, resizeIconWidth, resizeIconHeight,
            flipIconWidth, flipIconHeight, frontIconWidth, frontIconHeight;
    /**
     * Finger spacing saved at ACTION_POINTER_DOWN. It is not updated during the pinch, so each
     * move compares against the starting spread.
     */
    private float oldSpread;
    private boolean isFlipped = false;

    private long lastClickTime;
    private final long doubleClickInterval = 200; // Taps closer together than this keep the earlier tap time
    private final long tapBaseTime = 0L;

    /**
     * Hit rects in view coordinates, rebuilt on each onDraw. Until the first draw they are all
     * empty at the origin.
     */
    private Rect deleteRect = new Rect();
    private Rect resizeRect = new Rect();
    private Rect flipRect = new Rect();
    private Rect frontRect = new Rect();

    private Paint paint;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;

    /**
     * Sets up the 2 px anti-aliased outline paint and caches the screen size. screenWidth later
     * sizes and places the sticker in setBitmap.
     */
    public StickerView(Context context) {
        super(context);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.red_e73a3d));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);

        // Get the display metrics to determine the screen width and height
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Hit test for the resize icon alone, with its rect grown by touchPadding, so a rect spanning
     * x 100 to 140 accepts x from 80 to 160. Only the first pointer is checked.
     */
    private boolean isOnResizeHandle(MotionEvent event) {
        int resizeLeft = resizeRect.left - (int) touchPadding;
        int resizeTop = resizeRect.top - (int) touchPadding;
        int resizeRight = resizeRect.right + (int) touchPadding;
        int resizeBottom = resizeRect.bottom + (int) touchPadding;

        return event.getX(0) >= resizeLeft &&
                event.getX(0) <= resizeRight &&
                event.getY(0) >= resizeTop &&
                event.getY(0) <= resizeBottom;
    }

    /**
     * Tests the first pointer against a rect, edges included, with no padding.
     */
    private boolean isInsideRect(MotionEvent event, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;

        return event.getX(0) >= left && event.getX(0) <= right && event.getY(0) >= top && event.getY(0) <= bottom;
    }

    /**
     * Takes the mapped top-left corner from the matrix translation and averages it with the first
     * pointer. For example, corner (100, 50) and touch (300, 250) give a pivot of (200, 150). The
     * terms multiplied by 0 stand for the corner's zero bitmap coordinates.
     */
    private void updateMidPoint(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);

        float x = (values[0] * 0 + values[1] * 0 + values[2]) + event.getX(0);
        float y = (values[3] * 0 + values[4] * 0 + values[5]) + event.getY(0);

        midPoint.set(x / 2, y / 2);
    }

    /**
     * Uses atan2 on the vector from the mapped top-left corner to the first pointer, giving
     * degrees in the range -180 to 180.
     */
    private float getRotationAngle(MotionEvent event) {
        float[] values = new float[9];
        matrix.getValues(values);

        float cornerX = values[0] * 0 + values[1] * 0 + values[2];
        float cornerY = values[3] * 0 + values[4] * 0 + values[5];

        double radianAngle = Math.atan2(event.getY(0) - cornerY, event.getX(0) - cornerX);

        float degreesAngle = (float) Math.toDegrees(radianAngle);

        return degreesAngle;
    }

    /**
     * Reads midPoint, so updateMidPoint must have run for the current gesture.
     */
    private float getDistanceFromMid(MotionEvent event) {

        float deltaX = midPoint.x - event.getX(0);
        float deltaY = midPoint.y - event.getY(0);

        float distance = (float) Math.hypot(deltaX, deltaY);

        return distance;
    }

    /**
     * Returns 0 unless exactly two pointers are down, and the pinch code treats 0 as no change.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float deltaX = event.getX(0) - event.getX(1);
            float deltaY = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        } else {
            return 0;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {

        // Nothing is drawn, and the hit rects keep their old values, until a bitmap is set.
        if (bitmap != null) {
            float[] values = new float[9];
            matrix.getValues(values);

            // Each corner is the matrix applied to a bitmap corner: x' = v0*x + v1*y + v2 and y' =
            // v3*x + v4*y + v5.
            float topLeftX = (values[0] * 0 + values[1] * 0 + values[2]);
            float topLeftY = (values[3] * 0 + values[4] * 0 + values[5]);

            float topRightX = (values[0] * bitmap.getWidth() + values[1] * 0 + values[2]);
            float topRightY = (values[3] * bitmap.getWidth() + values[4] * 0 + values[5]);

            float bottomLeftX = (values[0] * 0 + values[1] * bitmap.getHeight() + values[2]);
            float bottomLeftY = (values[3] * 0 + values[4] * bitmap.getHeight() + values[5]);

            float bottomRightX = (values[0] * bitmap.getWidth() + values[1] * bitmap.getHeight() + values[2]);
            float bottomRightY = (values[3] * bitmap.getWidth() + values[4] * bitmap.getHeight() + values[5]);

            canvas.save();
            canvas.drawBitmap(bitmap, matrix, null);

            // Each icon rect is centred on its corner and spans half the scaled icon size to each
            // side. Delete sits at top-right, resize at bottom-right, frontRect at top-left and
            // flipRect at bottom-left.
            deleteRect.left = (int) (topRightX - deleteIconWidth / 2);
            // Half sizes use integer division, so a 35 px icon extends 17 px on each side of the
            // corner.
            deleteRect.right = (int) (topRightX + deleteIconWidth / 2);
            deleteRect.top = (int) (topRightY - deleteIconHeight / 2);
            deleteRect.bottom = (int) (topRightY + deleteIconHeight / 2);

            resizeRect.left = (int) (bottomRightX - resizeIconWidth / 2);
            resizeRect.right = (int) (bottomRightX + resizeIconWidth / 2);
            resizeRect.top = (int) (bottomRightY - resizeIconHeight / 2);
            resizeRect.bottom = (int) (bottomRightY + resizeIconHeight / 2);

            frontRect.left = (int) (topLeftX - flipIconWidth / 2);
            frontRect.right = (int) (topLeftX + flipIconWidth / 2);
            frontRect.top = (int) (topLeftY - flipIconHeight / 2);
            frontRect.bottom = (int) (topLeftY + flipIconHeight / 2);

            flipRect.left = (int) (bottomLeftX - frontIconWidth / 2);
            flipRect.right = (int) (bottomLeftX + frontIconWidth / 2);
            flipRect.top = (int) (bottomLeftY - frontIconHeight / 2);
            flipRect.bottom = (int) (bottomLeftY + frontIconHeight / 2);

            // The rects above are computed before this check, so the corner hit areas work whether
            // or not the icons are shown.
            if (inEdit) {
                canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, paint);
                canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, paint);
                canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, paint);
                canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, paint);

                canvas.drawBitmap(deleteBitmap, null, deleteRect, null);
                canvas.drawBitmap(resizeBitmap, null, resizeRect, null);
                canvas.drawBitmap(flipBitmap, null, flipRect, null);
                canvas.drawBitmap(frontBitmap, null, frontRect, null);
            }

            canvas.restore();
        }
    }

    /**
     * ACTION_DOWN checks run in a fixed priority: delete, resize, flip, frontRect, then the
     * sticker body. Where icon rects overlap, the earlier check wins.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Stays false only when ACTION_DOWN misses every icon and the body. Returning false then
        // means the view gets no further events of that gesture.
        boolean handled = false;

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:

                if (isInsideRect(event, deleteRect)) {
                    handled = true;
                    if (operationListener != null) {
                        operationListener.onDeleteClicked();
                    }
                } else if (isOnResizeHandle(event)) {
                    handled = true;
                    isRotating = true;
                    lastAngle = getRotationAngle(event);

                    updateMidPoint(event);
                    lastDistance = getDistanceFromMid(event);
                } else if (isInsideRect(event, flipRect)) {
                    PointF center = new PointF();
                    float[] values = new float[9];
                    matrix.getValues(values);

                    float topLeftX = (values[0] * 0 + values[1] * 0 + values[2]);
                    float topLeftY = (values[3] * 0 + values[4] * 0 + values[5]);

                    float bottomRightX = (values[0] * bitmap.getWidth() + values[1] * bitmap.getHeight() + values[2]);
                    float bottomRightY = (values[3] * bitmap.getWidth() + values[4] * bitmap.getHeight() + values[5]);

                    center.x = (topLeftX + bottomRightX) / 2;
                    center.y = (topLeftY + bottomRightY) / 2;

                    matrix.postScale(-1, 1, center.x, center.y);
                    isFlipped = !isFlipped;
                    handled = true;
                    invalidate();
                } else if (isInsideRect(event, frontRect)) {
                    handled = true;
                    bringToFront();

                    if (operationListener != null) {
                        operationListener.onStickerSelected(this);
                    }
                } else {
                    // Tests whether the touch lies on the sticker body, using the mapped corners
                    // listed clockwise from the top-left.
                    float[] values = new float[9];
                    matrix.getValues(values);

                    float[] verticesX = new float[4];
                    float[] verticesY = new float[4];

                    float tlX = (values[0] * 0 + values[1] * 0 + values[2]);
                    float tlY = (values[3] * 0 + values[4] * 0 + values[5]);
                    float trX = (values[0] * bitmap.getWidth() + values[1] * 0 + values[2]);
                    float trY = (values[3] * bitmap.getWidth() + values[4] * 0 + values[5]);
                    float blX = (values[0] * 0 + values[1] * bitmap.getHeight() + values[2]);
                    float blY = (values[3] * 0 + values[4] * bitmap.getHeight() + values[5]);
                    float brX = (values[0] * bitmap.getWidth() + values[1] * bitmap.getHeight() + values[2]);
                    float brY = (values[3] * bitmap.getWidth() + values[4] * bitmap.getHeight() + values[5]);

                    verticesX[0] = tlX;
                    verticesX[1] = trX;
                    verticesX[2] = brX;
                    verticesX[3] = blX;
                    verticesY[0] = tlY;
                    verticesY[1] = trY;
                    verticesY[2] = brY;
                    verticesY[3] = blY;

                    float x = event.getX(0);
                    float y = event.getY(0);

                    // a to d are the side lengths, and e to h are the distances from the touch to
                    // each corner.
                    double a = Math.hypot(verticesX[0] - verticesX[1], verticesY[0] - verticesY[1]);
                    double b = Math.hypot(verticesX[1] - verticesX[2], verticesY[1] - verticesY[2]);
                    double c = Math.hypot(verticesX[3] - verticesX[2], verticesY[3] - verticesY[2]);
                    double d = Math.hypot(verticesX[0] - verticesX[3], verticesY[0] - verticesY[3]);

                    double e = Math.hypot(x - verticesX[0], y - verticesY[0]);
                    double f = Math.hypot(x - verticesX[1], y - verticesY[1]);
                    double g = Math.hypot(x - verticesX[2], y - verticesY[2]);
                    double h = Math.hypot(x - verticesX[3], y - verticesY[3]);

                    // Semiperimeters of the four triangles that join the touch to each side.
                    double s1 = (a + e + f) / 2;
                    double s2 = (b + f + g) / 2;
                    double s3 = (c + g + h) / 2;
                    double s4 = (d + h + e) / 2;

                    // Heron's formula: the point is inside when the four triangle areas add up to the sticker's area
                    double A1 = Math.sqrt((s1 - a) * s1 * (s1 - e) * (s1 - f));
                    double A2 = Math.sqrt((s2 - b) * s2 * (s2 - f) * (s2 - g));
                    double A3 = Math.sqrt((s3 - c) * s3 * (s3 - g) * (s3 - h));
                    double A4 = Math.sqrt((s4 - d) * s4 * (s4 - h) * (s4 - e));

                    // Takes the sticker's area as side a times side b. This holds because the
                    // matrix only applies uniform scale, rotation, flip and translation, so the
                    // shape stays a rectangle.
                    double Sfull = a * b;

                    // A point outside makes the four triangles sum to more than the area, and a
                    // difference under 0.5 square px counts as inside. For a 100 by 50 sticker the
                    // area is 5000, and a touch at its centre gives four triangles of 1250 each.
                    boolean pointLiesInsidePolygon = (Math.abs(Sfull - (A1 + A2 + A3 + A4)) < 0.5);

                    if (pointLiesInsidePolygon) {
                        handled = true;
                        isDragging = true;
                        lastTouchX = event.getX(0);
                        lastTouchY = event.getY(0);

                        long currentTime = System.currentTimeMillis();

                        if (currentTime - lastClickTime > doubleClickInterval) {
                            lastClickTime = currentTime;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // In pinch mode the scale factor is damped by scaleStep: a starting spread of 200
                // px that is now 300 px gives 1 + 0.5 * 0.09 = 1.045. Spacing under 20 px, or
                // fewer than two pointers, leaves scale at 1.
                if (isScaling) {
                    float newDistance = getFingerSpacing(event);
                    float scale = 1;
                    if (newDistance != 0) {
                        if (newDistance >= 20) {
                            scale = 1 + (newDistance / oldSpread - 1) * scaleStep;
                        }
                    }
                    // Estimates the scale after this step as the horizontal gap between the
                    // bottom-left and bottom-right icon rects, times the step, over the bitmap
                    // width. A step that would shrink below minScale or grow past maxScale is
                    // dropped.
                    float lengthToCompare = Math.abs(flipRect.left - resizeRect.left) * scale / imageWidth;

                    if (lengthToCompare <= minScale && scale < 1) {
                        scale = 1;
                    } else if (lengthToCompare >= maxScale && scale > 1) {
                        scale = 1;
                    } else {
                        lastDistance = getDistanceFromMid(event);
                    }

                    // Because oldSpread is fixed, a held pinch applies the same factor again on
                    // each move event.
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    handled = true;

                    invalidate();
                } else if (isRotating) {
                    float rotationAngle = getRotationAngle(event);
                    float rotationChange = rotationAngle - lastAngle;
                    matrix.postRotate(rotationChange * 2, midPoint.x, midPoint.y);
                    lastAngle = getRotationAngle(event);

                    // Scale follows the finger's distance from midPoint, so moving from 100 px to
                    // 110 px away scales by 1.1.
                    float scale = getDistanceFromMid(event) / lastDistance;

                    // The limits compare that distance with half the bitmap's diagonal. A blocked
                    // step ends rotate mode once the finger has left the padded resize handle; on
                    // the handle, the mode continues with a scale of 1.
                    if (getDistanceFromMid(event) / diagonalLength <= minScale && scale < 1) {
                        if (!isOnResizeHandle(event)) {
                            isRotating = false;
                        }
                        scale = 1;
                    } else if (getDistanceFromMid(event) / diagonalLength >= maxScale && scale > 1) {
                        if (!isOnResizeHandle(event)) {
                            isRotating = false;
                        }
                        scale = 1;
                    } else {
                        lastDistance = getDistanceFromMid(event);
                    }
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    handled = true;

                    invalidate();

                } else if (isDragging) {
                    float touchX = event.getX(0);
                    float touchY = event.getY(0);

                    matrix.postTranslate(touchX - lastTouchX, touchY - lastTouchY);
                    lastTouchX = touchX;
                    lastTouchY = touchY;
                    invalidate();
                    handled = true;
                } else {
                    // Moves with no active mode are still reported as handled.
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears all three modes, so the next gesture must pick a
                // mode again on ACTION_DOWN.
                isRotating = false;
                isDragging = false;
                isScaling = false;
                handled = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger more than 20 px from the first starts pinch mode, saving the
                // spread and resetting the pivot. Either way, drag and rotate end, so a pinch
                // replaces the one-finger gesture.
                if (getFingerSpacing(event) > 20f) {
                    oldSpread = getFingerSpacing(event);
                    isScaling = true;
                    handled = true;
                    updateMidPoint(event);
                } else {
                    isScaling = false;
                    handled = true;
                }
                isDragging = false;
                isRotating = false;
                break;

            default:
                handled = true;
                break;

        }

        // The listener hears about every handled event, including moves that changed nothing.
        if (handled && operationListener != null) {
            operationListener.onStickerChanged(this);
        }

        return handled;
    }

    public final void setBitmap(Bitmap bitmap) {
        // Any earlier move, rotation, scale or flip is discarded before the new bitmap is placed.
        matrix.reset();
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            diagonalLength = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2;
        }
        // The scale limits come from the longer side measured against the screen width. Min makes
        // that side screenWidth/8 long, or 1 if it is already shorter; max makes it screenWidth
        // long, or 1 if it is already longer. For example, screenWidth 1080 and a 540 by 300
        // bitmap give a min of 135/540 = 0.25 and a max of 1080/540 = 2.
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            if (this.bitmap.getWidth() < screenWidth / 8) {
                minScale = 1f;
            } else {
                minScale = ((screenWidth / 8) * 1f) / this.bitmap.getWidth();
            }
            if (this.bitmap.getWidth() <= screenWidth) {
                maxScale = (screenWidth * 1f) / this.bitmap.getWidth();

            } else {
                maxScale = 1f;
            }
        } else {
            if (this.bitmap.getHeight() < screenWidth / 8) {
                minScale = 1f;
            } else {
                minScale = ((screenWidth / 8) * 1f) / this.bitmap.getHeight();
            }
            if (this.bitmap.getHeight() <= screenWidth) {
                maxScale = (screenWidth * 1f) / this.bitmap.getHeight();

            } else {
                maxScale = 1f;
            }

        }
        // Icon bitmaps are decoded again on every call.
        frontBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);

        // Icons are drawn at 70% of their decoded size.
        deleteIconWidth = (int) (0.7f * deleteBitmap.getWidth());
        deleteIconHeight = (int) (0.7f * deleteBitmap.getHeight());
        resizeIconWidth = (int) (0.7f * resizeBitmap.getWidth());
        resizeIconHeight = (int) (0.7f * resizeBitmap.getHeight());
        flipIconWidth = (int) (0.7f * flipBitmap.getWidth());
        flipIconHeight = (int) (0.7f * flipBitmap.getHeight());
        frontIconWidth = (int) (0.7f * frontBitmap.getWidth());
        frontIconHeight = (int) (0.7f * frontBitmap.getHeight());

        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        imageWidth = width;

        // Starts halfway between the limits, 1.125 in the example above, scaling about the bitmap
        // centre and then shifting that centre to (screenWidth/2, screenWidth/2). For the 540 by
        // 300 bitmap the shift is (270, 390), moving the centre from (270, 150) to (540, 540).
        float initScale = (maxScale + minScale) / 2;
        matrix.postScale(initScale, initScale, width / 2, height / 2);
        matrix.postTranslate(screenWidth / 2 - width / 2, screenWidth / 2 - height / 2);
        invalidate();
    }

    @Override
    public final void setImageResource(int resId) {
        // Decodes the resource and sends it through setBitmap instead of setting the ImageView's
        // drawable.
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Shows or hides the outline and icons, then redraws.
     */
    public final void setInEdit(boolean flag) {
        this.inEdit = flag;
        invalidate();
    }

    public final void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Callbacks from onTouchEvent: taps on the delete icon, taps on the front icon, and every
     * handled touch event.
     */
    public interface StickerOperationListener {

        void onStickerSelected(StickerView stickerView);

        void onStickerChanged(StickerView stickerView);

        void onDeleteClicked();

    }

}
