/*
 * Exercises the Play-services glue classes in the unnamed package against GoogleApiManager, zacm
 * and related types. Connection runnables write their outcomes onto the connection, and task calls
 * and registration methods run the functions their builders hold. Transform steps hand their
 * outcome to the next step through TransformHandler, and call failures settle the task. Finished
 * results are removed from their owner or unlinked from their binder. Whenever glue posts to the
 * main looper, the test asserts nothing happened yet, then idles the looper and checks the effect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.api.internal.zacd;
import com.google.android.gms.common.api.internal.zace;
import com.google.android.gms.common.api.internal.zacm;
import com.google.android.gms.common.api.internal.zacp;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zaj;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** The Play-services glue copies in unnamed, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayServicesGlueTest {
    /** An API client that records what the glue asks of it. */
    private static final class Client implements Api.Client {
        /**
         * Log of service fetches and disconnects in the order they happen, which the tests read by
         * position.
         */
        final List<String> calls = new ArrayList<>();
        boolean signIn;
        /**
         * When set, getRemoteService throws it, which drives the failure path of the connect
         * runnable.
         */
        RuntimeException serviceFailure;

        @Override public boolean requiresSignIn() {
            return signIn;
        }

        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
            if (serviceFailure != null) throw serviceFailure;
            calls.add("service " + accessor + " " + scopes);
        }

        @Override public void disconnect() {
            calls.add("disconnect");
        }
    }

    @Test
    public void connectionOutcomesReachTheConnection() {
        GoogleApiManager manager = new GoogleApiManager(Looper.getMainLooper());
        Client client = new Client();
        // The connection and the callbacks are built from the same manager, client and "key", so
        // outcomes reported through the callbacks land on this connection.
        GoogleApiManager.zaa<?> connection = new GoogleApiManager.zaa<>(manager, "key", client);
        GoogleApiManager.b callbacks = new GoogleApiManager.b(manager, client, "key");

        // A successful result without sign-in fetches the remote service with a null accessor and
        // an empty scope set, as the logged "service null []" shows.
        new ConnectRunnable(callbacks, new ConnectionResult(0)).run();
        assertEquals(Arrays.asList("service null []"), client.calls);
        client.signIn = true; // sign-in comes first: the service is not fetched
        new ConnectRunnable(callbacks, new ConnectionResult(0)).run();
        assertEquals(1, client.calls.size());
        // Taking the sign-in path records no failure on the connection.
        assertNull(connection.getFailure());
        client.signIn = false;
        client.serviceFailure = new SecurityException();
        new ConnectRunnable(callbacks, new ConnectionResult(0)).run();
        assertEquals(ConnectionResult.DEVELOPER_ERROR, connection.getFailure().getErrorCode());
        ConnectionResult failed = new ConnectionResult(ConnectionResult.NETWORK_ERROR);
        new ConnectRunnable(callbacks, failed).run();
        // A result that is not a success is stored as the very same instance.
        assertSame(failed, connection.getFailure());

        // These two runnables set the connection to connected and then back to disconnected.
        new ClientCallbackRunnable(connection).run();
        assertTrue(connection.isConnected());
        new ClientAltCallbackRunnable(connection).run();
        assertFalse(connection.isConnected());
        ConnectionResult timeout = new ConnectionResult(ConnectionResult.TIMEOUT);
        new ConnectionFailedRunnable(connection, timeout).run();
        assertSame(timeout, connection.getFailure());

        // sign-out: the disconnect is posted to the manager's handler, not done in the callback
        new SignOutListener(connection).onSignOutComplete();
        assertFalse(client.calls.contains("disconnect"));
        shadowOf(Looper.getMainLooper()).idle();
        // The disconnect is the last entry, appended only when the looper ran the posted work.
        assertEquals("disconnect", client.calls.get(client.calls.size() - 1));

        List<ConnectionResult> signIns = new ArrayList<>();
        // This coordinator passes each ConnectionResult it receives to the list, in order.
        zace coordinator = new zace(signIns::add);
        new ConnectionFailRunnable(coordinator).run();
        ConnectionResult signedIn = new ConnectionResult(0);
        new SignInResponseRunnable(coordinator, new zaj(signedIn)).run();
        // The fail runnable reports SIGN_IN_REQUIRED, and the sign-in response's own result
        // follows it unchanged.
        assertEquals(ConnectionResult.SIGN_IN_REQUIRED, signIns.get(0).getErrorCode());
        assertSame(signedIn, signIns.get(1));
    }

    @Test
    public void callsAndRegistrationsRunTheBuildersFunctions() throws Exception {
        Client client = new Client();
        TaskCompletionSource<Object> executed = new TaskCompletionSource<>();
        // The builder's function is given the client and the completion source, and here it
        // completes with the client, so the result shows which client doExecute passed in.
        new ApiCallTask(new TaskApiCall.Builder<Api.AnyClient, Object>((c, s) -> s.setResult(c)), new Feature[0], false)
                .doExecute(client, executed);
        assertSame(client, executed.getTask().getResult());

        Set<Api.AnyClient> registered = new HashSet<>();
        RegistrationMethods.Builder<Api.AnyClient, String> methods = new RegistrationMethods.Builder<>(
                (c, s) -> {
                    registered.add(c);
                    s.setResult(null);
                },
                (c, s) -> s.setResult(registered.remove(c)));
        // Registering runs only the first function, which adds the client to the set.
        new RegisterMethod(methods, new ListenerHolder<>("listener"), new Feature[0], false)
                .registerListener(client, new TaskCompletionSource<Void>());
        assertEquals(Collections.singleton(client), registered);

        // unregistering: true gives a successful task, false (already gone) ApiException 13
        UnregisterMethod unregister = new UnregisterMethod(methods, new ListenerHolder.ListenerKey<>("listener", "tag"));
        TaskCompletionSource<Boolean> first = new TaskCompletionSource<>();
        TaskCompletionSource<Boolean> second = new TaskCompletionSource<>();
        // The first unregister removes the client and completes with true; the second finds it
        // gone and completes with false.
        unregister.unregisterListener(client, first);
        unregister.unregisterListener(client, second);
        // Runnable::run runs each continuation at once on this thread, so its outcome is ready
        // without idling a looper.
        assertTrue(first.getTask().continueWith(Runnable::run, new UnregisterContinuation()).isSuccessful());
        ApiException gone = (ApiException) second.getTask()
                .continueWith(Runnable::run, new UnregisterContinuation()).getException();
        assertEquals(CommonStatusCodes.ERROR, gone.getStatusCode());
        assertEquals("listener already unregistered", gone.getStatusMessage());
    }

    /** A result holding a resource, which records its release. */
    private static final class HeldResult implements Result, Releasable {
        /**
         * Set by release, so the transform helper can check that each result is let go after its
         * step.
         */
        boolean released;

        @Override public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }

        @Override public void release() {
            released = true;
        }
    }

    /** Runs one transform step as its worker would; returns the step after it. */
    private static zacm transform(GoogleApiClient client, zacm.Transform transform, HeldResult result) {
        // The next step has no transform, client or next of its own; it only receives what this
        // step passes on.
        zacm next = new zacm(null, null, null);
        zacm step = new zacm(transform, client, next);
        // The handler is set before the run, because the step posts its outcome there.
        step.handler = new TransformHandler(step, Looper.getMainLooper());
        // After the run, the result is released, the step is gone from the client's
        // transformations, and zadm.get() is false again.
        new ResultRunnable(step, result).run();
        assertTrue(result.released);
        assertFalse(client.transformations.contains(step));
        assertFalse(BasePendingResult.zadm.get());
        return next;
    }

    @Test
    public void transformOutcomesReachTheNextStepOnTheHandlerThread() {
        GoogleApiClient client = new GoogleApiClient();
        PendingResult<?> pending = new BasePendingResult<>();
        boolean[] flagged = new boolean[1];
        zacm next = transform(client, r -> {
            flagged[0] = BasePendingResult.zadm.get();
            return pending;
        }, new HeldResult());
        assertTrue(flagged[0]);
        assertNull(next.getPendingResult()); // posted, not yet handled
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pending, next.getPendingResult());

        // A null from the transform reaches the next step as an ERROR status with the message
        // "Transform returned null".
        next = transform(client, r -> null, new HeldResult());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonStatusCodes.ERROR, next.getStatus().getStatusCode());
        assertEquals("Transform returned null", next.getStatus().getStatusMessage());

        Status denied = new Status(CommonStatusCodes.DEVELOPER_ERROR, "denied");
        // A zacd built from a status passes that same Status instance on, and no pending result is
        // set.
        next = transform(client, r -> new zacd<>(denied), new HeldResult());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(denied, next.getStatus());
        assertNull(next.getPendingResult());

        // an exception in the transform is thrown again on the handler's thread
        IllegalStateException broken = new IllegalStateException("broken");
        transform(client, r -> {
            throw broken;
        }, new HeldResult());
        // The exception from the transform surfaces only when the looper is idled, and it is the
        // same instance.
        assertSame(broken, assertThrows(IllegalStateException.class, () -> shadowOf(Looper.getMainLooper()).idle()));
    }

    @Test
    public void unknownHandlerMessagesAreIgnored() {
        zacm next = new zacm(null, null, null);
        TransformHandler handler = new TransformHandler(new zacm(null, null, next), Looper.getMainLooper());
        // What-code 2 reaches no branch in the handler, so the next step keeps a null status and a
        // null pending result.
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getStatus());
        assertNull(next.getPendingResult());
    }

    /** A call whose execute throws the given exception, or else completes with "done". */
    private static final class Call extends TaskCompletionApiCall<String> {
        private final Exception failure;

        Call(Exception failure) {
            super(0, new TaskCompletionSource<String>());
            this.failure = failure;
        }

        @Override protected void execute(GoogleApiManager.zaa<?> client) throws RemoteException {
            // RemoteException is a checked exception, so it is rethrown by its own cast; any other
            // failure must be a RuntimeException, or the cast throws ClassCastException.
            if (failure instanceof RemoteException) throw (RemoteException) failure;
            if (failure != null) throw (RuntimeException) failure;
            completionSource.setResult("done");
        }

        /**
         * Reads the task's exception without waiting, so it is null while the task is still
         * unsettled or settled with a result.
         */
        Exception outcome() {
            return completionSource.getTask().getException();
        }
    }

    @Test
    public void callFailuresSettleTheTask() throws Exception {
        // A null connection is enough here, since execute never uses it.
        GoogleApiManager.zaa<?> none = null;
        Call ok = new Call(null);
        ok.zaa(none);
        ok.zaa(new Status(CommonStatusCodes.ERROR)); // a settled task stays as it is
        assertEquals("done", ok.completionSource.getTask().getResult());

        Call remote = new Call(new RemoteException("gone"));
        // A RemoteException settles the task with an ApiException with code INTERNAL_ERROR and the
        // message "RemoteException: gone", the exception's simple class name plus its message.
        remote.zaa(none);
        ApiException remoteFailure = (ApiException) remote.outcome();
        assertEquals(CommonStatusCodes.INTERNAL_ERROR, remoteFailure.getStatusCode());
        assertEquals("RemoteException: gone", remoteFailure.getStatusMessage());

        DeadObjectException dead = new DeadObjectException("dead");
        Call deadCall = new Call(dead);
        // DeadObjectException extends RemoteException: the task is settled with INTERNAL_ERROR as
        // well, and the exception is also rethrown to the caller.
        assertSame(dead, assertThrows(DeadObjectException.class, () -> deadCall.zaa(none)));
        assertEquals(CommonStatusCodes.INTERNAL_ERROR, ((ApiException) deadCall.outcome()).getStatusCode());

        IllegalStateException bug = new IllegalStateException();
        Call buggy = new Call(bug);
        // A runtime exception becomes the task's exception unwrapped and is not thrown.
        buggy.zaa(none);
        assertSame(bug, buggy.outcome());
    }

    @Test
    public void finishedResultsAreLetGo() {
        zacp owner = new zacp();
        BasePendingResult<?> result = new BasePendingResult<>(3);
        owner.zaky.add(result);
        // Completion removes the finished result from the owner's zaky collection.
        new RemoveResultCallback(owner).onComplete(result);
        assertFalse(owner.zaky.contains(result));

        List<Object> unlinked = new ArrayList<>();
        // This binder records each unlink and throws on a second unlink of the same recipient.
        Binder binder = new Binder() {
            @Override public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
                if (unlinked.contains(recipient)) throw new NoSuchElementException("not linked");
                unlinked.add(recipient);
                return true;
            }
        };
        BinderDeathListener listener = new BinderDeathListener(result, binder, (byte) 0);
        // binderDied unlinks the listener itself as the death recipient.
        listener.binderDied();
        assertEquals(Collections.singletonList(listener), unlinked);
        listener.onComplete(result); // a second clean-up finds it unlinked: ignored
        assertEquals(1, unlinked.size());
    }
}
