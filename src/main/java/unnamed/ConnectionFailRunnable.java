/*
 * When run, calls zag with a new SIGN_IN_REQUIRED connection result on the object that zace.zaa
 * returns for the stored owner.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zace;

public final class ConnectionFailRunnable implements Runnable {
    private final zace owner;

    public ConnectionFailRunnable(zace owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        zace.zaa(this.owner).zag(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
    }
}
