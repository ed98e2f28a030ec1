/*
 * Concrete here and without any result handling, while the SDK's BasePendingResult is abstract.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Play services' BasePendingResult (from play-services-base, which is not served):
 * the common pending result, and the per-thread flag that is true while a result transform runs.
 */
public class BasePendingResult<R extends Result> extends PendingResult<R> {
    public static final ThreadLocal<Boolean> zadm = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };

    public BasePendingResult() {
    }

    public BasePendingResult(Integer id) {
        super(id);
    }
}
