package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Unregisters the listener named by the key passed to the superclass, by calling accept on the
 * object that RegistrationMethods.Builder.zab returns for the stored builder. The client and the
 * task completion source are passed through unchanged.
 */
public final class UnregisterMethod extends UnregisterListenerMethod {
    private final RegistrationMethods.Builder builder;

    public UnregisterMethod(RegistrationMethods.Builder builder, ListenerHolder.ListenerKey listenerKey) {
        super(listenerKey);
        this.builder = builder;
    }

    @Override
    public final void unregisterListener(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        RegistrationMethods.Builder.zab(this.builder).accept(anyClient, taskCompletionSource);
    }
}
