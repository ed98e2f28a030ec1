/*
 * Applies a transformation's onSuccess to a result and posts the outcome to the handler returned
 * by zacm.zad. Message 0 carries the returned pending result, and message 1 carries any
 * RuntimeException thrown. Whether it succeeds or fails, the finally block resets zadm, calls
 * zacm.zaa with the result and, when zae yields a client, passes the transformation to that
 * client's zab.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zacm;

public final class ResultRunnable implements Runnable {
    private final Result result;
    private final zacm transformation;

    public ResultRunnable(zacm transformation, Result result) {
        this.transformation = transformation;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // The zadm flag is TRUE only while onSuccess runs; the finally block sets it back to
            // FALSE on both paths.
            BasePendingResult.zadm.set(Boolean.TRUE);
            PendingResult pendingResult = zacm.zac(this.transformation).onSuccess(this.result);
            zacm.zad(this.transformation).sendMessage(zacm.zad(this.transformation).obtainMessage(0, pendingResult));
        } catch (RuntimeException e) {
            zacm.zad(this.transformation).sendMessage(zacm.zad(this.transformation).obtainMessage(1, e));
            return;
        } finally {
            BasePendingResult.zadm.set(Boolean.FALSE);
            zacm.zaa(this.transformation, this.result);
            GoogleApiClient googleApiClient = zacm.zae(this.transformation).get();
            if (googleApiClient != null) {
                googleApiClient.zab(this.transformation);
            }
        }
    }
}
