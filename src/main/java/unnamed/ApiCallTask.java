/*
 * Wraps a builder as a TaskApiCall. The feature list and the auto-resolve flag go to the
 * superclass, and doExecute passes the client and the task completion source unchanged to accept
 * on the object that TaskApiCall.Builder.zaa returns for the stored builder.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ApiCallTask extends TaskApiCall {
    private final TaskApiCall.Builder builder;

    public ApiCallTask(TaskApiCall.Builder builder, Feature[] features, boolean autoResolveMissingFeatures) {
        super(features, autoResolveMissingFeatures, null);
        this.builder = builder;
    }

    @Override
    public final void doExecute(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        TaskApiCall.Builder.zaa(this.builder).accept(anyClient, taskCompletionSource);
    }
}
