/*
 * Holds the process-wide executors for task continuations: a background pool, a single-thread
 * scheduler, and a depth guard that runs work inline but moves deeply nested work onto the pool.
 * The pool type is chosen from the runtime name at construction.
 */
package bolts;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final ExecutorService executor;
    public final DepthLimitedExecutor depthGuard = new DepthLimitedExecutor();
    public final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public TaskExecutors() {
        ExecutorService threadPoolExecutor;
        String property = System.getProperty("java.runtime.name");
        // A missing property, or any runtime name not containing "android" (compared in lower
        // case), gives an unbounded cached pool.
        if (property == null || !property.toLowerCase(Locale.US).contains("android")) {
            threadPoolExecutor = Executors.newCachedThreadPool();
        } else {
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // On Android the pool takes its core and maximum sizes from AndroidExecutors and uses
            // a one-second keep-alive with an unbounded queue. Letting core threads time out
            // allows an idle pool to shrink to zero threads.
            ThreadPoolExecutor threadPoolExecutor2 = new ThreadPoolExecutor(AndroidExecutors.CORE_POOL_SIZE, AndroidExecutors.MAX_POOL_SIZE, 1L, timeUnit, new LinkedBlockingQueue());
            threadPoolExecutor2.allowCoreThreadTimeOut(true);
            threadPoolExecutor = threadPoolExecutor2;
        }
        this.executor = threadPoolExecutor;
    }

    /**
     * Runs tasks inline until the per-thread nesting depth exceeds 15, then hands them to the shared pool.
     */
    public static final class DepthLimitedExecutor implements Executor {
        /**
         * Counts, per thread, the execute calls currently on the stack.
         */
        public ThreadLocal<Integer> depth;

        public DepthLimitedExecutor() {
            this.depth = new ThreadLocal<>();
        }

        public final void decrementDepth() {
            Integer num = this.depth.get();
            if (num == null) {
                num = 0;
            }
            int intValue = num.intValue() - 1;
            // Removing the value at zero, instead of storing 0, leaves no ThreadLocal entry on
            // threads that are idle.
            if (intValue == 0) {
                this.depth.remove();
            } else {
                this.depth.set(Integer.valueOf(intValue));
            }
        }

        @Override // java.util.concurrent.Executor
        public final void execute(Runnable runnable) {
            Integer num = this.depth.get();
            if (num == null) {
                num = 0;
            }
            int intValue = num.intValue() + 1;
            this.depth.set(Integer.valueOf(intValue));
            try {
                // Example: with 15 nested inline calls active, the next call sets depth to 16, so
                // its runnable goes to the pool and the current stack stops growing.
                if (intValue <= 15) {
                    runnable.run();
                } else {
                    TaskExecutors.INSTANCE.executor.execute(runnable);
                }
            } finally {
                // This runs in finally so that a throwing runnable or a rejected pool submission
                // still restores the depth.
                decrementDepth();
            }
        }
    }
}
