package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

import android.hardware.Camera;

import com.youku.laifeng.capture.camera.CameraData;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's cameras for the anchor's broadcast, in the device's order (the older sopcast view also opens camera 0
 * first), and the set-up of an opened one: its preview size, whether it has a light, continuous focus where it has it.
 */
final class CameraConfigurator {

    private CameraConfigurator() {
    }

    static List<CameraData> getCameraInfos() {
        List<CameraData> infos = new ArrayList<CameraData>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            CameraData data = new CameraData(id, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? CameraData.FACING_FRONT : CameraData.FACING_BACK);
            infos.add(data);
        }
        return infos;
    }

    static void configure(Camera camera, CameraData data) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        data.cameraWidth = size.width;
        data.cameraHeight = size.height;
        List<String> flashModes = parameters.getSupportedFlashModes();
        data.hasLight = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
    }
}
