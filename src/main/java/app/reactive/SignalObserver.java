/*
 * Callbacks for a subscription handle, completion or an error; no method uses the type parameter.
 */
package app.reactive;

import app.disposable.Disposable;

public interface SignalObserver<T> {
   void onComplete();

   void onError(Throwable error);

   void onSubscribe(Disposable disposable);
}
