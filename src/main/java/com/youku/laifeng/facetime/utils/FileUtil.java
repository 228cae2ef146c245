/*
 * Resolves fixed file locations for the video-call screens under a per-name directory of the app's
 * external files area, falling back to internal storage. It also deletes files and computes their
 * MD5 hash. Each path helper creates its directory if it is missing, but none of them creates the
 * file itself.
 */
package com.youku.laifeng.facetime.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The fixed files of the video-call screens (the recorded voice introduction, the skill cover, the
 * transcoded video, the reported call frame, the upload records) under the app's own files.
 */
public class FileUtil {

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, hence the internal
     * fallback; the result of mkdirs is ignored, so the returned directory may still not exist.
     */
    private static File dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createSkillAudioFile(Context context) {
        return new File(dir(context, "facetime"), "skill_audio.aac");
    }

    public static File createSkillCoverFile(Context context) {
        return new File(dir(context, "facetime"), "skill_cover.jpg");
    }

    public static File createReportImageFile(Context context) {
        return new File(dir(context, "facetime"), "report.jpg");
    }

    /**
     * Unlike the other helpers, this name carries the current time in milliseconds, so each call
     * yields a fresh path.
     */
    public static String createVideoFile(Context context) {
        return new File(dir(context, "facetime"), "skill_video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static String createOssRecoder(Context context) {
        return dir(context, "oss_record").getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }

    public static String getFileMD5(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps negative bytes as two hex digits, giving a 32-character
                // lowercase hash.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file yields null rather than an exception.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
