package com.youku.ykmediafilterengine.listener;

/**
 * Echo cancellation of recorded audio: takes one chunk of PCM and returns the processed chunk
 * (at least size bytes).
 */
public interface YKMFEAECListener {
    byte[] onAECProcess(byte[] record, int size);
}
