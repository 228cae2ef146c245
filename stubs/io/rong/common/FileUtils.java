// Stand-in for the RongCloud IM SDK (io.rong.common, not served): file helpers for message media.
package io.rong.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static File byte2File(byte[] data, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    public static byte[] file2byte(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public static File copyFile(File src, String dir, String fileName) {
        byte[] data = file2byte(src);
        return data == null ? null : byte2File(data, dir, fileName);
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
