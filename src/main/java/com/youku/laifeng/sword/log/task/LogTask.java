/*
 * Runnable that writes one log record to logcat, to an appended file and to a network hook,
 * picking outputs by bits 1, 2 and 4 of the log type. File appends all take one class-wide write
 * lock, so tasks run on different threads write whole records one at a time. Each file record is
 * passed through Utils.encrypt, and a new file's first record starts with Utils.buildSystemInfo
 * output instead of a blank line.
 */
package com.youku.laifeng.sword.log.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.sword.log.LogManager;
import com.youku.laifeng.sword.log.utils.FileUtils;
import com.youku.laifeng.sword.log.utils.LogUtils;
import com.youku.laifeng.sword.log.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>
 * Title: LogTask
 * </p>
 * <p>
 * Description: 日志task
 *
 */
public class LogTask implements Runnable {

    /**
     * Static, so every LogTask shares it and file appends are serialized across instances; only
     * the write lock is ever taken.
     */
    private static ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    private Context mContext;

    private String mMsg;

    private String mTag;

    /**
     * Bit mask: 1 selects logcat, 2 the file, 4 the network hook; e.g. 3 writes to logcat and
     * file.
     */
    private int mLogType;

    private Throwable mThrowable;

    private LogManager.LEVEL mLevel;

    public LogTask(Context context, String tag, String msg, int logType, LogManager.LEVEL level, Throwable thr) {
        mContext = context;
        mMsg = msg;
        mTag = tag;
        mLogType = logType;
        mLevel = level;
        mThrowable = thr;
    }

    @Override
    public void run() {
        // A record with no context, message or tag is dropped for every output, not just one.
        if (mContext == null || TextUtils.isEmpty(mMsg) || TextUtils.isEmpty(mTag)) {
            return;
        }
        //Log mode
        if ((mLogType & 1) > 0) {
            // Only ERROR hands the throwable to logcat; other levels log the message alone there.
            switch (mLevel) {
                case DEBUG:
                    Log.d(mTag, mMsg);
                    break;
                case ERROR:
                    if (mThrowable == null) {
                        Log.e(mTag, mMsg);
                    } else {
                        Log.e(mTag, mMsg, mThrowable);
                    }
                    break;
                case INFO:
                    Log.i(mTag, mMsg);
                    break;
                case VERBOSE:
                    Log.v(mTag, mMsg);
                    break;
                case WARN:
                    Log.w(mTag, mMsg);
                    break;

            }
        }

        //Log to file
        if ((mLogType & 2) > 0) {
            if (mThrowable == null) {
                // File lines start with "ms:", the current epoch milliseconds and the bracketed
                // tag; a throwable adds its full stack trace after ",exception e = ".
                log2File("ms:" + System.currentTimeMillis() + " [" + mTag + "]" + mMsg);
            } else {
                log2File("ms:" + System.currentTimeMillis() + " [" + mTag + "]" + mMsg + ",exception e = " + Log.getStackTraceString(mThrowable));
            }
        }

        //Log to network
        if ((mLogType & 4) > 0) {
            //不做log2Network，先放这
            log2Network(mTag, mMsg);

        }
    }

    /**
     * Appends the encrypted log line to the log file, writing system info first when the file is new.
     */
    private void log2File(String msg) {
        OutputStreamWriter writer = null;
        FileOutputStream out = null;
        String tail = "\n";
        // When Utils.sdAvailible reports false the record is dropped without taking the lock.
        if (Utils.sdAvailible()) {

            try {
                // Held across the existence check, directory creation and append, so two tasks
                // cannot both see the file as missing and each write the system-info header.
                mLock.writeLock().lock();

                File messageLogFile = new File(LogUtils.getLogFileName(mContext));

                if (!messageLogFile.exists()) {
                    tail = Utils.buildSystemInfo(mContext);
                    // The parent directory comes from cutting the absolute path at its last
                    // separator, e.g. /a/logs/x.log gives /a/logs, and is created when absent.
                    String parentPath = messageLogFile.getAbsolutePath();
                    File parentFile = new File(parentPath.substring(0, parentPath.lastIndexOf(File.separator)));
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }

                // true opens in append mode, so earlier records are kept.
                out = new FileOutputStream(messageLogFile, true);

                //追加字符串到日志
                writer = new OutputStreamWriter(out, "utf-8");
                // Each record, header included, is encrypted on its own, so the file holds one
                // encrypted chunk per call.
                writer.write(Utils.encrypt(buildLog(msg, tail)));
                writer.flush();
            } catch (Exception e) {
                // Any I/O or encryption failure is printed and that record is lost; nothing
                // retries it.
                e.printStackTrace();
            } finally {
                // Closing the writer also closes the FileOutputStream it wraps.
                FileUtils.closeQuietly(writer);
                mLock.writeLock().unlock();
            }
        }
    }

    private void log2Network(String tag, String msg) {

    }

    /**
     * Layout is initStr, a newline, Date.toString text directly followed by msg, then a newline;
     * with initStr "\n" each record follows a blank line.
     */
    private String buildLog(String msg, String initStr) {
        StringBuilder builder = new StringBuilder();
        builder.append(initStr);

        builder.append("\n");
        builder.append(new Date().toString());
        builder.append(msg);

        builder.append("\n");

        return builder.toString();
    }

}
