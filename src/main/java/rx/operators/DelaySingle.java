/*
 * Moves a SubscribeOnSingle's result onto a HandlerScheduler. DelayObserver stores the success
 * value or error, then schedules itself. run later hands that stored signal downstream. Its atomic
 * reference first holds the upstream disposable and is then swapped for the scheduled task's, so
 * dispose cancels whichever is current.
 */
package rx.operators;

import single.Single;

import app.reactive.SuccessObserver;

import app.disposable.Disposable;

import app.scheduler.HandlerScheduler;

import com.rd.mhzm.model.Void;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class DelaySingle<T> extends Single<T> {

	public final SubscribeOnSingle source;
	public final HandlerScheduler scheduler;

	public DelaySingle(SubscribeOnSingle source, HandlerScheduler scheduler)
	{
		this.source = source;
		this.scheduler = scheduler;
	}

	@Override
	public void subscribeActual(SuccessObserver<? super T> observer)
	{
		DelayObserver<T> delayObserver = new DelayObserver<T>(observer,scheduler);
		source.subscribe(delayObserver);
	}

	public static final class DelayObserver<T> extends AtomicReference<Disposable>
			implements SuccessObserver<T>, Disposable, Runnable
	{
		private static final long serialVersionUID = 3528003840217436037L;
		public final SuccessObserver<? super T> downstream;
		public final HandlerScheduler scheduler;

		/**
		 * Set before scheduling, so that run delivers an error whenever this is non-null.
		 */
		public Throwable error;
		public Void value;
		private T item;

		public DelayObserver(SuccessObserver<? super T> actual, HandlerScheduler scheduler)
		{
			this.downstream = actual;
			this.scheduler = scheduler;
		}

		@Override
		public void onError(Throwable e)
		{
			this.error = e;
			DisposableHelper.replace(this, scheduler.scheduleDirect(this, TimeUnit.NANOSECONDS));
		}

		@Override
		public void onSubscribe(Disposable d)
		{
			// Only the first upstream disposable is kept, and downstream gets this observer as its
			// handle.
			if (DisposableHelper.setOnce(this, d)) {
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onSuccess(T value)
		{
			// The value is held here until run delivers it.
			this.item = value;
			// replace does not dispose the handle it swaps out. If this observer is already
			// disposed, the new task is disposed instead and nothing is delivered.
			DisposableHelper.replace(this, scheduler.scheduleDirect(this, TimeUnit.NANOSECONDS));
		}

		@Override
		public void run()
		{
			Throwable ex = error;
			if (ex != null) {
				downstream.onError(ex);
			} else {
				downstream.onSuccess(item);
			}
		}

		@Override
		public void dispose()
		{
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed()
		{
			return DisposableHelper.isDisposed(get());
		}
	}
}
