/*
 * Declares an empty final class with no fields or methods of its own.
 */
package org.apache.commons.compress.harmony.pack200;

public final class PackingMarkerSecond {
}
