/*
 * Collects praise events for a live room, sends them to the server in batches, and supplies the
 * bitmaps used for each praise. Each add() records a fresh counter value in a synchronized set.
 * Once start() runs, a main-looper handler task wakes every two seconds, takes the set's size as
 * the count, clears the set and sends the count over SocketIOClient with the anchor id and prize
 * fields, choosing the command from type. The static half picks images:
 * loadPraiseResourceFromOrange reads a remote config and sets up the icon directory,
 * asyncLoadPraiseBitmapFromSdcard decodes those files on a pool thread and switches
 * isSdcardIconsEnable on, and getPraiseBitmap then serves them instead of the bundled drawables.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.DownloadUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.PraiseModel;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseHelper {
    /**
     * Hook checked at the top of every method here. When AndroidInstantRuntime.support accepts it
     * for the method's id string, the call goes through ipc$dispatch, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PraiseHelper";
    /**
     * These are the candidate icons for a normal praise, and getPraiseBitmapFromRes picks one of
     * them at random. The full-screen case uses lfcontainer_1 instead.
     */
    private static int[] praiseIcons = {R.drawable.lfcontainer_2,R.drawable.lfcontainer_3,R.drawable.lfcontainer_4,R.drawable.lfcontainer_5,R.drawable.lfcontainer_6};
    /**
     * Decoded resource bitmaps, keyed by drawable id. Soft references let the system reclaim them
     * under memory pressure, and a cleared entry is simply decoded again on the next request.
     */
    private static SparseArray<SoftReference<Bitmap>> mBitmapCacheArray = new SparseArray<SoftReference<Bitmap>>();

    private static final String PRAISE_SERVER_NAME = "android_garbeto_praise_dynamic_resource";
    private static final String PRAISE_ROOT_KEY = "praise";
    /**
     * Written by loadPraiseResourceFromOrange and read by asyncLoadPraiseBitmapFromSdcard. It
     * stays null until a non-blank config parses.
     */
    private static PraiseModel praiseModel = null;

    /**
     * Values for type. PEOPLE_TYPE sends UserPraise and MULTI_TYPE sends LivehouseUserPraise; any
     * other value also falls back to UserPraise.
     */
    public static final int PEOPLE_TYPE = 0;
    public static final int MULTI_TYPE = 1;


    private WeakHandler mHandler;
    private String mAnchorId;
    private int type;
    /**
     * Sent as wt with every batch, and -1 until setPrizeflag is called. prizeId below is sent as
     * wid and defaults to 0.
     */
    private int prizeflag = -1;
    private int prizeId;
    private AtomicBoolean mStartFlag = new AtomicBoolean(false);
    /**
     * Each add() stores a new value from this counter, so the set's size equals the number of adds
     * since the last flush. The set is a synchronized wrapper, so add() and the handler's size and
     * clear calls work on it from different threads.
     */
    private AtomicLong mCountGenerator = new AtomicLong(0);
    private Set<Long> mPraiseSet = Collections.synchronizedSet(new HashSet<Long>());

    /**
     * Constructing the helper does not start reporting; start() must be called before any batch is
     * sent.
     */
    public PraiseHelper(String anchorId) {
        super();
        mAnchorId = anchorId;
        // The handler is bound to the main looper, so the periodic flush, and with it the socket
        // send, runs on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    public void add() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42230")) {
            change.ipc$dispatch("42230", new Object[]{this});
            return;
        }
        // The counter is reset when it reaches Long.MAX_VALUE, before it could wrap. That value is
        // still added, and the next add starts again from 1.
        long lastCount = mCountGenerator.addAndGet(1);
        if (lastCount == Long.MAX_VALUE) {
            mCountGenerator.set(0);
        }
        mPraiseSet.add(lastCount);
    }

    public void setType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42233")) {
            change.ipc$dispatch("42233", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42241")) {
            change.ipc$dispatch("42241", new Object[]{this});
            return;
        }
        // Calling start() a second time cancels the earlier loop first. Without this, two flush
        // tasks would each keep reposting themselves.
        if (mStartFlag.get()) {
            stop();
        }
        mStartFlag.set(true);
        // 每2秒上报一次累计的点赞数
        mHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42200")) {
                    change.ipc$dispatch("42200", new Object[]{this});
                    return;
                }
                // For example, seven adds within one two-second window give a single send with
                // c=7, while a window with no adds sends nothing.
                int praiseCount = mPraiseSet.size();
                mPraiseSet.clear();
                if (praiseCount > 0)
                    requestUserPraise(mAnchorId, praiseCount, prizeflag, prizeId);
                // The task reposts itself, so the loop repeats every two seconds until stop()
                // removes all callbacks from the handler.
                mHandler.postDelayed(this, 2 * 1000);
            }
        }, 2 * 1000);
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42243")) {
            change.ipc$dispatch("42243", new Object[]{this});
            return;
        }
        // stop() does nothing when the helper was never started, so praises added before start()
        // stay in the set for the first flush.
        if (mStartFlag.get()) {
            mStartFlag.set(false);
            if (mPraiseSet != null) {
                mPraiseSet.clear();
            }
            // Passing null removes every pending callback and message on this handler, which ends
            // the reposting flush loop.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @param anchorId 主播Id
     * @param count 点赞数
     * @param prizeflag 抽奖标记
     * @param prizeId 抽奖活动Id
     */
    private void requestUserPraise(String anchorId, int count, int prizeflag, int prizeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42246")) {
            change.ipc$dispatch("42246", new Object[]{this, anchorId, count, prizeflag, prizeId});
            return;
        }
        String cmd = "UserPraise";
        if (this.type == PEOPLE_TYPE) {
            cmd = "UserPraise";
        } else if (this.type == MULTI_TYPE) {
            cmd = "LivehouseUserPraise";
        }
        // The sid from getSid serves both as the send key and as the _sid field inside the body.
        String sid = SocketIOClient.getInstance().getSid(cmd);
        try {
            JSONObject data = new JSONObject();
            data.put("aid", anchorId);
            data.put("c", count);
            data.put("_sid", sid);
            data.put("wt", prizeflag);
            data.put("wid", prizeId);
            SocketIOClient.getInstance().sendUp(sid, cmd, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报用户首次点赞
     */
    public void requestUserFirstPraise() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42256")) {
            change.ipc$dispatch("42256", new Object[]{this});
            return;
        }
        // The body carries only the sid. It is sent immediately and does not depend on start() or
        // the batching loop.
        String cmd = "UserFirstPraise";
        String sid = SocketIOClient.getInstance().getSid(cmd);
        try {
            JSONObject data = new JSONObject();
            data.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, cmd, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the "is" prefix, this returns the int flag, the same value sent as wt.
     */
    public int isPrizeflag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42257")) {
            return (Integer) change.ipc$dispatch("42257", new Object[]{this});
        }
        return prizeflag;
    }

    public void setPrizeflag(int prizeflag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42260")) {
            change.ipc$dispatch("42260", new Object[]{this, prizeflag});
            return;
        }
        this.prizeflag = prizeflag;
    }

    public int getPrizeId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42262")) {
            return (Integer) change.ipc$dispatch("42262", new Object[]{this});
        }
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42263")) {
            change.ipc$dispatch("42263", new Object[]{this, prizeId});
            return;
        }
        this.prizeId = prizeId;
    }

    /**
     * 获取点赞图片
     *
     * @param isFullScreen 是否是全屏点赞效果
     */
    public static Bitmap getPraiseBitmap(boolean isFullScreen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42266")) {
            return (Bitmap) change.ipc$dispatch("42266", new Object[]{isFullScreen});
        }
        // Within this class the flag becomes true only after asyncLoadPraiseBitmapFromSdcard has
        // published a non-empty file list, so the sdcard path has at least one file to pick from.
        if (isSdcardIconsEnable) {
            return getPraiseBitmapFromSdcard(isFullScreen);
        } else {
            return getPraiseBitmapFromRes(isFullScreen);
        }
    }

    /**
     * 从res获取点赞图片
     *
     * @param isFullScreen 是否是全屏点赞效果
     */
    public static Bitmap getPraiseBitmapFromRes(boolean isFullScreen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42268")) {
            return (Bitmap) change.ipc$dispatch("42268", new Object[]{isFullScreen});
        }
        int resId = 0;
        // In full-screen mode the icon is always lfcontainer_1. Otherwise nextInt(5) picks an
        // index from 0 to 4 into praiseIcons.
        resId = isFullScreen ? R.drawable.lfcontainer_1 : praiseIcons[new Random().nextInt(praiseIcons.length)];
        SoftReference<Bitmap> cacheObj = mBitmapCacheArray.get(resId);
        Bitmap bitmap = null;
        if (cacheObj != null) {
            bitmap = cacheObj.get();
        }

        // This covers both a first request and a soft reference the system has cleared, and the
        // freshly decoded bitmap replaces the cache entry.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(UIUtil.getResources(), resId);
            mBitmapCacheArray.put(resId, new SoftReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    /**
     * These fields are written from the pool thread and read by callers on other threads. The
     * caches are swapped as whole objects rather than edited in place.
     */
    public static volatile boolean isSdcardIconsEnable = false;
    private static volatile HashMap<String, SoftReference<Bitmap>> mSdcardBitmapCacheArray;
    private static volatile List<String> sdcardIconFilenames;

    public static void loadPraiseResourceFromOrange() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42272")) {
            change.ipc$dispatch("42272", new Object[0]);
            return;
        }
        Log.i(TAG, "loadPraiseResourceFromOrange");
        // The empty default makes an absent config count as blank, so nothing happens.
        String content = OrangeConfig.getInstance().getConfig(PRAISE_SERVER_NAME, PRAISE_ROOT_KEY, "");
        if (NumberUtil.isNotBlank(content)) {
            Log.i(TAG, content);
            try {
                praiseModel = JSON.parseObject(content, PraiseModel.class);
                if (praiseModel != null) {
                    if (NumberUtil.isNotBlank(praiseModel.url)) {
                        // absoluteIconDirPath is built as the praise directory plus the version,
                        // and this is the path that asyncLoadPraiseBitmapFromSdcard lists later.
                        DownloadUtils.checkVersionAndDownLoad(LFFilePathUtils.getPraiseDirName(), praiseModel.url, praiseModel.version);
                        praiseModel.absoluteIconDirPath = LFFilePathUtils.getPraiseDirName() + File.separator + praiseModel.version;
                    }
                }
            } catch (Exception e) {
                // If parsing fails, praiseModel keeps its previous value. If the download step
                // throws, praiseModel is set without absoluteIconDirPath, and the loader below
                // treats that as nothing to load.
                e.printStackTrace();
            }
        }
    }

    public static void asyncLoadPraiseBitmapFromSdcard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42276")) {
            change.ipc$dispatch("42276", new Object[0]);
            return;
        }
        boolean isResExist = false;
        // Loading proceeds only when a model exists, compareDate places the current time after
        // beginTime and before endTime, and DownloadUtils reports the version's resource as
        // present.
        if ((praiseModel != null && DateUtils.compareDate(new Date(), praiseModel.beginTime, 13) > 0 && DateUtils.compareDate(new Date(), praiseModel.endTime, 13) < 0 && DownloadUtils.isResourceExist(LFFilePathUtils.getPraiseDirName(), praiseModel.version + ""))) {
            isResExist = true;
        }

        if (!isResExist) {
            return;
        }

        // Decoding happens on a pool thread, and callers keep getting resource bitmaps until the
        // swap below.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "42302")) {
                    change.ipc$dispatch("42302", new Object[]{this});
                    return;
                }
                // Both caches are built anew so icons from an earlier version are not mixed in.
                isSdcardIconsEnable = false;
                HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
                List<String> iconFilenames = new ArrayList<>();

                // The path is null when the config had no url. Since the flag has already been
                // cleared, bitmaps then come from resources.
                if (praiseModel.absoluteIconDirPath == null) {
                    return;
                }
                File bitmapDir = new File(praiseModel.absoluteIconDirPath);
                if (bitmapDir.exists() && bitmapDir.isDirectory()) {
                    File[] praiseIconFiles = bitmapDir.listFiles();
                    if (praiseIconFiles == null || praiseIconFiles.length == 0)
                        return;

                    for (File praiseFile : praiseIconFiles) {
                        if (praiseFile.exists()) {
                            iconFilenames.add(praiseFile.getAbsolutePath());
                            // Files that fail to decode are still listed, so
                            // getPraiseBitmapFromSdcard tries decoding them again whenever it
                            // picks one.
                            Bitmap bitmap = BitmapFactory.decodeFile(praiseFile.getAbsolutePath());
                            if (bitmap != null) {
                                bitmapCache.put(praiseFile.getAbsolutePath(), new SoftReference<Bitmap>(bitmap));
                            }
                        }
                    }

                    // Only reached with a non-empty listing. A missing or empty directory returns
                    // before this and leaves the flag off.
                    if (iconFilenames.size() > 0) {
                        // Both collections are assigned before the volatile flag is written, so a
                        // reader who sees the flag as true also sees the new list and cache.
                        mSdcardBitmapCacheArray = bitmapCache;
                        sdcardIconFilenames = iconFilenames;
                        isSdcardIconsEnable = true;
                    }
                }
            }
        });
    }

    private static Bitmap getPraiseBitmapFromSdcard(boolean isFullScreen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42278")) {
            return (Bitmap) change.ipc$dispatch("42278", new Object[]{isFullScreen});
        }
        String filePath = null;
        List<String> iconFilenames = sdcardIconFilenames;
        HashMap<String, SoftReference<Bitmap>> bitmapCache = mSdcardBitmapCacheArray;
        if (isFullScreen) {
            // Full screen takes the first listed file. File.listFiles guarantees no order, so
            // which image comes first depends on the filesystem.
            filePath = iconFilenames.get(0);
        } else {
            // For example, with three files nextInt(3) picks index 0, 1 or 2.
            filePath = iconFilenames.get(new Random().nextInt(iconFilenames.size()));
        }
        SoftReference<Bitmap> cacheObj = bitmapCache.get(filePath);
        Bitmap bitmap = null;
        if (cacheObj != null) {
            bitmap = cacheObj.get();
        }
        // This works like the resource path's refill, with entries keyed by absolute path. A file
        // that still fails to decode is cached as a soft reference to null and returned as null.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filePath);
            bitmapCache.put(filePath, new SoftReference<Bitmap>(bitmap));
        }
        return bitmap;
    }
}
