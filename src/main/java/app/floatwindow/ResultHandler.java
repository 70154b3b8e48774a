/*
 * Bridges state callbacks to a Play services task. A failure fails the task's
 * TaskCompletionSource. A ready, unexpired entry completes it with a StateResult copying the
 * entry's token, expiry and creation time. deliverResult routes a sign-in response into one of
 * these two paths according to its connection result.
 */
package app.floatwindow;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zam;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ResultHandler implements StateListener {
    private final EntryValidator checker;
    private final TaskCompletionSource<StateResult> emitter;

    public ResultHandler(EntryValidator checker, TaskCompletionSource<StateResult> emitter) {
        this.checker = checker;
        this.emitter = emitter;
    }

    @Override // app.floatwindow.StateListener
    public boolean onFailure(Exception exc) {
        // trySetException does nothing if the task already finished, yet this still reports true.
        this.emitter.trySetException(exc);
        return true;
    }

    @Override // app.floatwindow.StateListener
    public boolean onMessage(StateEntry entry) {
        // Returning false means the entry was rejected and the task is left pending.
        if (!entry.isReady() || this.checker.isExpired(entry)) {
            return false;
        }
        // Unlike trySetException, setResult throws if the task is already complete.
        this.emitter.setResult(StateResult.builder().setToken(entry.getToken()).setExpiry(entry.getExpiry()).setCreationTime(entry.getCreationTime()).build());
        return true;
    }

    /**
     * Hands a sign-in response to the handler: a failed connection fails its task, else the
     * response's entry is offered.
     */
    public static void deliverResult(ResultHandler handler, zam response) {
        ConnectionResult result = response.getConnectionResult();
        if (!result.isSuccess()) {
            handler.onFailure(new ApiException(new Status(result, result.getErrorMessage())));
            return;
        }
        handler.onMessage(response.getEntry());
    }
}
