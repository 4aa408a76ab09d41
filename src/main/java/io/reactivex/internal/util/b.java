package io.reactivex.internal.util;

/**
 * Exception helper: a(t) gives back t as an unchecked exception to throw (Errors are thrown at
 * once).
 */
public final class b {
    private b() {
    }

    public static RuntimeException a(Throwable t) {
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t);
    }
}
