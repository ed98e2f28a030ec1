/*
 * Robolectric tests that drive a StickerView only through onTouchEvent and check the result
 * through its listener callbacks and the matrix it draws its bitmap with. touch builds a
 * MotionEvent from (x, y) pairs, send hands it to the view under test, and drawnMatrix captures
 * the matrix by overriding Canvas.drawBitmap. setUp makes a fresh 96 px sticker in a 320 px square
 * for each test and draws it once before any touch, so handle hits work from the first event. The
 * listener writes one letter per callback into log (s for selected, c for changed, d for delete),
 * so one string compare checks both which callbacks fired and their order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /** A touch event with one pointer per (x, y) pair; pointer i of a POINTER_DOWN is the last one. */
    public static MotionEvent touch(int action, float... xy) {
        // n is the pointer count; an odd trailing value in xy is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, so pointer id 0 is always the first (x, y) pair.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // ACTION_POINTER_INDEX_SHIFT is 8, so with two pointers the action becomes
            // ACTION_POINTER_DOWN | 0x100, naming index 1 as the pointer going down.
            action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // Down and event times are 0, meta and button state 0, precision 1 on both axes, and
        // device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Draws the view (which places its handles) and returns the matrix it drew its bitmap with. */
    public static float[] drawnMatrix(View view) {
        float[] values = new float[9];
        // The bitmap is as big as the view, so the view must be laid out first; a zero width or
        // height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                // Each call overwrites values, so only the last drawBitmap with a matrix is kept;
                // if that overload is never called, values stays all zero.
                matrix.getValues(values);
                super.drawBitmap(bitmap, matrix, paint);
            }
        };
        view.draw(canvas);
        return values;
    }

    /**
     * Every listener a test creates appends here; JUnit makes a new test instance per test, so
     * each test starts with an empty log.
     */
    private final StringBuilder log = new StringBuilder();
    private StickerView view;

    private StickerView sticker(int w, int h) {
        StickerView v = new StickerView(RuntimeEnvironment.getApplication());
        v.setBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        // This fixed 320 by 320 size is what all the expected scales and positions below are
        // worked out from.
        v.layout(0, 0, 320, 320);
        v.setOperationListener(new StickerView.StickerOperationListener() {
            public void onStickerSelected(StickerView s) {
                log.append('s');
            }

            public void onStickerChanged(StickerView s) {
                log.append('c');
            }

            public void onDeleteClicked() {
                log.append('d');
            }
        });
        return v;
    }

    // A 96 px bitmap on the 320 px screen starts at scale (40/96 + 320/96) / 2 = 1.875, centred:
    // its corners are (70,70) and (250,250), each with a handle 67 px wide.
    @Before
    public void setUp() {
        view = sticker(96, 96);
        drawnMatrix(view);
    }

    private boolean send(int action, float... xy) {
        return view.onTouchEvent(touch(action, xy));
    }

    private static void assertMatrix(float scale, float tx, float ty, float[] m) {
        // Compares entries 0, 2 and 5 (scale-x, translate-x, translate-y) to within 0.01; skew and
        // scale-y are not checked, so rotated matrices are tested with angle and scale instead.
        assertArrayEquals(new float[]{scale, tx, ty}, new float[]{m[0], m[2], m[5]}, 0.01f);
    }

    @Test
    public void startScaleLiesBetweenTheLimitsOfTheLongerSide() {
        // Across these cases the limits follow the longer side L: the lower is 40/L but at most 1,
        // the upper 320/L but at least 1, and the start scale is their mean, centred in the view.
        assertMatrix(1.875f, 70, 70, drawnMatrix(view));
        // shorter than screen/8: min 1, max 320/30
        assertMatrix(5.8333f, 72.5f, 101.667f, drawnMatrix(sticker(30, 20)));
        // wider than the screen: min 40/400, max 1
        assertMatrix(0.55f, 50, 132.5f, drawnMatrix(sticker(400, 100)));
        // taller: min 40/300, max 320/300
        assertMatrix(0.6f, 154, 70, drawnMatrix(sticker(20, 300)));
        // Longer side 400 again gives limits 0.1 and 1 and scale 0.55; 10 × 0.55 = 5.5 wide gives
        // x (320 − 5.5) / 2 = 157.25, and 400 × 0.55 = 220 tall gives y 50.
        assertMatrix(0.55f, 157.25f, 50, drawnMatrix(sticker(10, 400)));
    }

    @Test
    public void bodyDragMovesAndTouchesOutsideAreLeft() {
        // (160,252) is 2 px below the bottom edge at 250 and far from every corner handle, so the
        // view refuses it; (5,5) is off the sticker altogether, and neither fires a callback.
        assertFalse(send(MotionEvent.ACTION_DOWN, 160, 252));
        assertFalse(send(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals("", log.toString());
        // Two px inside the bottom edge, so the body takes the touch.
        assertTrue(send(MotionEvent.ACTION_DOWN, 160, 248));
        send(MotionEvent.ACTION_MOVE, 180, 278);
        send(MotionEvent.ACTION_UP, 180, 278);
        // Down, move and up each report a change and none reports selected, so a body drag gives
        // exactly three c's.
        assertEquals("ccc", log.toString());
        // The drag of (+20, +30) moves the translation from (70,70) to (90,100) at unchanged
        // scale.
        assertMatrix(1.875f, 90, 100, drawnMatrix(view));
        // After the up, a move with no new down leaves the sticker where it is.
        send(MotionEvent.ACTION_MOVE, 0, 0);
        assertMatrix(1.875f, 90, 100, drawnMatrix(view));
    }

    @Test
    public void cornerHandlesDeleteSelectAndFlip() {
        // (250,70) is the bitmap's top-right corner, where the delete handle sits: d, then c.
        send(MotionEvent.ACTION_DOWN, 250, 70);
        assertEquals("dc", log.toString());
        // (70,70), the top-left corner, selects: s, then c, with the matrix unchanged.
        send(MotionEvent.ACTION_DOWN, 70, 70);
        assertEquals("dcsc", log.toString());
        assertMatrix(1.875f, 70, 70, drawnMatrix(view));
        // (70,250), the bottom-left corner, mirrors the sticker left-right.
        send(MotionEvent.ACTION_DOWN, 70, 250);
        // mirrored about the centre (160,160): bitmap x 0 is now at screen x 250
        assertMatrix(-1.875f, 250, 70, drawnMatrix(view));
        // the delete handle (bitmap top-right) has moved to the top-left
        send(MotionEvent.ACTION_DOWN, 70, 70);
        // The flip added one c; the touch at (70,70) now lands on the moved delete handle and adds
        // d and c.
        assertEquals("dcsccdc", log.toString());
    }

    private static float angle(float[] m) {
        // For a rotation times a uniform scale, m[0] is s·cos and m[3] is s·sin, so atan2 gives
        // the turn in degrees.
        return (float) Math.toDegrees(Math.atan2(m[3], m[0]));
    }

    private static float scale(float[] m) {
        // The length of the first column is the uniform scale whatever the turn.
        return (float) Math.hypot(m[0], m[3]);
    }

    @Test
    public void resizeHandleTurnsTwiceTheFingerAndScalesWithinLimits() {
        // 17 px outside the handle, within its 20 px margin; pivot halfway to the top-left corner
        assertTrue(send(MotionEvent.ACTION_DOWN, 300, 300));
        send(MotionEvent.ACTION_MOVE, 310, 310);
        float[] m = drawnMatrix(view);
        // From the pivot (185,185) the finger goes from 115 to 125 px on each axis, so the scale
        // grows by 125/115 ≈ 1.087; the finger stays on the diagonal, so the angle stays 0.
        float s1 = (float) (Math.hypot(125, 125) / Math.hypot(115, 115));
        assertEquals(1.875f * s1, scale(m), 0.01f);
        assertEquals(0, angle(m), 0.01f);
        // 15 degrees further round the top-left corner, nearer the pivot (185,185)
        float x = m[2] + 250 * (float) Math.cos(Math.toRadians(60));
        float y = m[5] + 250 * (float) Math.sin(Math.toRadians(60));
        send(MotionEvent.ACTION_MOVE, x, y);
        m = drawnMatrix(view);
        float s2 = s1 * (float) (Math.hypot(x - 185, y - 185) / Math.hypot(125, 125));
        // The finger turned 15 degrees about the corner and the sticker 30, twice as far; the
        // scale follows the finger's distance from the pivot fixed at the down.
        assertEquals(30, angle(m), 0.05f);
        assertEquals(1.875f * s2, scale(m), 0.01f);
        // past the largest size and off the handle: turned but not scaled, and the gesture ends
        send(MotionEvent.ACTION_MOVE, 485, 485);
        m = drawnMatrix(view);
        assertEquals(1.875f * s2, scale(m), 0.01f);
        send(MotionEvent.ACTION_MOVE, 300, 200);
        assertArrayEquals(m, drawnMatrix(view), 0);
    }

    @Test
    public void twoFingersPinchOnlyWhenApart() {
        send(MotionEvent.ACTION_DOWN, 160, 160);
        // The second finger lands 100 px to the right of the first.
        send(MotionEvent.ACTION_POINTER_DOWN, 160, 160, 260, 160);
        send(MotionEvent.ACTION_MOVE, 160, 160, 310, 160);
        // 1 + (150/100 - 1) * 0.09 about (115,115), halfway between corner and first finger
        float[] m = drawnMatrix(view);
        // The factor is 1.045: 1.875 × 1.045 = 1.959375, and the corner at 70 moves away from the
        // pivot at 115 to 115 − 45 × 1.045 = 67.975.
        assertMatrix(1.959375f, 67.975f, 67.975f, m);
        // Lifting the finger ends this pinch before the next one starts.
        send(MotionEvent.ACTION_UP, 160, 160);
        send(MotionEvent.ACTION_DOWN, 160, 160);
        // The second finger lands only 10 px away, too close for a pinch, so the following move of
        // both fingers must leave the matrix bit-for-bit as it was, with no pinch and no drag.
        send(MotionEvent.ACTION_POINTER_DOWN, 160, 160, 170, 160);
        send(MotionEvent.ACTION_MOVE, 100, 100, 300, 160);
        assertArrayEquals(m, drawnMatrix(view), 0);
    }
}
