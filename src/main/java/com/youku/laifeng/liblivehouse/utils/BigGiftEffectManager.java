/*
 * Queues incoming gift chat messages and drives their on-screen effects. Frame gifts (type 2) and
 * particle gifts (type 1) are appended to giftQueue, and when pendingQueue is empty the gift is
 * also placed there and message 16 is posted to a main-looper handler. Frame gifts keep unpacked
 * resources on disk through downloadGift, unzipGift and a mark.json file, and loadFrames decodes
 * per-actor bitmaps on a worker thread before posting message 18. A failed download start,
 * exhausted unpack retries, a frame-load failure and the particle-over broadcast each post message
 * 17. registerReceiver must run before release, or release has nothing to unregister.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.download.GiftDownloadManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.PathManager;
import com.youku.laifeng.libcuteroom.utils.UnzipNameMapper;
import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceView;
import com.youku.laifeng.liblivehouse.widget.frameAnimation.FrameAnimData;
import com.youku.laifeng.liblivehouse.widget.frameAnimation.FrameAnimParser;
import com.youku.laifeng.liblivehouse.widget.frameAnimation.frameAnimView;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.GiftParticleEffectView;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.GiftParticleFragment;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.util.FileUtils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.sword.util.NumberUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 礼物特效管理类
 */
public class BigGiftEffectManager {
    /**
     * Static, so a single lock guards giftQueue across every instance of this manager;
     * enqueueGift, hasGifts, peekGift, getGiftCount, pollGift and clearGifts take it.
     */
    private static ReadWriteLock bigGiftLock = new ReentrantReadWriteLock();
    private GiftParticleFragment particleFragment;
    Context context = null;
    frameAnimView frameAnimView;
    DanMuSurfaceView danMuView;
    private ReceiveBroadCast receiver;

    private LinkedList<GiftItem> giftQueue = new LinkedList<GiftItem>();
    /**
     * Holds the gift whose effect is in progress. addGift treats an empty pendingQueue as nothing
     * playing and only then starts playback with message 16; otherwise the gift just waits in
     * giftQueue.
     */
    private LinkedList<GiftItem> pendingQueue = new LinkedList<GiftItem>();
    private String unzipRootPath = PathManager.getInstance().getUnzipRootPath(); // 动画资源解压路径
    private String zipRootPath = PathManager.getInstance().getZipRootPath(); // 动画资源存放zip包的根目录
    /**
     * One FrameAnimData per actorN folder, filled by loadFrames. releaseFrameAnimations recycles
     * its bitmaps and sets this field to null, so resetFrameAnimations must run before it is
     * filled again.
     */
    ArrayList<FrameAnimData> frameAnimations = new ArrayList<FrameAnimData>();
    /**
     * unzipGift re-downloads at most this many times before giving up with message 17. retryCount
     * is reset when unpacking succeeds or when retries run out.
     */
    private int maxRetryCount = 3; // 重试最大次数
    /**
     * A single counter shared by every FrameGift passed to unzipGift, rather than one kept per
     * gift.
     */
    private int retryCount = 0; // 重试次数

    /**
     * Bound to the main looper, so messages sent from the frame-loading thread or from the
     * broadcast receiver are handled on the UI thread.
     */
    Handler handler = new MainHandler(
            this, Looper.getMainLooper());

    public BigGiftEffectManager(Context context) {
        this.context = context;
    }

    /**
     * 销毁资源
     */
    public void release() {
        // Only unregisters when registerReceiver has created a receiver; without that, release
        // does nothing.
        if (receiver != null && context != null) {
            Logger.d("ABC", "---release---");
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 设置gfit view
     */
    public void setFrameAnimView(frameAnimView giftView) {
        // A null view is logged and ignored, leaving any earlier view and its listener in place.
        if (giftView == null) {
            Log.e("BigGiftEffectManager", "frameAnimView is null");
            return;
        }
        this.frameAnimView = giftView;
        // loadFrames reads this view's width and height, so the view must be set before frames are
        // loaded.
        frameAnimView.setOnFrameAnimViewListener(new FrameAnimListener(this));
    }

    /**
     * Needed only when the application enables fragment-based particles; playParticleGift then
     * calls this fragment directly.
     */
    public void setParticleFragment(GiftParticleFragment fragment) {
        this.particleFragment = fragment;
    }

    /**
     * 设置弹幕view
     */
    public void setDanMuSurfaceView(DanMuSurfaceView danmuView) {
        if (danmuView == null) {
            Log.e("BigGiftEffectManager", "danMuSurfaceView is null");
            return;
        }
        this.danMuView = danmuView;
    }

    public void registerReceiver() {
        Logger.d("ABC", "---registerBroadCast---");
        //注册广播
        receiver = new ReceiveBroadCast(BigGiftEffectManager.this);
        IntentFilter myfilter = new IntentFilter();
        // Priority 800 places this receiver ahead of lower-priority receivers when these actions
        // arrive as ordered broadcasts.
        myfilter.setPriority(800);
        myfilter.addAction("youku.laifeng.broadcast.particleover");
        myfilter.addAction("youku.laifeng.broadcast.particlebegin");
        myfilter.addAction("youku.laifeng.broadcast.giftparticle.clearall");
        context.registerReceiver(receiver, myfilter);
    }

    public void addGift(ChatMessageData object, boolean history) {
        String giftId = object.getString("g");
        // Particle gifts check their effect file below; frame gifts download their own resources.
        {

            Gifts.BeanShowResources giftRes = Gifts.getInstance().getShowResources(giftId);
            // A missing or unparsable q gives 0, which keeps the gift out of the particle branch,
            // since that branch needs at least 10.
            int giftValue = NumberUtils.parseInt(object.getString("q"), 0);

            // Stays -1 if the gift lookup throws, so neither case below matches and the message is
            // dropped.
            int giftType = -1;
            try {
                giftType = Gifts.getInstance().getGift(giftId).getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (giftType) {
                case 2:
                    // 礼物特效未在线下载下来不添加进队列
                    if (giftRes != null) {
                        Log.i("BigGiftEffectManager", "ADD----Frame[1]----gift id = " + giftId);
                        // Two distinct FrameGift objects are built from the same arguments: one
                        // stays in giftQueue, and the other fills the pending slot.
                        enqueueGift(new FrameGift(giftRes.getId(), giftRes.getTime(), giftRes.getLink(), giftValue));
                        // 判断是否有耗时的特效播放
                        if (getPendingCount() == 0) {
                            addPendingGift(new FrameGift(giftRes.getId(), giftRes.getTime(), giftRes.getLink(), giftValue));
                            Message msg = new Message();
                            // 开始播放队列中的礼物
                            msg.what = 16;
                            handler.sendMessage(msg);
                        }
                    }
                    break;

                case 1:
                    // 礼物特效未在线下载下来不添加进队列
                    // 历史消息回放，不添加到特效粒子动画
                    // 小于10个的礼物不走粒子
                    if (!history && giftValue >= 10) {
                        if (GiftParticleEffectView.hasGiftFile(giftId)) {
                            Log.i("BigGiftEffectManager", "ADD----Particle[1]----gift id = " + giftId);
                            enqueueGift(new ParticleGift(giftId, giftValue));
                            // 判断是否有耗时的特效播放
                            if (getPendingCount() == 0) {
                                addPendingGift(new ParticleGift(giftId, giftValue));
                                Message msg = new Message();
                                // 开始播放队列中的礼物
                                msg.what = 16;
                                // Unlike frame gifts, which post message 16 at once, particle
                                // playback is started after a 300 ms delay.
                                handler.sendMessageDelayed(msg, 300);
                            }
                        } else {
                            Log.e("BigGiftEffectManager", "gift file not exist");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 将新增的礼物加入队列
     */
    private void enqueueGift(GiftItem gift) {
        // Appends under the write lock, so readers such as peekGift see either the old tail or the
        // new one.
        bigGiftLock.writeLock().lock();
        giftQueue.addLast(gift);
        bigGiftLock.writeLock().unlock();
    }

    /**
     * if there are any gifts in the queue.
     */
    public boolean hasGifts() {
        bigGiftLock.readLock().lock();
        if (giftQueue != null && giftQueue.size() > 0) {
            bigGiftLock.readLock().unlock();
            return true;
        } else {
            bigGiftLock.readLock().unlock();
            return false;
        }
    }

    /**
     * Returns the head without removing it, or null when giftQueue is empty; removal is done
     * separately by pollGift.
     */
    public GiftItem peekGift() {
        GiftItem sg = null;
        bigGiftLock.readLock().lock();
        if (giftQueue.isEmpty() && giftQueue.size() == 0) {
            sg = null;
            bigGiftLock.readLock().unlock();
        } else {
            sg = giftQueue.getFirst();
            bigGiftLock.readLock().unlock();
        }
        return sg;
    }

    /**
     * get gift count.
     */
    public int getGiftCount() {
        int giftCount = 0;
        bigGiftLock.readLock().lock();
        if (giftQueue != null) {
            giftCount = giftQueue.size();
            bigGiftLock.readLock().unlock();
        }
        return giftCount;
    }

    /**
     * poll the first gift if any; do nothing if no gifts.
     */
    public boolean pollGift() {
        // Returns only whether a gift was removed and discards the item itself, so read it first
        // with peekGift.
        GiftItem gift = null;
        bigGiftLock.writeLock().lock();
        if (giftQueue.size() > 0) {
            gift = (GiftItem) giftQueue.removeFirst();
        }
        bigGiftLock.writeLock().unlock();
        return (gift != null);
    }

    /**
     * clear all current queued gifts
     */
    public void clearGifts() {
        bigGiftLock.writeLock().lock();
        if (giftQueue != null) {
            giftQueue.clear();
        }
        // Pending gifts are cleared inside the same write-lock section, so no playback slot
        // survives an emptied queue.
        clearPendingGifts();
        bigGiftLock.writeLock().unlock();
    }

    /**
     * 移除特效队列中的所有粒子礼物
     */
    public void removeParticleGifts() {
        if (giftQueue != null) {
            for (int i = 0; i < giftQueue.size(); i++) {
                GiftItem gift = giftQueue.get(i);
                if (gift instanceof ParticleGift) {
                    giftQueue.remove(gift);
                    // Steps back after a removal because the next element has shifted into index
                    // i; for [P, F, P] both particle gifts are removed and F is kept.
                    i--;
                }
            }
        }

        if (pendingQueue != null) {
            // The same in-place removal runs on the pending slot, so getPendingCount stops
            // counting particle gifts.
            for (int i = 0; i < pendingQueue.size(); i++) {
                GiftItem gift = pendingQueue.get(i);
                if (gift instanceof ParticleGift) {
                    pendingQueue.remove(gift);
                    i--;
                }
            }
        }
    }

    /**
     * 将新增的礼物加入待播放队列
     */
    public void addPendingGift(GiftItem gift) {
        if (pendingQueue != null) {
            pendingQueue.addLast(gift);
        }
    }

    /**
     * poll the first gift if any; do nothing if no gifts.
     */
    public boolean pollPendingGift() {
        GiftItem gift = null;
        // Removing the pending entry frees the slot that addGift checks before it starts the next
        // playback.
        if (pendingQueue != null && pendingQueue.size() > 0) {
            gift = (GiftItem) pendingQueue.removeFirst();
        }
        return (gift != null);
    }

    /**
     * Get pending play count.
     *
     * @return pending play count.
     */
    public int getPendingCount() {
        int pendingCount = 0;
        if (pendingQueue != null) {
            pendingCount = pendingQueue.size();
        }
        return pendingCount;
    }

    /**
     * clear all current pending gifts.
     */
    public void clearPendingGifts() {
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
    }

    /**
     * 下载特效资源
     */
    public void downloadGift(FrameGift gift) {
        // An in-progress download of this link is cancelled first. A fresh download is then
        // started with a DownloadCallback that holds this manager and the gift.
        if (GiftDownloadManager.getInstance().isDownloading(gift.getLink())) {
            GiftDownloadManager.getInstance().cancelDownload();
        }
        // A false return from download posts message 17 right away, with no retry.
        if (!GiftDownloadManager.getInstance().download(gift.getLink(),
                new DownloadCallback(this, gift), gift.getId(),
                gift.getTime())) {
            // 结束当前礼物
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * 根据资源名称，拼接出对应的解压路径
     *
     * @return 解压路径
     */
    public String getUnzipPath(String langPath) {
        // Example: with unzip root R and gift id 42 this gives R/42 on Android, where the
        // separator is '/'. The gift id names both the zip file and its unpack folder.
        return unzipRootPath + File.separator
                + langPath;
    }

    /**
     * 根据资源名称，拼接出对应存放zip包的路径
     *
     * @return 存放zip包的路径
     */
    public String getZipPath(String langPath) {
        return zipRootPath + File.separator
                + langPath;
    }

    /**
     * 解压
     */
    public void unzipGift(FrameGift gift) {
        // The zip named by the gift id under zipRootPath is unpacked into the folder of the same
        // id under unzipRootPath, with entry names passed through UnzipNameMapper.
        File zipFile = new File(getZipPath(gift.getId()));
        try {
            ZipUtil.unpack(zipFile, new File(getUnzipPath(gift.getId())), new UnzipNameMapper());
            retryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (zipFile.exists()) {
                // The archive that failed to unpack is deleted, so it is not left at the zip path.
                zipFile.delete();
            }
            // 解压失败，重新下载
            if (retryCount < maxRetryCount) {
                // Trace: failures with retryCount at 0, 1 and 2 each re-download and raise it, up
                // to 3. A fourth failure resets it to 0 and posts message 17.
                retryCount++;
                downloadGift(gift);
            } else {
                retryCount = 0;
                handler.sendEmptyMessage(17);
            }
        }
    }

    /**
     * 检查zip包是否存在
     */
    public boolean isZipExists(FrameGift gift) {
        // True only if the zip file is present; it says nothing about whether the file unpacks.
        File zipFile = new File(getZipPath(gift.getId()));
        if (zipFile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断解压完成标记文件是否存在
     */
    public boolean isMarkedUnzipped(FrameGift gift) {
        // Stays false unless the unpack folder and its mark.json both exist and the JSON parses
        // with unzip true and a time equal to gift.getTime().
        boolean isExistsMarkFile = false;
        String unzipPath = getUnzipPath(gift.getId());
        File unzipFile = new File(unzipPath);
        if (unzipFile.exists()) {
            File markFile = new File(
                    unzipFile + File.separator
                            + "mark.json");
            if (markFile.exists()) {
                String jsonString = "";
                FileInputStream inputStream = null;
                int length;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream outputStream = null;
                try {
                    inputStream = new FileInputStream(markFile);
                    // A single read into a 1024-byte buffer, so only the first chunk of mark.json
                    // is parsed. read returns -1 for an empty file, which is clamped to 0 below
                    // and gives an empty string.
                    length = inputStream.read(buffer);
                    outputStream = new ByteArrayOutputStream();
                    outputStream.write(buffer, 0, Math.max(length, 0));
                    jsonString = new String(outputStream.toByteArray());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty or unreadable file skips JSON parsing and leaves the result false.
                if (!DensityUtil.isEmpty(jsonString)) {
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        boolean unzipped = json.optBoolean("unzip");
                        String timeStr = json.optString("time");
                        // Example: a mark with time "A", checked against a gift whose time is "B",
                        // returns false even though unzip is true.
                        if (unzipped && timeStr.equals(gift.getTime())) {
                            isExistsMarkFile = true;
                        } else {
                            isExistsMarkFile = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isExistsMarkFile = false;
                    }
                }
            }
        }
        return isExistsMarkFile;
    }

    /**
     * 解压完毕后，需要写入文件标记解压完毕
     */
    public void writeMarkFile(String timeStr, String markPath) {
        // Writes the two keys, unzip and time, that isMarkedUnzipped checks. The time passed here
        // must equal the gift's time for the mark to be accepted later.
        JSONObject obj = new JSONObject();
        try {
            obj.put("unzip", true);
            obj.put("time", timeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        File markFile = new File(markPath + File.separator + "mark.json");
        FileOutputStream out = null;
        try {
            // Errors are only printed. A failed write leaves no usable mark, so isMarkedUnzipped
            // later returns false for this folder.
            out = new FileOutputStream(markFile);
            out.write(obj.toString().getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 开始加载帧
     */
    final void startLoadFrames(String path, String from, int index) {
        Log.d("BigGiftEffectManager", "localPath:" + path);
        // An empty path is logged and no loading thread is started, so no message 18 follows.
        if (path.equals("")) {
            Log.e("BigGiftEffectManager", "localPath is valid");
            return;
        }
        // Loading runs off the main thread; the task receives this manager together with path,
        // from and index.
        new Thread(new FrameLoadTask(this, path, from, index)).start();
    }

    // 加载帧动画数据,根据path.json文件解析每个角色的动画路径
    final void loadFrames(final String path, final String from, final int index) {
        // Release first recycles the previous bitmaps and nulls the list, then reset creates a
        // fresh list. Reversing the order would leave frameAnimations null.
        releaseFrameAnimations();
        resetFrameAnimations();
        int actorNum = 0;
        boolean findNextActor = true;
        try {
            while (findNextActor) {
                // Actors are read from consecutive folders actor0, actor1, and so on. The first
                // missing number ends the scan, so with only actor0 and actor2 present, just
                // actor0 loads.
                String actorFolderPath = path + "/actor" + String.valueOf(actorNum++);
                if (FileUtils.isDirectoryExists(actorFolderPath)) {
                    FrameAnimData actorData = new FrameAnimData();
                    actorData.path = new ArrayList<>();
                    actorData.frames = new ArrayList<Bitmap>();
                    actorData.pathStart = 0;
                    // Added before path.json is parsed, so a parse failure releases this partly
                    // built entry as well.
                    frameAnimations.add(actorData);

                    WindowManager wm = (WindowManager) LibAppApplication.getAppContext().getSystemService(
                            Context.WINDOW_SERVICE);
                    int width = wm.getDefaultDisplay().getWidth();

                    try {
                        // 解析path.json
                        String pathJson = actorFolderPath + "/path.json";
                        String result = FileUtils.readStream(new FileInputStream(new File(pathJson)));
                        JSONObject json = new JSONObject(result);
                        actorData.pathJson = json;
                        // Path and start are scaled from the view's current width, so
                        // frameAnimView must already be set when this runs.
                        actorData.path = FrameAnimParser.parsePath(json, frameAnimView.getWidth());
                        actorData.pathStart = FrameAnimParser.parsePathStart(json, frameAnimView.getWidth());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("BigGiftEffectManager", "path.json error");
                        releaseFrameAnimations();
                        // A broken path.json aborts the whole load with message 17, and no message
                        // 18 is posted.
                        handler.sendEmptyMessage(17);
                        return;
                    }

                    boolean findNextFrame = true;
                    int frameNum = 0;
                    Bitmap tmpBitmap = null;
                    while (findNextFrame) {
                        // Frames frame0, frame1, and so on are decoded at the view's size until
                        // one decodes to null, so a gap also ends the sequence.
                        String framePath = actorFolderPath + "/" + "frame" + String.valueOf(frameNum++);
                        tmpBitmap = ImageUtils.decodeBitmap(framePath, frameAnimView.getWidth(), frameAnimView.getHeight());
                        if (tmpBitmap != null) {
                            actorData.frames.add(tmpBitmap);
                        } else {
                            findNextFrame = false;
                        }
                    }

                } else {
                    findNextActor = false;
                }
            }
            Message msg1 = new Message();
            // 帧加载完成
            msg1.what = 18;
            // from and index travel with message 18 as obj and arg1, so its handler gets the
            // values passed to loadFrames.
            msg1.obj = from;
            msg1.arg1 = index;
            handler.sendMessage(msg1);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            releaseFrameAnimations();
            Log.i("BigGiftEffectManager", "play frame effect[]>>>>OOM Exception >>>e = " + e.getMessage());
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * 重置frameAnimations帧数据
     */
    private void resetFrameAnimations() {
        frameAnimations = new ArrayList<FrameAnimData>();
    }

    // 释放所有图片资源
    final void releaseFrameAnimations() {
        // Each bitmap is recycled rather than just dropped, so its pixel memory is freed at once.
        // Afterwards frameAnimations is null until resetFrameAnimations runs.
        if (frameAnimations != null) {
            for (int i = 0; i < frameAnimations.size(); i++) {
                FrameAnimData actorData = frameAnimations.get(i);
                if (actorData.path != null) {
                    actorData.path.clear();
                    actorData.path = null;
                }
                if (actorData.frames != null) {
                    for (int j = 0; j < actorData.frames.size(); j++) {
                        Bitmap tmp = actorData.frames.get(j);
                        tmp.recycle();
                    }
                    actorData.frames.clear();
                    actorData.frames = null;
                }
            }
            if (frameAnimations != null) {
                frameAnimations.clear();
                frameAnimations = null;
            }
        }
    }

    private void playParticleGift(GiftItem item) {
        int giftValue = ((ParticleGift) item).getQuantity();
        String zipPath = "Crazy Together/Gifts" + File.separator + "xingmeng_gift_" + item.getId();
        // 判断粒子级别
        int particleLevel = 0;
        if (giftValue >= 10 && giftValue < 188) {
            particleLevel = 0;
        } else if (giftValue >= 188 && giftValue < 520) {
            particleLevel = 1;
        } else if (giftValue >= 520 && giftValue < 1314) {
            particleLevel = 2;
        } else if (giftValue >= 1314 && giftValue < 3344) {
            particleLevel = 3;
        } else if (giftValue >= 3344) {
            particleLevel = 4;
        }

        int ptOriention = 0;

        // 判断播放粒子动画的时间
        int playMillis = 0;
        if (giftValue >= 10 && giftValue <= 66) {
            playMillis = 200;
        } else if (giftValue <= 99) {
            playMillis = 300;
        } else if (giftValue <= 188) {
            playMillis = 400;
        } else if (giftValue <= 520) {
            playMillis = 1000;
        } else if (giftValue <= 1314) {
            playMillis = 1500;
        } else if (giftValue <= 3344) {
            playMillis = 2000;
        } else {
            playMillis = 3000;
        }

        // 播放粒子动画
        if (playMillis > 0 && giftValue >= 10) {
            // The application flag chooses between the fragment set by setParticleFragment and a
            // separate particle activity started from context; in fragment mode, particleFragment
            // must already be set.
            if (LibAppApplication.getInstance().isFragmentParticleEnabled()) {
                particleFragment.playParticle(ptOriention, zipPath,
                        particleLevel, playMillis);
            } else {
                giftParticleActivity.startParticle(context, particleLevel,
                        ptOriention, zipPath, playMillis);
            }
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        /**
         * Held explicitly so onReceive can reach the manager's handler, danmu view and queues.
         */
        final BigGiftEffectManager manager;

        public ReceiveBroadCast(BigGiftEffectManager manager) {
            this.manager = manager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BigGiftEffectManager", "ReceiveBroadCast[^^^^^^^]play Particle over Receive: " + intent.getAction());
            // Particle finished: message 17 is posted to end the current gift on the main thread.
            if (intent.getAction().equals("youku.laifeng.broadcast.particleover")) {
                manager.handler.sendEmptyMessage(17);
            } else if (intent.getAction().equals("youku.laifeng.broadcast.particlebegin")) {
                if (manager.danMuView != null) {
                    // Danmu is dimmed only when a danmu view is set and a gift occupies the
                    // pending slot.
                    if (manager.getPendingCount() > 0) {
                        manager.danMuView.dimDanmu();
                    }
                }
            } else if (intent.getAction().equals("youku.laifeng.broadcast.giftparticle.clearall")) {
                // Drops queued and pending particle gifts; frame gifts stay.
                manager.removeParticleGifts();
            }
        }
    }
}
