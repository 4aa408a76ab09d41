/*
 * Base for a Reactive Streams publisher, whose subclasses emit through subscribeActual. subscribe
 * routes every subscriber there through subscribeSafely. Subscribers that are not FlowSubscriber
 * instances are wrapped in the RxJava StrictSubscriber first, while FlowSubscriber ones pass
 * through as given. Any error from subscribeActual other than a NullPointerException is checked
 * for fatality, reported as undeliverable, and rethrown wrapped.
 */
package app.reactive;

import io.reactivex.exceptions.Exceptions;
import app.scheduler2.SchedulerCalls;

import io.reactivex.internal.subscribers.StrictSubscriber;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public abstract class Flow<T> implements Publisher<T> {
   // Buffer size from the rx2.buffer-size property, at least 1.
   public static final int bufferSize = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

   public abstract void subscribeActual(Subscriber<? super T> subscriber);

   public final void subscribe(Subscriber<? super T> subscriber) {
      if(subscriber instanceof FlowSubscriber) {
         this.subscribeSafely((FlowSubscriber)subscriber);
      } else {
         io.reactivex.internal.util.a_2.d(subscriber, "s is null");
         this.subscribeSafely(new StrictSubscriber(subscriber));
      }

   }

   public final void subscribeSafely(Subscriber<? super T> subscriber) {
      io.reactivex.internal.util.a_2.d(subscriber, "s is null");

      try {
         this.subscribeActual(subscriber);
      } catch (NullPointerException e) {
         // A NullPointerException passes through unchanged, since the Reactive Streams rules allow
         // it for null arguments.
         throw e;
      } catch (Throwable e) {
         Exceptions.throwIfFatal(e);
         SchedulerCalls.reportUndeliverable(e);
         // Only a NullPointerException may leave subscribe, so the real error becomes its cause.
         NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
         wrapped.initCause(e);
         throw wrapped;
      }
   }
}
