/*
 * Turns a ThrowingConsumer into a Single by giving each subscriber a fresh CreateEmitter. The
 * emitter's atomic reference is the terminal gate: swapping in DISPOSED lets exactly one of
 * success, a thrown error or dispose win, and later signals are dropped.
 */
package rx.operators;

import single.Single;

import app.reactive.SuccessObserver;
import app.reactive.ThrowingConsumer;

import app.disposable.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import errors.ErrorLogger;
import app.scheduler2.SchedulerCalls;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleCreate<T> extends Single<T> {

	public final ThrowingConsumer<T> source;

	public SingleCreate(ThrowingConsumer<T> source)
	{
		this.source = source;
	}

	@Override
	public void subscribeActual(SuccessObserver<? super T> observer)
	{
		CreateEmitter<T> emitter = new CreateEmitter<>(observer);
		// Downstream gets the emitter before the source runs, so it can dispose early.
		observer.onSubscribe(emitter);
		try {
			source.accept(emitter);
		} catch (Throwable ex) {
			ErrorLogger.handle(ex);
			// A throw reaches onError only if nothing terminated or disposed the emitter first.
			// Example: calling success and then throwing leaves DISPOSED here, so the error is
			// reported as undeliverable.
			Object o = emitter.get();
			if (o != DisposableHelper.DISPOSED) {
				Disposable d = (Disposable) emitter.getAndSet(DisposableHelper.DISPOSED);
				if (d != DisposableHelper.DISPOSED) {
					try {
						emitter.observer.onError(ex);
					} finally {
						if (d != null) {
							d.dispose();
						}
					}
					return;
				}
			}
			// the error could not be delivered downstream
			SchedulerCalls.reportUndeliverable(ex);
		}
	}

	public static final class CreateEmitter<T> extends AtomicReference<Disposable> implements Disposable {

		public final SuccessObserver<? super T> observer;

		private static final long serialVersionUID = -2467358622224974244L;

		public CreateEmitter(SuccessObserver<? super T> observer) {
			this.observer = observer;
		}

		public void success(T value) {
			// Only the first caller to swap sees a non-DISPOSED value. The disposable it held is
			// disposed even if onSuccess throws.
			Object o = get();
			if (o != DisposableHelper.DISPOSED) {
				@SuppressWarnings("unchecked")
				Disposable d = (Disposable) getAndSet(DisposableHelper.DISPOSED);
				if (d != DisposableHelper.DISPOSED) {
					try {
						observer.onSuccess(value);
					} finally {
						if (d != null) {
							d.dispose();
						}
					}
				}
			}
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed() {
			return DisposableHelper.isDisposed(get());
		}

		@Override
		public String toString() {
			return CreateEmitter.class.getSimpleName() + "{" +
							super.toString() +
							"}";
		}
	}

}
