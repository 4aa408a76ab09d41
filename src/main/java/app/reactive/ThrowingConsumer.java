/*
 * Receives the emitter of a SingleCreate and may throw any exception; no method uses the type
 * parameter.
 */
package app.reactive;

import rx.operators.SingleCreate;

public interface ThrowingConsumer<T> {
   void accept(SingleCreate.CreateEmitter emitter) throws Exception;
}
