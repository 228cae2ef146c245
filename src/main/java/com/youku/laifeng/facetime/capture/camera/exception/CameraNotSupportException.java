package com.youku.laifeng.facetime.capture.camera.exception;

/**
 * 不支持相机异常
 *
 */
public class CameraNotSupportException extends Exception {
}
