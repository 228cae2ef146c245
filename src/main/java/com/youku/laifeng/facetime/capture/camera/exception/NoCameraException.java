package com.youku.laifeng.facetime.capture.camera.exception;

/**
 * 没有相机异常
 *
 */
public class NoCameraException extends Exception {
}
