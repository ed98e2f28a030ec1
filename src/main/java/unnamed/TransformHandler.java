/*
 * Handles a transformation's messages on the given looper. For message 0, it takes the lock from
 * zacm.zaf and reports the pending result to the object from zacm.zag. A null result gets an ERROR
 * status reading "Transform returned null", a zacd result passes on its own status, and any other
 * result goes to that object's zaa. For message 1, the carried RuntimeException is rethrown on the
 * looper thread, and any other code is ignored.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zacd;
import com.google.android.gms.common.api.internal.zacm;
import com.google.android.gms.internal.base.zal;

public final class TransformHandler extends zal {
    private final zacm transformation;

    public TransformHandler(zacm transformation, Looper looper) {
        super(looper);
        this.transformation = transformation;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                PendingResult pendingResult = (PendingResult) message.obj;
                synchronized (zacm.zaf(this.transformation)) {
                    if (pendingResult == null) {
                        zacm.zaa(zacm.zag(this.transformation), new Status(CommonStatusCodes.ERROR, "Transform returned null"));
                    } else if (pendingResult instanceof zacd) {
                        zacm.zaa(zacm.zag(this.transformation), ((zacd) pendingResult).getStatus());
                    } else {
                        zacm.zag(this.transformation).zaa(pendingResult);
                    }
                }
                return;
            case 1:
                RuntimeException runtimeException = (RuntimeException) message.obj;
                // Rethrowing here makes an exception from a transform surface on this looper's
                // thread.
                throw runtimeException;
            default:
                return;
        }
    }
}
