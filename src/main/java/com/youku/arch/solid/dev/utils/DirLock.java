/*
 * Serializes work on a directory through an exclusive lock on a file named lock inside it. The
 * constructor creates the directory and opens the channel, and lock must succeed before unlock is
 * called.
 */
package com.youku.arch.solid.dev.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class DirLock {

    private static final String LOCK_FILE = "lock";

    /**
     * False when the directory or lock file could not be set up; lock then returns false without
     * using the channel.
     */
    private boolean isInitSuccess;
    private FileChannel fileChannel;
    private FileLock fileLock;

    public DirLock(String dir) {
        isInitSuccess = true;

        if (!FileUtils.ensureDirExist(dir, true)) {
            isInitSuccess = false;
            return;
        }

        try {
            fileChannel = new RandomAccessFile(dir + "/" + LOCK_FILE, "rw").getChannel();
        } catch (IOException e) {
            DLog.e(e.getMessage());
            isInitSuccess = false;
        }
    }

    public boolean lock() {
        if (!isInitSuccess) {
            return false;
        }

        try {
            // Blocks until the exclusive whole-file lock is granted.
            fileLock = fileChannel.lock();
            if (!fileLock.isValid()) {
                DLog.e("file lock is invalid.");
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            DLog.e(e.getMessage());
        }
        return false;
    }

    public boolean unlock() {
        try {
            fileLock.release();
            return true;
        } catch (IOException e) {
            DLog.e(e.getMessage());
        }
        return false;
    }

}
