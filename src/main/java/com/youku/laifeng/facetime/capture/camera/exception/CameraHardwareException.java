/*
 * Checked exception that carries the underlying cause of a camera hardware failure.
 */
package com.youku.laifeng.facetime.capture.camera.exception;

/**
 * 相机硬件异常
 *
 */
public class CameraHardwareException extends Exception {
	public CameraHardwareException(Throwable cause){
        super(cause);
    }
}
