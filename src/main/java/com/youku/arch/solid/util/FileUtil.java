/*
 * Computes a file's MD5 as a 32-character lowercase hex string by streaming the file through
 * MessageDigest in 100 KB chunks and then formatting the digest with byteToHexString. close
 * releases the stream and the channel afterwards and ignores any close errors.
 */
package com.youku.arch.solid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {
    private static transient IpChange $ipChange;

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns an empty string for a null or missing file and for any exception while reading or
     * hashing, so a caller cannot tell a failure from a missing file by the result alone.
     */
    public static String computeFileMD5(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52508")) {
            return (String) change.ipc$dispatch("52508", new Object[]{file});
        }
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            ch = in.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 100);
            while (true) {
                // read fills the buffer from its current position, so resetting the position to 0
                // after each chunk lets the next read reuse the whole 102400-byte array, and array
                // offsets 0 to bytesRead hold exactly the new data.
                int bytesRead = ch.read(byteBuffer);
                if (bytesRead == -1) {
                    break;
                }
                digester.update(byteBuffer.array(), 0, bytesRead);
                ((Buffer) byteBuffer).position(0);
                //每读一块暂停1毫秒
                Thread.sleep(1);
            }
            return byteToHexString(digester.digest());

        } catch (Exception e) {
        } finally {
            close(in);
            close(ch);
        }
        return "";
    }

    public static void close(Closeable target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52514")) {
            change.ipc$dispatch("52514", new Object[]{target});
            return;
        }
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
            }
        }
    }
    /**
     * Reads only the first 16 bytes, the length of an MD5 digest. For the byte 0xA5, >>>4 & 0xf
     * gives 10 ('a') and & 0xf gives 5, which produces "a5".
     */
    public static String byteToHexString(byte[] bytes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52518")) {
            return (String) change.ipc$dispatch("52518", new Object[]{bytes});
        }
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = bytes[i];
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str);
    }
}
