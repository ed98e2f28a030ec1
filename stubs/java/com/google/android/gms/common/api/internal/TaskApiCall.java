package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' TaskApiCall (from play-services-base, which is not served): a call
 * that runs against a client and completes a task. It carries the features it needs; its Builder
 * carries the function that does the work.
 */
public abstract class TaskApiCall<A extends Api.AnyClient, ResultT> {
    private final Feature[] features;
    private final boolean autoResolveMissingFeatures;
    private final Integer methodKey;

    public TaskApiCall(Feature[] features, boolean autoResolveMissingFeatures, Integer methodKey) {
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.methodKey = methodKey;
    }

    protected abstract void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException;

    public static class Builder<A extends Api.AnyClient, ResultT> {
        private final BiConsumer<A, TaskCompletionSource<ResultT>> execute;

        /**
         * The function goes in through this constructor and there is no build(), while the SDK's
         * Builder comes from TaskApiCall.builder() and takes it through run.
         */
        public Builder(BiConsumer<A, TaskCompletionSource<ResultT>> execute) {
            this.execute = execute;
        }

        public static <A extends Api.AnyClient, ResultT> BiConsumer<A, TaskCompletionSource<ResultT>> zaa(
                Builder<A, ResultT> builder) {
            return builder.execute;
        }
    }
}
