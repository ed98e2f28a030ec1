/*
 * When run, passes the stored client to GoogleApiManager.zaa.zae, on whichever thread runs this
 * Runnable.
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ClientCallbackRunnable implements Runnable {
    private final GoogleApiManager.zaa client;

    public ClientCallbackRunnable(GoogleApiManager.zaa client) {
        this.client = client;
    }

    @Override
    public final void run() {
        GoogleApiManager.zaa.zae(this.client);
    }
}
