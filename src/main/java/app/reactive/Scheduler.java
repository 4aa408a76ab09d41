/*
 * Runs tasks on workers that subclasses create. schedule makes a fresh worker for each call, wraps
 * the task in a ScheduledRunnable tied to that worker, and returns the wrapper as its Disposable.
 * After the task runs, whether it succeeds or throws, the wrapper disposes its worker, so a worker
 * made here serves one task. Disposing from the task's own thread with an executor-backed worker
 * only shuts that executor down.
 */
package app.reactive;

import app.disposable.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
   static {
      // The drift tolerance property is read, but its value is not kept.
      TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
   }

   public abstract Scheduler.Worker createWorker();

   /**
    * Same as schedule with nanoseconds, giving one new worker for this task.
    */
   public Disposable scheduleDirect(Runnable task) {
      return this.schedule(task, TimeUnit.NANOSECONDS);
   }

   public Disposable schedule(Runnable task, TimeUnit unit) {
      Scheduler.Worker worker = this.createWorker();
      Scheduler.ScheduledRunnable scheduled = new Scheduler.ScheduledRunnable(task, worker);
      worker.schedule(scheduled, unit);
      return scheduled;
   }

   public abstract static class Worker implements Disposable {
      public abstract Disposable schedule(Runnable task, TimeUnit unit);

      public void scheduleNow(io.reactivex.internal.operators.observable.ObserveOnSingle.ObserveOnObserver task) {
         this.schedule(task, TimeUnit.NANOSECONDS);
      }
   }

   public static final class ScheduledRunnable implements Disposable, Runnable {
      public final Runnable runnable;
      /**
       * The thread executing the task, or null before and after it runs; dispose compares it with
       * the caller's thread.
       */
      public Thread runner;
      public final Scheduler.Worker worker;

      public ScheduledRunnable(Runnable runnable, Scheduler.Worker worker) {
         this.runnable = runnable;
         this.worker = worker;
      }

      public final void dispose() {
         // Example: when the task itself calls dispose, runner equals the current thread, so an
         // executor-backed worker is only marked and its executor shut down.
         if(this.runner == Thread.currentThread()) {
            Scheduler.Worker currentWorker = this.worker;
            if(currentWorker instanceof io.reactivex.internal.schedulers.ExecutorWorker) {
               // Disposed from the running task itself: only shut the executor down once.
               io.reactivex.internal.schedulers.ExecutorWorker executorWorker = (io.reactivex.internal.schedulers.ExecutorWorker)currentWorker;
               if(!executorWorker.disposed) {
                  executorWorker.disposed = true;
                  executorWorker.executor.shutdown();
               }
               return;
            }
         }

         this.worker.dispose();
      }

      public final boolean isDisposed() {
         // The disposal state is the worker's and is not tracked separately here.
         return this.worker.isDisposed();
      }

      public final void run() {
         this.runner = Thread.currentThread();

         try {
            this.runnable.run();
         } finally {
            // Disposing in finally releases the worker even when the task throws, and runner is
            // cleared only afterwards, so this dispose call still sees itself on the task's
            // thread.
            this.dispose();
            this.runner = null;
         }

      }
   }
}
