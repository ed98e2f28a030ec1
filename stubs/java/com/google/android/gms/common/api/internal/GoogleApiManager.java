package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Play services' GoogleApiManager (from play-services-base, which is not served):
 * keeps the connection (zaa) of each API client under its key, and the Handler that connection
 * work is posted to. The nested classes declare their outer manager as a field named this$0,
 * which is the name the glue copies read.
 */
public class GoogleApiManager {
    private final Handler handler;
    private final Map<Object, zaa<?>> connections = new ConcurrentHashMap<>();

    /**
     * A public constructor taking only a Looper, while the SDK keeps one shared GoogleApiManager
     * made from the app's context.
     */
    public GoogleApiManager(Looper looper) {
        this.handler = new Handler(looper);
    }

    public static Handler zaa(GoogleApiManager manager) {
        return manager.handler;
    }

    public static Map<Object, zaa<?>> zaj(GoogleApiManager manager) {
        return manager.connections;
    }

    /**
     * The connection of one API client. It registers itself with its manager under its key and
     * records whether it is connected and the last failure reported to it.
     */
    public static class zaa<O> {
        public final GoogleApiManager this$0;
        private final Api.Client client;
        private boolean connected;
        private ConnectionResult failure;

        /**
         * Connection state here is only the flags that the static methods set; nothing connects
         * the client or runs queued calls, as the SDK's connection does.
         */
        public zaa(GoogleApiManager manager, Object key, Api.Client client) {
            this.this$0 = manager;
            this.client = client;
            manager.connections.put(key, this);
        }

        /** The client has connected. */
        public static void zae(zaa<?> connection) {
            connection.connected = true;
            connection.failure = null;
        }

        /** The connection was suspended. */
        public static void zaf(zaa<?> connection) {
            connection.connected = false;
        }

        public static Api.Client zag(zaa<?> connection) {
            return connection.client;
        }

        public void onConnectionFailed(ConnectionResult result) {
            connected = false;
            failure = result;
        }

        public boolean isConnected() {
            return connected;
        }

        public ConnectionResult getFailure() {
            return failure;
        }
    }

    /**
     * The callbacks a client reports its connection progress to: they hold the client and the key
     * its connection is registered under.
     */
    public static class b {
        public final GoogleApiManager this$0;
        private final Api.Client client;
        private final Object key;
        private boolean reported;
        private boolean signInPending;

        public b(GoogleApiManager manager, Api.Client client, Object key) {
            this.this$0 = manager;
            this.client = client;
            this.key = key;
        }

        /** The connection outcome has been reported. */
        public static void a(b callbacks) {
            callbacks.reported = true;
        }

        public static Api.Client b(b callbacks) {
            return callbacks.client;
        }

        /** The client needs sign-in before its service can be fetched. */
        public static void c(b callbacks) {
            callbacks.signInPending = true;
        }

        public static Object d(b callbacks) {
            return callbacks.key;
        }
    }
}
