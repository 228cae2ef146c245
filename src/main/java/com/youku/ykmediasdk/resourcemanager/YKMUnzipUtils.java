/*
 * Extracts a ZIP archive into a target directory and reports success as a boolean. unzipFile walks
 * entries with a ZipInputStream over the file and reads each entry's bytes through a ZipFile
 * opened on the same file. It creates directories for entries ending in a slash and copies other
 * entries in 4 KB chunks. Entries whose canonical path falls outside the target are skipped, and
 * any exception ends the walk, closes whatever is still open and returns false.
 */
package com.youku.ykmediasdk.resourcemanager;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class YKMUnzipUtils {
    /**
     * IpChange Support start, Don't Edit following lines!!!
     */
    private static transient IpChange $ipChange;

    public static boolean unzipFile(String unzipPath, String zipPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1398")) {
            return ((Boolean) ipChange.ipc$dispatch("1398", new Object[]{unzipPath, zipPath})).booleanValue();
        }

        final String LOG_TAG = "[MediaRes]";

        File file = new File(zipPath);
        byte[] extractData = new byte[4096];
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean isUnzipSuccess = false;

        try {
            zipFile = new ZipFile(file);
            zipInputStream = new ZipInputStream(new FileInputStream(file));

            ZipEntry zipEntry = null;
            // entries must stay inside the target directory
            String canonicalRoot = new File(unzipPath).getCanonicalPath() + File.separator;

            while((zipEntry = zipInputStream.getNextEntry()) != null) {  //try to get next entry, if it is null, stop read file
                Log.i(LOG_TAG, "unzip file:" + zipEntry.getName() );
                outputStream = null;
                File fstr = new File(unzipPath + "/" + zipEntry.getName());
                // E.g. an entry named "../x" resolves to the parent of unzipPath and is skipped
                // without writing anything.
                if (!fstr.getCanonicalPath().startsWith(canonicalRoot)) {
                    continue;
                }
                if (zipEntry.getName().endsWith("/") && !fstr.exists()) {    //if "xxx/", we should create the directory
                    fstr.mkdirs();
                }

                //folder won't work
                if (!new File(unzipPath +"/"+ zipEntry.getName()).isDirectory()) {
                    // A failure creating the file or its parents skips only that entry; the
                    // archive as a whole can still report success.
                    try {
                        //create file
                        if (!fstr.exists()) {
                            fstr.getParentFile().mkdirs();
                            fstr.createNewFile();
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    int bytes;
                    // Data is read through zipFile rather than zipInputStream, which only supplies
                    // the sequence of entries.
                    inputStream = zipFile.getInputStream(zipEntry);    //get zip entry
                    outputStream = new FileOutputStream(fstr);         //创建文件对应的输出流
                    while ((bytes = inputStream.read(extractData)) != -1) {  //read data from entry
                        outputStream.write(extractData, 0, bytes);           //write data to file
                    }
                    // Streams are closed per entry here; the outer locals keep the latest handles
                    // so the failure path can close any left open.
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
            zipFile.close();
            zipInputStream.close();
            // Set only after every entry and both archive handles are done; an exception anywhere
            // above jumps past it.
            isUnzipSuccess = true;
            Log.i(LOG_TAG, "file(" + zipPath + ") unzip success!");
        } catch (Exception e) {
        }

        if (!isUnzipSuccess) {
            // Each handle is closed in its own try so that one failing close does not stop the
            // others from being closed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (zipInputStream != null){
                    zipInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(LOG_TAG, "file(" + zipPath + ") unzip failed!");
        }
        return isUnzipSuccess;
    }
}
