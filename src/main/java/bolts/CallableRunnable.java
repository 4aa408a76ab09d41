/*
 * Runs a Callable and completes a TaskCompletionSource with its outcome: the returned value as the
 * result, a CancellationException as cancellation, and any other Exception as an error.
 */
package bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

public final class CallableRunnable implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource tcs;

    public CallableRunnable(TaskCompletionSource taskCompletionSource, Callable callable) {
        this.tcs = taskCompletionSource;
        this.callable = callable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            taskCompletionSource.setResult(this.callable.call());
        } catch (CancellationException e) {
            // CancellationException is a RuntimeException, so it is caught first so that it maps
            // to cancellation rather than to an error.
            taskCompletionSource.setCancelled();
        } catch (Exception e) {
            taskCompletionSource.setError(e);
        }
    }
}
