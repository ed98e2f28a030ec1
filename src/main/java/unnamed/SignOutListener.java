package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * On sign-out completion, schedules a DisconnectRunnable instead of disconnecting inside the
 * callback itself.
 */
public final class SignOutListener implements BaseGmsClient.SignOutCallbacks {
    final GoogleApiManager.zaa client;

    public SignOutListener(GoogleApiManager.zaa client) {
        this.client = client;
    }

    @Override
    public final void onSignOutComplete() {
        // Posts the disconnect to the handler of the client's enclosing manager
        GoogleApiManager.zaa(this.client.this$0).post(new DisconnectRunnable(this));
    }
}
