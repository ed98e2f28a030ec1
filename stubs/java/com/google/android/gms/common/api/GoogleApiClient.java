package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.zacm;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play services' GoogleApiClient (from play-services-base, which is not served): it
 * only keeps the result transformations that run for it (zacm adds itself when made for it).
 */
public class GoogleApiClient {
    /**
     * Tests build this class with new, while the SDK's GoogleApiClient is abstract and is made
     * through its Builder.
     */
    public final Set<zacm> transformations = Collections.synchronizedSet(new HashSet<zacm>());

    /** The transformation has finished: the client stops tracking it. */
    public void zab(zacm transformation) {
        transformations.remove(transformation);
    }
}
