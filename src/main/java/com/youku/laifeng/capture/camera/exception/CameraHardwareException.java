/*
 * A checked exception whose only constructor wraps an underlying cause.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraHardwareException extends Exception {

    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
