/*
 * Static helpers that turn an exception's stack trace into text, split a string on a separator,
 * and save or load a List with Java object serialization. The two file methods work as a pair:
 * deserializeListFromFile reads back the single object that serializeListToFile writes. Both send
 * stream cleanup through close, so errors on close are swallowed.
 */
package com.youku.arch.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据util
 */

public final class DataUtils {

    private static final String TAG = "OneArch.DataUtils";
    /**
     * 读取缓存数据地址
     */
    public final static String URLCacheDataPath = Environment.getExternalStorageDirectory()
            .getPath() + "/youku/cacheData/";
    public static boolean isChannelPagePreLoad = true;

    /**
     * 异常转换为字符串
     */
    public static String getErrorInfoFromException(Exception e) {
        try {
            // The builder is taken from a shared pool and returned after toString. Any exception
            // inside the block falls through to the fixed fallback string.
            StringBuilder sb = StringBuilderPool.acquire();
            StackTraceElement[] stack = e.getStackTrace();
            for (int i = 0; i < stack.length; ++i) {
                // Each frame is wrapped in CRLF on both sides, so two frames in a row end up
                // separated by a blank line.
                sb.append("\r\n");
                sb.append(stack[i].toString());
                sb.append("\r\n");
            }
            String ret = sb.toString();
            StringBuilderPool.release(sb);
            return ret;

        } catch (Exception re) {
        }
        return "bad getErrorInfoFromException";
    }

    /**
     * 返回按照separator分割的字符串列表。
     */
    public static List<String> split(String str, String separator) {
        int preIndex = 0;
        List<String> list = new ArrayList<String>(11);
        // Null or empty input gives an empty list, not a list holding one empty string.
        if (TextUtils.isEmpty(str)) {
            return list;
        }

        int i = 0;
        // For example, "a,b,,c" with "," gives "a", "b", "" and "c". Adjacent separators give
        // empty entries, and a trailing separator gives a final empty entry.
        while ((i = str.indexOf(separator + "", preIndex)) != -1) {
            list.add(str.substring(preIndex, i));
            preIndex = i + Math.max(1, (separator + "").length());
        }
        list.add(str.substring(preIndex));
        return list;
    }

    /**
     * 关闭流
     */
    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * 将list序列化到文件中 失败返回false
     *
     * @param file 要写入的文件
     */
    public static boolean serializeListToFile(File file, List data) throws IOException {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            // 如果目录不存在则创建
            File dir = file.getParentFile();
            // Only a failure to create the directory or file returns false. An IOException from
            // createNewFile, from opening the stream or from writing goes to the caller.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger2.e("DataUtils", "serializeListToFile: can not create dir " + dir);
                return false;
            }
            // 如果不存在则创建
            if (!file.exists() && !file.createNewFile()) {
                Logger2.e("DataUtils", "serializeListToFile: can not create file " + file);
                return false;
            }
            // 打开输出流
            fileOutputStream = new FileOutputStream(file);
            outputStream = new ObjectOutputStream(fileOutputStream);
            // 写入到文件
            outputStream.writeObject(data);
            return true;
        } finally {
            // The object stream is closed before the file stream, which pushes its buffered bytes
            // to the file. Failures on close are ignored.
            close(outputStream);
            close(fileOutputStream);
        }
    }

    /**
     * 从文件中读出list 失败和错误返回null
     *
     * @param file 要读取的文件
     */
    public static List deserializeListFromFile(File file) throws IOException, ClassNotFoundException {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // 如果文件不存在
            if (!file.exists()) {
                Logger2.e("DataUtils", "deserializeListFromFile: file " + file + " does not exist.");
                return null;
            }
            // 打开输入流
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // 读取文件
            Object object = objectInputStream.readObject();
            // Returns null when the file is missing and when the stored object is not a List. Read
            // errors and unknown classes throw instead.
            if (object instanceof List) {
                return (List) object;
            }
        } finally {
            close(objectInputStream);
            close(fileInputStream);
        }
        return null;
    }

}
