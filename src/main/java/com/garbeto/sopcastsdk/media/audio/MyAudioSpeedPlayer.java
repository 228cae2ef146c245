/*
 * Plays an audio file by decoding it with MediaCodec inside an AudioDecoder, optionally
 * time-stretching the PCM through SoundTouch, and writing the result to a streaming AudioTrack.
 * prepare builds the extractor, decoder, SoundTouch and AudioTrack from the audio track's format
 * and registers this object as the decoder's DecodeCallback, so decoded chunks arrive in
 * onDecodedBuffer and the end of the stream arrives in onDecodeFinished. A State enum guards the
 * synchronized controls: start needs PREPARE, pause needs PLAY, resume needs PAUSE, and stop and
 * seekTo need PLAY or PAUSE; any other call returns without effect. Position comes from the
 * presentation time of the last written chunk.
 */
package com.garbeto.sopcastsdk.media.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Looper;
import android.text.TextUtils;

import com.garbeto.sopcastsdk.util.LooperHandler;
import com.garbeto.sopcastsdk.util.Logger2;
import com.garbeto.sopcastsdk.media.MediaExtractorUtils;

import java.io.File;
import java.nio.ByteBuffer;

@TargetApi(18)
public class MyAudioSpeedPlayer implements DecodeCallback , AudioPlayer {
    private String mFilePath;
    private AudioDecoder audioDecoder;
    private AudioTrack audioTrack;
    /**
     * Microseconds from the track format; getDuration divides by 1000 to give milliseconds.
     */
    private long durationUs;
    /**
     * Microseconds of the last chunk written; zeroed by start and set directly by seekTo.
     */
    private long currentTimeUs;
    private OnPlaybackCompleteListener completionListener;
    /**
     * Passed to the decoder only inside prepareSource, so a change after prepare takes effect only
     * at the next prepare.
     */
    private boolean looping;
    private enum State{
        INIT,
        PREPARE,
        PLAY,
        PAUSE
    }
    private State state = State.INIT;
    /**
     * Bound to the looper of the thread constructing the player; completion callbacks are posted
     * to it.
     */
    private LooperHandler handler = new LooperHandler(Looper.myLooper());

    private SoundTouch soundTouch;
    /**
     * Reused across chunks and reallocated only when a chunk's size differs from the previous one.
     */
    private byte[] decodeBuffer;
    /**
     * Allocated once at bufferSize bytes and reused for every SoundTouch read.
     */
    private byte[] outputBuffer;
    /**
     * AudioTrack buffer size in bytes; also the largest slice of a single direct write.
     */
    private int bufferSize;
    /**
     * While speed, pitch and rate all equal 1.0, writePcm bypasses SoundTouch.
     */
    private float speed = 1.0f;
    private float pitch = 1.0f;
    private float rate = 1.0f;

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setDataSource(String filePath) {
        mFilePath = filePath;
    }

    @Override
    synchronized public void prepare() {
        // prepareSource returns 0 on success or a code 1 to 4 naming the failed step; on failure
        // the state is left unchanged, so start stays blocked.
        if (prepareSource() != 0) {
            // 准备失败，不进入PREPARE状态
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        }
        state = State.PREPARE;
    }

    private int prepareSource() {
        // Codes: 1 empty path, 2 missing file, 3 no audio track, 4 decoder setup failed.
        if (TextUtils.isEmpty(mFilePath)) {
            Logger2.d("MyAudioSpeedPlayer", "Prepare fail, empty path");
            return 1;
        }
        if (!new File(mFilePath).exists()) {
            Logger2.d("MyAudioSpeedPlayer", "Prepare fail, error path");
            return 2;
        }
        // 获取音轨数据信息
        MediaExtractor sourceAudioExtractor = null;
        // Stays -1 when no audio track is found or creating the extractor throws.
        int srcAudioTrackIndex = -1;
        try {
            sourceAudioExtractor = MediaExtractorUtils.createExtractor(mFilePath);
            srcAudioTrackIndex = MediaExtractorUtils.getAudioTrackIndex(sourceAudioExtractor);
        } catch (Exception e) {
            e.printStackTrace();
            srcAudioTrackIndex = -1;
        }
        if (srcAudioTrackIndex == -1) {
            // The extractor is null if its creation itself threw.
            if (sourceAudioExtractor != null) {
                sourceAudioExtractor.release();
            }
            Logger2.d("MyAudioSpeedPlayer", "Prepare fail, no track");
            return 3;
        }
        MediaFormat srcAudioFormat = sourceAudioExtractor.getTrackFormat(srcAudioTrackIndex);
        String mime = MediaExtractorUtils.getMimeTypeFor(srcAudioFormat);
        int sampleRate = srcAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = srcAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        durationUs = srcAudioFormat.getLong(MediaFormat.KEY_DURATION);
        // 获取音轨解码器
        MediaCodec audioDecoderCodec = null;
        try {
            audioDecoderCodec = MediaCodec.createDecoderByType(mime);
            audioDecoderCodec.configure(srcAudioFormat, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Both the codec and the extractor are released here because neither has been handed
            // to the decoder yet.
            if (audioDecoderCodec != null) {
                audioDecoderCodec.release();
            }
            sourceAudioExtractor.release();
            Logger2.d("MyAudioSpeedPlayer", "Prepare fail, can not init decode MediaCodec");
            return 4;
        }
        // From here on the AudioDecoder holds the extractor and the codec.
        audioDecoder = new AudioDecoder(sourceAudioExtractor, audioDecoderCodec);
        audioDecoder.setLooping(looping);
        audioDecoder.setCallback(this);

        // SoundTouch takes the track's channel count and sample rate plus the speed and pitch
        // already set, so setSpeed before prepare is honoured.
        soundTouch = new SoundTouch(0,channelCount, sampleRate,2,speed, pitch);
        soundTouch.setRate(rate);

        // Channel counts other than 1 or 2 keep the mono layout.
        int channelFormat = AudioFormat.CHANNEL_OUT_MONO;
        if (channelCount == 1) {
            channelFormat = AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {
            channelFormat = AudioFormat.CHANNEL_OUT_STEREO;
        }
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // 最小缓冲区长度
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelFormat, audioFormat);
        if (bufferSize <= 0) {
            // Fallback of 100 ms of 16-bit PCM: 44100 Hz stereo gives 44100 * 2 * 2 * 100 / 1000 =
            // 17640 bytes.
            bufferSize = sampleRate * channelCount * 2 * 100 / 1000;
        }
        // MODE_STREAM means PCM is pushed through write calls as it is decoded rather than loaded
        // up front.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelFormat,
                audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        Logger2.d("MyAudioSpeedPlayer", "Audio track min buffer: " + bufferSize);

        return 0;
    }

    @Override
    public void onDecodedBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        // Narrows the buffer to [offset, offset + size) so get copies exactly the valid decoded
        // bytes.
        buffer.position(bufferInfo.offset);
        buffer.limit(bufferInfo.offset + bufferInfo.size);
        if (decodeBuffer == null || decodeBuffer.length != bufferInfo.size) {
            decodeBuffer = new byte[bufferInfo.size];
        }
        buffer.get(decodeBuffer);
        writePcm(decodeBuffer);
        currentTimeUs = bufferInfo.presentationTimeUs;
    }

    private void writePcm(byte[] data) {
        if (pitch == 1.0f && rate == 1.0f && speed == 1.0f) {
            int remain = data.length;// 剩余字节数
            int offset = 0;// 当次写入起始偏移量
            do {
                // 当次写入字节数
                int count = remain > bufferSize ? bufferSize : remain;
                audioTrack.write(data, offset, count);
                offset += count;
                remain -= count;
            } while (remain > 0);
        } else {
            // SoundTouch may keep some input back; the loop drains whatever output is ready, up to
            // bufferSize bytes per read, until it returns 0.
            soundTouch.putBytes(data);
            if (outputBuffer == null) {
                outputBuffer = new byte[bufferSize];
            }
            int size = soundTouch.getBytes(outputBuffer);
            while (size > 0) {
                audioTrack.write(outputBuffer, 0, size);
                size = soundTouch.getBytes(outputBuffer);
            }
        }
    }

    @Override
    public void onDecodeFinished(boolean looped) {
        // Leaves the state at PAUSE, so a later start is ignored while resume is accepted; the
        // listener then runs on the handler's thread.
        pause();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });
    }

    /**
     * Besides stopping output, this puts speed, pitch and rate back to 1.0, so a speed set before
     * stop is dropped; PREPARE lets start run again.
     */
    synchronized private void reset() {
        Logger2.d("MyAudioSpeedPlayer","clear");
        audioTrack.stop();
        soundTouch.finish();
        speed = 1.0f;
        pitch = 1.0f;
        rate = 1.0f;
        state = State.PREPARE;
    }

    @Override
    synchronized public void start() {
        if (state != State.PREPARE) {
            return;
        }
        Logger2.d("MyAudioSpeedPlayer", "Start");
        // SoundTouch and the track are readied before the decoder starts, so the first decoded
        // chunk has somewhere to go.
        soundTouch.setup();
        audioTrack.play();
        audioDecoder.start();
        currentTimeUs = 0;
        state = State.PLAY;
    }

    @Override
    synchronized public void pause() {
        if (state != State.PLAY) {
            return;
        }
        Logger2.d("MyAudioSpeedPlayer", "Pause");
        // The decoder is paused first, then the track's queued audio is flushed and SoundTouch's
        // pending samples cleared, so resume continues without replaying buffered sound.
        audioDecoder.pause();
        audioTrack.pause();
        audioTrack.flush();

        soundTouch.clearBuffer();

        state = State.PAUSE;
    }

    @Override
    synchronized public void resume() {
        if (state != State.PAUSE) {
            return;
        }
        Logger2.d("MyAudioSpeedPlayer", "Resume");
        audioTrack.play();
        audioDecoder.resume();
        state = State.PLAY;
    }

    synchronized public void stop() {
        if (state != State.PLAY && state != State.PAUSE) {
            return;
        }
        Logger2.d("MyAudioSpeedPlayer", "Stop");
        // reset leaves the state at PREPARE, so start can run again without another prepare.
        audioDecoder.stop();
        reset();
    }

    @Override
    synchronized public void seekTo(long millisec) {
        if (state != State.PLAY && state != State.PAUSE) {
            return;
        }
        boolean reconfig = false;
        // When playing, playback is paused, given 10 ms, seeked and resumed; when paused, it seeks
        // and stays paused. Milliseconds become microseconds: 1500 ms gives 1,500,000.
        if (state == State.PLAY) {
            pause();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            reconfig = true;
        }
        audioDecoder.seekTo(millisec * 1000);
        currentTimeUs = millisec * 1000;
        if (reconfig) {
            resume();
        }
    }

    @Override
    public boolean isPlaying() {
        // A paused player still counts as playing here.
        return state == State.PLAY || state == State.PAUSE;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        // Before prepare there is no SoundTouch yet, so the value is only stored and applied when
        // prepareSource builds it.
        if (soundTouch != null) {
            soundTouch.setSpeed(this.speed);
        }
    }

    @Override
    public long getDuration() {
        return durationUs / 1000;
    }

    @Override
    public long getCurrentPosition() {
        return currentTimeUs / 1000;
    }

    @Override
    public void setCompletionListener(OnPlaybackCompleteListener listener) {
        this.completionListener = listener;
    }

    @Override
    synchronized public void release() {
        // stop does nothing unless the state is PLAY or PAUSE, so the reset it performs happens
        // only then.
        stop();
        if (audioTrack != null) {
            audioTrack.release();
        }
        durationUs = 0;
        currentTimeUs = 0;
        state = State.INIT;
        Logger2.d("MyAudioSpeedPlayer", "Release");
    }
}
