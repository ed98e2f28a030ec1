package com.google.android.gms.internal.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' internal zal (from play-services-base, which is not served): a
 * Handler on a given Looper.
 */
public class zal extends Handler {
    public zal(Looper looper) {
        super(looper);
    }
}
