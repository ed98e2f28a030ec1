/*
 * When run, passes the stored owner and response to zace.zaa, on whichever thread runs this
 * Runnable.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zace;
import com.google.android.gms.signin.internal.zaj;

public final class SignInResponseRunnable implements Runnable {
    private final zace owner;
    private final zaj response;

    public SignInResponseRunnable(zace owner, zaj response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        zace.zaa(this.owner, this.response);
    }
}
