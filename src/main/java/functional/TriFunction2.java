/*
 * Empty generic interface with three type parameters and no methods.
 */
package functional;

public interface TriFunction2<T1, T2, R> {
}
