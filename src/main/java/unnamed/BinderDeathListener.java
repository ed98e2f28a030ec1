/*
 * Runs one cleanup either when a pending result completes or when the binder's process dies. All
 * three targets are held through weak references, so this listener keeps none of them alive. The
 * cleanup removes the result's zam key from the registry when both are still reachable, and
 * unlinks this listener from the binder's death notifications.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.zac;

import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;

public final class BinderDeathListener implements PendingResultListener, IBinder.DeathRecipient {
    private final WeakReference<BasePendingResult<?>> resultRef;
    private final WeakReference<zac> registryRef;
    private final WeakReference<IBinder> binderRef;

    private BinderDeathListener(BasePendingResult<?> basePendingResult, IBinder iBinder) {
        this.registryRef = new WeakReference<>(null);
        this.resultRef = new WeakReference<>(basePendingResult);
        this.binderRef = new WeakReference<>(iBinder);
    }

    /**
     * The byte argument is ignored; this constructor only delegates.
     */
    public BinderDeathListener(BasePendingResult basePendingResult, IBinder iBinder, byte b) {
        this(basePendingResult, iBinder);
    }

    // Removes the result from the registry and stops watching the binder
    private final void cleanUp() {
        PendingResult basePendingResult = this.resultRef.get();
        zac registry = this.registryRef.get();
        if (registry != null && basePendingResult != null) {
            registry.remove(basePendingResult.zam());
        }
        IBinder iBinder = this.binderRef.get();
        if (iBinder != null) {
            try {
                // Both callbacks call cleanUp, so unlinking can run twice; unlinkToDeath throws
                // NoSuchElementException for a recipient that is not linked, and catching it makes
                // the repeated call harmless.
                iBinder.unlinkToDeath(this, 0);
            } catch (NoSuchElementException e) {
            }
        }
    }

    @Override
    public final void onComplete(BasePendingResult<?> basePendingResult) {
        cleanUp();
    }

    @Override
    public final void binderDied() {
        cleanUp();
    }
}
