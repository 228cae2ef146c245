/*
 * Reads a raw app resource fully into a byte array, returning null rather than throwing when
 * opening or reading fails.
 */
package us.renbenix.prettifyengine.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

public class FileReadUtils {
    public static byte[] getFileContent(Context context, int resId) {
        byte[] buffer = null;
        FileInputStream is = null;
        try {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
            is = fd.createInputStream();

            // Sizes the buffer from available(); a value of zero yields an empty array without any
            // read.
            int size = is.available();
            buffer = new byte[size];

            // Read the entire asset into a local byte buffer.
            int bytesread = 0;
            while (bytesread < buffer.length) {
                int byteread = is.read(buffer, bytesread, buffer.length - bytesread);
                // A negative count means end of stream, so breaking here leaves the buffer short,
                // which the length check then rejects.
                if (byteread < 0) {
                    break;
                } else {
                    bytesread += byteread;
                }
            }

            // Make sure the whole file was read.
            if (bytesread != buffer.length) {
                throw new IOException("Could not completely read file ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the short-read exception above, is logged and becomes a null
            // result, so callers must check for null.
            buffer = null;
        } finally {
            // Make sure to close stream to avoid resource leaks.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }
}
