/*
 * Prefixes each outgoing payload with a fixed 17-byte header and returns a new array holding the
 * header followed by the payload. ByteBuffer writes the header big-endian: a marker byte, a
 * version byte, a 16-bit command, the 32-bit total length, the 32-bit stream id given at
 * construction, the 32-bit payload length and a payload type byte.
 */
package com.youku.laifeng.liveflv.sender;

import java.nio.ByteBuffer;

public class LfFlvConverter
{
    private static final int LF_HEADER_LENGTH = 17;
    private int mStreamId;

    public LfFlvConverter(int streamId){
        mStreamId = streamId;
    }

    public byte[] convert(byte[] data){
        byte[] convertData = new byte[data.length + LF_HEADER_LENGTH];
        byte[] lfHeader = writeLfFlvHeader(data.length, mStreamId);
        System.arraycopy(lfHeader, 0, convertData, 0, LF_HEADER_LENGTH);
        System.arraycopy(data, 0, convertData, LF_HEADER_LENGTH, data.length);
        return convertData;
    }

    private byte[] writeLfFlvHeader(int dataSize, int streamId){
        byte magic = (byte) 0xFF;
        byte version = 1;
        short cmd = 352;
        // The total length counts the header as well, so a 100-byte payload gives 117.
        int size = dataSize + LF_HEADER_LENGTH;
        int payloadSize = dataSize;
        byte payloadType = 0;
        ByteBuffer buffer = ByteBuffer.allocate(LF_HEADER_LENGTH);
        buffer.put(magic);
        buffer.put(version);
        buffer.putShort(cmd);
        buffer.putInt(size);
        buffer.putInt(streamId);
        buffer.putInt(payloadSize);
        buffer.put(payloadType);
        return buffer.array();
    }
}
