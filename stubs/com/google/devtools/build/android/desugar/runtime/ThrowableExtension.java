// Stand-in for the desugar runtime's ThrowableExtension (com.google.devtools.build.android.desugar.runtime,
// not served): prints a throwable's stack trace, as the rewritten call did.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
