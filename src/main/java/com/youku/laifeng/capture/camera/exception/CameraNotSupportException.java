/*
 * A checked exception that declares nothing, so instances are created without a message or cause.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraNotSupportException extends Exception {
}
