package com.youku.x264;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native H.264/AAC encoder of the anchor room's push (a device codec that is not
 * here), with the members that the room's camera view calls: the frames and samples it is given
 * go to its callback as they are, once prepared; its handshake tells the upload server the stream
 * id, the user id and the token.
 */
public class X264Encoder {

    public interface EncoderCallback {
        void onFrame(byte[] frame);
    }

    private EncoderCallback callback;
    private boolean prepared;

    public X264Encoder(boolean hardware) {
    }

    public void setFps(int fps) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setZerolatencyType(int type) {
    }

    public void setResolution(int width, int height, int ratioX, int ratioY) {
    }

    public void init() {
    }

    public void audioSet(int channels, int bits, int sampleRate) {
    }

    public void audioInit() {
    }

    public void prepare() {
        prepared = true;
    }

    public void stop() {
        prepared = false;
    }

    public void release() {
        prepared = false;
        callback = null;
    }

    public void setmEncoderCallback(EncoderCallback callback) {
        this.callback = callback;
    }

    public void audioCompress(byte[] samples, int length) {
        deliver(samples, length);
    }

    public void videoCompress(byte[] frame, int length) {
        deliver(frame, length);
    }

    private void deliver(byte[] data, int length) {
        EncoderCallback target = callback;
        if (prepared && target != null) {
            byte[] frame = new byte[length];
            System.arraycopy(data, 0, frame, 0, length);
            target.onFrame(frame);
        }
    }

    /** The stream id and user id (4 bytes each), then the token's length (2 bytes) and its UTF-8 bytes. */
    public byte[] handshake(int streamId, int userId, String token) {
        byte[] text = token == null ? new byte[0] : token.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(10 + text.length).putInt(streamId).putInt(userId)
                .putShort((short) text.length).put(text).array();
    }
}
