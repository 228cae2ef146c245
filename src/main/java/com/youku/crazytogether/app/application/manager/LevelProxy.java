/*
 * Keeps local anchor and user level resource packages in step with the server, each in its own
 * directory with a one-line sign file that records which package version is unpacked there.
 * fetchLevel works on a LiveRoomThreadPool thread. It first seeds each directory from the bundled
 * anchor.zip or user.zip asset when no sign file exists, then starts one server check per kind. A
 * check sends the stored sign, compares the returned sign with the file through checkLevel, and on
 * a mismatch downloads the linked zip, unpacks it over the directory and writes the new sign. The
 * anchorInvoked and userInvoked flags keep one check of each kind running at a time. doAssetsZip
 * and checkLevel share the instance lock so seeding and sign comparison do not interleave.
 */
package com.youku.crazytogether.app.application.manager;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.modules.livehouse.model.data.LevelInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.baselib.support.http.LFHttpClient.ParamsBuilder;
import com.youku.laifeng.baselib.support.http.LFHttpClient.RequestListener;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.IoUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.showframe.controller.LFZipNameMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

public class LevelProxy {
    /**
     * Consulted at the start of most methods: when AndroidInstantRuntime.support reports a handler
     * for the method's id string, the call is forwarded through ipc$dispatch and the method's own
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "LevelProxy";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile LevelProxy mInstance;
    private static final Object mLock = new Object();
    /**
     * File name of the sign file in each level directory. The same literal is also the sign sent
     * when no file exists, and it is the content written after the bundled asset is unpacked, so
     * it marks the packaged version.
     */
    private final String ANCHOR_SIGN_NAME = "anchorSign";
    private final String USER_SIGN_NAME = "userSign";
    /**
     * Set by compareAndSet(false, true) when a check of that kind starts. It is cleared when the
     * check ends without a download, or in the download callbacks; while it is set, new checks of
     * the same kind return at once.
     */
    private AtomicBoolean anchorInvoked = new AtomicBoolean(false);
    private AtomicBoolean userInvoked = new AtomicBoolean(false);

    /**
     * Double-checked locking. The outer null test avoids taking mLock once the instance exists,
     * and the inner test stops two threads that both saw null from creating two instances.
     */
    public static LevelProxy getInstance() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "16410")) {
            return (LevelProxy) ipChange$iv.ipc$dispatch("16410", new Object[0]);
        }
        if (mInstance == null) {
            synchronized (mLock) {
                if (mInstance == null) {
                    mInstance = new LevelProxy();
                }
            }
        }
        return mInstance;
    }

    private LevelProxy() {
    }

    /**
     * Returns immediately; all file and network work runs on pool threads, so this can be called
     * from the main thread.
     */
    public void fetchLevel() {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16413")) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16245")) {
                        // Each seeding step has its own try so that a failing anchor asset does
                        // not stop the user asset from being seeded or the checks from starting.
                        try {
                            LevelProxy.this.doAssetsZip("anchor.zip", LFFilePathUtils.getInstance().getAnchorlevelDirPath(), "anchorSign");
                        } catch (Exception e) {
                        }
                        try {
                            LevelProxy.this.doAssetsZip("user.zip", LFFilePathUtils.getInstance().getUserlevelDirPath(), "userSign");
                        } catch (Exception e) {
                        }
                        // Called only after both seeding steps on this thread, so each check reads
                        // a sign file that seeding has had the chance to write; each check then
                        // runs as its own pool task.
                        LevelProxy.this.getAnchorLevel();
                        LevelProxy.this.getUserLevel();
                        return;
                    }
                    ipChange$iv.ipc$dispatch("16245", new Object[]{this});
                }
            });
        } else {
            ipChange$iv.ipc$dispatch("16413", new Object[]{this});
        }
    }

    /**
     * Acts only when the sign file is missing. It copies the asset into the directory, unpacks it,
     * deletes the copied zip and writes signName as the sign, marking the directory as holding the
     * bundled version.
     */
    private synchronized void doAssetsZip(String fileName, String path, String signName) {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16415")) {
            File anchor = new File(path + File.separator + signName);
            if (!anchor.exists()) {
                // copy returns null on failure; nothing is then written, so the next fetch tries
                // seeding again.
                File userFile = copy(fileName, path);
                if (userFile != null) {
                    if (userFile.exists()) {
                        try {
                            ZipUtil.unpack(userFile, new File(path), new LFZipNameMapper());
                        } catch (Exception e) {
                        }
                    }
                    if (userFile.exists()) {
                        userFile.delete();
                    }
                    // Written last, after unpacking, so a present sign file means seeding has
                    // already run for this directory.
                    writeSign(anchor, signName);
                }
            }
            return;
        }
        ipChange$iv.ipc$dispatch("16415", new Object[]{this, fileName, path, signName});
    }

    /**
     * Posts the anchor check (LevelInfo type 1) to the pool. The request blocks that pool thread,
     * and any download that follows continues through the async callbacks in _getAnchorLevel.
     */
    private void getAnchorLevel() {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16416")) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16260")) {
                        // Only the caller that flips the flag from false to true proceeds; a check
                        // already in flight makes this run a no-op.
                        if (LevelProxy.this.anchorInvoked.compareAndSet(false, true)) {
                            boolean restoreStatus = false;
                            LevelProxy.this.anchorInvoked.compareAndSet(false, true);
                            LevelInfo anchor = new LevelInfo(1);
                            BufferedReader br = null;
                            // Default sign sent when no sign file exists yet. When the file exists
                            // its first line replaces it, and an empty file gives null.
                            String sign = LevelProxy.this.ANCHOR_SIGN_NAME;
                            try {
                                File anchorSign = new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + sign);
                                if (anchorSign.exists()) {
                                    br = new BufferedReader(new FileReader(anchorSign));
                                    sign = br.readLine();
                                }
                                Map<String, String> params = new HashMap();
                                params.put("sign", sign);
                                // Synchronous GET with the stored sign as the only parameter; the
                                // reply is expected to be a JSON object with sign and link fields.
                                OkHttpResponse<String> response = LFHttpClient.getInstance().getSync(null, UrlConfig.getInstance().ANCHOR_LEVEL_GET, params, String.class);
                                LogUtil.d(LevelProxy.TAG, "ANCHOR_LEVEL_GET:" + UrlConfig.getInstance().ANCHOR_LEVEL_GET);
                                // A null response or the code C304 ends the check with no download
                                // and clears the flag. A null responseCode would throw here and
                                // fall into the Exception branch, which also clears the flag.
                                if (response == null || response.responseCode.equals("C304")) {
                                    IoUtils.closeQuietly(br);
                                    LevelProxy.this.anchorInvoked.compareAndSet(true, false);
                                    return;
                                }
                                // An empty body or an empty JSON object means nothing to apply, so
                                // the flag is cleared below without calling _getAnchorLevel.
                                if (Utils.isNull(response.responseData)) {
                                    restoreStatus = true;
                                } else {
                                    JSONObject jsonObject = new JSONObject(response.responseData);
                                    if (jsonObject.length() > 0) {
                                        // optString yields an empty string for an absent key, so a
                                        // reply without link stops at the empty-URL test in
                                        // _getAnchorLevel.
                                        anchor.setSign(jsonObject.optString("sign"));
                                        anchor.setDownloadUrl(jsonObject.optString("link"));
                                        // The flag is deliberately left set here; _getAnchorLevel
                                        // or its download callbacks clear it when they finish.
                                        LevelProxy.this._getAnchorLevel(anchor);
                                    } else {
                                        restoreStatus = true;
                                    }
                                }
                                IoUtils.closeQuietly(br);
                                if (restoreStatus) {
                                    LevelProxy.this.anchorInvoked.compareAndSet(true, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                IoUtils.closeQuietly(br);
                                LevelProxy.this.anchorInvoked.compareAndSet(true, false);
                            } catch (Throwable th) {
                                IoUtils.closeQuietly(br);
                                throw th;
                            }
                        }
                    } else {
                        ipChange$iv.ipc$dispatch("16260", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange$iv.ipc$dispatch("16416", new Object[]{this});
        }
    }

    /**
     * Same flow as getAnchorLevel, but for the user package: LevelInfo type 2, the user directory,
     * USER_LEVEL_GET and the userInvoked flag.
     */
    private void getUserLevel() {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16421")) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16330")) {
                        // Guards against overlapping user checks in the same way as anchorInvoked
                        // does for anchors.
                        if (LevelProxy.this.userInvoked.compareAndSet(false, true)) {
                            boolean restoreStatus = false;
                            LevelProxy.this.userInvoked.compareAndSet(false, true);
                            LevelInfo user = new LevelInfo(2);
                            BufferedReader br = null;
                            String sign = LevelProxy.this.USER_SIGN_NAME;
                            try {
                                File userSign = new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + sign);
                                if (userSign.exists()) {
                                    br = new BufferedReader(new FileReader(userSign));
                                    sign = br.readLine();
                                }
                                Map<String, String> params = new HashMap();
                                params.put("sign", sign);
                                OkHttpResponse<String> userLevel = LFHttpClient.getInstance().getSync(null, UrlConfig.getInstance().USER_LEVEL_GET, params, String.class);
                                // A null response ends the check and clears the flag; a null
                                // responseCode throws and is handled by the Exception branch,
                                // which clears it too.
                                if (userLevel == null || userLevel.responseCode.equals("")) {
                                    LevelProxy.this.userInvoked.compareAndSet(true, false);
                                    IoUtils.closeQuietly(br);
                                    return;
                                }
                                // An empty body or an empty JSON object ends the check without a
                                // download.
                                if (Utils.isNull(userLevel.responseData)) {
                                    restoreStatus = true;
                                } else {
                                    JSONObject jsonObject = new JSONObject(userLevel.responseData);
                                    if (jsonObject.length() <= 0) {
                                        restoreStatus = true;
                                    } else {
                                        user.setSign(jsonObject.optString("sign"));
                                        user.setDownloadUrl(jsonObject.optString("link"));
                                        // The flag stays set until _getUserLevel or its download
                                        // callbacks clear it.
                                        LevelProxy.this._getUserLevel(user);
                                    }
                                }
                                if (restoreStatus) {
                                    LevelProxy.this.userInvoked.compareAndSet(true, false);
                                }
                                IoUtils.closeQuietly(br);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LevelProxy.this.userInvoked.compareAndSet(true, false);
                                IoUtils.closeQuietly(br);
                            } catch (Throwable th) {
                                IoUtils.closeQuietly(br);
                                throw th;
                            }
                        }
                    } else {
                        ipChange$iv.ipc$dispatch("16330", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange$iv.ipc$dispatch("16421", new Object[]{this});
        }
    }

    /**
     * Downloads and applies a new anchor package only when the local sign differs from levelInfo's
     * sign and a link was given. Otherwise it clears anchorInvoked and stops.
     */
    private void _getAnchorLevel(final LevelInfo levelInfo) {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16426")) {
            // checkLevel may itself seed the directory from the asset and return false; in that
            // case the download proceeds and overwrites the seeded files.
            if (checkLevel(levelInfo) || TextUtils.isEmpty(levelInfo.getDownloadUrl())) {
                anchorInvoked.compareAndSet(true, false);
                return;
            }
            ParamsBuilder params = new ParamsBuilder();
            // These parameters make the client save the response as a file inside the anchor
            // directory instead of returning a string.
            params.add("isDownload", true);
            params.add("download_file_dir", LFFilePathUtils.getInstance().getAnchorlevelDirPath());
            // Asynchronous: the method returns before the download ends, and the flag is cleared
            // in the callbacks below.
            LFHttpClient.getInstance().downloadFileAsync(null, levelInfo.getDownloadUrl(), params.build(), new RequestListener<File>() {
                private static transient IpChange $ipChange;

                public void onCompleted(OkHttpResponse<File> response) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16359")) {
                        File outPut;
                        try {
                            // response.response is the downloaded file. A response that is not
                            // successful leaves the files untouched, but the finally block still
                            // clears the flag.
                            if (response.isSuccess() && (outPut = response.response) != null) {
                                ZipUtil.unpack(outPut, new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath()), new LFZipNameMapper());
                                // The new sign is written only after unpacking succeeds. If unpack
                                // throws, the old sign stays and the next fetch retries the
                                // download.
                                LevelProxy.this.writeSign(new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + LevelProxy.this.ANCHOR_SIGN_NAME), levelInfo.getSign());
                                if (outPut.exists()) {
                                    outPut.delete();
                                }
                            }
                        } finally {
                            // Runs whether unpacking succeeds or throws, so a bad archive cannot
                            // leave the anchor check blocked.
                            LevelProxy.this.anchorInvoked.compareAndSet(true, false);
                        }
                        return;
                    }
                    ipChange$iv.ipc$dispatch("16359", new Object[]{this, response});
                }

                @Override
                public void onException(OkHttpResponse<File> response) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16364")) {
                        // A failed download clears the flag and leaves the existing files and sign
                        // unchanged.
                        LevelProxy.this.anchorInvoked.compareAndSet(true, false);
                        LogUtil.e("LFHttpClient", "--download failed--");
                        return;
                    }
                    ipChange$iv.ipc$dispatch("16364", new Object[]{this, response});
                }

                @Override
                public void onDownload(float progress, long downloadbytes, long totalBtyes) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16370")) {
                        // Only defers to the base listener; progress is not used here.
                        super.onDownload(progress, downloadbytes, totalBtyes);
                    } else {
                        ipChange$iv.ipc$dispatch("16370", new Object[]{this, progress, downloadbytes, totalBtyes});
                    }
                }
            });
            return;
        }
        ipChange$iv.ipc$dispatch("16426", new Object[]{this, levelInfo});
    }

    /**
     * Same as _getAnchorLevel for the user package: it downloads into the user directory, writes
     * USER_SIGN_NAME's file and clears userInvoked.
     */
    private void _getUserLevel(final LevelInfo levelInfo) {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16429")) {
            // Ends the user check without a download when the signs match or no link was returned.
            if (checkLevel(levelInfo) || TextUtils.isEmpty(levelInfo.getDownloadUrl())) {
                userInvoked.compareAndSet(true, false);
                return;
            }
            ParamsBuilder params = new ParamsBuilder();
            params.add("isDownload", true);
            params.add("download_file_dir", LFFilePathUtils.getInstance().getUserlevelDirPath());
            LFHttpClient.getInstance().downloadFileAsync(null, levelInfo.getDownloadUrl(), params.build(), new RequestListener<File>() {
                private static transient IpChange $ipChange;

                public void onCompleted(OkHttpResponse<File> response) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16293")) {
                        File outPut;
                        try {
                            // On success it unpacks, then writes the server sign, then deletes the
                            // zip; the finally block clears userInvoked in every case.
                            if (response.isSuccess() && (outPut = response.response) != null) {
                                ZipUtil.unpack(outPut, new File(LFFilePathUtils.getInstance().getUserlevelDirPath()), new LFZipNameMapper());
                                LevelProxy.this.writeSign(new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + LevelProxy.this.USER_SIGN_NAME), levelInfo.getSign());
                                if (outPut.exists()) {
                                    outPut.delete();
                                }
                            }
                        } finally {
                            LevelProxy.this.userInvoked.compareAndSet(true, false);
                        }
                        return;
                    }
                    ipChange$iv.ipc$dispatch("16293", new Object[]{this, response});
                }

                @Override
                public void onException(OkHttpResponse<File> response) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16300")) {
                        LevelProxy.this.userInvoked.compareAndSet(true, false);
                        LogUtil.e("LFHttpClient", "--download failed--");
                        return;
                    }
                    ipChange$iv.ipc$dispatch("16300", new Object[]{this, response});
                }

                @Override
                public void onDownload(float progress, long downloadbytes, long totalBtyes) {
                    IpChange ipChange$iv = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange$iv, "16312")) {
                        super.onDownload(progress, downloadbytes, totalBtyes);
                    } else {
                        ipChange$iv.ipc$dispatch("16312", new Object[]{this, progress, downloadbytes, totalBtyes});
                    }
                }
            });
            return;
        }
        ipChange$iv.ipc$dispatch("16429", new Object[]{this, levelInfo});
    }

    /**
     * Returns true only when the sign file's first line equals levelInfo's sign. For example,
     * after seeding the anchor file holds anchorSign; a server sign of abc gives false and leads
     * to a download, after which the file holds abc, and the next reply of abc gives true and
     * skips the download. A type other than 1 or 2 returns false without touching any file.
     */
    private synchronized boolean checkLevel(LevelInfo levelInfo) {
        IpChange ipChange$iv = $ipChange;
        boolean signMatches = false;
        if (AndroidInstantRuntime.support(ipChange$iv, "16434")) {
            return (Boolean) ipChange$iv.ipc$dispatch("16434", new Object[]{this, levelInfo});
        } else if (levelInfo.getType() == 1) {
            File anchorLevel = new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath() + File.separator + this.ANCHOR_SIGN_NAME);
            if (anchorLevel.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(anchorLevel));
                    String buf = reader.readLine();
                    // An empty sign file reads as null and is compared as the default name,
                    // matching what doAssetsZip writes after seeding.
                    if (buf == null) {
                        buf = this.ANCHOR_SIGN_NAME;
                    }
                    // levelInfo's sign comes from optString, so a reply without a sign compares as
                    // an empty string.
                    if (buf.equals(levelInfo.getSign())) {
                        signMatches = true;
                    }
                    IoUtils.closeQuietly(reader);
                } catch (Exception e) {
                    e.printStackTrace();
                    IoUtils.closeQuietly(reader);
                } catch (Throwable th) {
                    IoUtils.closeQuietly(reader);
                    throw th;
                }
            } else {
                // No sign file yet: seed from the bundled asset and return false so the caller
                // still downloads the server package. Unpack exceptions are not caught here; they
                // propagate into the caller's try in getAnchorLevel, which clears the flag.
                File outPut = copy("anchor.zip", LFFilePathUtils.getInstance().getAnchorlevelDirPath());
                if (outPut != null) {
                    if (outPut.exists()) {
                        // Unpacked with LFZipNameMapper into the same directory that the
                        // downloaded packages use.
                        ZipUtil.unpack(outPut, new File(LFFilePathUtils.getInstance().getAnchorlevelDirPath()), new LFZipNameMapper());
                    }
                    if (outPut.exists()) {
                        outPut.delete();
                    }
                    writeSign(anchorLevel, this.ANCHOR_SIGN_NAME);
                }
            }
            return signMatches;
        } else {
            // User branch, the same as the anchor branch except that the sign is written before
            // the copied zip is deleted.
            if (levelInfo.getType() == 2) {
                File userLevel = new File(LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + this.USER_SIGN_NAME);
                if (userLevel.exists()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(userLevel));
                        String buf = reader.readLine();
                        if (buf == null) {
                            buf = this.USER_SIGN_NAME;
                        }
                        if (buf.equals(levelInfo.getSign())) {
                            signMatches = true;
                        }
                        IoUtils.closeQuietly(reader);
                    } catch (Exception e) {
                        e.printStackTrace();
                        IoUtils.closeQuietly(reader);
                    } catch (Throwable th) {
                        IoUtils.closeQuietly(reader);
                        throw th;
                    }
                } else {
                    File outPut = copy("user.zip", LFFilePathUtils.getInstance().getUserlevelDirPath());
                    if (outPut != null) {
                        if (outPut.exists()) {
                            ZipUtil.unpack(outPut, new File(LFFilePathUtils.getInstance().getUserlevelDirPath()), new LFZipNameMapper());
                        }
                        writeSign(userLevel, this.USER_SIGN_NAME);
                        if (outPut.exists()) {
                            outPut.delete();
                        }
                    }
                }
            }
            return signMatches;
        }
    }

    /**
     * Copies the asset named fileName to dirPath/fileName and returns that file, or null if any
     * step fails; a partly written file is deleted before returning.
     */
    private File copy(String fileName, String dirPath) {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "16451")) {
            return (File) ipChange$iv.ipc$dispatch("16451", new Object[]{this, fileName, dirPath});
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File outFile = null;
        boolean copied = false;
        try {
            // Opens the asset from the application's assets by its relative name, for example
            // anchor.zip.
            inputStream = AppContext.getApplication().getAssets().open(new File(fileName).getPath());
            outFile = new File(dirPath + File.separator + fileName);
            // A leftover copy is removed first; if it cannot be deleted, the copy is abandoned and
            // null is returned.
            if (outFile.exists() && !outFile.delete()) {
                throw new IOException("Unable to delete user.zip");
            }
            // Creates the level directory on first use, so callers need not create it beforehand.
            File parentFile = outFile.getParentFile();
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                throw new IOException("Unable to create dir UserLevel");
            }
            outputStream = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // Streams in 1 KB chunks until read returns -1 at the end of the asset.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // Set only after the full write and flush; the finally block relies on it to tell a
            // complete copy from a partial one.
            copied = true;
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (Throwable th) {
            // any other failure is swallowed too; the caller gets null
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            // Removes an incomplete output and nulls the result, so callers see null instead of a
            // truncated zip.
            if (!copied && outFile != null) {
                outFile.delete();
                outFile = null;
            }
        }
        return outFile;
    }

    /**
     * Replaces the whole file with the sign's bytes. Errors are printed and ignored, so callers
     * carry on without a sign file and the next fetch treats the directory as unseeded.
     */
    private void writeSign(File file, String sign) {
        IpChange ipChange$iv = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange$iv, "16454")) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // Written without a line terminator, so readLine in checkLevel and the level
                // checks returns exactly this sign.
                outputStream.write(sign.getBytes(Charset.forName("UTF-8")));
                outputStream.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
        } else {
            ipChange$iv.ipc$dispatch("16454", new Object[]{this, file, sign});
        }
    }
}
