package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' internal zac (from play-services-base, which is not served): an API
 * call of a given method type. It runs on a client connection and reports a failure either as a
 * Status or as a RuntimeException.
 */
public abstract class zac {
    protected final int methodType;

    public zac(int methodType) {
        this.methodType = methodType;
    }

    public abstract void zaa(Status status);

    public abstract void zaa(RuntimeException runtimeException);

    public abstract void zaa(zaab tracker, boolean z);

    public abstract void zaa(GoogleApiManager.zaa<?> client) throws DeadObjectException;
}
