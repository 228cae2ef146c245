/*
 * Drives the CameraHolder singleton against cameras registered on Robolectric's camera shadow.
 * Each test adds camera infos by id and facing, then calls open, preview, switch and close in that
 * order. It reads the holder's state and camera info after each step. startPreview needs a surface
 * texture first, and the main looper is idled after it before PREVIEW is checked. tearDown nulls
 * the static instance and clears the shadow's cameras, because getInstance would otherwise hand
 * the next test the same holder.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import com.youku.laifeng.capture.camera.CameraData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The anchor's camera of the older room: it opens the device's first camera, previews only onto a surface, switches
 * to the other camera while previewing, and closes back to its start.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraHolderTest {

    @After
    public void tearDown() {
        // Sets the private static field named "instance" through reflection. Renaming that field
        // makes this reset throw.
        ReflectionHelpers.setStaticField(CameraHolder.class, "instance", null);
        ShadowCamera.clearCameraInfo();
    }

    /**
     * id is the camera index that the holder opens and switches between. facing is one of
     * CameraInfo's constants, and the holder maps it to CameraData's own constant.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void opensPreviewsOntoASurfaceSwitchesAndCloses() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        CameraHolder holder = CameraHolder.getInstance();

        holder.openCamera();
        assertEquals(CameraHolder$State.OPENED, holder.getState());
        // Camera 0, which is the back one here, is opened first. A cameraWidth above zero shows
        // that a preview size was chosen.
        assertEquals(0, holder.getCameraInfo().cameraID);
        assertTrue(holder.getCameraInfo().cameraWidth > 0);

        holder.startPreview();
        // Without a surface, startPreview leaves the state at OPENED, so it must be called again
        // once the texture is set.
        assertEquals("no surface yet", CameraHolder$State.OPENED, holder.getState());
        holder.setSurfaceTexture(new SurfaceTexture(0));
        holder.startPreview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CameraHolder$State.PREVIEW, holder.getState());

        // With two cameras, switch returns true, stays in PREVIEW and moves to id 1. That camera's
        // front facing shows up as CameraData.FACING_FRONT.
        assertTrue(holder.switchCamera());
        assertEquals(CameraHolder$State.PREVIEW, holder.getState());
        assertEquals(1, holder.getCameraInfo().cameraID);
        assertEquals(CameraData.FACING_FRONT, holder.getCameraInfo().cameraFacing);

        holder.closeCamera();
        assertEquals(CameraHolder$State.INIT, holder.getState());
    }

    @Test
    public void aDeviceWithOneCameraKeepsItsPreviewOnASwitch() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraHolder holder = CameraHolder.getInstance();
        holder.openCamera();
        holder.setSurfaceTexture(new SurfaceTexture(0));
        holder.startPreview();
        shadowOf(Looper.getMainLooper()).idle();

        // With only camera 0 registered, switch returns false and leaves both the state and the id
        // unchanged.
        assertFalse(holder.switchCamera());
        assertEquals(CameraHolder$State.PREVIEW, holder.getState());
        assertEquals(0, holder.getCameraInfo().cameraID);
        holder.closeCamera();
    }
}
