/*
 * Batches a viewer's like taps and sends the count over the socket client every 2 seconds, and
 * supplies the bitmaps used to draw like icons. add() records one id per tap, start() schedules a
 * repeating main-thread task that takes the number of recorded taps, clears them and sends the
 * count with the prize flag and id, and stop() cancels it. The static side picks icons from
 * bundled drawables or, once a remotely configured package is found and decoded, from files on
 * storage. loadPraiseResourceFromOrange() sets the model that asyncLoadPraiseBitmapFromSdcard()
 * reads, so it has to run first.
 */
package com.youku.laifeng.module.room.livehouse.viewer.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baselib.utils.DownloadUtils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.model.PraiseModel;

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

/**
 * 点赞工具类
 */
public class PraiseHelper {


    private static final String TAG = "PraiseHelper";
    public static final int MULTI_TYPE = 1;
    public static final int PEOPLE_TYPE = 0;
    /**
     * Bound to the main looper, so the batching task runs on the main thread.
     */
    private WeakHandler mHandler;
    private AtomicBoolean mStartFlag = new AtomicBoolean(false);
    private AtomicLong mCountGenerator = new AtomicLong(0);
    /**
     * One distinct id per tap; its size is the number of taps since the last send.
     */
    private Set<Long> mPraiseSet = Collections.synchronizedSet(new HashSet<Long>());
    private String mAnchorId;
    private int type;

    /**
     * prizeflag starts at -1 in the constructor and is sent as "wt"; prizeId is sent as "wid".
     */
    private int prizeflag,prizeId;
    /**
     * Static, so the downloaded icon settings are shared by every instance.
     */
    private static PraiseModel praiseModel;
    private static final String PRAISE_ROOT_KEY = "praise";
    private static final String PRAISE_SERVER_NAME = "android_garbeto_praise_dynamic_resource";
    private static int[] praiseIcons = {R.drawable.lf_2, R.drawable.lf_3, R.drawable.lf_4, R.drawable.lf_5, R.drawable.lf_6};

    private static SparseArray<SoftReference<Bitmap>> mBitmapCacheArray = new SparseArray<>();
    /**
     * The storage cache and file list are replaced together by the loader before
     * isSdcardIconsEnable is set.
     */
    private static volatile HashMap<String, SoftReference<Bitmap>> mSdcardBitmapCacheArray;
    private static volatile List<String> sdcardIconFilenames;
    public static volatile boolean isSdcardIconsEnable = false;

    public PraiseHelper(String anchorId) {
        this.prizeflag = -1;
        this.mAnchorId = anchorId;
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    public void add() {
        // Ids count up from 1; when Long.MAX_VALUE is reached the counter is reset to 0, so the
        // next id is 1 again.
        long id = mCountGenerator.addAndGet(1);
        if (id == Long.MAX_VALUE) {
            mCountGenerator.set(0);
        }
        mPraiseSet.add(id);
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Calling start() again stops the running task first, so only one repeating task is posted.
     */
    public void start() {
        if (mStartFlag.get()) {
            stop();
        }
        mStartFlag.set(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No message is sent when there were no taps, but the task still posts itself
                // again.
                int count = mPraiseSet.size();
                mPraiseSet.clear();
                if (count > 0) {
                    requestUserPraise(mAnchorId, count,prizeflag,prizeId);
                }
                mHandler.postDelayed(this, 2000); //2秒处理一次血池
            }
        }, 2000); //2秒处理一次血池
    }

    /**
     * Does nothing unless started; taps not yet sent are discarded and all posted callbacks are
     * removed.
     */
    public void stop() {
        if (mStartFlag.get()) {
            mStartFlag.set(false);
            if (mPraiseSet != null) {
                mPraiseSet.clear();
            }
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     *
     * @param flag 是否是 领取有奖点赞
     *             1是 0否
     * @param id  奖项id
     */
    private void requestUserPraise(final String anchorId, int count, int flag, int id) {
        // Type 1 sends "LivehouseUserPraise"; any other type sends "UserPraise".
        String proco = "UserPraise";
        if(type == PEOPLE_TYPE){
            proco = "UserPraise";
        }
        else if(type == MULTI_TYPE){
            proco = "LivehouseUserPraise";
        }
        // The sid is obtained for the protocol name and echoed in the payload as "_sid".
        String sid = SocketIOClient.getInstance().getSid(proco);
        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("aid", anchorId);
            args_obj.put("c", count);
            args_obj.put("_sid", sid);
            args_obj.put("wt", flag);
            args_obj.put("wid", id);
            SocketIOClient.getInstance().sendUp(sid, proco, args_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a one-off "UserFirstPraise" message whose payload holds only its sid.
     */
    public void requestUserFirstPraise(){
        String sid = SocketIOClient.getInstance().getSid("UserFirstPraise");

        try {
            JSONObject args_obj = new JSONObject();
            args_obj.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "UserFirstPraise", args_obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int isPrizeflag() {
        return prizeflag;
    }

    public void setPrizeflag(int prizeflag) {
        this.prizeflag = prizeflag;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public static Bitmap getPraiseBitmap(boolean isSelf) {
        Bitmap retBitmap = null;
        if (isSdcardIconsEnable) {
            retBitmap = getPraiseBitmapFromSdcard(isSelf);
        } else {
            retBitmap = getPraiseBitmapFromRes(isSelf);
        }
        return retBitmap;
    }

    /**
     * The viewer's own like always uses lf_1, others a random one of five drawables; each decoded
     * bitmap is cached by resource id behind a soft reference and decoded again if that reference
     * was cleared.
     */
    public static Bitmap getPraiseBitmapFromRes(boolean isSelf) {
        Bitmap retBitmap = null;
        int id;
        if (isSelf) {
            id = R.drawable.lf_1;
        } else {
            int index = new Random().nextInt(praiseIcons.length);
            id = praiseIcons[index];
        }
        SoftReference<Bitmap> bitmapRef = mBitmapCacheArray.get(id);
        if (bitmapRef != null) {
            retBitmap = bitmapRef.get();
        }
        if (retBitmap == null) {
            retBitmap = BitmapFactory.decodeResource(UIUtil.getResources(), id);
            mBitmapCacheArray.put(id, new SoftReference<>(retBitmap));
        }
        return retBitmap;
    }

    public static void loadPraiseResourceFromOrange() {
        Log.i("PraiseHelper", "loadPraiseResourceFromOrange");
        // Reads the JSON string under key "praise" in the named config namespace; a blank value
        // leaves praiseModel as it was.
        String configDataJson = OrangeConfig.getInstance().getConfig(PRAISE_SERVER_NAME, PRAISE_ROOT_KEY, "");
        if (StringUtils.isNotBlank(configDataJson)) {
            Log.i("PraiseHelper", configDataJson);
            try {
                praiseModel = JSON.parseObject(configDataJson, PraiseModel.class);
                if (praiseModel != null && StringUtils.isNotBlank(praiseModel.url)) {
                    DownloadUtils.checkVersionAndDownLoad(LFFilePathUtils.getPraiseDirName(), praiseModel.url, praiseModel.version);
                    // The icon directory is the praise directory plus the version, which is where
                    // the loader lists files.
                    praiseModel.absoluteIconDirPath = LFFilePathUtils.getPraiseDirName() + File.separator + praiseModel.version;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void asyncLoadPraiseBitmapFromSdcard() {
        // Enabled only when the model exists, both date comparisons with argument 13 put now after
        // beginTime and before endTime, and the resource for this version exists.
        boolean isEnable = praiseModel != null
            && (DateUtils.compareDate(new Date(), praiseModel.beginTime, 13) > 0 && DateUtils.compareDate(new Date(), praiseModel.endTime, 13) < 0)//时效性判断
            && DownloadUtils.isResourceExist(LFFilePathUtils.getPraiseDirName(), ("" + praiseModel.version));//存在性判断
        if (isEnable) {
            GarbetoThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    // The flag is turned off during a reload, so getPraiseBitmap uses bundled
                    // icons until the new cache is complete.
                    isSdcardIconsEnable = false;
                    HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
                    List<String> iconFilenames = new ArrayList<>();
                    if (praiseModel.absoluteIconDirPath == null) {
                        return;
                    }
                    File iconDir = new File(praiseModel.absoluteIconDirPath);
                    if (iconDir.exists() && iconDir.isDirectory()) {
                        File[] iconFiles = iconDir.listFiles();
                        if (iconFiles != null && iconFiles.length != 0) {
                            //必须等到所有图片load到cache里，才开启isSdcardIconsEnable，才生效
                            for (File file : iconFiles) {
                                // Each existing file's path is recorded even when decoding fails;
                                // only decoded bitmaps are cached, and misses are decoded on
                                // demand later.
                                if (file.exists()) {
                                    iconFilenames.add(file.getAbsolutePath());
                                    Bitmap normalBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    if (normalBitmap != null) {
                                        bitmapCache.put(file.getAbsolutePath(), new SoftReference<>(normalBitmap));
                                    }
                                }
                            }
                            // When the directory is missing or empty, the flag stays off.
                            if (iconFilenames.size() > 0) {
                                // Both collections are published before the volatile flag is set,
                                // so a reader that sees the flag as true also sees the filled
                                // collections.
                                mSdcardBitmapCacheArray = bitmapCache;
                                sdcardIconFilenames = iconFilenames;
                                isSdcardIconsEnable = true;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads both volatile fields once, so a reload mid-call cannot mix old and new data; the
     * viewer's own like uses the first file in listing order, others a random file.
     */
    private static Bitmap getPraiseBitmapFromSdcard(boolean isSelf) {
        Bitmap retBitmap = null;
        String iconName;
        List<String> iconFilenames = sdcardIconFilenames;
        HashMap<String, SoftReference<Bitmap>> bitmapCache = mSdcardBitmapCacheArray;
        if (isSelf) {
            iconName = iconFilenames.get(0);
        } else {
            int index = new Random().nextInt(iconFilenames.size());
            iconName = iconFilenames.get(index);
        }
        SoftReference<Bitmap> bitmapRef = bitmapCache.get(iconName);
        if (bitmapRef != null) {
            retBitmap = bitmapRef.get();
        }
        // Decodes on a cache miss, such as a cleared soft reference or a file that failed to
        // decode during loading.
        if (retBitmap == null) {
            retBitmap = BitmapFactory.decodeFile(iconName);
            bitmapCache.put(iconName, new SoftReference<>(retBitmap));
        }
        return retBitmap;
    }
}
