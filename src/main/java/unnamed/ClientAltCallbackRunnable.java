/*
 * When run, passes the stored client to GoogleApiManager.zaa.zaf, on whichever thread runs this
 * Runnable.
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class ClientAltCallbackRunnable implements Runnable {
    private final GoogleApiManager.zaa client;

    public ClientAltCallbackRunnable(GoogleApiManager.zaa client) {
        this.client = client;
    }

    @Override
    public final void run() {
        GoogleApiManager.zaa.zaf(this.client);
    }
}
