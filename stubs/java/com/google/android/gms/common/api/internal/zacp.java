package com.google.android.gms.common.api.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play services' internal zacp (from play-services-base, which is not served): holds
 * the pending results that are still unfinished, in zaky.
 */
public class zacp {
    public final Set<BasePendingResult<?>> zaky =
            Collections.synchronizedSet(new HashSet<BasePendingResult<?>>());
}
