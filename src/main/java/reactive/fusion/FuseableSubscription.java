/*
 * Joins the fusion queue contract with a Reactive Streams Subscription.
 */
package reactive.fusion;

import org.reactivestreams.Subscription;

public interface FuseableSubscription<T> extends FuseableQueue<T>, Subscription
{

}
