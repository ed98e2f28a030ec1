package com.google.android.gms.common.api;

import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Stand-in for Play services' Api (from play-services-base, which is not served): only the client
 * types that the internal glue copies use.
 */
public final class Api {
    private Api() {
    }

    /** Any API client that calls run against. */
    public interface AnyClient {
    }

    /** A client connected to a Play services API. */
    public interface Client extends AnyClient {
        /**
         * Client declares only these three methods, while the SDK's Api.Client has many more, such
         * as connect and isConnected.
         */
        boolean requiresSignIn();

        void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes);

        void disconnect();
    }
}
