/*
 * Bridges capture output to network sending: encoded audio and video buffers go to an FlvPacker,
 * whose packet callback hands each packet and its type unchanged to the LfFlvSender. The
 * constructor registers this object as the packer's listener, so packets reach the sender as soon
 * as the packer emits them. Configuration callbacks set the packer's video and audio parameters.
 * Pause, resume, release, format changes and capture toggles do nothing here.
 */
package com.youku.laifeng.liveflv.processor;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.liveflv.packer.FlvPacker;
import com.youku.laifeng.liveflv.packer.OnPacketListener;
import com.youku.laifeng.liveflv.sender.LfFlvSender;

import java.nio.ByteBuffer;

public class LfFlvProcessor implements ICaptureProcessor, OnPacketListener {

    private LfFlvSender mSender;
    private FlvPacker mPacker;

    public LfFlvProcessor(LfFlvSender sender) {
        mPacker = new FlvPacker();
        this.mSender = sender;
        mPacker.setPacketListener(this);
    }



    /**
     * Starts the packer before the sender, while stop reverses the order and stops the sender
     * first.
     */
    @Override
    public void start() {
        mPacker.start();
        mSender.start();
    }

    @Override
    public void stop() {
        mSender.stop();
        mPacker.stop();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {

    }

    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat) {

    }

    @Override
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo vebi) {
        mPacker.onVideoData(bb, vebi);
    }

    @Override
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo aodi) {
        mPacker.onAudioData(bb, aodi);
    }



    @Override
    public void onVideoConfiguration(VideoConfiguration config) {
        mPacker.initVideoParams(config.width, config.height, config.fps);
    }



    @Override
    public void onAudioConfiguration(AudioConfiguration config) {
        // Any encoding other than 8-bit PCM is treated as 16 bits per sample, so
        // ENCODING_PCM_FLOAT also yields 16.
        int sampleSize = 16;
        if (config.encoding == AudioFormat.ENCODING_PCM_8BIT) {
            sampleSize = 8;
        }
        // Only a channel count of exactly 2 counts as stereo; 1 or more than 2 channels are passed
        // as mono.
        boolean isStereo = false;
        if (config.channelCount == 2) {
            isStereo = true;
        }
        mPacker.initAudioParams(config.frequency, sampleSize, isStereo);
    }

    @Override
    public void captureVideoAudio(boolean videoCapture, boolean audioCapture) {

    }

    @Override
    public void onPacket(byte[] data, int type) {
        mSender.onData(data, type);
    }
}
