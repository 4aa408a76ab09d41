/*
 * Maps a path to its string form, for use where a Function is expected.
 */
package org.apache.commons.io.file;

import java.nio.file.Path;
import java.util.function.Function;

public final class PathToString implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object path) {
        return ((Path) path).toString();
    }
}
