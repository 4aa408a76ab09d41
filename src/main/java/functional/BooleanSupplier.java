package functional;

/**
 * A functional interface that has the {@link #check()} method checking a boolean condition.
 */
public interface BooleanSupplier<T> {
    /**
     * Check for a boolean condition.
     *
     * @return true or false
     * @throws Exception That can be thrown by the implementation
     */
    boolean check() throws Exception;
}
