package org.apache.commons.io.file;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * Adapts a PathFilter and a flag to a Predicate. Each tested value must be a Path.
 */
public final class w_2 implements Predicate {
    public final PathFilter a;
    public final boolean b;

    public w_2(PathFilter pathFilter, boolean flag) {
        this.a = pathFilter;
        this.b = flag;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object path) {
        // The body of PathUtils.walk's filter: attributes are read only when b is set.
        return this.a.accept((Path) path, this.b ? PathUtils.readBasicFileAttributesUnchecked((Path) path) : null) == FileVisitResult.CONTINUE;
    }
}
