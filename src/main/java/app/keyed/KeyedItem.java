/*
 * Flow subtype that carries a fixed key set at construction.
 */
package app.keyed;

import app.reactive.Flow;

public abstract class KeyedItem<K, T> extends Flow<T> {

    public final K key;

    public KeyedItem(K key) {
        this.key = key;
    }

}
