/*
 * Callback with a single cancel action that may throw checked exceptions.
 */
package functional;

public interface Cancellable {

    void cancel() throws Exception;

}
