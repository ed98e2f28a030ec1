package com.google.android.gms.common.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Play services' internal result registry (common.api.zac, from play-services-base,
 * which is not served): pending results kept by their id.
 */
public class zac {
    public final Map<Integer, PendingResult<?>> results = new ConcurrentHashMap<>();

    public void remove(Integer id) {
        if (id != null) {
            results.remove(id);
        }
    }
}
