/*
 * Decodes one media file's audio and video tracks. Audio is played through an AudioTrack and video
 * frames are drawn to a Surface through EGL, with each frame paced against the system clock.
 * Callers set the path, surface and size, then call prepare, which builds an extractor and decoder
 * per track, then start. After that, decoder callbacks push PCM into the track and frames into the
 * renderer, and end-of-track callbacks seek both back to zero so the file loops. The fields
 * basePtsUs, baseNanoTime and audioPtsUs are shared between the callbacks and the seek helpers.
 * The slow and repeat effects remap frame timestamps, and at most one of them is active.
 */
package com.garbeto.sopcastsdk.media.player;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.sopcastsdk.log.Logger2;
import com.garbeto.sopcastsdk.media.MediaUtils;
import com.garbeto.sopcastsdk.media.player.effect.RepeatEffect;
import com.garbeto.sopcastsdk.media.player.effect.SlowEffect;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 道具音视频播放器
 */
@TargetApi(18)
public class MagicNormalPlayer implements AudioDecoder.AudioDecoderListener,
        VideoDecoder.VideoFrameListener, BasePlayer {
    // 热修复补丁分发入口
    private static transient IpChange $ipChange;


    /**
     * 音频解码器
     */
    private AudioDecoder audioDecoder;
    /**
     * 视频解码器
     */
    private VideoDecoder videoDecoder;
    /**
     *  音频播放器
     */
    private AudioTrack audioTrack;
    /**
     * 音频播放缓冲
     */
    private byte[] pcmBuffer;
    /**
     * Both the size the AudioTrack is created with and the largest piece writeAudio passes to it.
     * prepare sets it from the platform minimum, or from a 100 ms fallback.
     */
    private int audioBufferSize;
    /**
     * 视频渲染器
     */
    private VideoRenderer2 renderer;
    /**
     * 视频渲染器画面大小
     */
    private int viewWidth;
    /**
     * If width or height is zero, no view size was given, and prepare keeps the video's own size.
     */
    private int viewHeight;
    /**
     * 状态
     */
    private enum State {
        INIT, PREPARE, PLAY, PAUSE
    }
    /**
     * prepare moves INIT to PREPARE, start moves PREPARE to PLAY, stop returns to PREPARE, and
     * release returns to INIT.
     */
    private State state = State.INIT;
    /**
     * 屏幕输出
     */
    private Surface mSurface;
    /**
     * OpenGL上下文
     */
    private EglSurface eglSurface;
    /**
     * Pts同步
     */
    private long basePtsUs;
    /**
     * The clock anchor: the frame whose pts is basePtsUs is due at wall time baseNanoTime. start
     * and both video seek helpers reset the pair.
     */
    private long baseNanoTime;
    /**
     * The pts of the last audio buffer written. onAudioData drops output older than this, and the
     * audio seeks set it to their target.
     */
    private long audioPtsUs;
    /**
     * 特效
     */
    private SlowEffect slowEffect;
    /**
     * Each setter clears the other effect, so shouldRenderFrame applies at most one.
     */
    private RepeatEffect repeatEffect;
    /**
     * 时长
     */
    private long videoDurationUs;
    /**
     * Durations in microseconds, read from the track formats. The effect setters derive their
     * start positions from videoDurationUs only.
     */
    private long audioDurationUs;
    /**
     * 等待
     */
    private final Object lock = new Object();
    /**
     * 错误回调
     */
    private OnErrorListener errorListener;
    /**
     * 0 means prepared, 1 means no track found, 2 means the video codec could not be created, and
     * 3 means the audio codec failed. start does nothing while this is non-zero.
     */
    private int prepareError = 0; //准备阶段的错误

    /**
     * An external texture whose Surface receives the video decoder's output, and which the
     * renderer draws from.
     */
    private ExternalTexture glSurface;
    /**
     * 视频和音频路径
     */
    private String mFilePath;
    /**
     * 是否有视频
     */
    private boolean hasVideo;
    /**
     * 是否有音频
     */
    private boolean hasAudio;

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // If the dispatch hook supports this method, the call and its arguments are forwarded and
        // the body below is skipped, as in every method here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50692")) {
            change.ipc$dispatch("50692", new Object[]{this, listener});
            return;
        }
        errorListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50698")) {
            change.ipc$dispatch("50698", new Object[]{this, path});
            return;
        }
        // Only stored here. prepare opens the file from this path twice, once for each track.
        mFilePath = path;
    }

    @Override
    public void setSurface(Surface surface) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50706")) {
            change.ipc$dispatch("50706", new Object[]{this, surface});
            return;
        }
        // Must be set before prepare when the file has video, because prepare wraps it in the EGL
        // surface.
        this.mSurface = surface;
    }

    @Override
    public void setSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50707")) {
            change.ipc$dispatch("50707", new Object[]{this, width, height});
            return;
        }
        viewWidth = width;
        viewHeight = height;
        // Before prepare there is no renderer yet, and prepare applies the stored size itself.
        if (renderer != null) {
            renderer.setSize(viewWidth, viewHeight);
        }
    }

    @Override
    public synchronized void prepare() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50727")) {
            change.ipc$dispatch("50727", new Object[]{this});
            return;
        }
        Logger2.d("MagicPlayer", "Prepare");
        // Reset so a repeated prepare starts with no error recorded.
        prepareError = 0;
        MediaExtractor audioExtractor = null;
        MediaExtractor videoExtractor = null;
        //检测有无音频轨道
        int audioTrackIndex = -1;
        try {
            // Each track gets its own extractor so that each decoder reads independently. Any
            // exception here just leaves that track marked absent.
            audioExtractor = MediaUtils.createExtractor(mFilePath);
            audioTrackIndex = MediaUtils.selectAudioTrack(audioExtractor);
            if (audioTrackIndex != -1) {
                hasAudio = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //检测有无视频轨道
        int videoTrackIndex = -1;
        try {
            videoExtractor = MediaUtils.createExtractor(mFilePath);
            videoTrackIndex = MediaUtils.selectVideoTrack(videoExtractor);
            if (videoTrackIndex != -1) {
                hasVideo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Extractors without a usable track are released now. The rest are handed to the decoders.
        if (audioTrackIndex == -1 && audioExtractor != null) {
            audioExtractor.release();
        }
        if (videoTrackIndex == -1 && videoExtractor != null) {
            videoExtractor.release();
        }
        //如果无音频轨和视频轨
        if (audioTrackIndex == -1 && videoTrackIndex == -1) {
            Logger2.d("MagicPlayer", "Prepare fail, no track");
            prepareError = 1;
            return;
        }

        //初始化视频轨
        if (hasVideo) {
            // The duration read here later turns effect progress percentages into positions.
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrackIndex);
            int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            videoDurationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);

            eglSurface = new EglSurface(mSurface);
            // The EGL context must be current while the texture and renderer are created. It is
            // released again after the codec is configured, so onVideoFrame can make it current
            // for each frame.
            eglSurface.makeCurrent();
            glSurface = new ExternalTexture();
            renderer = new VideoRenderer2(glSurface);
            renderer.setSize(width, height);
            // A view size set earlier overrides the video's own width and height.
            if (viewWidth != 0 && viewHeight != 0) {
                renderer.setSize(viewWidth, viewHeight);
            }

            String type = MediaUtils.getMimeTypeFor(videoFormat);
            MediaCodec decode;
            try {
                decode = MediaCodec.createDecoderByType(type);
            } catch (IOException e) {
                e.printStackTrace();
                Logger2.d("MagicPlayer", "Prepare fail, can not init video decode MediaCodec");
                // Tears down everything built so far, including the audio extractor, and records
                // error 2 so start stays a no-op.
                eglSurface.makeNothingCurrent();
                eglSurface.release();
                glSurface.getSurface().release();
                videoExtractor.release();
                if (audioTrackIndex != -1 && audioExtractor != null) {
                    audioExtractor.release();
                }
                prepareError = 2;
                return;
            }
            // Decoded frames go straight into the texture's Surface, which the renderer samples.
            decode.configure(videoFormat, glSurface.getSurface(), null, 0);
            eglSurface.makeNothingCurrent();
            videoDecoder = new VideoDecoder(videoExtractor, decode);
            videoDecoder.setListener(this);
        }

        //初始化音频轨
        if (hasAudio) {
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrackIndex);
            String type = MediaUtils.getMimeTypeFor(audioFormat);
            int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            audioDurationUs = audioFormat.getLong(MediaFormat.KEY_DURATION);

            //decode
            MediaCodec decode;
            try {
                decode = MediaCodec.createDecoderByType(type);
                decode.configure(audioFormat, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d("MagicPlayer", "Prepare fail, can not init video decode MediaCodec");
                prepareError = 3;
                return;
            }

            //play config
            int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            // The channel mapping above plays any count other than two as mono. If no valid
            // minimum is reported, the fallback is 100 ms of 16-bit PCM: at 44100 Hz stereo that
            // is 44100*2*2*100/1000 = 17640 bytes.
            audioBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (audioBufferSize <= 0) {
                audioBufferSize = sampleRate * channelCount * 2 * 100 / 1000; //100ms的缓冲
            }
            // Stream mode, so writeAudio pushes PCM as the decoder produces it.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize, AudioTrack.MODE_STREAM);
            //音频解码器
            audioDecoder = new AudioDecoder(audioExtractor, decode);
            audioDecoder.setListener(this);
        }
        // Reached only if every present track got a decoder. The early returns leave the state
        // unchanged, which keeps start a no-op.
        state = State.PREPARE;
    }

    @Override
    public void onAudioData(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50731")) {
            change.ipc$dispatch("50731", new Object[]{this, buffer, bufferInfo});
            return;
        }
        // Drops buffers older than the last written pts, such as output still arriving from before
        // a seek to a later position.
        if (bufferInfo.presentationTimeUs < audioPtsUs) {
            return;
        }
        buffer.position(bufferInfo.offset);
        buffer.limit(bufferInfo.offset + bufferInfo.size);
        // The array is reused while buffer sizes stay the same and reallocated when they change.
        if (pcmBuffer == null || pcmBuffer.length != bufferInfo.size) {
            pcmBuffer = new byte[bufferInfo.size];
        }
        buffer.get(pcmBuffer);
        writeAudio(pcmBuffer);
        audioPtsUs = bufferInfo.presentationTimeUs;
    }

    /**
     * Writes data in pieces of at most audioBufferSize bytes. For example, 10000 bytes with a size
     * of 4096 go out as 4096, 4096 and 1808. Being a do-while, the loop still issues one
     * zero-length write for empty data.
     */
    private void writeAudio(byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50734")) {
            change.ipc$dispatch("50734", new Object[]{this, data});
            return;
        }
        int size = data.length;
        int offset = 0;
        do {
            int block = size > audioBufferSize ? audioBufferSize : size;
            audioTrack.write(data, offset, block);
            offset += block;
            size -= block;
        } while (size > 0);
    }

    @Override
    public void onAudioEnd(boolean isLoop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50735")) {
            change.ipc$dispatch("50735", new Object[]{this, isLoop});
            return;
        }
        Logger2.d("SopCast", "\u97f3\u9891\u89e3\u7801\u7ed3\u675f");
        // When the file has audio, the end of audio drives looping. The repeat count resets, audio
        // seeks to the key frame at 0, and video seeks to 0, which also resets the clock anchor.
        if (hasAudio) {
            if (repeatEffect != null) {
                repeatEffect.setRepeatCount(0);
            }
            seekAudioKeyFrame(0);
            seekVideo(0);
        }
    }

    @Override
    public void onVideoFrame(MediaCodec.BufferInfo bufferInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50739")) {
            change.ipc$dispatch("50739", new Object[]{this, bufferInfo});
            return;
        }
        // Frames found late are dropped, and early ones are held until due. The pts is passed to
        // EGL multiplied by 1000, turning microseconds into nanoseconds.
        if (!shouldRenderFrame(bufferInfo)) {
            return;
        }

        //进入EGL环境渲染
        eglSurface.makeCurrent();
        //画面
        renderer.draw();
        //更新画面到屏幕
        eglSurface.setPresentationTime(bufferInfo.presentationTimeUs * 1000);
        //swap
        eglSurface.swapBuffers();
        //退出EGL环境
        eglSurface.makeNothingCurrent();
    }

    /**
     * 按pts与系统时钟同步，必要时等待；返回该帧是否需要渲染
     */
    private boolean shouldRenderFrame(MediaCodec.BufferInfo bufferInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50742")) {
            return (Boolean) change.ipc$dispatch("50742", new Object[]{this, bufferInfo});
        }
        long pts = bufferInfo.presentationTimeUs;
        // The effects are read once into locals, so a setter replacing a field cannot mix two
        // effects within one frame.
        SlowEffect currentSlow = slowEffect;
        RepeatEffect currentRepeat = repeatEffect;
        if (currentSlow != null) {
            pts = currentSlow.mapPts(pts);
        } else if (currentRepeat != null) {
            // When a frame passes the end pts with fewer than 2 repeats done, the count rises,
            // video jumps back to the start key frame, and this frame is skipped. Counts 0 and 1
            // each trigger a jump, so the segment plays three times before mapping continues.
            if (pts > currentRepeat.getEndPts() && currentRepeat.getRepeatCount() < 2) {
                currentRepeat.setRepeatCount(currentRepeat.getRepeatCount() + 1);
                seekVideoKeyFrame(currentRepeat.getStartPts());
                return false;
            }
            pts = currentRepeat.mapPts(pts);
        }
        // dis is the frame's distance from the anchor pts, dii subtracts the elapsed wall time in
        // microseconds, and delay is dii in milliseconds. Example: pts 1,000,000 with base 0 and
        // 900 ms elapsed gives dii 100,000, so it waits 100 ms. With 1,050 ms elapsed, delay is
        // -50 and the frame is dropped.
        long nowNanoTime = System.nanoTime();
        long dis = pts - basePtsUs;
        long dii = dis - (nowNanoTime - baseNanoTime) / 1000;
        long delay = dii / 1000;
        // The anchor frame itself always renders, so the first frame after a start or seek is
        // shown however late it is. Lateness under 1 ms truncates to delay 0 and also renders.
        if (dis == 0) {
            return true;
        }
        if (delay < 0) {
            return false;
        }
        if (delay == 0) {
            return true;
        }
        waitForFrame(delay);
        return true;
    }

    /**
     * A timed wait on lock rather than a sleep, so stop and seekVideo can wake it early through
     * notifyFrameWaiters. The frame is still rendered once woken.
     */
    private void waitForFrame(long delay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50746")) {
            change.ipc$dispatch("50746", new Object[]{this, delay});
            return;
        }
        synchronized (lock) {
            try {
                lock.wait(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyFrameWaiters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50750")) {
            change.ipc$dispatch("50750", new Object[]{this});
            return;
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onVideoEnd(boolean isLoop) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50753")) {
            change.ipc$dispatch("50753", new Object[]{this, isLoop});
            return;
        }
        Logger2.d("SopCast", "\u89c6\u9891\u89e3\u7801\u7ed3\u675f");
        // For video-only files, the end of video drives looping. seekAudio returns at once here
        // because hasAudio is false.
        if (!hasAudio) {
            if (repeatEffect != null) {
                repeatEffect.setRepeatCount(0);
            }
            seekAudio(0);
            seekVideoKeyFrame(0);
        }
    }

    @Override
    public synchronized void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50756")) {
            change.ipc$dispatch("50756", new Object[]{this});
            return;
        }
        Logger2.d("MagicPlayer", "Start");
        // Ignored after a failed prepare or outside PREPARE, so a second start while playing does
        // nothing.
        if (prepareError != 0) {
            return;
        }
        if (state != State.PREPARE) {
            return;
        }

        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.start();
            }
            if (audioTrack != null) {
                audioTrack.play();
            }
        }
        if (hasVideo) {
            if (videoDecoder != null) {
                videoDecoder.start();
            }
        }

        state = State.PLAY;
        // Set after the decoders start: pts 0 maps to this moment. Resetting the repeat count and
        // audioPtsUs gives a restart after stop a clean timeline.
        baseNanoTime = System.nanoTime();
        basePtsUs = 0;
        if (repeatEffect != null) {
            repeatEffect.setRepeatCount(0);
        }
        audioPtsUs = 0;
    }

    public synchronized void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50762")) {
            change.ipc$dispatch("50762", new Object[]{this});
            return;
        }
        Logger2.d("MagicPlayer", "Stop");
        // Only PLAY or PAUSE can be stopped. Any other state returns here.
        if (state != State.PLAY && state != State.PAUSE) {
            return;
        }

        if (hasAudio) {
            if (audioDecoder != null) {
                audioDecoder.stop();
            }
            if (audioTrack != null) {
                audioTrack.stop();
            }
        }
        if (hasVideo) {
            // Wakes any frame waiting in waitForFrame before the video decoder is stopped.
            notifyFrameWaiters();
            if (videoDecoder != null) {
                videoDecoder.stop();
            }
        }
        // Returns to PREPARE, so start can be called again on the same decoders and track.
        state = State.PREPARE;
    }

    @Override
    public synchronized void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50773")) {
            change.ipc$dispatch("50773", new Object[]{this});
            return;
        }
        // stop runs first. The check below then lets release continue only from PREPARE, so a
        // player that was never prepared does nothing.
        stop();
        Logger2.d("MagicPlayer", "Release");
        if (state != State.PREPARE) {
            return;
        }
        if (hasAudio) {
            if (audioTrack != null) {
                audioTrack.release();
            }
        }
        if (hasVideo) {
            if (eglSurface != null) {
                eglSurface.release();
            }
            if (glSurface != null) {
                Surface surface = glSurface.getSurface();
                surface.release();
            }
        }
        state = State.INIT;
    }

    /**
     * 慢放
     */
    @Override
    public synchronized void setSlowEffect(SlowEffect slowEffect) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50779")) {
            change.ipc$dispatch("50779", new Object[]{this, slowEffect});
            return;
        }
        if (!hasVideo) {
            return;
        }
        repeatEffect = null;
        // Progress is a percentage of the video duration: 40 on a 10,000,000 µs video gives a
        // start of 4,000,000.
        int progress = slowEffect.getProgress();
        long positionUs = videoDurationUs * progress / 100;
        slowEffect.setStartPts(positionUs);
        slowEffect.setDuration(videoDurationUs);
        // Only effects longer than 50 ms are kept. During playback, video seeks to the real start
        // and audio to the mapped pts. basePtsUs is then overwritten with the mapped pts after
        // seekVideo set it, so the clock comparison runs in mapped time.
        if (slowEffect.getEffectDurationUs() > 50000) {
            if (state == State.PLAY || state == State.PAUSE) {
                long pts = slowEffect.mapPts(positionUs);
                seekVideo(slowEffect.getStartPts());
                seekAudio(pts);

                basePtsUs = pts;
            }
            this.slowEffect = slowEffect;
        } else {
            // A short slow effect is dropped. Playback just jumps both tracks to its start.
            if (state == State.PLAY || state == State.PAUSE) {
                seekVideo(slowEffect.getStartPts());
                seekAudio(slowEffect.getStartPts());
            }
            this.slowEffect = null;
        }
    }

    @Override
    public synchronized SlowEffect getSlowEffect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50782")) {
            return (SlowEffect) change.ipc$dispatch("50782", new Object[]{this});
        }
        return slowEffect;
    }

    /**
     * 重复播放
     */
    @Override
    public synchronized void setRepeatEffect(RepeatEffect repeatEffect) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50785")) {
            change.ipc$dispatch("50785", new Object[]{this, repeatEffect});
            return;
        }
        if (!hasVideo) {
            return;
        }
        int progress = repeatEffect.getProgress();
        long positionUs = videoDurationUs * progress / 100;
        try {
            // The start is moved to a sync sample so the loop's seek lands on a decodable frame.
            // On IOException the computed position is kept.
            positionUs = MediaUtils.findSyncSampleTime(mFilePath, positionUs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        repeatEffect.setStartPts(positionUs);
        slowEffect = null;
        // These seeks happen even when the effect is rejected just below.
        if (state == State.PLAY || state == State.PAUSE) {
            seekVideo(repeatEffect.getStartPts());
            seekAudio(repeatEffect.getStartPts());
        }
        // The repeat is kept only if more than 1.35 s of video remains after its start. Example: a
        // start of 9,000,000 on a 10,000,000 µs video gives 10,350,000 ≥ duration, so the effect
        // is cleared.
        if (positionUs + 1.35E06 >= videoDurationUs) {
            this.repeatEffect = null;
        } else {
            repeatEffect.setRepeatCount(0);
            this.repeatEffect = repeatEffect;
        }
    }

    @Override
    public synchronized RepeatEffect getRepeatEffect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50788")) {
            return (RepeatEffect) change.ipc$dispatch("50788", new Object[]{this});
        }
        return repeatEffect;
    }

    /**
     * Sets audioPtsUs to the target so onAudioData skips output older than it.
     */
    private void seekAudio(long pts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50791")) {
            change.ipc$dispatch("50791", new Object[]{this, pts});
            return;
        }
        if (!hasAudio) {
            return;
        }
        if (audioDecoder != null) {
            audioDecoder.seek(pts);
        }
        audioPtsUs = pts;
    }

    /**
     * Same as seekAudio, but asks the decoder for a key-frame seek.
     */
    private void seekAudioKeyFrame(long pts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50793")) {
            change.ipc$dispatch("50793", new Object[]{this, pts});
            return;
        }
        if (!hasAudio) {
            return;
        }
        if (audioDecoder != null) {
            audioDecoder.seekKeyFrame(pts);
        }
        audioPtsUs = pts;
    }

    /**
     * A waiting frame is woken first so it does not hold the video path under the old anchor. The
     * anchor then moves to the target, so its frame renders at once.
     */
    private void seekVideo(long pts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50799")) {
            change.ipc$dispatch("50799", new Object[]{this, pts});
            return;
        }
        if (!hasVideo) {
            return;
        }
        notifyFrameWaiters();
        if (videoDecoder != null) {
            videoDecoder.seek(pts);
        }
        baseNanoTime = System.nanoTime();
        basePtsUs = pts;
    }

    /**
     * Unlike seekVideo, this wakes no waiter. It only seeks the decoder to a key frame and
     * re-anchors the clock at pts.
     */
    private void seekVideoKeyFrame(long pts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50803")) {
            change.ipc$dispatch("50803", new Object[]{this, pts});
            return;
        }
        if (!hasVideo) {
            return;
        }
        if (videoDecoder != null) {
            videoDecoder.seekKeyFrame(pts);
        }
        baseNanoTime = System.nanoTime();
        basePtsUs = pts;
    }
}
