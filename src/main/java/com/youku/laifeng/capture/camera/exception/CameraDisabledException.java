/*
 * A checked exception with no members of its own, so it carries no message or cause.
 */
package com.youku.laifeng.capture.camera.exception;

public class CameraDisabledException extends Exception {
}
