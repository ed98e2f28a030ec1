/*
 * Unlike the SDK's zacm, there is no then or andFinally here, and the transform is a plain
 * interface rather than a ResultTransform.
 */
package com.google.android.gms.common.api.internal;

import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

/**
 * Stand-in for Play services' internal zacm, a transformed result (from play-services-base, which
 * is not served): one step of a chain of result transformations. It holds the transform, the
 * handler that receives its outcome (set once that handler is made for it), the client it runs
 * for, a lock, and the next step; each step records the status or pending result it is given.
 */
public class zacm {
    /** Turns a result into the pending result of the next step. */
    public interface Transform {
        PendingResult<?> onSuccess(Result result);
    }

    private final Object lock = new Object();
    private final Transform transform;
    private final WeakReference<GoogleApiClient> client;
    private final zacm next;
    public Handler handler;
    private Status status;
    private PendingResult<?> pendingResult;

    public zacm(Transform transform, GoogleApiClient client, zacm next) {
        this.transform = transform;
        this.client = new WeakReference<>(client);
        this.next = next;
        if (client != null) {
            client.transformations.add(this);
        }
    }

    /** Releases a result the transform has used, when it holds resources. */
    public static void zaa(zacm step, Result result) {
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }

    /** Fails this step, and the steps after it, with the status. */
    public static void zaa(zacm step, Status status) {
        synchronized (step.lock) {
            step.status = status;
        }
        if (step.next != null) {
            zaa(step.next, status);
        }
    }

    /** This step goes on with the pending result the previous step produced. */
    public void zaa(PendingResult<?> pendingResult) {
        synchronized (lock) {
            this.pendingResult = pendingResult;
        }
    }

    public static Transform zac(zacm step) {
        return step.transform;
    }

    public static Handler zad(zacm step) {
        return step.handler;
    }

    public static WeakReference<GoogleApiClient> zae(zacm step) {
        return step.client;
    }

    public static Object zaf(zacm step) {
        return step.lock;
    }

    public static zacm zag(zacm step) {
        return step.next;
    }

    public Status getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    public PendingResult<?> getPendingResult() {
        synchronized (lock) {
            return pendingResult;
        }
    }
}
