/*
 * Registers a listener by calling accept, with the client and the task completion source
 * unchanged, on the object that RegistrationMethods.Builder.zaa returns for the stored builder.
 * UnregisterMethod is its counterpart and uses zab of the same builder type. The task completion
 * source is passed through, so completing it is left to that accept call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RegisterMethod extends RegisterListenerMethod {
    /**
     * Builder whose zaa member supplies the registration call made in registerListener.
     */
    private final RegistrationMethods.Builder builder;

    /**
     * listenerHolder, features and autoResolveMissingFeatures pass unchanged to the superclass.
     */
    public RegisterMethod(RegistrationMethods.Builder builder, ListenerHolder listenerHolder, Feature[] features, boolean autoResolveMissingFeatures) {
        super(listenerHolder, features, autoResolveMissingFeatures);
        this.builder = builder;
    }

    @Override
    public final void registerListener(Api.AnyClient anyClient, TaskCompletionSource taskCompletionSource) throws RemoteException {
        RegistrationMethods.Builder.zaa(this.builder).accept(anyClient, taskCompletionSource);
    }
}
