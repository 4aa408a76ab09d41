/*
 * Callbacks for a subscription handle, a single success value or an error.
 */
package app.reactive;

import app.disposable.Disposable;

public interface SuccessObserver<T> {
   void onError(Throwable error);

   void onSubscribe(Disposable disposable);

   void onSuccess(T value);
}
