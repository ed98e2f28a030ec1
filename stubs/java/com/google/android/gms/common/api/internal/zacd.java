package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' internal zacd (from play-services-base, which is not served): a
 * pending result that only carries a status, such as a failure.
 */
public class zacd<R extends Result> extends PendingResult<R> {
    private final Status status;

    public zacd(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
