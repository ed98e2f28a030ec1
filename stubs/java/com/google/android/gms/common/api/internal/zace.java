package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.signin.internal.zaj;

/**
 * Stand-in for Play services' internal zace, the sign-in coordinator (from play-services-base,
 * which is not served): passes the outcome of a sign-in to the callbacks it was made with.
 */
public class zace {
    /** Receives the connection result of a sign-in. */
    public interface Callbacks {
        void zag(ConnectionResult result);
    }

    private final Callbacks callbacks;

    public zace(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static Callbacks zaa(zace coordinator) {
        return coordinator.callbacks;
    }

    /** A sign-in response has arrived: its connection result goes to the callbacks. */
    public static void zaa(zace coordinator, zaj response) {
        coordinator.callbacks.zag(response.getConnectionResult());
    }
}
