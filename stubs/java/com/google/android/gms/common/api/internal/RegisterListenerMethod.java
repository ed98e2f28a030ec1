package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' RegisterListenerMethod (from play-services-base, which is not
 * served): registers the held listener with a client and completes a task when done.
 */
public abstract class RegisterListenerMethod<A extends Api.AnyClient, L> {
    /**
     * These values have no getters here, unlike the SDK's class, which gives back the listener key
     * and the required features.
     */
    private final ListenerHolder<L> listenerHolder;
    private final Feature[] features;
    private final boolean autoResolveMissingFeatures;

    protected RegisterListenerMethod(ListenerHolder<L> listenerHolder, Feature[] features,
            boolean autoResolveMissingFeatures) {
        this.listenerHolder = listenerHolder;
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    protected abstract void registerListener(A client, TaskCompletionSource<Void> source) throws RemoteException;
}
