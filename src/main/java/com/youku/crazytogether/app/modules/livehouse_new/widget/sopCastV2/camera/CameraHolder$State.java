/*
 * Three camera lifecycle stages: none open, opened, and previewing frames.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

public enum CameraHolder$State {
   INIT,
   OPENED,
   PREVIEW;
}
