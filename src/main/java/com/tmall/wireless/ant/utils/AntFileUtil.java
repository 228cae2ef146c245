/*
 * Stores and loads files under a subdirectory of the app's external or internal files directory,
 * resolved through the static sContext, which has to be set before any call. persistentObject
 * serializes an object to a temp file, copies it beside its final name as ".new" and renames it
 * into place. restoreObject reads that final file back through a class-name filter, and writeFile
 * and readFile handle raw bytes. Errors are reported through AntTrackCommitUtils and turned into
 * null, false or a no-op instead of being thrown.
 */
package com.tmall.wireless.ant.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

public class AntFileUtil {
    private static final String TAG = "AntFileUtil";
    /**
     * Chunk size, 4 KB, for readFile.
     */
    private static final int BUFF_SIZE = 4 * 1024;
    /**
     * Set from outside this class; volatile so a value set on one thread is seen by others.
     * getStorageFilesDir returns null while it is unset.
     */
    public static volatile Context sContext;

    private static File getStorageFilesDir(String path, boolean permitExternal) {
        if (null == sContext) {
            AntLogUtils.info(TAG, "getExternalFilesDir sContext null");
            return null;
        }

        File baseDir = null;
        // External storage is tried only when permitted and either mounted or built in; any null
        // result falls back to the internal files directory.
        if (permitExternal && ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
            baseDir = sContext.getExternalFilesDir(null);
        }
        if (baseDir == null) {
            baseDir = sContext.getFilesDir();
        }
        if (null == baseDir) {
            AntLogUtils.info(TAG, "getExternalFilesDir path null");
            return null;
        }
        // path is joined as a plain string, so it needs a leading separator: "/ant_abtest" gives
        // ".../files/ant_abtest".
        String filesDir = baseDir.getAbsolutePath() + path;
        File dir = new File(filesDir);
        // mkdir creates only the last level and its result is ignored, so an existing directory is
        // simply reused.
        dir.mkdir();

        return dir;
    }

    private static File getCacheFilesDir() {
        // Android reports the external cache directory as null when shared storage is unavailable.
        return sContext.getExternalCacheDir();
    }

    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                AntLogUtils.exception(e);
            }
        }
    }

    /**
     * Deletes depth first so each directory is empty before its own delete; stops at the first
     * child that fails, leaving later siblings in place, and returns false for null or on any
     * throwable.
     */
    private static boolean deleteDir(File file) {
        if (null == file) {
            AntLogUtils.info(TAG, "deleteDir null");
            return false;
        }

        try {
            if (file.isDirectory()) {
                String[] children = file.list();
                if (null != children) {
                    for (int i = 0; i < children.length; i++) {
                        boolean success = deleteDir(new File(file, children[i]));
                        if (!success) {
                            AntLogUtils.info(TAG, "deleteDir fail", "path", children[i]);
                            return false;
                        }
                    }
                }
                return file.delete();
            } else {
                return file.delete();
            }
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }

        return false;
    }

    /**
     * Overwrites to with the bytes of from in 1 KB chunks. Failures are only reported, so to may
     * be missing or partial, and the caller compares sizes afterwards.
     */
    private static void copyFile(File from, File to) {
        FileInputStream fisfrom = null;
        FileOutputStream fosto = null;
        try {
            if (to.exists()) {
                to.delete();
            }
            fisfrom = new FileInputStream(from);
            fosto = new FileOutputStream(to);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fisfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }

            fosto.flush();
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }finally {
            if (fisfrom != null) {
                try {
                    fisfrom.close();
                } catch (Exception e) {
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (Exception e) {
                }
            }
        }

    }

    public static synchronized void persistentObject(Object obj, String path, String fileName) {
        long t1 = System.currentTimeMillis();
        File file = null;
        FileOutputStream fos = null;
        boolean success = false;
        try {
            //tmp file
            file = new File(getCacheFilesDir(), fileName + ".tmp");
            // File.canWrite is also false when the tmp file does not exist yet, in which case the
            // tmp file goes to the storage directory instead.
            if (!file.canWrite()) {
                AntLogUtils.info(TAG, "cache dir cannot write, use file menu");
                file = new File(getStorageFilesDir(path, true), fileName + ".tmp");
            }
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));

            oos.writeObject(obj);
            oos.flush();
            // Closing oos also closes fos; the later close in finally then has nothing left to do.
            oos.close();
            success = true;
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // index file
        try {
            // A failed serialization leaves any existing index file untouched.
            if (success) {
                File parentDir = getStorageFilesDir(path, true);
                File indexFile = new File(parentDir, fileName);
                File newFile = new File(parentDir, fileName + ".new");
                copyFile(file, newFile);
                // Equal lengths are the only check that the copy is complete; on a mismatch the
                // old index file and the .new copy both remain.
                if (newFile.length() == file.length()) {
                    if (indexFile.exists()) {
                        indexFile.delete();
                    }
                    // The tmp file is deleted only after a successful rename; otherwise it stays
                    // until the next call deletes it before writing.
                    if (newFile.renameTo(indexFile)) {
                        file.delete();
                    }
                }
            }

            long t2 = System.currentTimeMillis();
            AntLogUtils.info(TAG, "persistentObject end","cost(ms)", String.valueOf(t2 - t1));
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }

    }

    /**
     * Returns null if the file is missing or cannot be read or deserialized, or if it names a class
     * outside this package, java.lang and java.util. Callers must null-check and cast.
     */
    public static synchronized Object restoreObject(String path, String fileName) {
        long t1 = System.currentTimeMillis();

        Object obj = null;
        FileInputStream fis = null;

        try {
            File parentDir = getStorageFilesDir(path, true);
            File file = new File(parentDir, fileName);
            if (!file.exists()) {
                AntLogUtils.info(TAG, "restoreObject file not exist");
                // Returning here still runs the finally block, which logs the elapsed time.
                return null;
            }
            fis = new FileInputStream(file);

            ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Array types, whose names begin with "[", pass by that prefix alone.
                    if (!name.startsWith("com.tmall.wireless.ant.") && !name.startsWith("java.lang.")
                            && !name.startsWith("java.util.") && !name.startsWith("[")) {
                        throw new InvalidClassException(name, "class not allowed");
                    }
                    return super.resolveClass(desc);
                }
            };

            obj = ois.readObject();
            ois.close();
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        }finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long t2 = System.currentTimeMillis();
            AntLogUtils.info(TAG, "restoreObject end","cost(ms)", String.valueOf(t2 - t1));
        }

        return obj;
    }

    /**
     * Creates fileName in the storage directory, or extends it when append is true; returns true
     * only after write and flush succeed, and a failed close does not change that.
     */
    public static boolean writeFile(String path, String fileName, byte[] writeBuffer, boolean append, boolean permitExternal) {
        boolean result = false;
        OutputStream output = null;
        try {
            File dir = getStorageFilesDir(path, permitExternal);
            File file = new File(dir, fileName);
            output = new FileOutputStream(file, append);
            output.write(writeBuffer);
            output.flush();
            result = true;
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        } finally {
            closeStream(output);
        }
        return result;
    }

    public static boolean writeFile(String path, String fileName, byte[] writeBuffer, boolean permitExternal) {
        // Overwrites any existing content.
        return writeFile(path, fileName, writeBuffer, false, permitExternal);
    }

    /**
     * Returns the whole file content, or null for an empty path or name, a missing or non-regular
     * file, or a read failure; a zero-byte file gives an empty array.
     */
    public static byte[] readFile(String path, String fileName, boolean permitExternal) {
        byte[] buff = null;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        File dir = getStorageFilesDir(path, permitExternal);
        File file = new File(dir, fileName);
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        InputStream inputStream = null;
        ByteArrayOutputStream fos = null;
        try {
            inputStream = new FileInputStream(file);
            fos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFF_SIZE];
            int count = 0;
            while ((count = inputStream.read(buffer, 0, BUFF_SIZE)) > 0) {
                fos.write(buffer, 0, count);
            }
            buff = fos.toByteArray();
        } catch (Throwable throwable) {
            AntTrackCommitUtils.commitAntProtectPoint(throwable);
        } finally {
            closeStream(inputStream);
            closeStream(fos);
        }
        return buff;
    }

}
