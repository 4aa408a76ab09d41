/*
 * Empty generic marker interface over two type parameters, with no methods.
 */
package functional;

public interface BiMarker<T1, T2> {
}
