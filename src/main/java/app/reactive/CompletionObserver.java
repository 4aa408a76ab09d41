/*
 * Callbacks for a subscription handle, completion or an error, carrying no items.
 */
package app.reactive;

import app.disposable.Disposable;

public interface CompletionObserver {
   void onComplete();

   void onError(Throwable error);

   void onSubscribe(Disposable disposable);
}
