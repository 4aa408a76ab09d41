package functional;

/**
 * Maps one value to another; the map step of the app's small observable chain
 * (io.reactivex.internal.operators.observable.f_2).
 */
public interface Mapper<T, R> {
    R apply(T value) throws Exception;
}
