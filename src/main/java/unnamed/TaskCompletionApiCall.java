/*
 * Base for calls that finish through a TaskCompletionSource. Subclasses implement execute, and the
 * final zaa(client) runs it and turns failures into task exceptions. A Status becomes an
 * ApiException and a RuntimeException is set unchanged. trySetException leaves an
 * already-completed task as it is, so a second failure report does nothing. The zaab-tracker
 * overload is empty.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zaab;
import com.google.android.gms.common.api.internal.zab;
import com.google.android.gms.common.api.internal.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskCompletionApiCall<T> extends zac {
    protected final TaskCompletionSource<T> completionSource;

    public TaskCompletionApiCall(int methodType, TaskCompletionSource<T> taskCompletionSource) {
        super(methodType);
        this.completionSource = taskCompletionSource;
    }

    @Override
    public void zaa(Status status) {
        this.completionSource.trySetException(new ApiException(status));
    }

    @Override
    public void zaa(RuntimeException runtimeException) {
        this.completionSource.trySetException(runtimeException);
    }

    @Override
    public void zaa(zaab tracker, boolean z) {
    }

    @Override
    public final void zaa(GoogleApiManager.zaa<?> client) throws DeadObjectException {
        try {
            execute(client);
        } catch (DeadObjectException e) {
            zaa(zab.zab(e));
            throw e;
        } catch (RemoteException e) {
            // Other remote failures are converted through zab.zab and recorded only, without
            // rethrowing.
            zaa(zab.zab(e));
        } catch (RuntimeException e) {
            zaa(e);
        }
    }

    protected abstract void execute(GoogleApiManager.zaa<?> client) throws RemoteException;
}
