/*
 * Acts on a connection result for the stored callbacks object. On success it calls a, then calls c
 * if the client returned by b requires sign-in; otherwise it requests that client's remote
 * service. On failure, the result is passed to onConnectionFailed of the entry that the
 * GoogleApiManager.zaj map holds under the key from d.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import java.util.Collections;

public final class ConnectRunnable implements Runnable {
    private final GoogleApiManager.b callbacks;
    private final ConnectionResult result;

    public ConnectRunnable(GoogleApiManager.b callbacks, ConnectionResult connectionResult) {
        this.callbacks = callbacks;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        if (this.result.isSuccess()) {
            GoogleApiManager.b.a(this.callbacks);
            if (GoogleApiManager.b.b(this.callbacks).requiresSignIn()) {
                GoogleApiManager.b.c(this.callbacks);
                return;
            } else {
                try {
                    // An empty set requests the remote service with no scopes.
                    GoogleApiManager.b.b(this.callbacks).getRemoteService(null, Collections.emptySet());
                    return;
                } catch (SecurityException e) {
                    // A SecurityException from the request is reported as a DEVELOPER_ERROR
                    // connection failure instead of escaping run().
                    GoogleApiManager.zaj(this.callbacks.this$0).get(GoogleApiManager.b.d(this.callbacks)).onConnectionFailed(new ConnectionResult(ConnectionResult.DEVELOPER_ERROR));
                    return;
                }
            }
        }
        GoogleApiManager.zaj(this.callbacks.this$0).get(GoogleApiManager.b.d(this.callbacks)).onConnectionFailed(this.result);
    }
}
