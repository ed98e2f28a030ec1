/*
 * Checks AnimatorTimings.loadTimings against animator resources from the framework. It tests the
 * start delay and duration per animated property, the total duration taken as the latest end,
 * equality between two loads of one resource, an exception for a property the resource does not
 * animate, and null for a view animation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.bramerel.editor.eraser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timings of the ObjectAnimators in an animator resource (the app has none: framework ones). */
@RunWith(RobolectricTestRunner.class)
public class AnimatorTimingsTest {
    /**
     * The application context resolves both framework resources and the app's own R.anim
     * resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timingsComeFromTheAnimatorResource() {
        // fade_in: one ObjectAnimator on alpha, config_mediumAnimTime (400 ms), no delay
        AnimatorTimings fadeIn = AnimatorTimings.loadTimings(context, android.R.animator.fade_in);
        AnimatorTiming alpha = fadeIn.getTiming("alpha");
        assertEquals(0, alpha.startDelay);
        assertEquals(400, alpha.duration);
        assertEquals(400, fadeIn.getTotalDuration());
        // Two loads of the same resource compare equal, so AnimatorTimings compares by value
        // rather than by identity.
        assertEquals(fadeIn, AnimatorTimings.loadTimings(context, android.R.animator.fade_in));
    }

    @Test
    public void setsGiveEachChildsTimingAndOtherResourcesNone() {
        // a set of two ObjectAnimators of 500 ms each, on alpha and x
        int setId = context.getResources().getIdentifier("leanback_setup_fragment_open_enter", "animator", "android");
        AnimatorTimings set = AnimatorTimings.loadTimings(context, setId);
        assertEquals(500, set.getTiming("alpha").duration);
        assertEquals(500, set.getTiming("x").duration);
        assertEquals(500, set.getTotalDuration()); // the latest end, not the sum
        assertNotEquals(set, AnimatorTimings.loadTimings(context, android.R.animator.fade_in));
        // Asking for a property the resource does not animate throws rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> set.getTiming("scaleX"));
        // a view animation (<alpha>) holds no animator
        assertNull(AnimatorTimings.loadTimings(context, R.anim.fade));
    }
}
