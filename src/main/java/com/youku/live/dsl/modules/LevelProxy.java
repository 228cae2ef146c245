/*
 * Keeps two local sets of level resources, one for anchors and one for users, in step with a
 * server by comparing a stored sign string and fetching a zip when it differs. fetchLevel runs
 * getAnchorLevel and then getUserLevel on a background thread. Each one reads the sign file in its
 * level directory, sends that sign to the server, and passes the reply's "sign" and "link" to
 * _getAnchorLevel or _getUserLevel. Those call checkLevel, which seeds an empty directory from a
 * bundled asset zip and reports whether the stored sign already matches. If it does not match,
 * they start an asynchronous download that unpacks the zip and writes the new sign. The two
 * AtomicBoolean flags mark a check of each kind as in progress, so overlapping fetchLevel calls do
 * not run the same kind twice.
 */
package com.youku.live.dsl.modules;

import com.youku.crazytogether.app.modules.livehouse.model.data.LevelInfo;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.IoUtils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.thread.ILiveThreadFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LevelProxy {
    private static final String TAG = "LevelProxy";

    /**
     * These names serve three purposes: the sign file's name inside each level directory, the sign
     * sent when no file exists, and the content written after seeding from assets.
     */
    private final String ANCHOR_SIGN_NAME = "anchorSign";
    private final String USER_SIGN_NAME = "userSign";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile LevelProxy mInstance;
    private static final Object mLock = new Object();
    /**
     * A flag is set to true when a check claims it and cleared on error, on skip, or when the
     * download callback ends. compareAndSet(false, true) lets only one caller per kind proceed.
     */
    private AtomicBoolean anchorInvoked = new AtomicBoolean(false);
    private AtomicBoolean userInvoked = new AtomicBoolean(false);

    private LevelProxy() {

    }

    /**
     * The second null check under mLock stops two threads that both saw null from each creating an
     * instance.
     */
    public static LevelProxy getInstance() {
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new LevelProxy();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both checks run in sequence on one pooled thread, which keeps the blocking getSync calls off
     * the calling thread.
     */
    public void fetchLevel() {
        Dsl.getService(ILiveThreadFactory.class).excute(new Runnable() {
            @Override
            public void run() {
                getAnchorLevel();
                getUserLevel();
            }
        });
    }

    /**
     * This only acts when the sign file is missing. It copies the named asset into dirPath,
     * unpacks it, ignores unpack errors, and deletes the zip. It then writes signName itself as
     * the sign, but only if copy returned a file.
     */
    private void doAssetsZip(String name, String dirPath, String signName) {
        File sign = new File(dirPath + File.separator + signName);
        if (!sign.exists()) {
            File file = copy(name, dirPath);
            if (file != null) {
                if (file.exists()) {
                    try {
                        ZipUtil.unpack(file, new File(dirPath));
                    } catch (Exception e) {
                    }
                }
                if (file.exists()) {
                    file.delete();
                }
                writeSign(sign, signName);
            }
        }
    }

    private void getAnchorLevel() {
        // This returns at once if another anchor check still holds the flag.
        if (!anchorInvoked.compareAndSet(false, true)) {
            return;
        }
        // Type 1 selects the anchor branch in checkLevel.
        LevelInfo tempInfo = new LevelInfo(1);
        String sign = ANCHOR_SIGN_NAME;
        boolean err = false;
        BufferedReader reader = null;
        try {
            // After seeding from assets, the file holds "anchorSign", so the server receives the
            // same value whether the file was seeded or absent.
            File file = new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME);
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                sign = reader.readLine();
            } else {
                sign = ANCHOR_SIGN_NAME;
            }

            Map<String, String> args = new HashMap<String, String>();
            args.put("sign", sign);
            LFHttpClient.OkHttpResponse<String> result = LFHttpClient.getInstance().getSync(null, UrlConfig.getInstance().anchorLevelUrl, args, String.class);
            MyLog.d(TAG, "ANCHOR_LEVEL_GET:" + UrlConfig.getInstance().anchorLevelUrl);
            // A null result or a "C304" response code counts as an error, which clears the flag so
            // a later fetchLevel can retry.
            if (result != null && !result.responseCode.equals("C304")) {
                if (TextUtils.isEmpty(result.responseData)) {
                    err = true;
                } else {
                    JSONObject obj = new JSONObject(result.responseData);
                    // An empty JSON object is an error. optString returns "" for a missing key, so
                    // a reply without "link" makes _getAnchorLevel skip the download.
                    if (obj.length() > 0) {
                        tempInfo.setSign(obj.optString("sign"));
                        tempInfo.setDownloadUrl(obj.optString("link"));
                        // On this path the flag stays set, and _getAnchorLevel is responsible for
                        // clearing it.
                        _getAnchorLevel(tempInfo);
                    } else {
                        err = true;
                    }
                }
            } else {
                err = true;
            }
        } catch (Exception e) {
            err = true;
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        // The flag is cleared only on error; on success it is cleared by _getAnchorLevel or its
        // callback.
        if (err) {
            anchorInvoked.compareAndSet(true, false);
        }
    }

    private void getUserLevel() {
        if (!userInvoked.compareAndSet(false, true)) {
            return;
        }
        // Type 2 selects the user branch in checkLevel.
        LevelInfo tempInfo = new LevelInfo(2);
        String sign = USER_SIGN_NAME;
        boolean err = false;
        BufferedReader reader = null;
        try {
            File file = new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME);
            if (file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                sign = reader.readLine();
            } else {
                sign = USER_SIGN_NAME;
            }

            Map<String, String> args = new HashMap<String, String>();
            args.put("sign", sign);
            LFHttpClient.OkHttpResponse<String> result = LFHttpClient.getInstance().getSync(null, UrlConfig.getInstance().userLevelUrl, args, String.class);
            // Here only a null result or an empty response code is treated as failure.
            if (result != null && !result.responseCode.equals("")) {
                if (!TextUtils.isEmpty(result.responseData)) {
                    JSONObject obj = new JSONObject(result.responseData);
                    if (obj.length() <= 0) {
                        err = true;
                    } else {
                        tempInfo.setSign(obj.optString("sign"));
                        tempInfo.setDownloadUrl(obj.optString("link"));
                        _getUserLevel(tempInfo);
                    }
                }
            } else {
                err = true;
            }
        } catch (Exception e) {
            err = true;
            e.printStackTrace();
        } finally {
            // The flag is reset inside finally, before the reader is closed, so exceptions also
            // release it.
            if (err) {
                userInvoked.compareAndSet(true, false);
            }
            IoUtils.closeQuietly(reader);
        }
    }

    private void _getAnchorLevel(LevelInfo info) {
        // checkLevel runs before the link test, so a missing sign file is seeded from assets even
        // when no download follows. Skipping clears the flag because no callback will.
        if (checkLevel(info) || TextUtils.isEmpty(info.getDownloadUrl())) {
            anchorInvoked.compareAndSet(true, false);
            return;
        }

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isDownload", true);
        // The download goes into the same directory it is unpacked over.
        builder.add("download_file_dir", LFFilePathUtils.getInstance().getAnchorlevelDirPath());
        LFHttpClient.getInstance().downloadFileAsync(null, info.getDownloadUrl(), builder.build(), new LFHttpClient.RequestListener<File>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<File> result) {
                try {
                    if (result.isSuccess()) {
                        if (result.response != null) {
                            // The sign is written only after unpack returns, so if unpacking
                            // throws, the old sign stays and the next check still mismatches. The
                            // finally block clears the flag either way.
                            ZipUtil.unpack(result.response, new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath()));
                            writeSign(new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME), info.getSign());
                            if (result.response.exists()) {
                                result.response.delete();
                            }
                        }
                    }
                } finally {
                    anchorInvoked.compareAndSet(true, false);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<File> result) {
                // A failed download also releases the flag so a later fetchLevel can try again.
                anchorInvoked.compareAndSet(true, false);
                MyLog.e("LFHttpClient", "--download failed--");
            }

            @Override
            public void onDownload(float progress, long downloadSize, long totalSize) {
                // This only forwards to the base listener; progress is not tracked here.
                super.onDownload(progress, downloadSize, totalSize);
            }
        });
    }

    private void _getUserLevel(LevelInfo info) {
        // Same rule as the anchor path, applied to the user directory and the user flag.
        if (checkLevel(info) || TextUtils.isEmpty(info.getDownloadUrl())) {
            userInvoked.compareAndSet(true, false);
            return;
        }

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isDownload", true);
        builder.add("download_file_dir", LFFilePathUtils.getInstance().getUserlevelDirPath());
        LFHttpClient.getInstance().downloadFileAsync(null, info.getDownloadUrl(), builder.build(), new LFHttpClient.RequestListener<File>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<File> result) {
                try {
                    if (result.isSuccess()) {
                        if (result.response != null) {
                            ZipUtil.unpack(result.response, new File(LFFilePathUtils.getInstance().getUserlevelDirPath()));
                            writeSign(new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME), info.getSign());
                            if (result.response.exists()) {
                                result.response.delete();
                            }
                        }
                    }
                } finally {
                    userInvoked.compareAndSet(true, false);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<File> result) {
                userInvoked.compareAndSet(true, false);
                MyLog.e("LFHttpClient", "--download failed--");
            }

            @Override
            public void onDownload(float progress, long downloadSize, long totalSize) {
                super.onDownload(progress, downloadSize, totalSize);
            }
        });
    }

    /**
     * This returns true only when the sign file exists and its first line equals info's sign. For
     * example, stored "abc" against server "abc" gives true and the download is skipped, while
     * "abd" gives false and it proceeds. An empty file reads as null and is compared as the
     * default name. When the file is missing, the bundled zip is unpacked and false is returned,
     * so the caller still downloads.
     */
    private boolean checkLevel(LevelInfo info) {
        boolean result = false;

        if (info.getType() == 1) {
            File file = new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    try {
                        reader = new BufferedReader(new FileReader(file));
                        String sign = reader.readLine();
                        if (sign == null) {
                            sign = ANCHOR_SIGN_NAME;
                        }
                        // A read error leaves result false, which makes the caller download again.
                        result = sign.equals(info.getSign());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            } else {
                //for default from assets
                File copyFile = copy("anchor.zip", LFFilePathUtils.getInstance().getAnchorlevelDirPath());
                // copy returns null on an IOException. No sign is written then, so the next call
                // tries seeding again.
                if (copyFile != null) {
                    if (copyFile.exists()) {
                        ZipUtil.unpack(copyFile, new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath()));
                    }
                    if (copyFile.exists()) {
                        copyFile.delete();
                    }
                    // The default name is written as the sign, matching what getAnchorLevel sends
                    // when no file existed.
                    writeSign(file, ANCHOR_SIGN_NAME);
                }
            }
        } else if (info.getType() == 2) {
            File file = new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    try {
                        reader = new BufferedReader(new FileReader(file));
                        String sign = reader.readLine();
                        if (sign == null) {
                            sign = USER_SIGN_NAME;
                        }
                        result = sign.equals(info.getSign());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            } else {
                //for default from assets
                File copyFile = copy("user.zip", LFFilePathUtils.getInstance().getUserlevelDirPath());
                if (copyFile != null) {
                    if (copyFile.exists()) {
                        ZipUtil.unpack(copyFile, new File(LFFilePathUtils.getInstance().getUserlevelDirPath()));
                    }
                    // Unlike the anchor branch, the sign is written before the copied zip is
                    // deleted; both end with the zip removed.
                    writeSign(file, USER_SIGN_NAME);
                    if (copyFile.exists()) {
                        copyFile.delete();
                    }
                }
            }
        }

        return result;
    }

    /**
     * This copies the asset fromFile to toFile/fromFile, replacing any existing file. It returns
     * that file, or null after an IOException.
     */
    private File copy(String fromFile, String toFile) {
        InputStream is = null;
        FileOutputStream os = null;
        File temp = null;
        try {
            is = AppContext.getContext().getAssets().open(new File(fromFile).getPath());
            temp = new File(toFile + File.separator + fromFile);
            if (temp.exists()) {
                temp.delete();
            }
            // Creates the level directory on first use so FileOutputStream can open the target.
            temp.getParentFile().mkdirs();
            // 1K的数据缓冲
            byte[] bs = new byte[1024];
            // 读取到的数据长度
            int len;
            // 输出的文件流
            os = new FileOutputStream(temp);
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The partial copy is deleted and null returned, so callers never unpack a truncated
            // zip.
            if (temp != null) {
                temp.delete();
                temp = null;
            }
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }

        return temp;
    }

    /**
     * This overwrites the whole file with value's bytes in the platform default charset. Errors
     * are printed and swallowed, so the caller cannot tell whether the sign was recorded; a
     * missing or stale sign makes the next check fetch again.
     */
    private void writeSign(File sign, String value) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(sign);
            fos.write(value.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

}
