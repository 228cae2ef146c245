/*
 * Extracts a zip archive into a directory, then removes a ".png" or ".webp" suffix from the names
 * of the top-level files there. The File overload drives this: it calls the string overload
 * without cover, lists the destination and renames each child through map and renameFile. Entries
 * whose canonical path falls outside the target directory are skipped.
 */
package com.youku.live.dsl.modules;

import com.youku.laifeng.baseutil.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public static void unpack(File file, File destFile) {
        if (destFile == null) {
            LogUtil.e(TAG, "unpack fail destFile == null");
            return;
        }
        // ret is only logged, so listing and renaming still run when extraction failed.
        int ret = unpack(file.getAbsolutePath(), destFile.getAbsolutePath(), false);
        File[] fileList = destFile.listFiles();
        if (fileList == null) {
            LogUtil.e(TAG, "unpack fail destFile.listFiles() == null");
            return;
        }
        // Only direct children of destFile are renamed; files inside subdirectories keep their
        // suffix.
        for (File f : fileList) {
            String p = f.getAbsolutePath();
            renameFile(p, map(p));
        }
        LogUtil.d(TAG, "unpack ret= " + (ret == 0 ? "seccess" : "fail"));
    }

    public static int unpack(String zipPath, String targetPath, boolean cover) {
        LogUtil.d(TAG, "unpack srcPath= " + zipPath);
        LogUtil.d(TAG, "unpack destPath= " + targetPath);
        // Stays -1 unless every entry is read without an IOException, in which case it becomes 0.
        int result = -1;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            BufferedInputStream bin = new BufferedInputStream(in);
            if (cover) {
                // Unpack into a sub directory named after the zip file
                String name = zipPath.substring(zipPath.lastIndexOf(File.separator));
                // The name keeps its leading separator and loses everything from its first dot, so
                // "/sd/res.v1.zip" into "/out" gives "/out/res".
                targetPath = targetPath + name.substring(0, name.indexOf("."));
            }
            ZipEntry entry = null;
            File file = null;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are not created here; parent folders come from the file
                // entries inside them.
                if (!entry.isDirectory()) {
                    file = new File(targetPath, entry.getName());
                    // Skip entries that would be written outside the target directory
                    if (!file.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if (!file.exists()) {
                        (new File(file.getParent())).mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        BufferedOutputStream bos = new BufferedOutputStream(out);
                        int b;
                        // The zip stream reports -1 at the end of the current entry, so each
                        // output file gets only that entry's bytes.
                        while ((b = bin.read()) != -1) {
                            bos.write(b);
                        }
                        bos.close();
                        out.close();
                    }
                }
            }
            bin.close();
            in.close();
            result = 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String map(String src) {
        // The dot is searched in the whole path and matched case-sensitively: "/x/icon.png"
        // becomes "/x/icon", while "/x/icon.PNG" and "/x/icon.jpg" are returned unchanged.
        if (src.lastIndexOf(".") != -1 && src.lastIndexOf(".") != 0) {
            String suffix = src.substring(src.lastIndexOf(".") + 1);
            if (suffix.equals("png")) {
                return src.substring(0, src.lastIndexOf("."));
            } else if (suffix.equals("webp")) {
                return src.substring(0, src.lastIndexOf("."));
            }
        }
        return src;
    }

    /**
     * Called for every listed file, including ones map left unchanged, where old and new paths are
     * equal.
     */
    public static void renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
        LogUtil.v(TAG, "renameFile: " + oldPath + " --> " + newPath);
    }
}
