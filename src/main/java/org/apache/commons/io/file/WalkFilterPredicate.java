/*
 * Turns a PathFilter into a Predicate over paths: a path passes only when the filter answers
 * CONTINUE, so any other FileVisitResult drops it.
 */
package org.apache.commons.io.file;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * Raw Predicate, so test takes an Object and casts it to Path; any other argument type throws
 * ClassCastException.
 */
public final class WalkFilterPredicate implements Predicate {
    public final PathFilter pathFilter;
    /**
     * When false, the filter gets null attributes and must judge by the path alone.
     */
    public final boolean readAttributes;

    public WalkFilterPredicate(PathFilter pathFilter, boolean flag) {
        this.pathFilter = pathFilter;
        this.readAttributes = flag;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object path) {
        // The body of PathUtils.walk's filter: attributes are read only when readAttributes is set.
        return this.pathFilter.accept((Path) path, this.readAttributes ? PathUtils.readBasicFileAttributesUnchecked((Path) path) : null) == FileVisitResult.CONTINUE;
    }
}
