package com.google.devtools.build.android.desugar.runtime;

/**
 * The desugaring runtime's Throwable helper that the older code calls: prints the stack trace.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
