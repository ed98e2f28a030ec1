package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' PendingResult (from play-services-base, which is not served): a
 * result still to come, with the id it is kept under in a result registry (zac).
 */
public abstract class PendingResult<R extends Result> {
    private final Integer id;

    /**
     * There is no await, cancel or setResultCallback here, unlike the SDK's PendingResult.
     */
    protected PendingResult() {
        this(null);
    }

    protected PendingResult(Integer id) {
        this.id = id;
    }

    /** The registry id of this result, or null when it is not registered. */
    public Integer zam() {
        return id;
    }
}
