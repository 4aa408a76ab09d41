/*
 * Callback with a no-argument run; no method uses the type parameter.
 */
package app.reactive;

public interface Action<T> {
   void run();
}
