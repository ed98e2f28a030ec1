/*
 * Value object that copies an animator's start delay and duration. fromAnimator takes the
 * snapshot, and equals and hashCode compare both fields, so timings can be compared or used as
 * hash keys.
 */
package unnamed;

import android.animation.ObjectAnimator;

/**
 * Start delay and duration, in milliseconds, of one ObjectAnimator. Equal values make equal
 * timings, so AnimatorTimings built from the same resource are equal.
 */
public final class AnimatorTiming {
    public long startDelay;
    public long duration;

    /**
     * A snapshot: later changes to the animator don't change this timing.
     */
    public static AnimatorTiming fromAnimator(ObjectAnimator animator) {
        AnimatorTiming timing = new AnimatorTiming();
        timing.startDelay = animator.getStartDelay();
        timing.duration = animator.getDuration();
        return timing;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AnimatorTiming that = (AnimatorTiming) obj;
        return startDelay == that.startDelay && duration == that.duration;
    }

    @Override
    public final int hashCode() {
        // Each long is folded from its upper and lower 32 bits, as Long.hashCode does, then
        // combined with 31. Example: delay 0 and duration 300 give 300.
        return 31 * (int) (startDelay ^ (startDelay >>> 32)) + (int) (duration ^ (duration >>> 32));
    }
}
