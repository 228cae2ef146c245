/*
 * Checked exception whose only job is to wrap a given Throwable as its cause.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.exception;

public class CameraHardwareException extends Exception {
    public CameraHardwareException(Throwable throwable) {
        super(throwable);
    }
}
