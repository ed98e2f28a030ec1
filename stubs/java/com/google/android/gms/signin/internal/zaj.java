package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal zaj, a sign-in response (from play-services-base, which is
 * not served): it carries the connection result of the sign-in.
 */
public class zaj {
    private final ConnectionResult connectionResult;

    public zaj(ConnectionResult connectionResult) {
        this.connectionResult = connectionResult;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
