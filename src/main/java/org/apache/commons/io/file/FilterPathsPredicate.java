/*
 * Adapts a PathFilter into a Predicate over paths: a path passes only when the filter, given the
 * path and its basic attributes, answers CONTINUE.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.util.function.Predicate;

public final class FilterPathsPredicate implements Predicate {
    public final PathFilter pathFilter;

    public FilterPathsPredicate(PathFilter pathFilter) {
        this.pathFilter = pathFilter;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object path) {
        // The body of PathUtils.filterPaths' filter: a null path or unreadable attributes test false.
        try {
            // Any other FileVisitResult, such as SKIP_SUBTREE or TERMINATE, counts as a rejection.
            return path != null && this.pathFilter.accept((Path) path, PathUtils.readBasicFileAttributes((Path) path)) == FileVisitResult.CONTINUE;
        } catch (IOException e) {
            return false;
        }
    }
}
