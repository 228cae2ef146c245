package com.youku.laifeng.player;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Part of the player stand-ins (VideoPlayer, and the ijkplayer one in stubs/): reads the head of a stream, as the core does when it prepares, for the
 * stream's length in ms. An HLS playlist with its end tag has the sum of its segments, an MP4 the duration of its
 * movie header, an FLV the duration of its metadata; any other stream (a live one) has none (0). A stream that
 * cannot be opened or read throws.
 */
public final class StreamLength {

    private static final int TIMEOUT_MS = 10000;

    private StreamLength() {
    }

    public static long of(String url) throws IOException {
        InputStream in;
        if (url.startsWith("/")) {
            in = new FileInputStream(new File(url));
        } else {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("stream answered " + code);
            }
            in = connection.getInputStream();
        }
        try (DataInputStream data = new DataInputStream(in)) {
            byte[] head = new byte[8];
            int read = 0;
            for (int n; read < head.length && (n = data.read(head, read, head.length - read)) > 0; ) {
                read += n;
            }
            if (read == 0) {
                throw new EOFException("empty stream");
            }
            String text = new String(head, 0, read, StandardCharsets.ISO_8859_1);
            if (text.startsWith("#EXTM3U")) {
                return playlistLength(data);
            }
            if (read == 8 && text.startsWith("ftyp", 4)) {
                return mp4Length(data, readInt(head, 0) - 8L);
            }
            if (text.startsWith("FLV")) {
                return flvLength(data);
            }
            return 0;
        }
    }

    private static long playlistLength(DataInputStream data) throws IOException {
        String rest = new String(readAll(data, 1 << 20), StandardCharsets.UTF_8);
        double seconds = 0;
        boolean ended = false;
        for (String line : rest.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                int comma = line.indexOf(',');
                seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        return ended ? Math.round(seconds * 1000) : 0;
    }

    /** Walks the top boxes to moov and its mvhd (after the ftyp box, whose rest is skipped). */
    private static long mp4Length(DataInputStream data, long skipFirst) throws IOException {
        data.skipBytes((int) skipFirst);
        while (true) {
            long size = data.readInt() & 0xffffffffL;
            int type = data.readInt();
            long body = size == 1 ? data.readLong() - 16 : size - 8;
            if (type == 0x6d6f6f76) { // moov: its first boxes
                continue;
            }
            if (type == 0x6d766864) { // mvhd
                int version = data.readUnsignedByte();
                data.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = data.readInt() & 0xffffffffL;
                long duration = version == 1 ? data.readLong() : data.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
            for (long left = body; left > 0; ) {
                long skipped = data.skip(left);
                if (skipped <= 0) {
                    throw new EOFException("no movie header");
                }
                left -= skipped;
            }
        }
    }

    /** The "duration" number (AMF0 double, seconds) of the first tag, the onMetaData script, when it has one. */
    private static long flvLength(DataInputStream data) throws IOException {
        data.skipBytes(1 + 4); // the rest of the header, the first previous-tag size
        int tagType = data.readUnsignedByte();
        int size = (data.readUnsignedByte() << 16) | data.readUnsignedShort();
        data.skipBytes(7);
        if (tagType != 18) {
            return 0;
        }
        byte[] script = new byte[size];
        data.readFully(script);
        byte[] key = "\0\u0008duration\0".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i + key.length + 8 <= script.length; i++) {
            int k = 0;
            while (k < key.length && script[i + k] == key[k]) {
                k++;
            }
            if (k == key.length) {
                long bits = ((long) readInt(script, i + k) << 32) | (readInt(script, i + k + 4) & 0xffffffffL);
                return Math.round(Double.longBitsToDouble(bits) * 1000);
            }
        }
        return 0;
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static byte[] readAll(InputStream in, int max) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; out.size() < max && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
