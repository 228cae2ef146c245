package com.youku.x264;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native H.264/AAC encoder of the anchor room's push (a device codec that is not
 * here), with the members that the room's camera view calls: the frames and samples it is given
 * go to its callback as they are, once prepared; its handshake tells the upload server the stream
 * id, the user id and the token. The older anchor view's sender (liblivehouse
 * widget/sopcastwidiget/SopCastCompressSendLogic) takes each compressed piece with its tag (kind:
 * 0 audio, 1 key frame, 2 other frame; then the time in ms, 4 bytes big-endian) through
 * postEventFromNative, and hands it back to writeAudioFLV/writeVideoFLV, whose FLV tag (behind the
 * kind's byte) comes to postPacketEventFromNative to be sent. Its key check tells whether the upload server's reply
 * to the handshake accepts the stream.
 */
public class X264Encoder {

    public interface EncoderCallback {
        default void onFrame(byte[] frame) {
        }

        default void postEventFromNative(Object weak_thiz, int what, byte[] data, int arg1, byte[] obj) {
        }

        default void postPacketEventFromNative(Object weak_thiz, int what, byte[] data) {
        }
    }

    /** A key frame every this many video frames, as the encoder's group of pictures. */
    private static final int KEY_FRAME_INTERVAL = 15;

    private EncoderCallback callback;
    private boolean prepared;
    private long startTime;
    private int videoFrames;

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
        startTime = System.currentTimeMillis();
        videoFrames = 0;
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
        deliver(samples, length, 0);
    }

    public void videoCompress(byte[] frame, int length) {
        deliver(frame, length, videoFrames++ % KEY_FRAME_INTERVAL == 0 ? 1 : 2);
    }

    private void deliver(byte[] data, int length, int kind) {
        EncoderCallback target = callback;
        if (prepared && target != null) {
            byte[] frame = new byte[length];
            System.arraycopy(data, 0, frame, 0, length);
            target.onFrame(frame);
            int time = (int) (System.currentTimeMillis() - startTime);
            byte[] tag = ByteBuffer.allocate(5).put((byte) kind).putInt(time).array();
            target.postEventFromNative(this, 0, frame, length, tag);
        }
    }

    public void writeAudioFLV(byte[] data, int length, byte[] tag, int send) {
        writeFLV(8, data, length, tag);
    }

    public void writeVideoFLV(byte[] data, int length, byte[] tag, int send) {
        writeFLV(9, data, length, tag);
    }

    /** The piece's kind, then its FLV tag: type, size (3 bytes), time (3 + 1), stream 0, data, tag size. */
    private void writeFLV(int type, byte[] data, int length, byte[] tag) {
        EncoderCallback target = callback;
        if (target == null) {
            return;
        }
        int time = ByteBuffer.wrap(tag, 1, 4).getInt();
        ByteBuffer flv = ByteBuffer.allocate(1 + 11 + length + 4);
        flv.put(tag[0]).put((byte) type).put((byte) (length >> 16)).put((byte) (length >> 8)).put((byte) length)
                .put((byte) (time >> 16)).put((byte) (time >> 8)).put((byte) time).put((byte) (time >> 24))
                .put(new byte[3]).put(data, 0, length).putInt(11 + length);
        target.postPacketEventFromNative(this, type, flv.array());
    }

    /**
     * The upload server's reply to the handshake (its first keyLength bytes, 14): 1 when it accepts this stream, as
     * the room's current push reads the same reply (answer command 0x015F at bytes 2-3, the stream id at 8-11, error
     * code 0 at 12-13), else 0.
     */
    public int checkKey(byte[] key, int keyLength, int streamId) {
        ByteBuffer reply = ByteBuffer.wrap(key, 0, keyLength);
        return keyLength >= 14 && reply.getShort(2) == 0x015F && reply.getInt(8) == streamId && reply.getShort(12) == 0 ? 1 : 0;
    }

    /** The stream id and user id (4 bytes each), then the token's length (2 bytes) and its UTF-8 bytes. */
    public byte[] handshake(int streamId, int userId, String token) {
        byte[] text = token == null ? new byte[0] : token.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(10 + text.length).putInt(streamId).putInt(userId)
                .putShort((short) text.length).put(text).array();
    }
}
