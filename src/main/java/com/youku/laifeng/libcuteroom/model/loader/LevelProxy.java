/*
 * Keeps two local directories of level resources, one for anchors and one for users, in step with
 * the server. Each directory holds a one-line sign file that marks it as populated and records
 * which version it holds. fetchLevel starts a background thread per kind; the thread sends the
 * stored sign, and if the reply carries a new sign and link, it downloads a zip, unpacks it into
 * the directory and overwrites the sign. needLocal, and checkLevel when a sign file is absent,
 * fill a directory from bundled asset zips instead. Two AtomicBoolean flags allow one fetch per
 * kind at a time, and the step that ends each flow clears its flag.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.LevelInfo;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.libcuteroom.utils.LFZipNameMapper;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.log.LogManager;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

public class LevelProxy {
    /**
     * volatile makes the double-checked locking in getInstance sound: a thread that reads a
     * non-null value also sees the fully constructed object.
     */
    private static volatile LevelProxy mInstance = null;
    private static final Object mLock = new Object();
    private static final String TAG = "LevelProxy";

    /**
     * Each of these names is the sign file's name inside its directory. It is also the sign value
     * written after unpacking bundled assets, and the value sent when no sign file exists.
     */
    private final String ANCHOR_SIGN_NAME = "anchorSign";
    private final String USER_SIGN_NAME = "userSign";

    //是否有进程在执行
    private AtomicBoolean anchorInvoked;
    /**
     * anchorInvoked and userInvoked are set by compareAndSet at the start of a fetch. They are
     * cleared by whichever step finishes that fetch, so a second fetchLevel call exits while one
     * is still in flight.
     */
    private AtomicBoolean userInvoked;

    /**
     * 单例模式
     */
    private LevelProxy() {

        anchorInvoked = new AtomicBoolean(false);
        userInvoked = new AtomicBoolean(false);
    }

    /**
     * @return singleton instance
     */
    public static LevelProxy getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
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
     * 处理获取分层信息请求
     */
    public void fetchLevel() {
        // Both calls return at once. Each starts its own thread, so the anchor and user requests
        // run concurrently and neither waits on the other.
        getAnchorLevel();
        getUserLevel();
    }

    //首先获取主播端分层信息
    //再获取用户分层信息
    public void needLocal() {

        // The anchor and user zips are unpacked one after the other on this single background
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doAssetsZip("anchor.zip", FileUtils.getInstance().getAnchorlevelDirPath(), ANCHOR_SIGN_NAME);
                doAssetsZip("user.zip", FileUtils.getInstance().getUserlevelDirPath(), USER_SIGN_NAME);
            }
        });
        thread.start();
    }

    /**
     * 解压本地assets
     */
    private synchronized void doAssetsZip(String src, String filePath, String signName) {
        // A present sign file means the directory was already filled, so nothing is copied or
        // unpacked.
        File foldAnchor = new File(filePath + File.separator + signName);
        if (!foldAnchor.exists()) {
            // copy returns null after an IOException. In that case no sign is written, and a later
            // call tries again.
            File zip = copy(src, filePath);
            if (zip != null) {
                if (zip.exists()) {
                    ZipUtil.unpack(zip, new File(filePath), new LFZipNameMapper());
                }
                if (zip.exists()) {
                    zip.delete();
                }
                //写成功标记
                writeSign(foldAnchor, signName);
            }
        }
    }

    /**
     * 拉取主播分层信息
     */
    private void getAnchorLevel() {
        Thread thread = new Thread(new Runnable() {
            // true means this thread must clear anchorInvoked itself in finally. It stays false
            // only when _getAnchorLevel has taken over clearing the flag.
            boolean result = false;

            @Override
            public void run() {

                // This return comes before the try, so the finally block does not run. The flag
                // held by the other fetch is left untouched.
                if (!anchorInvoked.compareAndSet(false, true)) return;

                String sign = ANCHOR_SIGN_NAME;
                LevelInfo levelInfo = new LevelInfo(1);
                BufferedReader bufferedReader = null;
                try {
                    File file = new File(FileUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME);
                    if (file.exists()) {
                        bufferedReader = new BufferedReader(new FileReader(file));
                        // A stored sign replaces the default. Because writeSign writes no newline,
                        // readLine returns the whole stored value.
                        sign = bufferedReader.readLine();
                    }


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sign", sign);
                    LFHttpClient.OkHttpResponse okResponse = LFHttpClient.getInstance().getSync(null, RestAPI.getInstance().ANCHOR_LEVEL_GET, params);
                    MyLog.d(TAG, "ANCHOR_LEVEL_GET:" + RestAPI.getInstance().ANCHOR_LEVEL_GET);
                    // A null response or the response code C304 ends the fetch with no download.
                    // The return still passes through finally, which clears the flag.
                    if (okResponse == null || okResponse.responseCode.equals("C304")) {
                        result = true;
                        return;
                    }
                    if (!Utils.isNull(okResponse.responseData)) {

                        JSONObject jsonObject = new JSONObject(okResponse.responseData);
                        // An empty JSON object counts as nothing to update and releases the flag.
                        if (jsonObject != null && jsonObject.length() > 0) {
                            levelInfo.setSign(jsonObject.optString("sign"));
                            levelInfo.setDownloadUrl(jsonObject.optString("link"));
                            // result stays false from here on. The flag is then cleared inside
                            // _getAnchorLevel or its download callbacks, not in finally.
                            _getAnchorLevel(levelInfo);
                        } else {
                            result = true;
                        }
                    } else {
                        result = true;
                    }

                } catch (Exception e) {
                    // Any failure, whether reading the sign file, the request or JSON parsing,
                    // releases the flag so a later fetch can run.
                    result = true;
                    e.printStackTrace();
                } finally {
                    FileUtils.getInstance().closeQuietly(bufferedReader);
                    if (result) {
                        anchorInvoked.compareAndSet(true, false);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 拉取用户分层信息
     */
    private void getUserLevel() {
        Thread thread = new Thread(new Runnable() {
            boolean result = false;

            @Override
            public void run() {
                // Same single-flight gate as the anchor fetch. An early return here leaves
                // userInvoked as the running fetch set it.
                if (!userInvoked.compareAndSet(false, true)) return;


                String sign = USER_SIGN_NAME;
                LevelInfo levelInfo = new LevelInfo(2);
                BufferedReader bufferedReader = null;

                try {
                    File file = new File(FileUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME);
                    if (file.exists()) {
                        bufferedReader = new BufferedReader(new FileReader(file));
                        sign = bufferedReader.readLine();
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sign", sign);
                    LFHttpClient.OkHttpResponse okResponse = LFHttpClient.getInstance().getSync(null, RestAPI.getInstance().USER_LEVEL_GET, params);

                    // In the user path, any non-empty response code leads on to parsing the body.
                    // A null response or an empty code releases the flag.
                    if (okResponse != null && !okResponse.responseCode.equals("")) {
                        if (!Utils.isNull(okResponse.responseData)) {
                            JSONObject jsonObject = new JSONObject(okResponse.responseData);
                            if (jsonObject != null && jsonObject.length() > 0) {
                                levelInfo.setSign(jsonObject.optString("sign"));
                                levelInfo.setDownloadUrl(jsonObject.optString("link"));
                                _getUserLevel(levelInfo);
                            } else {
                                result = true;
                            }
                        } else {
                            result = true;
                        }

                    } else {
                        result = true;
                    }
                } catch (Exception e) {
                    result = true;
                    e.printStackTrace();
                } finally {
                    if (result) {
                        userInvoked.compareAndSet(true, false);
                    }
                    // Closed after the flag is released. The reader is null when no sign file
                    // existed, and it is passed to closeQuietly as is.
                    FileUtils.getInstance().closeQuietly(bufferedReader);

                }
            }
        });

        thread.start();
    }

    /**
     * 下载主播分层信息
     */
    private void _getAnchorLevel(final LevelInfo levelInfo) {

        // checkLevel returns true when the stored sign already equals the server's. That, or an
        // empty link, means nothing is downloaded, and the flag is cleared here because no
        // callback will run.
        if (checkLevel(levelInfo) || TextUtils.isEmpty(levelInfo.getDownloadUrl())) {
            anchorInvoked.compareAndSet(true, false);
            return;
        }

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // These parameters ask LFHttpClient for a file download into the anchor directory. The
        // resulting File is delivered to onCompleted.
        builder.add("isDownload", true);
        builder.add("download_file_dir", FileUtils.getInstance().getAnchorlevelDirPath());

        LFHttpClient.getInstance().downloadFileAsync(null, levelInfo.getDownloadUrl(),
                builder.build(), new LFHttpClient.RequestListener<File>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<File> okResponse) {
                        try {
                            if (okResponse.isSuccess()) {
                                File zip = okResponse.response;
                                if (zip != null) {
                                    ZipUtil.unpack(zip, new File(FileUtils.getInstance().getAnchorlevelDirPath()), new LFZipNameMapper());
                                    // The server's sign is written only after the unpack returns.
                                    // If unpacking throws, the old sign stays and the next fetch
                                    // still sees a mismatch.
                                    writeSign(new File(FileUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME), levelInfo.getSign());
                                    if (zip.exists()) {
                                        zip.delete();
                                    }
                                }
                            }
                        } finally {
                            // The flag is released whatever happens in onCompleted: success, an
                            // unsuccessful response, a null file or an exception from unpacking.
                            anchorInvoked.compareAndSet(true, false);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<File> okResponse) {
                        // A failed download releases the flag so a later fetchLevel can retry. The
                        // stored sign is unchanged, so the retry asks for the same update.
                        anchorInvoked.compareAndSet(true, false);
                        LogManager.e("LFHttpClient", "--download failed--");
                    }

                    @Override
                    public void onDownload(float currentSpeed, long hasDownloadSize, long totalSize) {
                        // This override only delegates to the listener's default progress
                        // handling.
                        super.onDownload(currentSpeed, hasDownloadSize, totalSize);
                    }
                });

    }

    /**
     * 下载用户的分层信息
     */
    private void _getUserLevel(final LevelInfo levelInfo) {
        // Same skip rule as the anchor download: a matching sign or an empty link releases
        // userInvoked and ends the fetch.
        if (checkLevel(levelInfo) || TextUtils.isEmpty(levelInfo.getDownloadUrl())) {
            userInvoked.compareAndSet(true, false);
            return;
        }

        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("isDownload", true);
        builder.add("download_file_dir", FileUtils.getInstance().getUserlevelDirPath());
        LFHttpClient.getInstance().downloadFileAsync(null, levelInfo.getDownloadUrl(),
                builder.build(), new LFHttpClient.RequestListener<File>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<File> okResponse) {
                        try {
                            if (okResponse.isSuccess()) {
                                File zip = okResponse.response;
                                if (zip != null) {
                                    ZipUtil.unpack(zip, new File(FileUtils.getInstance().getUserlevelDirPath()), new LFZipNameMapper());
                                    // The new sign replaces the stored one only after a successful
                                    // unpack into the user directory.
                                    writeSign(new File(FileUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME), levelInfo.getSign());
                                    if (zip.exists()) {
                                        zip.delete();
                                    }
                                }
                            }
                        } finally {
                            // Releases userInvoked on every path through onCompleted.
                            userInvoked.compareAndSet(true, false);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<File> okResponse) {
                        userInvoked.compareAndSet(true, false);
                        LogManager.e("LFHttpClient", "--download failed--");
                    }

                    @Override
                    public void onDownload(float currentSpeed, long hasDownloadSize, long totalSize) {
                        super.onDownload(currentSpeed, hasDownloadSize, totalSize);
                    }
                });

    }

    /**
     * Returns true when no download is needed. Example: a stored "abc" against a server "abc"
     * gives true and the download is skipped; a server "abd" gives false and it goes ahead. Types
     * other than 1 and 2 also return false.
     */
    private synchronized boolean checkLevel(LevelInfo info) {
        boolean weatherDownload = false;
        if (info.getType() == 1) {
            File file = new File(FileUtils.getInstance().getAnchorlevelDirPath() + File.separator + ANCHOR_SIGN_NAME);
            if (file.exists()) {
                //如果用户升级，重新下载
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String sign = bufferedReader.readLine();
                    // An empty sign file makes readLine return null. It is then compared as the
                    // default name, so it matches only a server sign equal to that name.
                    if (sign == null) {
                        sign = ANCHOR_SIGN_NAME;
                    }
                    if (sign.equals(info.getSign())) {
                        weatherDownload = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.getInstance().closeQuietly(bufferedReader);
                }
            } else {
                // With no sign file, the directory is first filled from the bundled zip. The
                // method still returns false, so the caller downloads the server's version on top.
                File zip = copy("anchor.zip", FileUtils.getInstance().getAnchorlevelDirPath());
                if (zip != null) {
                    if (zip.exists()) {
                        ZipUtil.unpack(zip, new File(FileUtils.getInstance().getAnchorlevelDirPath()), new LFZipNameMapper());
                    }
                    if (zip.exists()) {
                        zip.delete();
                    }
                    //写成功标记
                    writeSign(file, ANCHOR_SIGN_NAME);

                }
            }

        } else if (info.getType() == 2) {
            File file = new File(FileUtils.getInstance().getUserlevelDirPath() + File.separator + USER_SIGN_NAME);
            if (file.exists()) {
                //如果用户升级，重新下载
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(file));
                    String sign = bufferedReader.readLine();
                    if (sign == null) {
                        sign = USER_SIGN_NAME;
                    }
                    if (sign.equals(info.getSign())) {
                        weatherDownload = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.getInstance().closeQuietly(bufferedReader);
                }

            } else {
                File zip = copy("user.zip", FileUtils.getInstance().getUserlevelDirPath());
                if (zip != null) {
                    if (zip.exists()) {
                        ZipUtil.unpack(zip, new File(FileUtils.getInstance().getUserlevelDirPath()), new LFZipNameMapper());
                    }
                    //写成功标记
                    writeSign(file, USER_SIGN_NAME);
                    if (zip.exists()) {
                        zip.delete();
                    }
                }
            }
        }
        return weatherDownload;
    }

    /**
     * Copies the named asset to path/assertName, replacing any file already there. Returns the new
     * file, or null if any IOException occurred.
     */
    private File copy(String assertName, String path) {
        InputStream is = null;
        OutputStream fos = null;
        File destination = null;

        try {
            is = LibAppApplication.getInstance().getAssets().open(new File(assertName).getPath());
            destination = new File(path + File.separator + assertName);

            if (destination.exists()) {
                destination.delete();
            }

            // Creates the target directory on first use, so the copy works before any download has
            // made it.
            destination.getParentFile().mkdirs();

            fos = new FileOutputStream(destination);
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int hasBeanRead = 0;
            while ((hasBeanRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, hasBeanRead);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed and null is returned. Callers then write no sign
            // and leave the directory to be filled on a later attempt.
            if (destination != null) {
                destination.delete();
                destination = null;
            }
        } finally {
            FileUtils.getInstance().closeQuietly(is);
            FileUtils.getInstance().closeQuietly(fos);
        }

        return destination;
    }

    /**
     * Overwrites signFile with the bytes of signName in the platform default charset and no line
     * break. Errors are only printed, so a failed write leaves no sign or the old one.
     */
    private void writeSign(File signFile, String signName) {

        FileOutputStream fos = null;
        try {
            //记住写成功标记
            fos = new FileOutputStream(signFile);
            byte[] buf = signName.getBytes();
            fos.write(buf);
            // The finally block closes the stream again. That covers the case where write throws
            // before this close is reached.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.getInstance().closeQuietly(fos);
        }
    }

}
