/*
 * When run, disconnects the object that GoogleApiManager.zaa.zag returns for the client of the
 * stored SignOutListener, which posts this Runnable.
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;

final class DisconnectRunnable implements Runnable {
    private final SignOutListener listener;

    DisconnectRunnable(SignOutListener signOutListener) {
        this.listener = signOutListener;
    }

    @Override
    public final void run() {
        GoogleApiManager.zaa.zag(this.listener.client).disconnect();
    }
}
