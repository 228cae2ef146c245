package com.youku.laifeng.facetime.capture.camera.exception;

/**
 * 相机禁用异常
 *
 */
public class CameraDisabledException extends Exception {
}
