package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.exception;

/**
 * 不支持异常
 */
public class CameraNotSupportException extends Exception {

}
