package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

import android.hardware.Camera;

/**
 * Takes the frames of the camera's preview (the anchor's stream views encode them).
 */
public interface PreviewFrameCallback extends Camera.PreviewCallback {
}
