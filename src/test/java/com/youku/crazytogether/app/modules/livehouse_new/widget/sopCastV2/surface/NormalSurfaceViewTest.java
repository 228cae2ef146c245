/*
 * Drives NormalSurfaceView with a loopback socket pair standing in for the upload server. The test
 * fires the fake surface holder's created callbacks by hand and gives the view the socket, stream
 * id 5 and a disconnect listener before starting the upload. It then feeds a 64-byte frame through
 * the camera shadow's preview callback and reads the receiving end until those bytes appear. Next
 * it closes the receiving end and the server and keeps feeding frames until the listener sets its
 * flag. tearDown resets the CameraHolder singleton and the shadow's cameras.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.surface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.youku.crazytogether.app.modules.livehouse_new.widget.sopCastV2.camera.CameraHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The anchor's plain push surface: once its surface is there the camera previews on it, and an upload sends the
 * camera's frames, through its encoder, on the upload server's socket; when that socket is lost the surface's
 * listener is told.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalSurfaceViewTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(CameraHolder.class, "instance", null);
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void uploadsTheCamerasFramesAndTellsWhenTheSocketIsLost() throws Exception {
        // One default camera info is enough for the holder to open camera 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        InetAddress local = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port, and the backlog of 1 holds the client's connection until
        // accept takes it. So connecting before accept does not block.
        ServerSocket server = new ServerSocket(0, 1, local);
        Socket upload = new Socket(local, server.getLocalPort());
        Socket received = server.accept();
        // The 200 ms timeout keeps each read short, so the loop below can check its deadline.
        received.setSoTimeout(200);

        NormalSurfaceView view = new NormalSurfaceView(RuntimeEnvironment.getApplication());
        SurfaceHolder holder = view.getHolder();
        // Robolectric's fake holder does not create a surface by itself. Calling each registered
        // callback lets the view start the camera preview as it would on a device.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AtomicBoolean lost = new AtomicBoolean();
        view.setSocket(upload);
        view.setStreamId(5);
        view.setDisconnectListener(() -> lost.set(true));
        view.startUpload();

        // Reads the holder's private "camera" field, so frames can be pushed through that camera's
        // shadow.
        Camera camera = ReflectionHelpers.getField(CameraHolder.getInstance(), "camera");
        byte[] frame = new byte[64];
        // The whole frame is searched for in the received bytes. This expects the frame's 64 bytes
        // to reach the socket as one unchanged run.
        Arrays.fill(frame, (byte) 0x5a);
        shadowOf(camera).invokePreviewCallback(frame);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        InputStream in = received.getInputStream();
        byte[] buffer = new byte[8192];
        long end = System.currentTimeMillis() + 5000;
        // The loop stops when the frame has appeared or after 5 seconds. A read timeout only means
        // nothing has arrived yet, and the loop reads again.
        while (!contains(sent.toByteArray(), frame) && System.currentTimeMillis() < end) {
            try {
                int n = in.read(buffer);
                if (n > 0) {
                    sent.write(buffer, 0, n);
                }
            } catch (java.net.SocketTimeoutException e) {
                // nothing yet
            }
        }
        assertTrue("the camera's frame reaches the upload socket", contains(sent.toByteArray(), frame));

        // Closing the receiving side and the server makes the view's later writes on the upload
        // socket fail.
        received.close();
        server.close();
        end = System.currentTimeMillis() + 5000;
        // Frames keep being fed so that a write meets the closed socket. The main looper is idled
        // each round in case the listener's call was posted there. After 5 seconds the assert
        // fails instead.
        while (!lost.get() && System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("a lost upload socket is told", lost.get());
        // Idles one second of main-looper time so that work posted by the stop finishes before the
        // test closes the upload socket.
        view.stopUpload();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        upload.close();
    }

    /**
     * Plain search for part inside all, trying each start index and breaking out at the first
     * mismatch. For example, all {1,2,3} and part {2,3} match at i=1. The result is false when
     * part is longer than all, and true when part is empty.
     */
    private static boolean contains(byte[] all, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= all.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (all[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
