/*
 * Maps each path to its form relative to the fixed base; for example, base /a with /a/b/c gives
 * b/c.
 */
package org.apache.commons.io.file;

import java.nio.file.Path;
import java.util.function.Function;

public final class PathRelativizer implements Function {
    public final Path base;

    public PathRelativizer(Path base) {
        this.base = base;
    }

    @Override // java.util.function.Function
    public final Object apply(Object path) {
        return this.base.relativize((Path) path);
    }
}
