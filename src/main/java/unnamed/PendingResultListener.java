/*
 * Single-method callback that receives a BasePendingResult; both implementations here use it to
 * drop or unlink that result.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface PendingResultListener {
    void onComplete(BasePendingResult<?> basePendingResult);
}
