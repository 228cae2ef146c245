package com.youku.flvencoder;

/**
 * Receives each FLV packet the encoder has made: the encoder's weak reference as the native side
 * passed it, whether it is a configuration packet, and the packet's bytes.
 */
public interface FlvEncoderCallback {
    void onFlvPacketed(Object encoder, int doConfig, byte[] flvData);
}
