// Stand-in for the RongCloud IM SDK (io.rong.imlib, not served): thrown when a registered message class has no MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
