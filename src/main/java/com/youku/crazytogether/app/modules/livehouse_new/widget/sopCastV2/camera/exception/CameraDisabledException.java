/*
 * Checked exception with no fields, message or constructor of its own.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.exception;

public class CameraDisabledException extends Exception {

}
