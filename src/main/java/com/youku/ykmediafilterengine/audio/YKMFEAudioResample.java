/*
 * Converts 16-bit little-endian PCM between sample rates and channel counts through a native
 * resampler. init creates the handle that resample and close pass to native code, so it must run
 * first. resample unpacks the caller's bytes into a reused short array, resamples natively, then
 * packs the output shorts back into the caller's byte array.
 */
package com.youku.ykmediafilterengine.audio;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class YKMFEAudioResample {
    private long mResamplerHandle;
    private short[] mInShort;
    private short[] mOutShort;

    public void init(int inputSampleRate, int inputChannel,
                     int outputSampleRate, int outputChannel) {

        mResamplerHandle = YKMediaFilterEngineJNI.nativeInitAudioResampler(inputSampleRate, inputChannel,
                outputSampleRate, outputChannel);
    }

    public void close() {
        YKMediaFilterEngineJNI.nativeCloseAudioResampler(mResamplerHandle);
    }

    public int resample(byte[] input, byte[] output, int sampleNumber) {
        ShortBuffer in = ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        ShortBuffer out = ByteBuffer.wrap(output).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();

        // Arrays are reallocated only when a buffer's length changes, and halving rounds down, so
        // a 4097-byte input gives 2048 shorts and its last byte is ignored.
        if (null == mInShort || mInShort.length != input.length / 2) {
            mInShort = new short[input.length / 2];
        }

        if (null == mOutShort || mOutShort.length != output.length / 2) {
            mOutShort = new short[output.length / 2];
        }

        in.get(mInShort);
        int result = YKMediaFilterEngineJNI.nativeResampleAudio(mResamplerHandle, mInShort, mOutShort, sampleNumber);
        // Writes every element of mOutShort, so the whole output array is overwritten whatever
        // count the native call returns.
        out.put(mOutShort);
        return result;
    }
}
