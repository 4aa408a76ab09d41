/*
 * Two process-wide thread pools, a smaller one behind execute and a larger one behind executeEx.
 * Both are built once in the static initializer and share one thread factory and one rejection
 * handler. ThreadPoolRunnable is a task for either pool: it runs onBackground on a pool thread and
 * reports start, progress and end to callbacks on the main thread through a Handler.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("all")
public class ThreadPoolUtils {
    private static ThreadPoolExecutor threadPool;
    private static ThreadPoolExecutor threadPoolEx;
    /**
     * Shared by both pools, so thread name numbers keep counting up across them.
     */
    private static final AtomicInteger integer = new AtomicInteger();
    private static int KEEP_ALIVE_TIME = 2;
    /**
     * Each pool has its own bounded queue of 100; ThreadPoolExecutor adds threads beyond the core
     * count only once that queue is full.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(100);
    private static BlockingQueue<Runnable> workQueueEx = new ArrayBlockingQueue<Runnable>(100);

    private static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VE thread pool-" + integer.getAndIncrement());
        }
    };

    static {
        // Rejected tasks are only logged, so execute returns normally and the task never runs.
        // This happens once a queue holds 100 tasks and the pool is at its maximum thread count.
        RejectedExecutionHandler rejectionHandler1 = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.e("rejectedExecution",
                        "there are too many runnable waiting for it,current hashcode :"
                                + executor.hashCode());
            }
        };
        // 4 core threads and 5 at most; the extra thread exits after 2 idle seconds.
        threadPool = new ThreadPoolExecutor(4, 4 + 1, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue,
                threadFactory, rejectionHandler1);
        // 8 core threads and 12 at most, with the same idle timeout for the four extra threads.
        threadPoolEx = new ThreadPoolExecutor(8, 8 + 4, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueueEx,
                threadFactory, rejectionHandler1);
    }

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        threadPoolEx.execute(runnable);
    }

    public static abstract class ThreadPoolRunnable implements Runnable {
        public void onprogressUpdate(int progress) {
        }

        private final int MSG_START = 0;
        private final int MSG_END = 1;
        private final int MSG_PROGRESS = 2;
        /**
         * Bound to the main looper at construction, so the callbacks run on the main thread
         * whichever thread built the task.
         */
        Handler m_hlrEvent;
        /**
         * Set in run on the pool thread and cleared on the main thread just before onEnd;
         * publishProgress sends nothing while it is false.
         */
        private boolean isrunning = false;

        public ThreadPoolRunnable() {
            m_hlrEvent = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    if (msg.what == MSG_START) {
                        onStart();
                    } else if (msg.what == MSG_END) {
                        isrunning = false;
                        onEnd();
                    } else if (msg.what == MSG_PROGRESS) {
                        // Progress travels as a boxed Integer in msg.obj and is parsed back from
                        // its string form.
                        onprogressUpdate(Integer.parseInt(msg.obj.toString()));
                    }
                    return false;
                }

            });
        }

        public abstract void onBackground();

        public void onEnd() {
        }

        public void onStart() {
        }

        public final void publishProgress(int progress) {
            if (isrunning) {
                Message msg = m_hlrEvent.obtainMessage(MSG_PROGRESS);
                msg.obj = progress;
                msg.sendToTarget();
            }
        }

        @Override
        public void run() {
            isrunning = true;
            // The start message is queued rather than run inline, so onStart may run on the main
            // thread after onBackground has already begun; messages still arrive in the order
            // START, progress, END.
            m_hlrEvent.sendEmptyMessage(MSG_START);
            onBackground();
            // Reached only when onBackground returns normally. An exception skips END, so onEnd
            // never runs and isrunning stays true.
            m_hlrEvent.sendEmptyMessage(MSG_END);
        }
    }
}
