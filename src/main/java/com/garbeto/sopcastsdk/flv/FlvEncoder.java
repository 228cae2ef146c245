/*
 * Builds FLV packets from H.264 parameter sets, H.264 frames and AAC frames, and passes each
 * packet to a PacketSink. The write methods only post tasks to a HandlerThread, so all building
 * and sending runs on that one thread in call order. sendHeader sends the file header, metadata,
 * AVC sequence header and AAC config as one packet and sets the start time. Video and audio are
 * dropped until a frame flagged eof arrives. Tag timestamps are wall-clock milliseconds since the
 * header, not the callers' values. A set videoEec or audioEec flag prefixes the packet with a
 * 17-byte header from buildSyncHeader.
 */
package com.garbeto.sopcastsdk.flv;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FlvEncoder {
    /**
     * Worker thread whose looper runs the Write*Task runnables one at a time.
     */
    private HandlerThread thread;
    private Handler handler;

    /**
     * Set by sendHeader only after a sink received the header; sendVideo and sendAudio drop
     * everything until then.
     */
    private boolean headerSent;
    private boolean videoSent;
    /**
     * Set by the first video frame flagged eof and never cleared; until then sendVideo and
     * sendAudio send nothing.
     */
    private boolean started;
    /**
     * Wall-clock milliseconds at which the header was sent; each media tag's timestamp is the time
     * elapsed since then.
     */
    private long startTime;

    private byte[] videoHeader;
    /**
     * Kept as doubles because buildMetaTag writes them as 8-byte number values; they are read only
     * when the header is built, so set them before writeHeader.
     */
    private double width;
    private double height;
    private double frameRate;
    /**
     * audioSampleRate also picks the AAC sample rate index, and an audioSampleSize of exactly 8
     * selects the 8-bit flag in audio tag headers.
     */
    private double audioSampleRate;
    private double audioSampleSize;
    /**
     * Chooses 2 or 1 channels in the AAC config and the stereo flag in the metadata.
     */
    private boolean stereo;
    /**
     * When null, the header is dropped and headerSent stays false, so every later packet is
     * dropped too.
     */
    private PacketSink listener;

    /**
     * Metadata entries that can report their exact serialized length; buildMetaTag sizes its
     * buffer from getByteSize and fills it from getByteData, so the two must agree.
     */
    class FlvMetaElementList extends ArrayList<MetaElement> {
        public int getByteSize() {
            int totalSize = 0;
            for(int i = 0; i < this.size(); i++) {
                totalSize += this.get(i).getSize();
            }
            return totalSize;
        }

        /**
         * Concatenates the elements in list order; the array is exactly full because each toBytes
         * returns getSize bytes.
         */
        public byte[] getByteData() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(getByteSize());
            for(int i = 0; i < this.size(); i++) {
                byteBuffer.put(this.get(i).toBytes());
            }

            return byteBuffer.array();
        }
    }

    /**
     * One named metadata property: a 2-byte name length, the name, a type byte and the value. Type
     * 0 is a number stored as an 8-byte double, type 1 a boolean stored as one byte.
     */
    class MetaElement {
        String name;
        int type;
        Object value;

        int size;

        MetaElement(String name, int type, Object value) {
            this.name = name;
            this.type = type;
            this.value = value;
            this.size = 0;

            // Size is fixed at construction: "width" with type 0 is 2 + 5 + 1 + 8 = 16 bytes, and
            // "stereo" with type 1 is 2 + 6 + 1 + 1 = 10; any other type adds no value bytes.
            size += 2;      // length
            // Counts chars, while toBytes writes name.getBytes(); the two match only for
            // single-byte characters, such as the ASCII names used here.
            size += name.length();
            size += 1;      // type

            if(type == 0) {
                size += 8;
            } else if(type == 1) {
                size += 1;
            }
        }

        public int getSize() {
            return this.size;
        }

        public byte[] toBytes() {
            ByteBuffer byteBuffer = ByteBuffer.allocate(size);
            byteBuffer.putShort((short)name.length());
            byteBuffer.put(name.getBytes());
            byteBuffer.put((byte)type);

            if(type == 0) {
                // value must be a Double for type 0 and a Byte for type 1, or the cast throws
                // ClassCastException; buildMetaTag passes boxed doubles and (byte) casts.
                byteBuffer.putDouble((Double)value);
            } else if(type == 1) {
                byteBuffer.put((Byte)value);
            }

            return byteBuffer.array();
        }
    }

    /**
     * Starts the worker thread at once, so each encoder owns a running thread until stop() is
     * called.
     */
    public FlvEncoder() {
        thread = new HandlerThread("FlvEncoderThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Values are only stored; they reach the stream when writeHeader builds the metadata, so later
     * changes don't affect a header already sent.
     */
    public void setVideoInfo(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }

    /**
     * Rates outside the AAC table give sample rate index 15 in buildAacConfig.
     */
    public void setAudioInfo(int audioSampleRate, int audioSampleSize, boolean stereo) {
        this.audioSampleRate = audioSampleRate;
        this.audioSampleSize = audioSampleSize;
        this.stereo = stereo;
    }

    /**
     * Call after setSink, setVideoInfo and setAudioInfo, because sendHeader does nothing without a
     * sink and reads those fields when the task runs.
     */
    public void writeHeader(byte[] sps, byte[] pps, boolean videoEec, int ts) {
        handler.post(new WriteHeaderTask(sps, pps, videoEec, ts));
    }

    /**
     * buildVideoTag uses ts as the frame's byte length, not as a time, so it must equal
     * data.length for the tag's declared size to match its contents; eof marks a key frame.
     */
    public void writeVideo(byte[] data, int ts, boolean eof, boolean videoEec, int videots) {
        handler.post(new WriteVideoTask(data, ts, eof, videoEec, videots));
    }

    /**
     * ts is likewise used as the byte length of data.
     */
    public void writeAudio(byte[] data, int ts , boolean audioEec, int audiots) {
        handler.post(new WriteAudioTask(data, ts, audioEec, audiots));
    }

    /**
     * Quits the worker looper, so pending write tasks are dropped and later posts never run; the
     * thread is created only in the constructor, so the encoder can't be restarted.
     */
    public void stop() {
        thread.quit();
    }

    /**
     * Builds the four header parts, joins them into one packet of type 0 and records startTime;
     * with no sink it returns without setting headerSent.
     */
    private synchronized void sendHeader(byte[] sps, byte[] pps, boolean videoEec, int ts) {
        if(listener != null) {
            byte[] header = buildFileHeader(true, true);
            byte[] meta = buildMetaTag();
            byte[] avc = buildAvcSequence(sps, pps);
            byte[] aac = buildAacConfig();

            // The metadata tag is always 197 bytes because it always holds the same eight entries;
            // with a 20-byte sps and a 4-byte pps the parts total 13 + 197 + 55 + 19 = 284 bytes.
            ByteBuffer headerByteBuffer = ByteBuffer.allocate(header.length + meta.length + avc.length + aac.length);
            headerByteBuffer.put(header);
            headerByteBuffer.put(meta);
            headerByteBuffer.put(avc);
            headerByteBuffer.put(aac);
            headerSent = true;
            // Baseline for every later tag timestamp.
            startTime = System.currentTimeMillis();

            byte[] headerData = headerByteBuffer.array();

            if(videoEec){
                // The sync header's size fields use the whole joined header length (284 in the
                // example above) and ts as given.
                byte[] videoEecHeader = buildSyncHeader(headerData.length, ts);
                ByteBuffer videoEecByteBuffer = ByteBuffer.allocate(headerData.length + videoEecHeader.length);
                videoEecByteBuffer.put(videoEecHeader);
                videoEecByteBuffer.put(headerData);
                listener.write(videoEecByteBuffer.array(), 0);
            }else{
                listener.write(headerData, 0);
            }
        }
    }

    /**
     * The first eof frame sets started; after that every frame is sent, eof frames as packet type
     * 2 and others as type 3. Frames before the first eof frame are discarded, not queued.
     */
    final synchronized void sendVideo(byte[] data, int ts, boolean eof, boolean videoEec, int videots) {
        if(listener != null && headerSent) {
            int packetType = 3;
            if(eof) {
                started = true;
                packetType = 2;
            }

            if(started) {
                // A frame that arrives 1500 ms after the header is stamped 1500, whatever its own
                // timestamps say; ts is passed as the data length.
                byte[] videoTag = buildVideoTag(data, ts, eof, (int) (System.currentTimeMillis() - startTime));
                if(videoEec) {
                    // videots is used only here, in the sync header.
                    byte[] videoEecHeader = buildSyncHeader(videoTag.length, videots);
                    ByteBuffer videoEecByteBuffer = ByteBuffer
                            .allocate(videoTag.length + videoEecHeader.length);
                    videoEecByteBuffer.put(videoEecHeader);
                    videoEecByteBuffer.put(videoTag);
                    listener.write(videoEecByteBuffer.array(), packetType);
                } else {
                    listener.write(videoTag, packetType);
                }
            }
        }
    }

    /**
     * Audio is discarded until started is set by the first eof video frame, so no audio tag comes
     * before the first key frame.
     */
    private synchronized void sendAudio(byte[] data, int ts, boolean audioEec, int audiots) {
        if(listener != null && headerSent && started) {
            // ts again serves as the data length; false marks the tag as raw AAC rather than a
            // sequence header.
            byte[] audioTag = buildAudioTag(data, ts,
                    (int) (System.currentTimeMillis() - startTime), false);
            if(audioEec) {
                byte[] audioEecHeader = buildSyncHeader(audioTag.length, audiots);
                ByteBuffer audioEecByteBuffer = ByteBuffer
                        .allocate(audioTag.length + audioEecHeader.length);
                audioEecByteBuffer.put(audioEecHeader);
                audioEecByteBuffer.put(audioTag);
                listener.write(audioEecByteBuffer.array(), 1);
            } else {
                listener.write(audioTag, 1);
            }

            videoSent = true;
        }
    }

    /**
     * Writes a fixed 17-byte big-endian prefix: marker 0xFF, flags 1, the constant 352 as a short,
     * size + 17, the given timestamp, size itself and a zero byte. For a 197-byte packet the two
     * length fields hold 214 and 197.
     */
    private byte[] buildSyncHeader(int size, int ts) {
        byte marker = (byte) 0xFF;
        byte flags = (byte) 1;
        short headerLength = (short) 352;
        int payloadSize = size+17;
        int syncts = ts;
        int tagSize = size;
        ByteBuffer byteBuffer = ByteBuffer.allocate(17);
        byteBuffer.put(marker);
        byteBuffer.put(flags);
        byteBuffer.putShort(headerLength);
        byteBuffer.putInt(payloadSize);
        byteBuffer.putInt(syncts);
        byteBuffer.putInt(tagSize);
        byteBuffer.put((byte)0);
        return byteBuffer.array();
    }

    /**
     * Packet types: 0 header, 1 audio, 2 video key frame, 3 other video.
     */
    public interface PacketSink {

        void write(byte[] bytes, int type);
    }

    /**
     * Read on the worker thread when each task runs; a sink set after the header task has already
     * run leaves no header sent, and all media is then dropped.
     */
    public void setSink(PacketSink sink) {
        this.listener = sink;
    }

    /**
     * Produces the 13-byte FLV file header: signature, version 1, the flags byte (audio 4 | video
     * 1, so 5 for both), the header length 9 and a zero previous-tag-size field ahead of the first
     * tag.
     */
    private byte[] buildFileHeader(boolean hasVideo, boolean hasAudio) {
        byte version = 1;
        byte[] signature = {'F', 'L', 'V'};
        byte flags = (byte) ((hasAudio ? 4 : 0) | (hasVideo ? 1 : 0));
        byte[] dataOffset = {0x00, 0x00, 0x00, 0x09};
        byte[] zero = { 0, 0, 0, 0 };

        ByteBuffer byteBuffer = ByteBuffer.allocate(13);
        byteBuffer.put(signature);
        byteBuffer.put(version);
        byteBuffer.put(flags);
        byteBuffer.put(dataOffset);
        byteBuffer.put(zero);

        return byteBuffer.array();
    }

    /**
     * Packs the 11-byte tag header big-endian: the type in the top byte with a 24-bit size, then
     * the low 24 bits of the timestamp followed by its high byte, then a 3-byte zero stream id.
     * Timestamp 0x01020304 becomes 02 03 04 01, and sizes above 0xFFFFFF are cut to 24 bits.
     */
    private byte[] buildTagHeader(int type, int size, int timestamp) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(11);
        byteBuffer.putInt(((type & 0x1F) << 24) | (size & 0xFFFFFF));
        byteBuffer.putInt(((timestamp << 8) & 0xFFFFFF00) | ((timestamp >> 24) & 0xFF));
        byte streamId = 0;
        byteBuffer.put(streamId);
        byteBuffer.put(streamId);
        byteBuffer.put(streamId);

        return byteBuffer.array();
    }

    /**
     * Builds the script-data tag (type 18) holding the string onMetaData and an ECMA array of
     * eight properties, followed by the previous-tag-size field.
     */
    private byte[] buildMetaTag() {
        // 13 covers the string marker, its 2-byte length and the 10 bytes of "onMetaData".
        int payloadSize = 13;

        ByteBuffer scriptTag = ByteBuffer.allocate(13);
        scriptTag.put((byte)2);

        scriptTag.put((byte) 0);
        scriptTag.put((byte) 10);
        scriptTag.put("onMetaData".getBytes());

        FlvMetaElementList metaElements = new FlvMetaElementList();
        metaElements.add(new MetaElement("width", 0, width));
        metaElements.add(new MetaElement("height", 0, height));
        metaElements.add(new MetaElement("framerate", 0, frameRate));
        // 7 and 10 are the FLV codec ids for AVC and AAC, the same values the video and audio tag
        // headers use.
        metaElements.add(new MetaElement("videocodecid", 0, (double)7));
        metaElements.add(new MetaElement("audiosamplerate", 0, audioSampleRate));
        metaElements.add(new MetaElement("audiosamplesize", 0, audioSampleSize));
        if(stereo) {
            metaElements.add(new MetaElement("stereo", 1, (byte)1));
        } else {
            metaElements.add(new MetaElement("stereo", 1, (byte)0));
        }

        metaElements.add(new MetaElement("audiocodecid", 0, (double)10));

        int arrayCount = metaElements.size();

        // The array marker byte plus the 4-byte element count.
        int listHeaderSize = 5;
        int metaListSize = listHeaderSize + metaElements.getByteSize();
        ByteBuffer metaByteBuffer = ByteBuffer.allocate(metaListSize);
        metaByteBuffer.put((byte)8);
        metaByteBuffer.putInt(arrayCount);
        metaByteBuffer.put(metaElements.getByteData());

        // An empty name followed by the object-end marker 9 closes the array.
        byte[] footer = { 0, 0, 9 };
        // The eight entries take 161 bytes, so metaListSize is 166, payloadSize is 13 + 166 + 3 =
        // 182, tagSize is 193 and the returned array is 197 bytes.
        payloadSize += metaListSize + footer.length;
        byte[] tagHeader = buildTagHeader(18, payloadSize, 0);
        int tagSize = tagHeader.length + payloadSize;
        ByteBuffer tagByteBuffer = ByteBuffer.allocate(tagSize + 4);
        tagByteBuffer.put(tagHeader);
        tagByteBuffer.put(scriptTag.array());
        tagByteBuffer.put(metaByteBuffer.array());
        tagByteBuffer.put(footer);
        // The trailing previous-tag-size counts the tag header and payload but not itself; every
        // tag builder here ends its tag this way.
        tagByteBuffer.putInt(tagSize);

        return tagByteBuffer.array();
    }

    /**
     * Builds the video tag that carries an AVC decoder configuration record for one SPS and one
     * PPS. sps must hold at least four bytes, since bytes 1 to 3 are copied as profile,
     * compatibility and level, which expects sps to start with its NAL header byte rather than a
     * start code.
     */
    private byte[] buildAvcSequence(byte[] sps, byte[] pps) {
        int avcDataSize = 11;
        int spsSize = sps.length;
        int ppsSize = pps.length;

        // 11 counts the 5-byte video tag header plus the six fixed record bytes, and 5 counts the
        // two 2-byte lengths and the PPS count byte. An sps of 20 bytes and a pps of 4 bytes give
        // payload 40, tagSize 51 and a 55-byte array.
        int payloadSize = avcDataSize + (spsSize + ppsSize) + 5;
        byte[] tagHeader = buildTagHeader(9, payloadSize, 0);
        int tagSize = tagHeader.length + payloadSize;

        ByteBuffer byteBuffer = ByteBuffer.allocate(tagSize + 4);
        byteBuffer.put(tagHeader);
        int frameType = 1;
        int codecID = 7;
        int discardable = 0;
        int composition = 0;
        // This header's second byte is 0, which FLV reads as the AVC sequence-header packet type.
        byteBuffer.put(buildVideoTagHeader(frameType, codecID, discardable, composition));

        byteBuffer.put((byte) 1);
        byteBuffer.put(sps[1]);
        byteBuffer.put(sps[2]);
        byteBuffer.put(sps[3]);

        byte qq = (byte) 0xFF; // 6 bits reserved + 2 bits nal size length - 1 (3)
        byte rr = (byte) 0xE1; // 3 bits reserved + 5 bits number of sps (1)
        byteBuffer.put(qq);
        byteBuffer.put(rr);
        byteBuffer.putShort((short) spsSize);
        byteBuffer.put(sps);

        byte sss = (byte) 0x01; // pps (1)
        byteBuffer.put(sss);
        byteBuffer.putShort((short) ppsSize);
        byteBuffer.put(pps);
        byteBuffer.putInt(tagSize);

        return byteBuffer.array();
    }

    /**
     * Returns 5 bytes: the frame type in the high nibble and the codec id in the low nibble (0x17
     * for 1 and 7, 0x27 for 2 and 7), then discardable in the position FLV reads as the AVC packet
     * type (0 sequence header, 1 NAL units), then three zero composition-time bytes.
     */
    private byte[] buildVideoTagHeader(int frameType, int codecID, int discardable, int composition) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.put((byte) (((frameType & 0x0F) << 4) | (codecID & 0x0F)));

        byteBuffer.put((byte) discardable);

        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);
        byteBuffer.put((byte) 0);

        return byteBuffer.array();
    }

    /**
     * Builds the 2-byte AAC AudioSpecificConfig: object type 2 in the top 5 bits, the 4-bit sample
     * rate index spread over both bytes, then the channel count. 44100 Hz stereo (index 4) gives
     * 0x12 0x10, and 48000 Hz mono (index 3) gives 0x11 0x88.
     */
    private byte[] buildAacConfig() {
        byte[] config = new byte[2];
        int sampleRate = toSampleRateIndex((int) audioSampleRate);
        int channels = stereo ? 2 : 1;
        config[0] = (byte) (((sampleRate >> 1) & 0x7) | 0x10);
        config[1] = (byte) (((channels & 0x0F) << 3) | ((sampleRate & 0x1) << 7));

        // Wrapped as an audio tag with timestamp 0 and the sequence flag, which makes a 19-byte
        // array.
        return buildAudioTag(config, config.length, 0, true);
    }

    /**
     * Wraps data in an audio tag (type 8): the 11-byte header, the 2-byte audio header, the data
     * and the previous-tag-size. size must equal data.length, because it sets both the buffer
     * length and the declared length.
     */
    private byte[] buildAudioTag(byte[] data, int size, int timeStamp, boolean configure) {
        int payloadSize = 2 + size;
        byte[] header = buildTagHeader(8, payloadSize, timeStamp);
        int totalSize = header.length + payloadSize;

        ByteBuffer byteBuffer = ByteBuffer.allocate(totalSize + 4);
        byteBuffer.put(header);
        videoHeader = buildAudioTagHeader(configure);

        byteBuffer.put(videoHeader);
        byteBuffer.put(data);
        byteBuffer.putInt(totalSize);

        return byteBuffer.array();
    }

    /**
     * With the default 16-bit size the first byte is 0xAF (10 << 4 | 3 << 2 | 1 << 1 | 1); only an
     * audioSampleSize of exactly 8.0 clears the size bit, which gives 0xAD. The second byte is 0
     * for the sequence header and 1 for raw frames.
     */
    private byte[] buildAudioTagHeader(boolean sequence) {
        byte format = 10; // AAC
        byte rate = 3; // 44 kHz
        byte size = audioSampleSize == 8.0 ? (byte) 0 : 1; // ? 8 bits : 16 bits
        byte type = 1; // stereo

        byte b1 = (byte) ((format << 4) | (rate << 2) | (size << 1) | type);
        byte b2 = sequence ? (byte) 0 : 1;
        return new byte[] { b1, b2 };
    }

    /**
     * Maps a rate in Hz to its AAC sampling frequency index; any other rate, including 0 when
     * setAudioInfo was never called, returns 15.
     */
    private int toSampleRateIndex(int sampleRate) {
        switch(sampleRate) {
            case 96000:
                return 0;
            case 88200:
                return 1;
            case 64000:
                return 2;
            case 48000:
                return 3;
            case 44100:
                return 4;
            case 32000:
                return 5;
            case 24000:
                return 6;
            case 22050:
                return 7;
            case 16000:
                return 8;
            case 12000:
                return 9;
            case 11025:
                return 10;
            case 8000:
                return 11;
            case 7350:
                return 12;
            default:
                return 15;
        }
    }

    /**
     * eof selects frame type 1 (key), otherwise 2, and discardable 1 lands in the AVC packet type
     * position. dataSize must equal data.length; a 1000-byte frame yields 11 + 5 + 1000 + 4 = 1020
     * bytes.
     */
    private byte[] buildVideoTag(byte[] data, int dataSize, boolean eof, int videoTimestamp) {
        int payloadSize = 5 + dataSize;
        byte[] videoTagHeader = buildTagHeader(9, payloadSize, videoTimestamp);
        int tagSize = videoTagHeader.length + payloadSize;

        ByteBuffer byteBuffer = ByteBuffer.allocate(tagSize + 4);
        byteBuffer.put(videoTagHeader);

        int frameType = eof ? 1 : 2;
        int codecID = 7;
        int discardable = 1;

        byteBuffer.put(buildVideoTagHeader(frameType, codecID, discardable, videoTimestamp));
        byteBuffer.put(data);
        byteBuffer.putInt(tagSize);

        return byteBuffer.array();
    }

    /**
     * Carries the header arguments to the worker thread; it keeps references to the caller's
     * arrays, so they must not change before the task runs.
     */
    class WriteHeaderTask implements Runnable {
        private final byte[] sps;
        private final byte[] pps;
        private final boolean videoEec;
        private final int ts;

        WriteHeaderTask(byte[] sps, byte[] pps, boolean videoEec, int ts) {
            this.sps = sps;
            this.pps = pps;
            this.videoEec = videoEec;
            this.ts = ts;
        }

        @Override
        public void run() {
            sendHeader(sps, pps, videoEec, ts);
        }
    }

    /**
     * Keeps a reference to the caller's frame array, so the caller must not reuse it before the
     * task runs.
     */
    class WriteVideoTask implements Runnable {
        private final byte[] data;
        private final int ts;
        private final boolean eof;
        private final boolean videoEec;
        private final int videots;

        WriteVideoTask(byte[] data, int ts, boolean eof, boolean videoEec, int videots) {
            this.data = data;
            this.ts = ts;
            this.eof = eof;
            this.videoEec = videoEec;
            this.videots = videots;
        }

        @Override
        public void run() {
            sendVideo(data, ts, eof, videoEec, videots);
        }
    }

    /**
     * Keeps a reference to the caller's audio array until the task runs on the worker thread.
     */
    class WriteAudioTask implements Runnable {
        private final byte[] data;
        private final int ts;
        private final boolean audioEec;
        private final int audiots;

        WriteAudioTask(byte[] data, int ts, boolean audioEec, int audiots) {
            this.data = data;
            this.ts = ts;
            this.audioEec = audioEec;
            this.audiots = audiots;
        }

        @Override
        public void run() {
            sendAudio(data, ts, audioEec, audiots);
        }
    }
}
