/*
 * Marker for subscribers that Flow hands to subscribeActual without wrapping.
 */
package app.reactive;

import org.reactivestreams.Subscriber;

public interface FlowSubscriber<T> extends Subscriber<T> {
}
