/*
 * Subscribes to a source Single on a Scheduler. Downstream gets the parent observer first, and the
 * scheduler then runs parent.run, which subscribes the source with that same parent. Signals pass
 * straight through on whatever thread the source emits them.
 */
package rx.operators;

import single.Single;

import app.reactive.Scheduler;
import app.reactive.SuccessObserver;

import app.disposable.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSingle<T> extends Single<T>
{

	public final Single source;
	public final Scheduler scheduler;

	public SubscribeOnSingle(Single source, Scheduler scheduler)
	{
		this.source = source;
		this.scheduler = scheduler;
	}

	@Override
	public void subscribeActual(SuccessObserver<? super T> observer)
	{
		final SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(observer, source);
		observer.onSubscribe(parent);
		Disposable f = this.scheduler.scheduleDirect(parent);
		// If the parent was disposed before scheduling returned, replace disposes the new task at
		// once.
		parent.sequential.replace(f);
	}

	public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
			implements SuccessObserver<T>, Disposable, Runnable
	{
		private static final long serialVersionUID = 7000911171163930287L;
		public final SuccessObserver<? super T> downstream;
		public final Single source;
		/**
		 * Holds the scheduled subscribe task, apart from the upstream disposable in this
		 * reference; dispose cancels both.
		 */
		public final SequentialDisposable sequential;

		public SubscribeOnObserver(SuccessObserver<? super T> downstream, Single source)
		{
			this.downstream = downstream;
			this.source = source;
			this.sequential = new SequentialDisposable();
		}

		@Override
		public void onError(Throwable e)
		{
			downstream.onError(e);
		}

		@Override
		public void onSubscribe(Disposable d)
		{
			DisposableHelper.setOnce(this, d);
		}

		@Override
		public void onSuccess(T t)
		{
			downstream.onSuccess(t);
		}

		@Override
		public void dispose()
		{
			DisposableHelper.dispose(this);
			sequential.dispose();
		}

		@Override
		public boolean isDisposed()
		{
			// Checks only the upstream slot, which dispose also marks.
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public void run()
		{
			source.subscribe(this);
		}
	}


}
