package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' internal zab (from play-services-base, which is not served): turns
 * a RemoteException into the Status an API call fails with.
 */
public final class zab {
    private zab() {
    }

    public static Status zab(RemoteException e) {
        return new Status(CommonStatusCodes.INTERNAL_ERROR,
                e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
