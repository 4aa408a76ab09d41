/*
 * Deletes the given path through Files.delete, wrapped as an IOConsumer so it can be chained with
 * andThen.
 */
package org.apache.commons.io.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;

public final class PathDeleter implements IOConsumer {
    @Override // org.apache.commons.io.function.IOConsumer
    public final IOConsumer andThen(IOConsumer consumer) {
        return IOConsumer.super.andThen(consumer);
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final Consumer asConsumer() {
        return IOConsumer.super.asConsumer();
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object path) throws IOException {
        // Throws NoSuchFileException if the path is absent and DirectoryNotEmptyException for a
        // non-empty directory, rather than ignoring either.
        Files.delete((Path) path);
    }
}
