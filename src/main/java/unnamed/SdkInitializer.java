/*
 * The first kit passed in is kept in a static field and returned from every call. init is
 * synchronized, so concurrent calls keep one kit.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the crash-reporting kit once per process. The kit sends nothing, so starting it only
 * records it; a later call keeps the first kit.
 */
public final class SdkInitializer {
    private static SdkKit startedKit;

    /**
     * A null kit stores nothing, so a later call can still set one.
     */
    public static synchronized SdkKit init(Context context, SdkKit kit) {
        if (startedKit == null) {
            startedKit = kit;
        }
        return startedKit;
    }
}
