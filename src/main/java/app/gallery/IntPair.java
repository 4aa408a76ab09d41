/*
 * Plain mutable pair of two int fields, both 0 until assigned.
 */
package app.gallery;

public final class IntPair {
    public int first;
    public int second;
}
