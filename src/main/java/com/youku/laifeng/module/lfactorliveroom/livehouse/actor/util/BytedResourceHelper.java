/*
 * Downloads, unpacks and tracks a resource archive. prepareResource starts a download only when
 * isAssetReady is false. The download callback hands the zip to unzipResource, which extracts it
 * into the app's external assets folder. On success, unzipResource saves an extracted flag and the
 * current app version code in SharedPreferences. The downloading flag, checked inside the
 * synchronized downloadResource, stops a second request while one is running, and the caller's
 * listener hears progress, download outcome and unpack outcome.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.resource.utils.FileUtils;
import com.youku.ykmediasdk.orange.YKMOrange;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Material resource management
 */

public class BytedResourceHelper {
    /**
     * Adds two unpack outcomes to DownloadListener: unzipResource sends onProcessSuccess with code
     * 1000 and onProcessFailure with code 2002.
     */
    public interface BytedResourceListener extends DownloadListener {
        void onProcessSuccess(int code, String msg);
        void onProcessFailure(int code, String msg);
    }

    private final String resourceUrl = "https://image.garbeto.com/app/hsyq_resource.zip";
    private final String prefsName = "media_sdk_asset";
    private final String VERSION = "app_version";
    private final String assetKey = "asset_resource";
    private boolean downloading = false;
    private BytedResourceListener listener;

    private SharedPreferences prefs;
    private Context mContext;

    public BytedResourceHelper(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mContext = context;
    }

    public boolean isAssetReady() {
        // Ready needs all three: the saved extracted flag, a saved version equal to the running
        // app's version code, and a non-empty assets/resource folder. After an app update the
        // saved version differs, so the archive is fetched again.
        return isAssetExtracted() && getVersion() == getAppVersionCode() && hasExtractedFiles();
    }

    /**
     * 根据文件数量，其实也能判断是否已经解压了
     */
    private boolean hasExtractedFiles() {
        String assetPath = AppContext.getContext().getExternalFilesDir("assets") + File.separator + "resource";
        File resourcePath = new File(assetPath);
        if (resourcePath.exists() && resourcePath.isDirectory() &&
                resourcePath.listFiles() != null && resourcePath.listFiles().length > 0) {
            return true;
        }
        return false;
    }

    public boolean useBytedEffect() {
        return YKMOrange.useBytedEffect();
    }

    public void prepareResource(BytedResourceListener listener) {
        // Does nothing when the resource is already ready, and in that case the listener gets no
        // callback at all.
        if (!isAssetReady()) {
            downloadResource(listener);
        }
    }

    private synchronized void downloadResource(BytedResourceListener listener) {
        // A call made while a download is running returns without keeping its listener, so only
        // the first caller hears the result.
        if (downloading) {
            return;
        }
        this.listener = listener;
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = new ArrayList<>();
        Item item = new Item();
        item.url = resourceUrl;
        item.name = "resourcezip";

        final String dstFile = AppContext.getContext().getExternalFilesDir("assets").getAbsolutePath();
        //下载之前，先删除本地存储的资源zip文件
        OldFileCleaner.clean(new File(dstFile, "resourcezip"));
        File dstFileFolder = new File(dstFile);
        if (!dstFileFolder.exists()) {
            if (!dstFileFolder.mkdirs()) {
                throw new IllegalStateException("mkdir failed");
            }
        }
        // Set only after the folder check, so the exception above never leaves the flag stuck on
        // and a later call can try again.
        downloading = true;
        downloadRequest.downloadList.add(item);

        // The file is stored directly in the assets folder under the item name "resourcezip", with
        // up to three retries.
        Param param = new Param();
        param.network = 7;
        param.priority = 10;
        param.callbackCondition = 0;
        param.fileStorePath = dstFile;
        param.retryTimes = 3;

        downloadRequest.downloadParam = param;
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                MyLog.i("LF.byted", "DownloadProgress = " + progress);
                // This is the listener passed to downloadResource, captured by the anonymous
                // class, not the listener field.
                if (listener != null) {
                    listener.onDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                // Clears the flag so a later prepareResource can retry; nothing is unpacked on
                // this path.
                downloading = false;
                AdapterForTLog.loge("LF.ANIM_DOWNLOAD", "onDownloadError = " + msg + ",  url = " + url);
                MyLog.d("LF.byted", "download error, url = " + url);
                MyLog.i("LF.byted", "download error, MSG = " + msg);
                if (listener != null) {
                    listener.onDownloadError(url, errorCode, msg);
                }
            }

            @Override
            public void onDownloadStateChange(String url, boolean isStop) {

            }

            @Override
            public void onDownloadFinish(String url, String zipFilePath) {
                AdapterForTLog.logi("LF.byted", "onDownloadFinish  url = " + url);
                // The caller hears about the finished download first. unzipResource then runs
                // directly inside this callback and reports the unpack outcome to the same
                // listener.
                if (listener != null) {
                    listener.onDownloadFinish(url, zipFilePath);
                }
                //解压出N个文件，如果已经有同名文件，则会覆盖
                unzipResource(zipFilePath, dstFile, listener);
            }

            @Override
            public void onFinish(boolean allSuccess) {

            }

            @Override
            public void onNetworkLimit(int errorCode, Param param, DownloadListener.a_2 callback) {

            }
        });
    }

    public int getVersion() {
        return prefs.getInt(VERSION, 0);
    }

    public void setVersion(int version) {
        prefs.edit().putInt(VERSION, version).apply();
    }

    public boolean isAssetExtracted() {
        return prefs.getBoolean(assetKey, false);
    }

    public void setAssetExtracted(boolean isAssetExtracted) {
        prefs.edit().putBoolean(assetKey, isAssetExtracted).apply();
    }

    public int getAppVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  -1;
    }

    /**
     * Both paths are made canonical, which resolves "..". The entry must then be the base folder
     * itself or lie under it after a separator, so "../x" is rejected with IOException. A sibling
     * such as "resource2" next to a base named "resource" is rejected too.
     */
    private static File resolveEntry(File baseDir, File entryFile) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String entryPath = entryFile.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside of target dir: " + entryFile.getPath());
        }
        return entryFile;
    }

    public void unzipResource(String zipFile, String filePathName, BytedResourceListener listener){
        MyLog.d("LF.byted", "unzip file =  " + zipFile);
        File rawFile = new File(zipFile);
        String zipFilePath = rawFile.getAbsolutePath();
        // With no target folder given, a path containing ".zip" unpacks into a folder named after
        // it with the last extension removed, so /x/res.zip gives /x/res. Otherwise the zip path
        // itself is used as the target.
        if (TextUtils.isEmpty(filePathName)) {
            if (zipFilePath.contains(".zip")) {
                filePathName = rawFile.getAbsolutePath().substring(0, zipFilePath.lastIndexOf('.'));
            } else {
                filePathName = zipFilePath;
            }
        }
        File dstFile = new File(filePathName);
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try{
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            MyLog.d("LF.byted", "  start getNextEntry");
            while((ze = zis.getNextEntry()) != null){
                String zeName =ze.getName();
                // Skips macOS archive metadata: any entry whose path contains "__MACOSX" or
                // "DS_Store" anywhere.
                if (zeName.contains("__MACOSX") || zeName.contains("DS_Store")) {
                    MyLog.d("LF.byted", "  zeFile.isDirectory()");
                    continue;
                }
                MyLog.d("LF.byted", "  ze.getName() = " + zeName);
                if (!ze.isDirectory()) {
                    // The entry name is joined onto the target with "/" and checked by
                    // resolveEntry; an entry outside the target throws and jumps to the failure
                    // path.
                    File file = resolveEntry(dstFile, new File(filePathName + "/" + zeName));
                    fos = new FileOutputStream(file);

                    int len;
                    while((len=zis.read(buffer))!=-1){
                        fos.write(buffer,0,len);
                    }
                    // Closed and nulled after each entry, so the finally block only closes a
                    // stream that an exception left open.
                    fos.close();
                    fos = null;
                    zis.closeEntry();
                } else {
                    File file = resolveEntry(dstFile, new File(filePathName + "/" + zeName));
                    file.mkdirs();
                }
                MyLog.d("LF.byted", "un zip  success ");
            }
            MyLog.d("LF.byted", "  end while getNextEntry");
            // Reached only after every entry is written, so a failed unpack never sets the flag or
            // the version.
            setAssetExtracted(true);
            setVersion(getAppVersionCode());
            downloading = false;
            if (null != listener) {
                // This fires after the extracted flag and version are saved, so isAssetReady()
                // called inside this callback already sees them.
                listener.onProcessSuccess(1000, "un zip success");
            }
            zis.close();
        }
        catch (Exception e){
            // Any exception, such as a rejected entry or a missing zip, reports code 2002; files
            // already extracted stay on disk.
            if (null != listener) {
                listener.onProcessFailure(2002, "un zip failure");
            }
            MyLog.e("LF.byted", "unzip  failed  ");
            e.printStackTrace();
            FileUtils.deleteFolder(zipFile);
        }
        finally {
            // Runs on success and failure alike, so the flag is cleared and zipFile is passed to
            // FileUtils.deleteFolder either way.
            downloading = false;
            FileUtils.deleteFolder(zipFile);
            // Closes whatever an exception left open; on success zis is closed a second time,
            // which these streams allow.
            try {
                if (is != null) {
                    is.close();
                }
                if (zis != null) {
                    zis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
