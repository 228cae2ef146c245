/*
 * Fetches an effect resource zip from a fixed URL into the app's external "assets" folder and
 * extracts it there. It records completion and the app version code in SharedPreferences, so later
 * readiness checks can skip the download. prepare returns at once when isResourceReady holds;
 * otherwise downloadResource starts a single download guarded by the downloading flag. When the
 * download finishes, the callback hands the file to unzip, which writes each entry through
 * resolveEntry and then stores the flag and version. It reports to the listener and always clears
 * downloading and deletes the archive. The listener field and downloading flag are shared between
 * the starting call and the download callbacks.
 */
package com.youku.laifeng.livestudio.helper.byted;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.FileUtils;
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

public class BytedResourceHelper{
    /**
     * Set when a download starts and cleared on download error or when unzip ends, so prepare
     * calls during one download start nothing new.
     */
    private boolean downloading = false; //下载中
    private SharedPreferences mSp;
    private Context mContext;
    private final String resourceUrl = "https://image.media-cdn.example/app/hsyq_resource.zip";
    private final String spName = "media_sdk_asset";
    private final String VERSION = "app_version";
    private final String resourceFlagKey = "asset_resource";

    public BytedResourceHelper(Context context) {
        mSp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        mContext = context;
    }
    /**
     * 资源下载完毕，并且app当前版本和sp存储的版本一致才是真正OK
     * @return OK or NO
     */
    public boolean isResourceReady() {
        // All three conditions must hold. For example, after an app update the stored version code
        // differs from the installed one, so the zip is fetched and extracted again even though
        // the flag is still true.
        return isAssetResource() && getVersion() == getAppVersionCode() && hasResourceFiles();
    }

    private boolean hasResourceFiles() {
        String dir = AppContext.getApplication().getExternalFilesDir("assets") + File.separator + "resource";
        File file = new File(dir);
        // The directory must exist and hold at least one entry; listFiles returns null on an I/O
        // error, which counts as not ready.
        return file.exists() && file.isDirectory() && (file.listFiles() != null && file.listFiles().length > 0);
    }

    public boolean useBytedEffect() {
        return YKMOrange.useBytedEffect();
    }

    /**
     * When the resources are already ready, the listener receives no callback at all, so callers
     * learn readiness only from isResourceReady.
     */
    public void prepare(final BytedResourceListener listener) {
        if (isResourceReady()) {
            return;
        }
        downloadResource(listener);
    }

    /**
     * synchronized makes the check of downloading and its later assignment atomic between
     * concurrent callers of this method.
     */
    private synchronized void downloadResource(final BytedResourceListener listener) {
        if (downloading) {
            return;
        }
        // Replaced only by a call that passes the downloading check; later calls during the same
        // download keep the earlier listener.
        this.listener = listener;

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = new ArrayList<>();
        Item item = new Item();
        item.url = resourceUrl;
        item.name = "resourcezip";
        final String dstFile = AppContext.getApplication().getExternalFilesDir("assets").getAbsolutePath();

        // Removes a leftover file with the same name as item.name from an earlier attempt before
        // the new download is stored.
        FileUtils.deleteFile(new File(dstFile, "resourcezip"));

        File file = new File(dstFile);
        if ((!file.exists()) && (!file.mkdirs())) {
            // Thrown to the caller of prepare; downloading is still false at this point, so a
            // later call can try again.
            throw new IllegalStateException("mkdir failed");
        }
        downloading = true;
        downloadRequest.downloadList.add(item);

        Param param = new Param();
        param.network = 7;
        param.priority = 10;
        param.callbackCondition = 0;
        // The zip lands in the same directory it is later extracted into.
        param.fileStorePath = dstFile;
        param.retryTimes = 3;

        downloadRequest.downloadParam = param;

        Downloader.getInstance().download(downloadRequest, new DownloadListener() {
            @Override
            public void onFinish(boolean isSuccess) {

            }

            @Override
            public void onDownloadProgress(int progress) {
                LogUtil.i("LF.byted", "DownloadProgress = " + progress);
                if (listener != null) {
                    listener.onDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String msg) {
                // Clearing the flag lets the next prepare call start a fresh download.
                downloading = false;
                AdapterForTLog.loge("LF.ANIM_DOWNLOAD", "onDownloadError = " + msg + ",  url = " + url);
                LogUtil.d("LF.byted", "download error, url = " + url);
                LogUtil.i("LF.byted", "download error, MSG = " + msg);
                if (listener != null) {
                    listener.onDownloadError(url, errorCode, msg);
                }
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                AdapterForTLog.logi("LF.byted", "onDownloadFinish  url = " + url);
                if (listener != null) {
                    listener.onDownloadFinish(url, filePath);
                }
                // Extracts beside the archive. hasResourceFiles looks for a "resource" folder
                // under this same directory, so readiness depends on the archive containing that
                // top-level folder.
                unzip(filePath, dstFile, listener);

            }

            @Override
            public void onDownloadStateChange(String url, boolean isStart) {

            }

            @Override
            public void onNetworkLimit(int network, Param param, DownloadListener.NetworkLimitCallback callback) {

            }
        });
    }

    public int getVersion() {
        // Returns 0 until the first successful extraction stores a version code.
        return mSp.getInt(VERSION, 0);
    }

    public void setVersion(int version) {
        mSp.edit().putInt(VERSION, version).apply();
    }

    public boolean isAssetResource() {
        return mSp.getBoolean(resourceFlagKey, false);
    }

    public void setAssetResource(boolean result) {
        mSp.edit().putBoolean(resourceFlagKey, result).apply();
    }


    public int getAppVersionCode() {
        PackageInfo packageInfo;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned when the package lookup fails.
        return -1;
    }
    private BytedResourceListener listener;
    /**
     * 解压缩一个文件
     *
     * @param zipFilePath 压缩文件路径
     * @param targetPath  解压缩到的目录
     */
    public void unzip(String zipFilePath, String targetPath, final BytedResourceListener listener) {
        // 1、对压缩文件进行处理
        LogUtil.d("LF.byted", "unzip file =  " + zipFilePath);
        File desDir;
        File srcFile = new File(zipFilePath);
        String path = srcFile.getAbsolutePath();
        // 解压缩时若未指定目标路径，则默认解压缩到带压缩文件所在目录
        if (TextUtils.isEmpty(targetPath)) {
            // Only used when no target is given. For example, "/x/a.zip" becomes "/x/a", while
            // "/x/a.zip.tmp" becomes "/x/a.zip" because the cut is at the last dot.
            if (path.contains(".zip")) {
                targetPath = srcFile.getAbsolutePath().substring(0,
                        path.lastIndexOf('.'));
            } else {
                targetPath = path;
            }
        }
        desDir = new File(targetPath);
        // 2、开始解压
        InputStream is = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(zipFilePath);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze = null;
            byte[] buffer = new byte[1024];
            LogUtil.d("LF.byted", "  start getNextEntry");
            while ((ze = zis.getNextEntry()) != null) {
                String zeName = ze.getName();
                // Skips macOS archive metadata, including any entry whose path merely contains
                // either string.
                if (zeName.contains("__MACOSX") || zeName.contains("DS_Store")) {
                    LogUtil.d("LF.byted", "  zeFile.isDirectory()");
                    continue;
                }
                LogUtil.d("LF.byted", "  ze.getName() = " + ze.getName());
                File zeFile;
                if (!ze.isDirectory()) {
                    // File entries are written without creating parent folders, so their directory
                    // entries must come first in the archive. Otherwise the stream fails to open
                    // and the catch reports failure.
                    zeFile = resolveEntry(desDir, zeName);
                    fos = new FileOutputStream(zeFile);
                    int readLen = 0;

                    while ((readLen = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLen);
                    }
                    // Closed after each entry; fos still points at the last stream, which finally
                    // closes again.
                    fos.close();
                    zis.closeEntry();
                } else {
                    zeFile = resolveEntry(desDir, zeName);
                    zeFile.mkdirs();
                }
                LogUtil.d("LF.byted", "un zip  success ");
            }
            LogUtil.d("LF.byted", "  end while getNextEntry");
            // Recorded only after every entry is extracted, so a failure midway leaves the
            // previous flag and version in place.
            setAssetResource(true);
            setVersion(getAppVersionCode());
            downloading = false;
            if (listener != null) {
                listener.onProcessSuccess(1000, "un zip success");
            }

            zis.close();
        } catch (Exception e) {
            if (listener != null) {
                listener.onProcessFailure(2002, "un zip failure");
            }
            LogUtil.e("LF.byted", "unzip  failed  ");
            e.printStackTrace();
            FileUtils.deleteDirectory(zipFilePath);
        } finally {
            // The archive is removed whether extraction succeeded or not, and downloading is
            // cleared so a later prepare call can start again.
            downloading = false;
            FileUtils.deleteDirectory(zipFilePath);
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
    /**
     * Compares canonical paths so ".." segments are resolved before the check. With base
     * "/d/assets", "../x" resolves to "/d/x" and is rejected, while "resource/a.png" is accepted.
     * The appended separator keeps "/d/assets2/f" from passing as a prefix match.
     */
    private static File resolveEntry(File baseDir, String name) throws IOException {
        File target = new File(baseDir + "/" + name);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside target directory: " + name);
        }
        return target;
    }

    /**
     * Extends the download callbacks so one object receives progress, error and finish events as
     * well as the extraction result.
     */
    public interface BytedResourceListener extends DownloadListener {
        void onProcessSuccess(int code, String msg);
        void onProcessFailure(int code, String msg);
    }
}
