package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.sword.log.utils.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Thread that drains a process's standard output and error stream together. While the process has
 * a standard output stream, the first chunk read from each stream is added to list.
 */
public class StreamConsumer extends Thread {

    Process mProc;
    /**
     * The lock is static, so all consumers, across every instance, drain their streams one after
     * another.
     */
    static Object mLock = new Object();

    List<String> list;

    List<InputStream> inputStreams;

    public StreamConsumer(Process proc, List<String> list) {
        mProc = proc;
        this.list = list;
        inputStreams = new ArrayList<>();
    }

    @Override
    public void run() {
        synchronized (mLock) {
            if (mProc != null) {
                boolean hasInputStream = false;
                if (mProc.getInputStream() != null) {
                    hasInputStream = true;
                    inputStreams.add(mProc.getInputStream());
                }

                if (mProc.getErrorStream() != null) {
                    inputStreams.add(mProc.getErrorStream());
                }

                final boolean saveFirst = hasInputStream;
                final String[] firstChunks = new String[inputStreams.size()];
                List<Thread> readers = new ArrayList<>();
                // Each stream is drained on its own thread, so a full pipe on one of them cannot
                // block the process while the other is being read. First chunks are added to
                // list in stream order once all readers have finished.
                // A stream that is not a FileInputStream leaves fileInputStream null. The validity
                // check then fails and that stream is skipped without being read.
                for (int n = 0; n < inputStreams.size(); n++) {
                    final int index = n;
                    final InputStream inputStream = inputStreams.get(n);
                    Thread reader = new Thread() {
                        @Override
                        public void run() {
                            FileInputStream fileInputStream = null;
                            if (inputStream instanceof FileInputStream) {
                                fileInputStream = (FileInputStream) inputStream;
                            }

                            try {
                                int i = 0;
                                // Each read returns up to 8096 bytes. Only bytes 0 to len of the
                                // first chunk are turned into a string.
                                byte[] b = new byte[8096];

                                while (true) {
                                    if (!isValidInputStream(fileInputStream))
                                        break;

                                    int len = fileInputStream.read(b);
                                    if (len == -1) {
                                        break;
                                    }
                                    //只保存读取到的第一段数据
                                    if (saveFirst && i == 0 && list != null) {
                                        firstChunks[index] = new String(b, 0, len);
                                    }
                                    i++;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether the loop ended at end of stream or by IOException.
                                FileUtils.closeQuietly(fileInputStream);
                            }
                        }
                    };
                    readers.add(reader);
                    reader.start();
                }
                for (int n = 0; n < readers.size(); n++) {
                    try {
                        readers.get(n).join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    if (firstChunks[n] != null) {
                        list.add(firstChunks[n]);
                    }
                }
            }
        }
    }

    //检查inputstream是否有效，防止nullpoint。
    private boolean isValidInputStream(FileInputStream fileInputStream) {
        // Returns false for a null stream, a null or invalid descriptor, or any exception thrown
        // by getFD.
        boolean flag = true;
        if (fileInputStream != null) {
            try {
                if (fileInputStream.getFD() == null || !fileInputStream.getFD().valid()) {
                    flag = false;
                }
            } catch (Exception e) {
                flag = false;
            } finally {
                return flag;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
