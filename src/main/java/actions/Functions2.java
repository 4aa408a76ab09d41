/*
 * Holds shared, stateless function objects: a Runnable that does nothing, and a Throwable consumer
 * that wraps each error in OnErrorNotImplementedException and hands it to
 * SchedulerCalls.reportUndeliverable.
 */
package actions;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import app.scheduler2.SchedulerCalls;

import io.reactivex.functions.Consumer;

/**
 * 共享的空操作和错误处理函数对象。
 */
public final class Functions2 {

    public static final EmptyAction EMPTY_ACTION = new EmptyAction();

    public static final ErrorConsumer ERROR_CONSUMER = new ErrorConsumer();


    public static final class ErrorConsumer implements Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) {
            SchedulerCalls.reportUndeliverable(new OnErrorNotImplementedException(throwable));
        }
    }

    public static final class EmptyAction implements Runnable {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            // Fixed text shown when the shared no-op action is printed or logged.
            return "EmptyRunnable";
        }
    }
}
