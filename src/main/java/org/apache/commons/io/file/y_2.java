package org.apache.commons.io.file;

import java.nio.file.Path;
import java.util.function.Function;

public final class y_2 implements Function {
    public final Path a;

    public y_2(Path base) {
        this.a = base;
    }

    @Override // java.util.function.Function
    public final Object apply(Object path) {
        // For example, base /a and path /a/b/c give b/c. Mixing absolute and relative paths throws
        // IllegalArgumentException.
        return this.a.relativize((Path) path);
    }
}
