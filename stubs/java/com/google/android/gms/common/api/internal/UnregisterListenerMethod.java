package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' UnregisterListenerMethod (from play-services-base, which is not
 * served): unregisters the listener with the given key from a client and completes a task with
 * whether it was registered.
 */
public abstract class UnregisterListenerMethod<A extends Api.AnyClient, L> {
    /**
     * There is no getListenerKey here, unlike the SDK's UnregisterListenerMethod, so the key is
     * never read back.
     */
    private final ListenerHolder.ListenerKey<L> listenerKey;

    protected UnregisterListenerMethod(ListenerHolder.ListenerKey<L> listenerKey) {
        this.listenerKey = listenerKey;
    }

    protected abstract void unregisterListener(A client, TaskCompletionSource<Boolean> source) throws RemoteException;
}
