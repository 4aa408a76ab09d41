/*
 * Adapts a SegmentHeader to IntConsumer: each int passed to accept goes to that header's
 * appendBandCodingSpecifier, in the order the calls arrive.
 */
package org.apache.commons.compress.harmony.pack200;

import java.util.function.IntConsumer;

public final class BandCodingSpecifierAppender implements IntConsumer {
    public final SegmentHeader appender;

    public BandCodingSpecifierAppender(SegmentHeader segmentHeader) {
        this.appender = segmentHeader;
    }

    @Override // java.util.function.IntConsumer
    public final void accept(int i) {
        this.appender.appendBandCodingSpecifier(i);
    }
}
