package bolts;

import java.util.concurrent.CancellationException;

public final class AsyncContinuationRunnable implements Runnable {
    public final TaskCompletionSource tcs;
    public final Continuation2 continuation;
    public final Task2 previous;

    public AsyncContinuationRunnable(TaskCompletionSource taskCompletionSource, Continuation2 continuation2, Task2 task2) {
        this.tcs = taskCompletionSource;
        this.continuation = continuation2;
        this.previous = task2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            Task2 task2 = (Task2) this.continuation.then(this.previous);
            if (task2 == null) {
                taskCompletionSource.setResult(null);
            } else {
                task2.continueWith(new Continuation2() {
                    @Override // bolts.Continuation2
                    public final Object then(Task2 task22) throws Exception {
                        TaskCompletionSource taskCompletionSource2 = AsyncContinuationRunnable.this.tcs;
                        if (task22.isCancelled()) {
                            taskCompletionSource2.cancel();
                        } else if (task22.isFaulted()) {
                            taskCompletionSource2.setError(task22.getError());
                        } else {
                            taskCompletionSource2.setResult(task22.getResult());
                        }
                        return null;
                    }
                });
            }
        } catch (CancellationException e) {
            taskCompletionSource.cancel();
        } catch (Exception e) {
            taskCompletionSource.setError(e);
        }
    }
}
