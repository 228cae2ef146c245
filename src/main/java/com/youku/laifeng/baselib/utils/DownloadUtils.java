/*
 * Downloads a file from a URL into a local directory on a background pool thread. When the file's
 * name marks it as an archive, the code extracts it into a subfolder named after a version number
 * and then deletes the archive. checkVersionAndDownLoad is the entry point: isResourceExist
 * decides whether dir/version already holds content, downloadFiles fetches and saves the file, and
 * unZipFiles writes the entries, while isInsideDir drops any entry whose resolved path leaves the
 * target folder. The version folder filled by extraction is the same path isResourceExist checks,
 * so a completed extraction stops later downloads for that version. The download path logs and
 * swallows its failures, so callers get no result or error.
 */
package com.youku.laifeng.baselib.utils;

import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadUtils {

    private static String TAG = "DownloadUtils";

    //压缩文件格式
    static String[] compressedTypes = new String[]{".zip", ".rar"};

    /*****************************************
     * 功能描述: 校验版本并下载
     *****************************************/
    public static void checkVersionAndDownLoad(final String dir, final String downloadUrl, final int version) {

        /**如果资源不存在才进行下载*/
        if (!isResourceExist(dir, version + "")) {
            // downloadFiles works asynchronously, so this returns before the download finishes and
            // the version folder can still be empty right after.
            downloadFiles(dir, downloadUrl, version);
        }
    }

    /*****************************************
     * 功能描述: 准备下载网络上的资源
     *****************************************/
    public static void downloadFiles(final String dir, final String downloadUrl, final int version) {

        // Everything below runs on a GarbetoThreadPool worker, and the caller gets no completion
        // signal.
        GarbetoThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {

                File savePath = new File(dir);
                if (!savePath.exists()) {
                    // mkdir creates only the last path level, so when dir's parent is missing no
                    // folder is made and the file creation below fails into the catch.
                    savePath.mkdir();
                }

                String[] urlName = downloadUrl.split("/");
                String fileName = urlName[urlName.length - 1];

                InputStream is = null;
                OutputStream os = null;
                FileInputStream fis = null;
                InputStreamReader isReader = null;
                BufferedReader reader = null;
                try {
                    //下载文件//
                    File file = new File(savePath + "//" + fileName);
                    if (file != null && !file.exists()) {
                        file.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so a file left by an earlier
                    // run is overwritten.
                    os = new FileOutputStream(file);
                    //通过URLConnection请求数据//
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    urlConnection.setDoInput(true);
                    //连接超时
                    urlConnection.setConnectTimeout(4000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("Accept-Language", "zh-CN");
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.connect();

                    is = urlConnection.getInputStream();
                    // Used only for logging; getContentLength returns -1 when the server sends no
                    // length.
                    int xx = urlConnection.getContentLength();
                    MyLog.i("pktheme", "file size is:" + xx);
                    byte[] buffer = new byte[4096];
                    int readByte = -1;
                    // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                    while ((readByte = is.read(buffer)) != -1) {
                        os.write(buffer, 0, readByte);
                    }
                    os.flush();
                    is.close();
                    os.close();

                    //读取//

                    StringBuffer strb = new StringBuffer();
                    fis = new FileInputStream(new File(savePath + "//" + fileName));
                    isReader = new InputStreamReader(fis, "UTF-8");
                    reader = new BufferedReader(isReader);
                    String data = null;
                    while ((data = reader.readLine()) != null) {
                        strb.append(data + "\n");
                    }
                    reader.close();
                    fis.close();
                    isReader.close();
                    MyLog.i(TAG, "下载成功 解压 ");
                    // Decided by the name taken from the URL: "theme.zip" goes to extraction,
                    // while "theme.png" stays in dir as downloaded.
                    if (isCompressedFile(fileName)) {

                        // Extracts into dir/version, the folder isResourceExist checks; unZipFiles
                        // deletes dir/fileName once extraction succeeds.
                        unZipFiles(dir + File.separator + fileName, dir + File.separator + version);

                    }
                } catch (Exception e) {
                    // Any failure ends here, including HTTP error statuses, which getInputStream
                    // raises as exceptions; the partly written file at dir/fileName is left in
                    // place.
                    MyLog.i(TAG, "读取失败！ " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.flush();
                            os.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (isReader != null) {
                            isReader.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }


    /*****************************************
     * 功能描述: 判断文件是不是压缩文件
     *****************************************/
    private static boolean isCompressedFile(String fileName) {
        // Substring test, so "pack.zip.bak" also counts as compressed.
        return isValid(fileName, compressedTypes);
    }


    /*****************************************
     * 功能描述: 判断当前URL指向文件是否是想要格式的文件
     *****************************************/
    public static boolean isValid(String contentType, String... types) {

        // Null or empty input is never a match.
        if (contentType == null || "".equals(contentType)) {
            return false;
        }

        for (String type : types) {
            // indexOf > -1 means the type appears anywhere in the text; an empty types array
            // returns false.
            if (contentType.indexOf(type) > -1) {
                return true;
            }
        }
        return false;
    }

    /*****************************************
     * 功能描述: 解压zip文件
     * 参数说明：
     * String srcFileName  压缩文件名
     *****************************************/
    public static void unZipFiles(String srcFileName, String unzipDir) {
        /* 根据文件名创建File对象 */
        unZipFiles(new File(srcFileName), unzipDir);
    }

    /*****************************************
     * 功能描述: 解压zip文件
     *****************************************/

    public static void unZipFiles(File srcFile, String unzipDir) {
        /* 创建解压目标目录 */
        File file = new File(unzipDir);
        /* 如果目标目录不存在，则创建 */
        if (!file.exists()) {
            // If the target folder cannot be created, nothing is extracted and the archive is
            // kept.
            if (!file.mkdirs()) {
                return;
            }
        }

        InputStream in = null;
        OutputStream out = null;
        ZipFile zipFile = null;

        try {
            // ZipFile throws ZipException, an IOException, for a file that is not a zip, so a
            // ".rar" download ends in the catch and is not deleted.
            zipFile = new ZipFile(srcFile);
            Enumeration entries = zipFile.entries();
            ZipEntry entry;

            String temp;
            while (entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                String zipEntry = entry.getName();
                in = zipFile.getInputStream(entry);
                temp = unzipDir + File.separator + zipEntry;
                // Replaces each '*' in the path with '/'.
                temp = temp.replaceAll("\\*", "/");
                // An entry that resolves outside unzipDir, e.g. "../x", is skipped without writing
                // anything.
                if (!isInsideDir(new File(unzipDir), new File(temp))) {
                    in.close();
                    continue;
                }
                // The parent is cut at the last '/', so the entry "a/b.txt" creates unzipDir/a
                // before the file is written.
                file = new File(temp.substring(0, temp.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(temp);
                // A directory entry such as "a/" ends in '/', so the step above already created
                // unzipDir/a and the entry is skipped here.
                if (file.isDirectory()) {
                    in.close();
                    continue;
                }
                MyLog.i("unzip", "out path = " + temp);
                // Overwrites any existing file with the same name.
                out = new FileOutputStream(temp);
                byte[] buffer = new byte[1024];     //申请空间
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();

            }
            MyLog.i(TAG, "*****解压完毕******");
            // Reached only when every entry is processed without an IOException; any failure keeps
            // the archive.
            srcFile.delete();

        } catch (IOException e) {
            MyLog.i(TAG, "解压失败");
            e.printStackTrace();
        } finally {
            try {
                // Closes only the streams of the last entry opened, since the loop closed the
                // earlier ones.
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }


    private static boolean isInsideDir(File dir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so the two resolved locations are
        // compared.
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        // The trailing separator stops base "/d/x" from matching "/d/xy/f", while a path equal to
        // base itself is still accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }


    /*****************************************
     * 功能描述: 验证资源是否存在
     *****************************************/
    public static boolean isResourceExist(final String dir, String version) {

        // The same dir/version path that unZipFiles fills.
        File file = new File(dir + File.separator + version);
        // A plain file at that path also counts as existing.
        if (!file.exists()) {
            return false;
        }

        // 空目录视为资源不存在
        if (file.isDirectory() && file.listFiles().length <= 0) {
            return false;
        }

        return true;
    }

}
