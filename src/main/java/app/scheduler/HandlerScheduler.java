/*
 * Scheduler that runs tasks by posting them to an Android Handler. Each task is wrapped in a
 * ScheduledRunnable and sent as a Message whose callback is that wrapper; the wrapper is returned
 * so the task can be cancelled with removeCallbacks. A worker tags its messages with itself in
 * Message.obj, so disposing the worker drops every message it still has queued. The delay is
 * unit.toMillis(0), which is 0 for every unit.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.disposable.Disposable;
import app.scheduler2.SchedulerCalls;
import app.reactive.Scheduler;

import app.disposable.EmptyDisposable;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {

    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    @Override
    @SuppressLint("NewApi")
    public Disposable schedule(Runnable run, TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        Message message = Message.obtain(handler, scheduled);

        // With zero delay, the message is queued for the handler's looper rather than run inline.
        handler.sendMessageDelayed(message, unit.toMillis(0));

        return scheduled;
    }

    public static final class HandlerWorker extends Worker {

        public final Handler handler;

        /**
         * Set by dispose; schedule checks it both before and after posting.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        @SuppressLint("NewApi")
        public Disposable schedule(Runnable run, TimeUnit unit) {
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            // Tagged so dispose() can drop all of this worker's pending messages.
            message.obj = this;

            handler.sendMessageDelayed(message, unit.toMillis(0));

            // The second check covers a dispose that raced with the post: the message just sent is
            // removed and an empty disposable returned.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every queued callback and message whose obj is this worker, so no task it
            // posted and not yet run will run.
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }

    public static final class ScheduledRunnable implements Runnable, Disposable {

        public final Handler handler;

        public final Runnable task;

        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable task) {
            this.handler = handler;
            this.task = task;
        }

        @Override
        public void dispose() {
            // Removes the task if it is still queued; a task that has already started is not
            // stopped, and dispose only sets the flag.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            // A throwable from the task goes to SchedulerCalls.reportUndeliverable rather than
            // escaping to the looper.
            try {
                task.run();
            } catch (Throwable t) {
                SchedulerCalls.reportUndeliverable(t);
            }
        }

    }

}
