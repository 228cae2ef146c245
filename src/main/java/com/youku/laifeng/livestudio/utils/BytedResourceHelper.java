/*
 * Fetches a zipped effects resource pack once per app version and unpacks it into the app's
 * external "assets" folder. prepareResource checks isResourceReady and, when not ready,
 * downloadResource queues one download whose finish callback calls unzip. unzip records success in
 * shared preferences (a done flag plus the current app version code), which isResourceReady reads
 * later. The downloading flag, shared by the download callbacks and unzip, keeps a second request
 * from starting while one runs. Callers get progress and errors through the DownloadListener part
 * of BytedResourceListener, then the unpack result through its two extra callbacks.
 */
package com.youku.laifeng.livestudio.utils;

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
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.ykmediasdk.orange.YKMOrange;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BytedResourceHelper {

    private final String resourceUrl = "https://image.media-cdn.example/app/hsyq_resource.zip";
    private final String spName = "media_sdk_asset";
    /**
     * Key for the app version code stored after the last successful unzip; comparing it with the
     * running app's code makes an app update trigger a fresh download.
     */
    private final String VERSION = "app_version";
    /**
     * Key for the flag that unzip sets to true once every entry has been written.
     */
    private final String assetResourceKey = "asset_resource";
    private SharedPreferences mSp;
    private Context mContext;
    /**
     * Set just before a download is queued; cleared on download error and at the end of unzip.
     */
    private boolean downloading;//资源是否正在下载
    private BytedResourceListener downloadListener; // 资源下载监听


    /**
     * unzip reports success as onProcessSuccess(1000, ...) and failure as onProcessFailure(2002,
     * ...), after the download callbacks have fired.
     */
    public interface BytedResourceListener extends DownloadListener {

        //资源处理成功
        void onProcessSuccess(int code, String msg);

        //资源处理失败
        void onProcessFailure(int code, String msg);
    }

    public BytedResourceHelper(Context context) {
        mSp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * 判断缓存文件是否已经解压并就绪
     *
     * @return true 资源文件准备就绪， false 还未准备就绪
     */
    public boolean isResourceReady() {
        // All three must hold. On first run the stored version reads 0 and the flag false, so the
        // resource is not ready. After an app update the stored code (say 120) differs from the
        // new one (121), which forces a new download even if the files remain.
        if(isAssetResource() && (getVersion() == getAppVersionCode()) && hasResourceFiles()){
            return true;
        }
        return false;
    }


    private boolean hasResourceFiles(){
        // Looks in the folder named resource inside the same assets dir that downloadResource
        // unzips into, so readiness depends on the archive placing its entries under that folder;
        // an absent or empty folder counts as not ready.
        String path = AppContext.getContext().getExternalFilesDir("assets")+ File.separator+"resource";
        File direct = new File(path);
        if(direct.exists() && direct.isDirectory()&& direct.listFiles()!=null && direct.listFiles().length>0){
            return true;
        }
        return false;
    }

    public boolean useBytedEffect() {
        return YKMOrange.useBytedEffect();
    }

    /**
     * 准备资源，资源未就绪时开始下载
     * @param callback 回调接口，在DownloadListener基础上增加了解压结果的两个回调
     */
    public void prepareResource(BytedResourceListener callback) {
        // Does nothing when the resource is ready, and no callback fires in that case.
        if (!isResourceReady()) {
            downloadResource(callback);
        }
    }

    /**
     * 下载文件资源
     */
    private synchronized void downloadResource(BytedResourceListener listener) {
        // A call made while a download runs returns without keeping its listener, so only the
        // first caller hears about that download.
        if (downloading) {
            return;
        }
        downloadListener = listener;
        //设置下载任务链接和名称
        DownloadRequest request =new DownloadRequest();
        request.downloadList =new ArrayList<>();
        Item item =new Item();
        item.url = resourceUrl;
        item.name = "resourcezip";

        //生成目标文件夹
        String dstFile = AppContext.getContext().getExternalFilesDir("assets").getAbsolutePath();
        //在下载之前先删除Zip包实例
        File zipFile = new File(dstFile,"resourcezip");
        // Removes any leftover archive from an earlier attempt before the new download writes the
        // same name.
        FileUtils.deleteFile(zipFile);
        File dstFileFile = new File(dstFile);
        if(!dstFileFile.exists()){
            boolean mkdirs = dstFileFile.mkdirs();
            if(!mkdirs){
                // Thrown before downloading is set, so a later call can try again.
                throw new IllegalStateException("mkdir failed");
            }
        }
        downloading = true;
        request.downloadList.add(item);

        //设置下载配置
        Param param =new Param();
        param.network = 7;
        param.priority = 10;
        param.callbackCondition = 0;
        param.fileStorePath = dstFile;
        param.retryTimes = 3;
        request.downloadParam = param;

        Downloader.getInstance().download(request,new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onDownloadProgress(int i) {
                LogUtil.i("LF.byted","DownloadProgress = "+i);
                if (listener != null) {
                    listener.onDownloadProgress(i);
                }
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                // Cleared here so that prepareResource can start a new download after a failure.
                downloading = false;
                AdapterForTLog.loge("LF.ANIM_DOWNLOAD","onDownloadError" +" = " + s1 + ",  url = " + s);
                LogUtil.d("LF.byted","download error, url = " + s);
                LogUtil.i("LF.byted","download error, MSG = " + s1);
                if (listener != null) {
                    listener.onDownloadError(s, i, s1);
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                AdapterForTLog.logi("LF.byted","onDownloadFinish" + "  url = " + s );
                //这里提示外部下载完成
                if (listener != null) {
                    // The listener hears of the finished transfer before the archive is unpacked;
                    // the unpack result follows through onProcessSuccess or onProcessFailure.
                    listener.onDownloadFinish(s, s1);
                }
                //解压资源到目标目录
                unzip(s1, dstFile,listener);
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, DownloadListener.a_2 callback) {

            }

            @Override
            public void onFinish(boolean b) {

            }
        });
    }

    public int getVersion() {
        return mSp.getInt(VERSION, 0);
    }

    public void setVersion(int version) {
        mSp.edit()
                .putInt(VERSION, version)
                .apply();
    }

    public boolean isAssetResource() {
        return mSp.getBoolean(assetResourceKey, false);
    }

    public void setAssetResource(boolean used) {
        mSp.edit()
          .putBoolean(assetResourceKey, used)
          .apply();
    }

    /**
     * Version code of the running package, or -1 if the lookup throws; this is the value that
     * setVersion records and isResourceReady compares.
     */
    public int getAppVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    public void unzip(String zipFilePath,
                   String descDir,BytedResourceListener listener) {
        LogUtil.d("LF.byted","unzip file =  "+zipFilePath);
        FileOutputStream out = null;
        File file = new File(zipFilePath);
        String unzipFile = file.getAbsolutePath();
        // An empty target falls back to a folder named after the archive, so "/data/x/pack.zip"
        // becomes "/data/x/pack"; a path without ".zip" is used as it is.
        if (TextUtils.isEmpty(descDir)) {
            if (unzipFile.contains(".zip")) {
                descDir = file.getAbsolutePath().substring(0,
                        unzipFile.lastIndexOf('.'));
            } else {
                descDir = unzipFile;
            }
        }

        File pathFile = new File(descDir);
        ZipInputStream zipInput = null;
        java.io.InputStream fip =null;
        try {
            //建立zip流
            fip= new FileInputStream(zipFilePath);
            zipInput = new ZipInputStream(new BufferedInputStream(fip));
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            int readLen = 0;
            LogUtil.d("LF.byted","  start getNextEntry");
            // 循环所有文件
            while ((ze = zipInput.getNextEntry()) != null) {
                String name = ze.getName();
                // Skips macOS archive metadata (the __MACOSX folder and .DS_Store files) so that
                // it is not written out.
                if(name.contains("__MACOSX") || name.contains("DS_Store")){
                    LogUtil.d("LF.byted","  zeFile.isDirectory()");
                    continue;
                }
                LogUtil.d("LF.byted","  ze.getName() = "+name);
                if (ze.isDirectory()) {
                    String upZipPath = descDir + "/" + name;
                    File assetsFile = new File(upZipPath);
                    // isInsideDir rejects an entry whose resolved path leaves descDir, for example
                    // a name containing ".."; the IOException goes to the catch, which reports
                    // failure.
                    if (!isInsideDir(pathFile, assetsFile)) {
                        throw new IOException("zip entry outside target dir: " + name);
                    }
                    assetsFile.mkdirs();
                    LogUtil.d("LF.byted","un zip  success ");
                    continue;
                }
                // File entries open their target without creating parent folders. The parent must
                // already exist, for example from an earlier directory entry, or FileOutputStream
                // throws and the whole unzip fails.
                String upZipPath = descDir + "/" + name;
                File assetsFile = new File(upZipPath);
                if (!isInsideDir(pathFile, assetsFile)) {
                    throw new IOException("zip entry outside target dir: " + name);
                }
                out = new FileOutputStream(assetsFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the current
                // entry.
                while ((readLen = zipInput.read(buf)) != -1) {
                    out.write(buf, 0, readLen);
                }
                out.close();
                zipInput.closeEntry();
                LogUtil.d("LF.byted","un zip  success ");
            }
            LogUtil.d("LF.byted","  end while getNextEntry");
            // Reached only after every entry was written; storing the flag and the current version
            // code is what makes isResourceReady true afterwards.
            setAssetResource(true);
            setVersion(getAppVersionCode());
            downloading = false;
            if(listener!=null){
                listener.onProcessSuccess(1000,"un zip success");
            }
            zipInput.close();
        } catch (Exception e) {
            // Any exception, including a rejected entry, reports failure and leaves the stored
            // flag and version unchanged; files already written stay in place.
            if(listener!=null){
                listener.onProcessFailure(2002,"un zip failure");
            }
            LogUtil.e("LF.byted","unzip  failed  ");
            e.printStackTrace();
            FileUtils.deleteFolder(zipFilePath);
        } finally {
            // Runs on both paths: it clears downloading, passes the archive path to
            // FileUtils.deleteFolder, and closes whichever streams were opened.
            downloading = false;
            FileUtils.deleteFolder(zipFilePath);
            try {
                if (fip != null) {
                    fip.close();
                }
                if (zipInput != null) {
                    zipInput.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".", ".." and symlinks; the added separator keeps a
     * sibling such as "/x/resource2" from matching the base "/x/resource".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

}
