/*
 * Works as the same scheduling bridge as ExecutorAsyncContinuation, but for continuations whose
 * return value is itself the result, wrapped in a ContinuationRunnable.
 */
package bolts;

import bolts.ExecutorException;

public final class ExecutorContinuation implements Continuation {
    public final TaskCompletionSource tcs;
    public final Continuation continuation;
    public final TaskExecutors.DepthLimitedExecutor executor;

    public ExecutorContinuation(TaskCompletionSource tcs, Continuation continuation, TaskExecutors.DepthLimitedExecutor depthLimitedExecutor) {
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = depthLimitedExecutor;
    }

    @Override // bolts.Continuation
    public final Object then(Task task2) throws Exception {
        Continuation continuation2 = this.continuation;
        TaskExecutors.DepthLimitedExecutor depthLimitedExecutor = this.executor;
        TaskCompletionSource taskCompletionSource = this.tcs;
        try {
            // The DepthLimitedExecutor may run the runnable on this thread before returning, so
            // the TaskCompletionSource can already be complete here.
            depthLimitedExecutor.execute(new ContinuationRunnable(taskCompletionSource, continuation2, task2));
            return null;
        } catch (Exception e) {
            taskCompletionSource.setError(new ExecutorException(e));
            return null;
        }
    }
}
