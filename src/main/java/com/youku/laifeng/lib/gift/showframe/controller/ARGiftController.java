/*
 * Queues incoming frame-animation gift effects and plays them one at a time on a
 * FrameAnimatorView, fetching and unpacking each gift's resources when needed. A pending list
 * holds effects not yet started, and a separate task queue marks that something is in progress; a
 * new gift only starts work when that task queue is empty. A main-looper Handler drives the work:
 * it finds a resource folder (already unpacked, a local zip to unpack, or a download over Wi‑Fi),
 * then frames or a WebP image are loaded on a pool thread and posted back to be shown. When the
 * view reports the end of an animation, or a step fails, a play-over message drops the current
 * task and starts the next pending gift, so failure paths have to post it to keep the queue
 * moving.
 */
package com.youku.laifeng.lib.gift.showframe.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.facebook.animated.webp.WebPImage;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.FileSteamUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.lib.gift.common.download.MDownload;
import com.youku.laifeng.lib.gift.common.download.MDownloadListener;
import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.CompatibilityData;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorUtils;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.gift.showframe.message.FrameGiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.GiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.ParticleGiftEffectMessage;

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

public class ARGiftController {
    private final static String TAG = "ARGiftController";
    private Context mContext = null;
    private FrameAnimatorView mFrameAnimatorView;

    /**
     * Gifts waiting to start, oldest first; guarded by mLock because the public accessors below
     * read and change it.
     */
    private LinkedList<GiftEffectMessage> mGiftMessageList;
    /**
     * Acts as the busy marker: a non-empty queue means an effect is being fetched, loaded or
     * played. addGiftShowMessage posts work only when it is empty, and MSG_PLAY_OVER_MESSAGE
     * removes its head before deciding whether to start the next gift. Its methods take no lock.
     */
    private LinkedList<GiftEffectMessage>   mPlayingTaskQueue;

    /**
     * Static, so one lock is shared by every controller instance. Besides guarding the pending
     * list, playAnimView also holds it for writing while it decodes frame bitmaps, so list
     * accessors wait during decoding.
     */
    private static ReadWriteLock mLock = new ReentrantReadWriteLock();

    /**
     * Parent folders for unpacked gift folders and downloaded zips; each gift uses its id as the
     * child name under both.
     */
    private String mResourcePath;
    private String mZipResourcePath;

    /**
     * What codes for mHandler: a new gift to start, the end of an effect, and the two show
     * requests posted after frames or a WebP image are loaded.
     */
    private static final int MSG_GET_GIFT_MESSAGE = 16;
    private static final int MSG_PLAY_OVER_MESSAGE = 17;
    private static final int MSG_VIEWPLAY_MESSAGE = 18;
    private static final int MSG_WEBP_VIEWPLAY_MESSAGE = 19;
    /**
     * Appended to a gift folder path; the leading slash makes it the file named animation inside
     * that folder, and the presence of that file selects WebP playback.
     */
    private static final String WEBP_FILE_NAME = "/animation";
    /**
     * Keys of the mark.json written after unpacking; a folder counts as ready only when unzip is
     * true and time equals the gift's resource time.
     */
    private static final String SAVE_MARK_IS_UNZIP = "unzip";
    private static final String SAVE_MARK_TIME = "time";


    /**
     * Frame actors built by playAnimView on a pool thread and handed to the view by
     * MSG_VIEWPLAY_MESSAGE. clearFrameAnimViewCache sets this to null, so initFrameAnimViewCache
     * has to run before actors are added.
     */
    ArrayList<FrameAnimatorUtils.Actor> mFrameActors = new ArrayList<FrameAnimatorUtils.Actor>();
    /**
     * WebP actor filled by playWebPAnimView and shown by MSG_WEBP_VIEWPLAY_MESSAGE; also set to
     * null on each cache clear.
     */
    FrameAnimatorUtils.WebPActor mWebPActor = new FrameAnimatorUtils.WebPActor();

    /**
     * Re-download limit after a failed unzip. mTryCount belongs to the controller, not to a gift,
     * and returns to 0 only when the limit is reached.
     */
    private int MAX_TRY_COUNT = 3;
    private int mTryCount = 0;

    /**
     * Runs on the main thread, so queue decisions and all view calls happen there in order. For
     * the two show messages, msg.obj carries the gift id and msg.arg1 the gift count.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // addGiftShowMessage has already added the task marker, so this case only takes
                // the pending head and finds its resources.
                case MSG_GET_GIFT_MESSAGE://收到礼物事件
                    MyLog.i(TAG, "handler(1)------->get gift message, current message size = " + getShowMessageSize());

                    if (hasGiftsShowMessage()) {
                        GiftEffectMessage temp = getFirstShowMessage();
                        removeFirstShowMessage();

                        if (temp instanceof FrameGiftEffectMessage) {
                            // Resources are looked up in this order. An unpacked folder whose
                            // mark.json matches the current time is played directly. Otherwise an
                            // existing zip is unpacked and marked first. Otherwise the zip is
                            // downloaded, but only on Wi‑Fi.
                            if (retrieveLocalResourcesFile((FrameGiftEffectMessage) temp)) {
                                playAnimViewAsyn(getLocalResourcesPath(temp.getId()), temp.getId(), ((FrameGiftEffectMessage) temp).getCount());
                            } else if (retrieveLocalZipResourcesFile((FrameGiftEffectMessage) temp)) {
                                unZipShowResources((FrameGiftEffectMessage) temp);
                                // The mark stores the message time, so a later gift with the same
                                // time skips unpacking.
                                saveMarkToLocalResourcesFile(((FrameGiftEffectMessage) temp).getTime(), getLocalResourcesPath(temp.getId()));
                                playAnimViewAsyn(getLocalResourcesPath(temp.getId()), temp.getId(), ((FrameGiftEffectMessage) temp).getCount());
                            } else {
                                if (NetWorkUtil.isWifiConnected(mContext)) {
                                    prepareShowResourcesDownload((FrameGiftEffectMessage) temp);
                                } else {
                                    // Without Wi‑Fi the gift is dropped; posting play-over removes
                                    // its task so the next pending gift can start.
                                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                                }
                            }
                        }
                    }
                    break;
                case MSG_PLAY_OVER_MESSAGE:
                    MyLog.i(TAG, "handler(2)------->play over message, current message size = " + getShowMessageSize());

                    // Drops the task of the effect that just finished or failed.
                    removeTask();

                    // Example: tasks [A], pending [B]. After removeTask the task queue is empty,
                    // so B is added as the task, taken off the pending list, and its resources are
                    // found the same way as in MSG_GET_GIFT_MESSAGE. If the pending list is empty,
                    // the controller stays idle until the next addGiftShowMessage.
                    if (getTaskSize() <= 0) {//没有任务，看看缓存里有没有礼物消息

                        if (hasGiftsShowMessage()) {//缓存里有礼物
                            GiftEffectMessage temp = getFirstShowMessage();
                            // The task is added here because gifts that arrived while another was
                            // playing were only put on the pending list.
                            addTask(temp);
                            removeFirstShowMessage();

                            if (temp instanceof FrameGiftEffectMessage) {
                                if (retrieveLocalResourcesFile((FrameGiftEffectMessage) temp)) {
                                    playAnimViewAsyn(getLocalResourcesPath(temp.getId()), temp.getId(), ((FrameGiftEffectMessage) temp).getCount());
                                } else if (retrieveLocalZipResourcesFile((FrameGiftEffectMessage) temp)) {
                                    unZipShowResources((FrameGiftEffectMessage) temp);
                                    saveMarkToLocalResourcesFile(((FrameGiftEffectMessage) temp).getTime(), getLocalResourcesPath(temp.getId()));
                                    playAnimViewAsyn(getLocalResourcesPath(temp.getId()), temp.getId(), ((FrameGiftEffectMessage) temp).getCount());
                                } else {
                                    if (NetWorkUtil.isWifiConnected(mContext)) {
                                        prepareShowResourcesDownload((FrameGiftEffectMessage) temp);
                                    } else {
                                        mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                                    }
                                }
                            }
                        }
                    }

                    break;
                case MSG_VIEWPLAY_MESSAGE:
                    // Reads mFrameActors at handling time, that is, the list the last playAnimView
                    // filled.
                    mFrameAnimatorView.showActors(mFrameActors, (String)msg.obj, msg.arg1);
                    break;
                case MSG_WEBP_VIEWPLAY_MESSAGE:
                    // Only the count is passed; the gift id in msg.obj is not used for WebP.
                    mFrameAnimatorView.showWebPActor(mWebPActor, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only stores state and resolves the two resource folders; setmFrameAnimatorView must be
     * called before any gift is processed, since loading and showing call methods on the view.
     */
    public ARGiftController(Context context) {
        mContext = context;
        mGiftMessageList = new LinkedList<>();
        mPlayingTaskQueue = new LinkedList<>();
        mResourcePath = LFFilePathUtils.getInstance().getGiftResourcesDirPath();
        mZipResourcePath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
    }

    public void setmFrameAnimatorView(FrameAnimatorView arView) {
        if(null==arView) {
            MyLog.e(TAG, "FrameAnimView is null");
            return;
        }

        mFrameAnimatorView = arView;
        // The end callback is what moves the queue forward: it frees the loaded frames and posts
        // play-over.
        mFrameAnimatorView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnEnd() {
                MyLog.i(TAG, "get play frame over callback");
                clearFrameAnimViewCache();
                mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
            }
        });
    }

    /**
     * Clears the view's contents but keeps the reference and its listener.
     */
    public void removeFrameAnimatorView() {
        if(null!=mFrameAnimatorView) {
            mFrameAnimatorView.clearViews();
        }
    }

    public void addGiftShowMessage(GiftMessage message, String strAnchorID) {
        // Short form for the anchor alone: with isCoActor false the sender test is switched off,
        // leaving only the recipient checks against the anchor id and an empty co-actor id.
        addGiftShowMessage(message, strAnchorID, "", false);
    }

    /**
     *
     * @param message 礼物消息
     * @param strAnchorID 主持人id
     * @param strCoActorID 连麦用户ID
     * @param isCoActor 是否是连麦用户
     */
    public void addGiftShowMessage(GiftMessage message, String strAnchorID, String strCoActorID, boolean isCoActor) {
        //收到礼物事件

        String strGiftID = message.getBodyValueByKey("g");
        // As the checks below use them, body key g is the gift id, i the sender and ti the
        // recipient.
        String strUserID = message.getBodyValueByKey("i");
        String strToUserID = message.getBodyValueByKey("ti");

        // Accepted when the gift goes to the anchor or to the co-actor. When isCoActor is true, it
        // is also accepted whenever the sender is not the anchor.
        if(strToUserID.equals(strAnchorID) || strToUserID.equals(strCoActorID) ||
                (!strUserID.equals(strAnchorID) && isCoActor) ) {

            if(giftIsExist(strGiftID)) {
                Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(strGiftID);
                // The count comes from body key q, parsed with 0 passed as the fallback.
                int iCount = ValueUtils.safeValueOf(message.getBodyValueByKey("q"), 0);

                int type = -1;
                // Any exception during the lookup, such as one from an unknown id, leaves type at
                // -1, so nothing is queued.
                try {
                    type = Gifts.getInstance().getGiftById(strGiftID).getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyLog.i(TAG, "show type:"+type);
                MyLog.i(TAG, "res is null:" + (null == showResource));

                // Only type 2 gifts that have a show resource are queued; other types are ignored
                // here.
                switch (type) {
                    case 2: // 帧动画
                        if (null != showResource) {
                            MyLog.i(TAG, "ADD----Frame[1]----gift id = " + strGiftID);
                            addGiftsShowMessage(new FrameGiftEffectMessage(showResource.getId(),
                                    showResource.getTime(), showResource.getLink(), iCount));

                            // Idle check: when no task exists, a separate copy of the message
                            // becomes the task and MSG_GET_GIFT_MESSAGE is posted. Otherwise the
                            // gift waits in the pending list until the current one posts
                            // play-over.
                            if (0 == getTaskSize()) {
                                addTask(new FrameGiftEffectMessage(showResource.getId(),
                                        showResource.getTime(), showResource.getLink(), iCount));

                                Message msg = new Message();
                                msg.what = MSG_GET_GIFT_MESSAGE;
                                mHandler.sendMessage(msg);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean giftIsExist(String strGiftID) {
        boolean bres = true;
        String strGiftResPath = LFBaseWidget.mSDParentPath + "/Gifts" +File.separator
                + "xingmeng_gift_"+strGiftID;

        try {
            FileUtils.isFileExist(strGiftResPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bres;
    }

    /**
     * Appends under the write lock; the list has no size limit.
     */
    private void addGiftsShowMessage(GiftEffectMessage message) {
        mLock.writeLock().lock();
        try {
            mGiftMessageList.addLast(message);
        } finally {
            mLock.writeLock().unlock();

        }
    }

    /**
     * Takes the read lock so the answer agrees with concurrent writers on the list.
     */
    public boolean hasGiftsShowMessage() {
        boolean res = false;
        mLock.readLock().lock();
        try {
            if (mGiftMessageList != null && mGiftMessageList.size() > 0) {
                res = true;
            } else {
                res = false;
            }
            return res;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Peeks without removing; the handler pairs it with removeFirstShowMessage. Returns null on an
     * empty list.
     */
    public GiftEffectMessage getFirstShowMessage() {
        GiftEffectMessage res = null;
        mLock.readLock().lock();
        try {
            if (mGiftMessageList.isEmpty()
                    || mGiftMessageList.size() == 0) {
                res = null;
            } else {
                res = mGiftMessageList.getFirst();

            }
            return res;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns null on an empty list. On a non-empty list, an index outside 0..size-1 makes
     * LinkedList.get throw IndexOutOfBoundsException.
     */
    public GiftEffectMessage getShowMessage(int location){
        GiftEffectMessage res = null;
        mLock.readLock().lock();
        try {
            if (mGiftMessageList.isEmpty()
                    || mGiftMessageList.size() == 0) {
                res = null;
            }else{
                res = mGiftMessageList.get(location);

            }
            return res;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Size read under the read lock that also handles a null list; the handler uses it in its log
     * lines.
     */
    public int getShowMessageSize() {
        mLock.readLock().lock();
        try {
            if (null == mGiftMessageList) {
                return 0;
            }
            return mGiftMessageList.size();
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Returns false when the list is empty and true when an element was removed.
     */
    public boolean removeFirstShowMessage() {
        GiftEffectMessage res = null;
        mLock.writeLock().lock();
        try {
            if (mGiftMessageList.size() > 0){
                res = mGiftMessageList.removeFirst();
            }
            return res != null;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Same contract as removeFirstShowMessage for an index; an out-of-range index on a non-empty
     * list makes LinkedList.remove throw.
     */
    public boolean removeShowMessage(int location){
        GiftEffectMessage res = null;
        mLock.writeLock().lock();
        try {
            if (mGiftMessageList != null && mGiftMessageList.size() > 0){
                res = mGiftMessageList.remove(location);
            }
            return res != null;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Clears both queues under the write lock. With the task queue empty, the next accepted gift
     * starts playback at once instead of waiting for a play-over.
     */
    public void clearShowMessage() {
        mLock.writeLock().lock();
        try {
            if(null!=mGiftMessageList) {
                mGiftMessageList.clear();
            }
            clearTask();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Removes ParticleGiftEffectMessage entries from the pending list under the lock and from the
     * task queue without it.
     */
    public void clearParticleShowMessages(){
        if(mGiftMessageList!=null){
            mLock.writeLock().lock();
            try {
                for (int i = 0; i < mGiftMessageList.size(); i++) {
                    GiftEffectMessage message = mGiftMessageList.get(i);
                    if(message instanceof ParticleGiftEffectMessage){
                        mGiftMessageList.remove(message);
                        // Steps back because removal shifts the next element into index i.
                        // Example: for [P, F], P is removed at i 0, i becomes -1, and the loop
                        // raises it to 0 and checks F.
                        i--;
                    }
                }
            }finally {
                mLock.writeLock().unlock();
            }
        }
        if(mPlayingTaskQueue!=null) {
            for (int i = 0; i < mPlayingTaskQueue.size(); i++) {
                GiftEffectMessage message = mPlayingTaskQueue.get(i);
                if (message instanceof ParticleGiftEffectMessage) {
                    mPlayingTaskQueue.remove(message);
                    i--;
                }
            }
        }
    }

    /**
     * Appends in call order; none of the task methods take a lock.
     */
    public void addTask(GiftEffectMessage message) {
        if(null!=mPlayingTaskQueue) {
            mPlayingTaskQueue.addLast(message);
        }
    }

    /**
     * Removes the head task; returns false when there is none.
     */
    public boolean removeTask() {
        GiftEffectMessage res = null;

        if (null==mPlayingTaskQueue) return false;

        if (mPlayingTaskQueue.size() > 0) {
            res = mPlayingTaskQueue.removeFirst();
            return res != null;
        } else {
            return false;
        }
    }

    /**
     * 0 means idle; this is the test that decides whether a new gift starts work.
     */
    public int getTaskSize() {
        return null==mPlayingTaskQueue?0:mPlayingTaskQueue.size();
    }

    public void clearTask() {
        if(null!=mPlayingTaskQueue) {
            mPlayingTaskQueue.clear();
        }
    }

    /**
     * Cancels any download of the same link that is already running, then starts a new one keyed
     * by gift id and resource time. If addTask refuses it, play-over is posted at once so the
     * queue does not wait on a download that never starts.
     */
    public void prepareShowResourcesDownload(final FrameGiftEffectMessage effectMessage) {

        if(MDownload.getDownload().isDownloading(effectMessage.getLink())) {
            MDownload.getDownload().removeTask(effectMessage.getLink());
        }
        if (!MDownload.getDownload().addTask(effectMessage.getLink(),
                new MDownloadListener() {
                    @Override
                    public void onStart(String strLink) {

                    }

                    @Override
                    public void onStop(String strLink) {

                    }

                    @Override
                    public void onProgress(String link, float percent) {

                    }

                    @Override
                    public void onError(String strLink, int error) {
                        // Deletes any partial zip so a later gift does not find it and try to
                        // unpack it.
                        File file = new File(getLocalZipResourcesPath(effectMessage.getId()));

                        if (null != file && file.exists()) {
                            file.delete();
                        }
                        // Advances the queue after a failed download.
                        mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                    }

                    @Override
                    public void onCompletion(BeanDownloadInfo beanDownloadInfo) {
                        // Unpacks the downloaded zip, marks the folder with the downloaded time,
                        // then loads and plays it.
                        String strLocalPath = getLocalResourcesPath(beanDownloadInfo.getName());
                        unZipShowResources(effectMessage);
                        saveMarkToLocalResourcesFile(beanDownloadInfo.getTime(), strLocalPath);
                        playAnimViewAsyn(strLocalPath, effectMessage.getId(), effectMessage.getCount());
                    }
                },
                effectMessage.getId(),
                effectMessage.getTime())) {
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    /**
     * Example: id 42 gives mResourcePath followed by /42 where the separator is /.
     */
    public String getLocalResourcesPath(String strID){
        return mResourcePath+ File.separator+strID;
    }

    public String getLocalZipResourcesPath(String strID){
        return mZipResourcePath+ File.separator+strID;
    }

    public void unZipShowResources(FrameGiftEffectMessage message) {

        // On any unpack failure the zip is deleted and downloaded again, up to MAX_TRY_COUNT
        // times. Example: starting at mTryCount 0, failures raise it to 1, 2 and 3, each starting
        // a download; the fourth failure sets it back to 0 and posts play-over.
        File fileZipFile = new File(getLocalZipResourcesPath(message.getId()));
        try {
            ZipUtil.unpack(fileZipFile, new File(getLocalResourcesPath(message.getId())), new LFZipNameMapper());

        } catch (Exception e) {
            e.printStackTrace();
            if (null != fileZipFile) {
                if (fileZipFile.exists()) {
                    fileZipFile.delete();
                }
            }
            if (mTryCount < MAX_TRY_COUNT) {
                mTryCount++;
                prepareShowResourcesDownload(message);
            } else {
                mTryCount = 0;
                mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
            }
        }
    }

    /**
     * Only tests whether the zip file exists.
     */
    public boolean retrieveLocalZipResourcesFile(FrameGiftEffectMessage message){
        File localFile = new File(getLocalZipResourcesPath(message.getId()));
        return localFile.exists();
    }

    /**
     * A folder is ready only when it exists and holds a mark.json whose unzip flag is true and
     * whose time equals the message time. Example: mark {"unzip":true,"time":"5"} with message
     * time "5" returns true; message time "6" returns false, and the caller falls back to the zip
     * or a download.
     */
    public boolean retrieveLocalResourcesFile(FrameGiftEffectMessage showResources){
        String localFolderPath = getLocalResourcesPath(showResources.getId());
        File localFolderFile = new File(localFolderPath);
        if(!localFolderFile.exists()){
            return false;
        }
        File fileName = new File(localFolderFile+File.separator+"mark.json");
        if(fileName.exists()){
            FileInputStream inputStream = null;
            ByteArrayOutputStream tmpstream = null;
            byte[] temp = new byte[1024];
            String strRes = "";
            try{
                inputStream = new FileInputStream(fileName);
                // The mark comes from a single read of at most 1024 bytes, which covers the small
                // object that saveMarkToLocalResourcesFile writes.
                int len = inputStream.read(temp);
                if(len>0){
                    tmpstream = new ByteArrayOutputStream();
                    tmpstream.write(temp, 0, len);
                    strRes = new String(tmpstream.toByteArray());
                }
            }catch(FileNotFoundException fe){
                fe.printStackTrace();
                return false;
            }catch(IOException ioex){
                ioex.printStackTrace();
            }finally{
                if(null!=inputStream){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(null!=tmpstream){
                    try {
                        tmpstream.flush();
                        tmpstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty mark, or one that could not be read, counts as not ready.
            if(Utils.isNull(strRes))return false;

            try {
                JSONObject jsonObject = new JSONObject(strRes);

                boolean res = jsonObject.optBoolean(SAVE_MARK_IS_UNZIP);
                String strTime = jsonObject.optString(SAVE_MARK_TIME);

                if (res && strTime.equals(showResources.getTime())) {
                    return true;
                } else {
                    return false;
                }
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }else{
            return false;
        }

        return true;
    }

    /**
     * Writes {"unzip":true,"time":time} as UTF-8 to mark.json in the folder, replacing any earlier
     * mark; retrieveLocalResourcesFile checks this file the next time the gift is played.
     */
    public void saveMarkToLocalResourcesFile(String time, String folderPath){
        // time unzip
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(SAVE_MARK_IS_UNZIP, true);
            jsonObject.put(SAVE_MARK_TIME, time);
        }catch(JSONException ex){
            ex.printStackTrace();
        }

        FileOutputStream outputStream = null;
        File fileName = new File(folderPath+File.separator+"mark.json");

        try {
            // Needs the folder to exist, which is why callers run it after unZipShowResources;
            // otherwise the FileNotFoundException is only logged.
            outputStream = new FileOutputStream(fileName);
            outputStream.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(null!=outputStream){
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses WebP or frame playback on the calling thread, then loads on the live-room thread
     * pool so file reading and decoding stay off the main thread; the loaders post back to
     * mHandler to show the result.
     */
    private void playAnimViewAsyn(final String localPath, final String strGiftID, final int iCount){
        MyLog.d(TAG, "localPath:"+localPath);
        // An empty path returns without posting any message.
        if(localPath.equals("")){
            MyLog.e(TAG, "localPath is valid");
            return;
        }
        final boolean isWebPAnim = isWebPAnim(localPath);

        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                if(isWebPAnim){
                    playWebPAnimView(localPath, strGiftID, iCount);
                }else{
                    playAnimView(localPath, strGiftID, iCount);
                }
            }
        });
    }

    /**
     * += builds a new string, so the caller's path is left unchanged.
     */
    private boolean isWebPAnim(String localPath){
        localPath += WEBP_FILE_NAME;
        return FileUtils.isFileExist(localPath);
    }

    private void playWebPAnimView(String localPath, String strGiftID, int iCount) {
        // Frees frames and the previous WebP actor before building a new actor sized to the view.
        clearFrameAnimViewCache();

        mWebPActor = new FrameAnimatorUtils.WebPActor();

        mWebPActor.width = mFrameAnimatorView.getWidth();
        mWebPActor.height = mFrameAnimatorView.getHeight();

        try {
            // Inside an existing folder, the whole animation file is read into memory and decoded
            // with WebPImage.create.
            if(FileUtils.isFolderExist(localPath)) {
                String pathFile = localPath + WEBP_FILE_NAME;
                String configFile = localPath + "/config.json";

                if(!FileUtils.isFileExist(pathFile)) {
                    MyLog.e(TAG, "not found image");
                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                    return ;
                }

                //获取配置的webp图像
                mWebPActor.animatedImage = createImage(pathFile);

                // Placement comes from the align key of config.json, compared case-insensitively:
                // "Bottom" gives BOTTOM, "top" gives TOP, any other text such as "left" gives
                // CENTER, and a missing file or key also gives CENTER.
                String gravity = getConfigString(configFile);

                if(!TextUtils.isEmpty(gravity)){
                    if(gravity.toLowerCase().equals("bottom")){
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.BOTTOM;
                    } else if(gravity.toLowerCase().equals("top")){
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.TOP;
                    } else{
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    }
                } else {
                    mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    MyLog.e(TAG, "gravity parse wrong use default: center");
                }
            }

            // Shown on the main thread by MSG_WEBP_VIEWPLAY_MESSAGE.
            Message msg = new Message();
            msg.what = MSG_WEBP_VIEWPLAY_MESSAGE;
            msg.obj = strGiftID;
            msg.arg1 = iCount;
            mHandler.sendMessage(msg);

        } catch(OutOfMemoryError e) {
            // A large image can exhaust memory; the cache is freed and play-over posted so the
            // next gift still runs.
            e.printStackTrace();

            clearFrameAnimViewCache();

            MyLog.i(TAG, "play webp frame effect[]>>>>OOM Exception >>>e = "+e.getMessage());
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        } catch(Exception e) {
            e.printStackTrace();
            MyLog.i(TAG, "play webp frame effect[]>>>> crash Exception >>>e = "+e.getMessage());
            clearFrameAnimViewCache();
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    /**
     * Returns the align value, or null when the file is missing, has no align key, or is not valid
     * JSON.
     */
    private String getConfigString(String pathFile){
        FileInputStream configStream = null;
        try {
            if(FileUtils.isFileExist(pathFile)) {

                configStream = new FileInputStream(pathFile);
                String jsonString = FileSteamUtils.convertToString(configStream);

                JSONObject configObj = new JSONObject(jsonString);

                String gravity = null;
                if(configObj.has("align")){
                    gravity = configObj.optString("align");
                } else{
                    return null;
                }
                return gravity;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally{
            if(null!=configStream) {
                try {
                    configStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Reads in 1024-byte chunks until read returns 0 or less. Example: a 2500-byte file is read as
     * 1024, 1024 and 452 bytes, then -1 ends the loop. A missing or unreadable file gives null;
     * other exceptions are rethrown to the catch in playWebPAnimView.
     */
    private AnimatedImage createImage(String pathFile) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            int rc;
            inputStream = new FileInputStream(pathFile);
            outputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            while (true) {
                rc = inputStream.read(buff, 0, buff.length);
                if (rc > 0) {
                    outputStream.write(buff, 0, rc);
                } else {
                    break;
                }
            }
            byte[] imageBytes = outputStream.toByteArray();
            return WebPImage.create(imageBytes);

        } catch (FileNotFoundException e) {
            // don't fail here
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // don't fail here
            return null;
        } catch (Exception e) {
            throw e;
        } finally {

            try {

                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a folder laid out as actor0, actor1, ..., each with path.json and images frame0,
     * frame1, .... The first missing actor folder ends the scan, and the first frame that fails to
     * load ends that actor.
     */
    private void playAnimView(String localPath, String strGiftID, int iCount) {
        clearFrameAnimViewCache();
        initFrameAnimViewCache();

        // An optional file named old supplies split offsets, which go to the view and to the path
        // conversion; without it both are 0.
        CompatibilityData.Version1Data data = getCompatibilityData(localPath);
        float ySplite = data == null ? 0.0f : data.ySplite;
        float xSplite = data == null ? 0.0f : data.xSplite;

        mFrameAnimatorView.setXPosSplite(xSplite);
        mFrameAnimatorView.setYPosSplite(ySplite);

        boolean flagOne = true;
        int actorIndex = 0;
        try{
            while(flagOne) {
                // The index is post-incremented, so the first pass checks actor0.
                String folderPath = localPath + "/actor" + actorIndex++;

                if(FileUtils.isFolderExist(folderPath)) {
                    // add an actor
                    FrameAnimatorUtils.Actor actor = new FrameAnimatorUtils.Actor();
                    actor.path = new ArrayList<>();
                    actor.frameBmps = new ArrayList<>();
                    actor.width = 0;
                    mFrameActors.add(actor);

                    WindowManager mg = (WindowManager)LFBaseWidget.getApplicationContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    mg.getDefaultDisplay().getWidth();

                    // read the json of path of this actor
                    try {
                        // path.json is turned into the actor's path, scaled to the view size and
                        // offsets, and into its width. A missing or bad file abandons the whole
                        // gift and posts play-over.
                        String pathFile = folderPath + "/path.json";
                        FileInputStream pathStream = new FileInputStream(pathFile);

                        String jsonString = FileSteamUtils.convertToString(pathStream);

                        JSONObject json = new JSONObject(jsonString);
                        actor.json = json;
                        actor.path = FrameAnimatorUtils.formatFromJson(json, mFrameAnimatorView.getWidth(),
                                mFrameAnimatorView.getHeight(), xSplite, ySplite);
                        actor.width = FrameAnimatorUtils.calWidthFromJson(json, mFrameAnimatorView.getWidth());

                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLog.e(TAG, "path.json error");
                        mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                        return ;
                    }

                    // load all the bitmap
                    boolean flagTwo = true;
                    int frameIndex = 0;

                    // Holds the static lock for writing while decoding, so pending-list accessors
                    // on other threads wait until this actor's frames are loaded.
                    mLock.writeLock().lock();
                    try{
                        while(flagTwo) {
                            String pathPic = folderPath + "/frame" + (frameIndex);
                            // Each frame is decoded with the view size as its bound; a null
                            // result, for example when the next frameN file does not exist, stops
                            // this actor.
                            Bitmap temp = ImageUtils.getFromFilePath(pathPic, mFrameAnimatorView.getWidth(), mFrameAnimatorView.getHeight());

                            if(temp!=null){
                                if(actor != null && actor.frameBmps != null){
                                    actor.frameBmps.add(temp);
                                    frameIndex++;
                                }
                            }else{
                                flagTwo = false;
                            }

                        }
                    }finally{
                        mLock.writeLock().unlock();
                    }

                } else {
                    flagOne = false;
                    break;
                }
            }

            // Posted after the scan even when actor0 is missing, in which case the list handed to
            // the view is empty.
            Message msg = new Message();
            msg.what = MSG_VIEWPLAY_MESSAGE;
            msg.obj = strGiftID;
            msg.arg1 = iCount;
            mHandler.sendMessage(msg);

        } catch(OutOfMemoryError e) {
            // Frees every bitmap decoded so far before advancing the queue.
            e.printStackTrace();
            clearFrameAnimViewCache();
            MyLog.i(TAG, "play frame effect[]>>>>OOM Exception >>>e = "+e.getMessage());
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        } catch(Exception e) {
            e.printStackTrace();
            clearFrameAnimViewCache();
            MyLog.i(TAG, "play frame effect[]>>>>crash >>>e = "+e.getMessage());
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    /**
     * Must follow clearFrameAnimViewCache, which leaves mFrameActors null.
     */
    private void initFrameAnimViewCache() {
        mFrameActors = new ArrayList<>();
    }

    /**
     * Recycles every frame bitmap and drops the paths, then sets both actor holders to null. It
     * runs before each load, in the end callback and on load failures.
     */
    private void clearFrameAnimViewCache() {
        if(mFrameActors != null) {
            for(int i = 0; i < mFrameActors.size(); i++) {
                FrameAnimatorUtils.Actor actortmp = mFrameActors.get(i);
                if(actortmp != null && actortmp.path != null ) {
                    actortmp.path.clear();
                    actortmp.path = null;
                }
                if(actortmp != null && actortmp.frameBmps != null ) {
                    for(int j = 0; j < actortmp.frameBmps.size(); j++) {
                        Bitmap bmp = actortmp.frameBmps.get(j);
                        // Recycled bitmaps can no longer be drawn, so this must only run once the
                        // view no longer shows them.
                        bmp.recycle();
                    }
                    actortmp.frameBmps.clear();
                    actortmp.frameBmps = null;
                }
            }
            if(mFrameActors!=null) {
                mFrameActors.clear();
                mFrameActors = null;
            }
        }

        mWebPActor = null;
    }

    /**
     * Reads the file named old in the gift folder as JSON into Version1Data; returns null when the
     * file is absent.
     */
    private CompatibilityData.Version1Data getCompatibilityData(String localPath) {
        CompatibilityData.Version1Data data = null;
        String folderPath = localPath + "/old";
        if(FileUtils.isFileExist(folderPath)) {
            String dataContent = FileUtils.readFile(mContext, folderPath);
            data = FastJsonTools.deserialize(dataContent, CompatibilityData.Version1Data.class);
        }

        return data;
    }
}
