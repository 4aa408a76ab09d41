/*
 * Callbacks for a subscription handle, each item, completion or an error.
 */
package app.reactive;

import app.disposable.Disposable;

public interface ItemObserver<T> {
   void onComplete();

   void onError(Throwable error);

   void onNext(T item);

   void onSubscribe(Disposable disposable);
}
