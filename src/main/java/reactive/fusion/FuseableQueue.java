/*
 * Extends SimpleQueue with requestFusion, which takes and returns an int mode.
 */
package reactive.fusion;

public interface FuseableQueue<T> extends SimpleQueue<T>
{
    int requestFusion(int requestedMode);

}
