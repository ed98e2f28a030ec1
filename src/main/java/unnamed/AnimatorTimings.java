/*
 * Reads an animator resource into per-property timings. loadTimings inflates the resource,
 * fromAnimators walks its ObjectAnimators, and addAnimator stores each one's AnimatorTiming under
 * its property name. Callers then read one property's timing with getTiming, or the end time of
 * the whole set with getTotalDuration.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

public final class AnimatorTimings {

    /**
     * Keyed by animated property name. A second animator on the same property replaces the first
     * entry.
     */
    private final SimpleArrayMap<String, AnimatorTiming> timings;

    public AnimatorTimings() {
        timings = new SimpleArrayMap<>();
    }

    /**
     * Returns null when the resource inflates to null or when any step throws, including a child
     * that is not an ObjectAnimator, so callers must check the result.
     */
    public static AnimatorTimings loadTimings(Context context, int resId) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resId);
            if (animator instanceof AnimatorSet) {
                // Only the set's direct children are read. A nested AnimatorSet is not an
                // ObjectAnimator, so it makes the whole load fail.
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            } else if (animator != null) {
                List<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return fromAnimators(animators);
            }
        } catch (Exception exception) {
        }
        return null;
    }

    private static AnimatorTimings fromAnimators(List<Animator> animators) {
        AnimatorTimings timings = new AnimatorTimings();
        for (int i = 0, size = animators.size(); i < size; i++) {
            addAnimator(timings, animators.get(i));
        }

        return timings;
    }

    private static void addAnimator(AnimatorTimings timings, Animator animator) {
        if (!(animator instanceof ObjectAnimator)) {
            throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
        }
        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
        timings.putTiming(objectAnimator.getPropertyName(), AnimatorTiming.fromAnimator(objectAnimator));
    }

    private void putTiming(String propertyName, AnimatorTiming timing) {
        timings.put(propertyName, timing);
    }


    /**
     * Takes the latest end time, startDelay plus duration, over all properties. For example, alpha
     * with delay 100 and duration 200 and scale with 0 and 250 give 300. An empty map gives 0.
     */
    public final long getTotalDuration() {
        long duration = 0L;
        for (int i = 0, size = timings.size(); i < size; i++) {
            AnimatorTiming animatorTiming = timings.valueAt(i);
            duration = Math.max(duration, animatorTiming.startDelay + animatorTiming.duration);
        }
        return duration;
    }

    public final AnimatorTiming getTiming(String propName) {
        // A property that is absent, or stored with a null timing, throws IllegalArgumentException
        // instead of returning null.
        boolean hasTiming = timings.get(propName) != null;
        if (!hasTiming) {
            throw new IllegalArgumentException();
        }
        return timings.get(propName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AnimatorTimings that = (AnimatorTimings) obj;
        return timings.equals(that.timings);
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        // Includes the identity hash, so two equal instances still print differently.
        return "\n" + getClass().getName() + "{" +
                Integer.toHexString(System.identityHashCode(this)) +
                " timings: " + timings +
                "}\n";
    }

}
