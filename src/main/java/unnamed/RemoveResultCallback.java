/*
 * Stops the owner tracking a pending result: onComplete removes the given result from owner.zaky.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zacp;

public final class RemoveResultCallback implements PendingResultListener {
    private final zacp owner;

    public RemoveResultCallback(zacp owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(BasePendingResult<?> basePendingResult) {
        this.owner.zaky.remove(basePendingResult);
    }
}
