package com.youku.laifeng.baselib.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends tagged lines (and the current stack) to a log file, and to logcat.
 */
public class FileLogger {

    private final String tag;
    private final File file;

    public FileLogger(String tag, File file) {
        this.tag = tag;
        this.file = file;
    }

    private synchronized void write(String line) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + tag + ": " + line);
        } catch (IOException e) {
            Log.w(tag, "cannot write " + file, e);
        }
    }

    public void i(String msg) {
        Log.i(tag, msg);
        write(msg);
    }

    /** Writes the stack of the caller, to see who made the last logged change. */
    public void printStackTrace() {
        StringBuilder sb = new StringBuilder("stack:");
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            sb.append("\n    at ").append(e);
        }
        Log.i(tag, sb.toString());
        write(sb.toString());
    }
}
