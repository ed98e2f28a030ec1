/*
 * Holds a client and a connection result so that the client's onConnectionFailed receives that
 * result later, on whichever thread runs this Runnable.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ConnectionFailedRunnable implements Runnable {
    private final GoogleApiManager.zaa client;
    private final ConnectionResult result;

    public ConnectionFailedRunnable(GoogleApiManager.zaa client, ConnectionResult connectionResult) {
        this.client = client;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        this.client.onConnectionFailed(this.result);
    }
}
