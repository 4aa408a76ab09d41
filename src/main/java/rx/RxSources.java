package rx;

import io.reactivex.internal.operators.observable.e_2;

/**
 * Entry points of the app's small observable chain.
 */
public final class RxSources {
    private RxSources() {
    }

    /** A source that gives value once and completes. */
    public static <T> e_2<T> from(T value) {
        io.reactivex.internal.util.a_2.d(value, "item is null");
        return new e_2<>(value);
    }
}
