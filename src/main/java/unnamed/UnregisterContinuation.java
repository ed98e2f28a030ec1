/*
 * Continuation on a Boolean task: a false result is turned into an ApiException with an ERROR
 * status reading "listener already unregistered", and a true result continues with null.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class UnregisterContinuation implements Continuation {
    @Override
    public final Object then(Task task) throws Exception {
        if (!(Boolean) task.getResult()) {
            throw new ApiException(new Status(CommonStatusCodes.ERROR, "listener already unregistered"));
        }
        return null;
    }
}
