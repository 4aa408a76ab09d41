/*
 * Converts each Path to a File; Path.toFile throws UnsupportedOperationException for paths outside
 * the default file system.
 */
package org.apache.commons.io;

import java.nio.file.Path;
import java.util.function.Function;

public final class PathToFileFunction implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return ((Path) obj).toFile();
    }
}
