/*
 * Queues big gift effects that arrive as chat gift messages and plays them one at a time in a
 * FrameAnimatorView, getting each gift's resource package ready first. A main-looper Handler
 * drives the queue. Waiting effects sit in mGiftMessageList and the playing one in
 * mPlayingTaskQueue; MSG_GET_GIFT_MESSAGE starts the first effect. Every end of a play posts
 * MSG_PLAY_OVER_MESSAGE, which pops the finished task and starts the next; a view end, a download
 * error, a refused download, an unpack give-up or a decode failure each count as an end. Resources
 * are looked up in a fixed order: an unpacked folder with a current mark.json, then a downloaded
 * zip to unpack, then a download that starts only on Wi-Fi. Decoding runs on LiveRoomThreadPool
 * and fills mFrameActors or mWebPActor, and the handler then shows the result; other entry points
 * play a gift in a not-gift view, hand WebP files to image views, or post an ARGiftEvent.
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
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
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
import com.youku.laifeng.lib.gift.showframe.event.ARGiftEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.CompatibilityData;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorUtils;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.gift.showframe.message.FrameGiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.GiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.ParticleGiftEffectMessage;

import de.greenrobot.event.EventBus;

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
 * 大型礼物特效管理器
 * 
 */
public class BigGiftEffectController {
    private static final String TAG="BigGiftEffectManager";
    
    //标识是否已解压缩成功资源包
    private static final String SAVE_MARK_IS_UNZIP = "unzip";
    //资源包的更新时间戳
    private static final String SAVE_MARK_TIME = "time";

    /**
     * Used for the Wi-Fi check before downloads and for reading the compatibility file in
     * getCompatibilityData.
     */
    private Context mContext = null;//上下文对像    
    /**
     * Must be set through setmFrameAnimatorView before a queued frame gift plays, because
     * playAnimView and playWebPAnimView read its width and height and the handler calls its show
     * methods.
     */
    private FrameAnimatorView mFrameAnimatorView;  //动画显示控件（送礼中的播放区域为这个）

    /**
     * Target of playNotGiftAnim(String); while it is unset, that call only logs and returns.
     */
    private FrameAnimatorView mNotGiftFrameAnimatorView;  //动画显示控件（不送礼的播放区域）

    /**播放动画的监听器**/
    private AnimStateListener mAnimStateListener;

    /**
     * mLock is static, so the controllers share one lock even though each has its own list.
     */
    private LinkedList<GiftEffectMessage> mGiftMessageList = new LinkedList<GiftEffectMessage>();//保存礼物资源列表,请注意必须在读写锁范围内使用
    /**
     * addGiftShowMessage and showBigGift add a task only when this queue is empty, and
     * MSG_PLAY_OVER_MESSAGE adds the next one only after removing the finished one, so along these
     * paths it holds just the effect being played.
     */
    private LinkedList<GiftEffectMessage> mPlayingTaskQueue = new LinkedList<GiftEffectMessage>();//显示特效队列列表 ,进队列和出队列的原则是，在该队列为空时，addTask并且出队列。之后紧接着进行gift播放。如果队列不为空，首先将mGiftMessageList取出的message出队，并且addTask进入当前任务队列，之后紧接着进行gift播放。当gift播放结束并且当前队列中元素为空后，表明结束了一次gift循环。

    /**
     * Each gift unpacks into its own subfolder named by gift id, which holds the frames or the
     * animation file plus mark.json.
     */
    private String mResourcePath = LFFilePathUtils.getInstance().getGiftResourcesDirPath();//大型礼物播放资源包路径
    /**
     * The zip for a gift is stored here under the bare gift id with no extension;
     * retrieveLocalZipResourcesFile checks only whether that file exists.
     */
    private String mZipResourcePath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();//大型礼物播放资源ZIP包路径

    /**
     * Static, so every controller instance contends on the same lock for its message list.
     */
    private static ReadWriteLock         mLock              = new ReentrantReadWriteLock();
    private static ReadWriteLock         mDecodeLock        = new ReentrantReadWriteLock();
    /**
     * Message codes handled by mHandler on the main looper; the frame and WebP play codes carry
     * the gift id in obj and the count in arg1.
     */
    private static final int MSG_GET_GIFT_MESSAGE = 16;
    private static final int MSG_PLAY_OVER_MESSAGE = 17;
    private static final int MSG_VIEWPLAY_MESSAGE = 18;
    private static final int MSG_WEBP_VIEWPLAY_MESSAGE = 19;
    private static final int MSG_AR_GIFT_MESSAGE = 20;
    /**
     * Starts with a slash so it can be added straight onto a gift folder path; whether this file
     * exists decides WebP playback versus actor-frame playback.
     */
    private static final String WEBP_FILE_NAME = "/animation";

    /**
     * Rebuilt for each frame gift on a pool thread and read by the handler when
     * MSG_VIEWPLAY_MESSAGE arrives; it is null between clearFrameAnimViewCache and the next
     * initFrameAnimViewCache.
     */
    ArrayList<FrameAnimatorUtils.Actor> mFrameActors = new ArrayList<FrameAnimatorUtils.Actor>();
    /**
     * Replaced by playWebPAnimView for each WebP gift and set to null by clearFrameAnimViewCache.
     */
    FrameAnimatorUtils.WebPActor mWebPActor = new FrameAnimatorUtils.WebPActor();
        
	private int MAX_TRY_COUNT = 3;
	/**
	 * Counts failed unpacks in a row, across all gifts, checked against MAX_TRY_COUNT in
	 * unZipShowResources.
	 */
	private int mTryCount = 0;
	/**
	 * Result of the last unZipShowResources call, which returns nothing itself; callers must read
	 * it right after the call, before another unpack can overwrite it.
	 */
	private boolean mUnzipSucceeded = false;
    /**
     * Bound to the main looper, so the view calls in these cases run on the UI thread even when
     * the message was sent from a pool thread or a download callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The caller has already put a copy of this effect into the task queue, so this
                // case only takes it off the waiting list and gets its resources ready.
                case MSG_GET_GIFT_MESSAGE:
                    MyLog.i(TAG, "handler(1)------->get gift message, current message size = "+getShowMessageSize());
                    // 从消息队列中取第一个消息
                    if(hasGiftsShowMessage()){
                        GiftEffectMessage giftEffectMessage = getFirstShowMessage();
                        removeFirstShowMessage();
                        if(giftEffectMessage instanceof FrameGiftEffectMessage) {
                            // The unpacked folder counts only when mark.json says it was unpacked
                            // and its time matches the message time; otherwise the code falls back
                            // to the zip, then to a download.
                            if(retrieveLocalResourcesFile((FrameGiftEffectMessage)giftEffectMessage)) { // 本地有资源存在并且是最新的
                                playAnimViewAsyn(getLocalResourcesPath(giftEffectMessage.getId()), giftEffectMessage.getId(), ((FrameGiftEffectMessage)giftEffectMessage).getCount());
                            }else{
                                if(retrieveLocalZipResourcesFile((FrameGiftEffectMessage)giftEffectMessage)){
                                    unZipShowResources((FrameGiftEffectMessage)giftEffectMessage);
                                    // On failure nothing plays here, because unZipShowResources
                                    // has already started a new download or posted
                                    // MSG_PLAY_OVER_MESSAGE.
                                    if (mUnzipSucceeded) {
                                        saveMarkToLocalResourcesFile(((FrameGiftEffectMessage)giftEffectMessage).getTime(), getLocalResourcesPath(giftEffectMessage.getId()));
                                        playAnimViewAsyn(getLocalResourcesPath(giftEffectMessage.getId()), giftEffectMessage.getId(), ((FrameGiftEffectMessage)giftEffectMessage).getCount());
                                    }
                                }else{
                                    //判断是否是wifi网络
                                    if(NetWorkUtil.isWifiConnected(mContext)){
                                        prepareShowResourcesDownload((FrameGiftEffectMessage)giftEffectMessage);
                                    }else{
                                        // Off Wi-Fi the gift is skipped by posting play-over, so
                                        // the effects still waiting are not held up.
                                        mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MSG_PLAY_OVER_MESSAGE:
                    // Sent when an effect ends or is skipped; it pops the finished task and starts
                    // the next waiting effect only when nothing else is still queued to play.
                    MyLog.i(TAG, "handler(2)------->play over message, current message size = "+getShowMessageSize());
                    // 移除显示队列中的第一个
                    removeTask();
                    // Example: one task playing and two effects waiting; removeTask leaves size 0,
                    // so the first waiting effect is taken and the second waits for the next
                    // play-over.
                    if(getTaskSize()<=0){
                        // 队列中的元素已经完全被播放完毕并且列队此时已经是空, 在取下一个进行准备
                        if (hasGiftsShowMessage()) {
                            GiftEffectMessage giftEffectMessage = getFirstShowMessage();
                            // The task is added before the effect is taken off the list, so a gift
                            // arriving meanwhile sees a non-empty task queue and does not start a
                            // second play.
                            addTask(giftEffectMessage);
                            removeFirstShowMessage();
                            if(giftEffectMessage instanceof FrameGiftEffectMessage){
                                if(retrieveLocalResourcesFile((FrameGiftEffectMessage)giftEffectMessage)){ // 本地有资源并且是最新的
                                    playAnimViewAsyn(getLocalResourcesPath(giftEffectMessage.getId()), giftEffectMessage.getId(), ((FrameGiftEffectMessage)giftEffectMessage).getCount());
                                }else{
                                    if(retrieveLocalZipResourcesFile((FrameGiftEffectMessage)giftEffectMessage)){
                                        unZipShowResources((FrameGiftEffectMessage)giftEffectMessage);
                                        if (mUnzipSucceeded) {
                                            saveMarkToLocalResourcesFile(((FrameGiftEffectMessage)giftEffectMessage).getTime(), getLocalResourcesPath(giftEffectMessage.getId()));
                                            playAnimViewAsyn(getLocalResourcesPath(giftEffectMessage.getId()), giftEffectMessage.getId(), ((FrameGiftEffectMessage)giftEffectMessage).getCount());
                                        }
                                    }else{
                                        //判断是否是wifi网络
                                        if(NetWorkUtil.isWifiConnected(mContext)){
                                            prepareShowResourcesDownload((FrameGiftEffectMessage)giftEffectMessage);
                                        }else{
                                            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MSG_VIEWPLAY_MESSAGE: {
                    // Shows the actors that playAnimView built on a pool thread; msg.obj is the
                    // gift id and arg1 the gift count.
                    mFrameAnimatorView.showActors(mFrameActors, (String)msg.obj, msg.arg1);
                }
                    break;
                case MSG_WEBP_VIEWPLAY_MESSAGE:
                    // mWebPActor was filled by playWebPAnimView before this message was sent; arg1
                    // is the gift count.
                    mFrameAnimatorView.showWebPActor(mWebPActor, msg.arg1);
                    break;
                case MSG_AR_GIFT_MESSAGE:
                    // AR gifts are handled apart from the play queue and never touch
                    // mPlayingTaskQueue.
                    handleARGift(msg);
                    break;
            }
        }
    };

    public BigGiftEffectController(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 设置动画播放控件
     *@param  frameAnimatorView
     */
    public void setmFrameAnimatorView(FrameAnimatorView frameAnimatorView) {
        // A null view is only logged, and any view and listener set earlier stay in place.
        if (frameAnimatorView == null){
            MyLog.e(TAG, "FrameAnimView is null");
        }else {
            this.mFrameAnimatorView = frameAnimatorView;
            // The OnEnd callback is what moves the queue on after a normal play; OnStart does
            // nothing.
            this.mFrameAnimatorView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                @Override
                public void OnStart() {

                }


                @Override
                public void OnEnd() {
                    MyLog.i(TAG, "get play frame over callback");

                    // Recycles the finished gift's bitmaps before play-over can start decoding the
                    // next gift.
                    clearFrameAnimViewCache();
                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                }
            });
        }
    }

    /**
     * 清除动画播放控件
     *
     */
    public void removeFrameAnimatorView() {
        if (mFrameAnimatorView != null){
            // Clears only the view's contents; the view reference, the waiting list and the task
            // queue are kept.
            mFrameAnimatorView.clearViews();
        }
    }

    /**
     * AR礼物资源准备完毕后，通过eventbus通知展示礼物
     *
     * @param msg
     */
    private void handleARGift(Message msg) {
        // msg.obj is the FrameGiftEffectMessage built in addGiftShowMessage. The lookup order
        // matches the queue's, but the unpack keeps the zip's folders and no play-over is ever
        // sent.
        FrameGiftEffectMessage giftEffectMessage = (FrameGiftEffectMessage) msg.obj;
        if (retrieveLocalResourcesFile(giftEffectMessage)) { // 本地有资源存在并且是最新的
            sendAREvent(giftEffectMessage);
        } else {
            if (retrieveLocalZipResourcesFile(giftEffectMessage)) {
                unZipShowResources(giftEffectMessage, true);
                // If the unpack failed, unZipShowResources may already have started a new download
                // in AR mode, whose completion posts the event.
                if (!mUnzipSucceeded) return;
                saveMarkToLocalResourcesFile(giftEffectMessage.getTime(), getLocalResourcesPath(giftEffectMessage.getId()));
                sendAREvent(giftEffectMessage);
            } else {
                //判断是否是wifi网络
                if (NetWorkUtil.isWifiConnected(mContext)) {
                    // Off Wi-Fi an AR gift with no local resources is dropped without any message.
                    prepareShowResourcesDownload(giftEffectMessage, true);
                }
            }
        }

    }

    /**
     * 发送eventbus事件通知
     *
     * @param giftEffectMessage
     */
    private void sendAREvent(FrameGiftEffectMessage giftEffectMessage) {
        // Only the gift id goes with the event.
        ARGiftEvent event = new ARGiftEvent(giftEffectMessage.getId());
        EventBus.getDefault().post(event);
    }

    /**
     *
     * 设置不送礼的动画播放控件
     *
     *
     * @param frameAnimatorView
     */
    public void setNotGiftFrameAnimatorView(FrameAnimatorView frameAnimatorView) {
        if (frameAnimatorView == null){
            // A null view is only logged, and the earlier view keeps its listener.
            MyLog.e(TAG, "NotGiftFrameView is null");
        }else {
            this.mNotGiftFrameAnimatorView = frameAnimatorView;
            // Both callbacks are posted again through mHandler, so mAnimStateListener runs on the
            // main thread; the null check is made when the view calls back, not when the post
            // runs.
            this.mNotGiftFrameAnimatorView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                @Override
                public void OnStart() {
                    if (mAnimStateListener != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAnimStateListener.onStart();
                            }
                        });
                    }
                }


                @Override
                public void OnEnd() {
                    if (mAnimStateListener != null){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAnimStateListener.onEnd();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * 设置动画播放的监听器
     *
     *
     * @param listener
     */
    public void setAnimStateListener(AnimStateListener listener){
        // Only the not-gift view's callbacks reach this listener; the gift view's listener never
        // calls it.
        this.mAnimStateListener = listener;
    }

    /**
     *
     * 支持不送礼的礼物播放
     *
     *
     * @param giftId
     */
    public void playNotGiftAnim(String giftId) {
        playNotGiftAnim(mNotGiftFrameAnimatorView, giftId);
    }


    /**
     *
     * 支持不送礼的礼物播放
     *
     *
     * @param animatorView
     * @param giftId
     */
    @SuppressWarnings("unchecked")
    public void playNotGiftAnim(final FrameAnimatorView animatorView, final String giftId){
        // Without a target view there is nothing to play, so the call stops before any file work.
        if (animatorView == null){
            MyLog.e(TAG, "container is null so return");
            return;
        }

        // Resources come from the Gifts catalog; an unknown id is logged and ignored.
        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(giftId);
        if (showResource == null) {
            MyLog.d(TAG, "Not have id:" + giftId + " resources");
            return;
        }

        // A count of 1 plays the effect once; this message never enters the play queue.
        final FrameGiftEffectMessage message = new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), 1);
        if (retrieveLocalResourcesFile(message)) {
            // Decoding runs on a pool thread, and startNotGiftAnim posts the show back to the main
            // thread.
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    startNotGiftAnim(animatorView, getLocalResourcesPath(message.getId()));
                }
            });
        } else {
            // A present zip is unpacked and marked on the calling thread. There is no download
            // branch, so when neither the folder nor the zip exists nothing plays.
            if (retrieveLocalZipResourcesFile(message)) {
                unZipShowResources(message);
                saveMarkToLocalResourcesFile(message.getTime(), getLocalResourcesPath(message.getId()));
                LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                    @Override
                    public void run() {
                        startNotGiftAnim(animatorView, getLocalResourcesPath(message.getId()));
                    }
                });
            }
        }
    }

    /**
     *
     * 支持不送礼的礼物播放
     *
     *
     * @param animatorView
     * @param localPath
     */
    private void startNotGiftAnim(final FrameAnimatorView animatorView, String localPath){
        boolean isWebPAnim = isWebPAnim(localPath);
        // Only WebP packages are supported for not-gift playback; actor-frame packages are logged
        // and skipped.
        if (!isWebPAnim){
            MyLog.e(TAG, "not webp anim");
            return;
        }

        // A local actor rather than mWebPActor, so this play does not touch the actor of a queued
        // gift that may be showing.
        final FrameAnimatorUtils.WebPActor actor = new FrameAnimatorUtils.WebPActor();
        actor.width = animatorView.getWidth();
        actor.height = animatorView.getHeight();
        try {
            if (FileUtils.isFolderExist(localPath)) {
                String pathFile = localPath + WEBP_FILE_NAME;
                String configFile = localPath + "/config.json";
                // A folder without the animation file ends the call without showing anything.
                if (!FileUtils.isFileExist(pathFile)){
                    MyLog.e(TAG, "not found image");
                    return;
                }
                actor.animatedImage = createImage(pathFile);
                // Example: config {"align":"Bottom"} becomes bottom and maps to BOTTOM; "left"
                // maps to CENTER; a missing file, a missing key or bad JSON gives null, which also
                // maps to CENTER.
                String config = getConfigString(configFile);
                if (!TextUtils.isEmpty(config)) {
                    if(config.toLowerCase().equals("bottom")){
                        actor.gravity = FrameAnimatorUtils.WebPActor.Gravity.BOTTOM;
                    }else if(config.toLowerCase().equals("top")){
                        actor.gravity = FrameAnimatorUtils.WebPActor.Gravity.TOP;
                    }else{
                        actor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    }
                }else{
                    actor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    MyLog.e(TAG, "gravity parse wrong use default: center");
                }
            }

            // The show call must run on the main thread; the repeat count is 1.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    animatorView.showWebPActorKeepOnEnd(actor, 1);
                }
            });

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            MyLog.i(TAG, "startNotGiftAnim effect[]>>>>OOM Exception >>>e = " +e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.i(TAG, "startNotGiftAnim effect[]>>>> crash Exception >>>e = " +e.getMessage());
        }
    }

    /**
     * 添加礼物的播放请求消息
     *@param giftMessage 礼物消息
     */
    public void addGiftShowMessage(GiftMessage giftMessage, final String actorId) {
        // Uses an empty masterId and no multi-user mode, so only gifts to actorId, or from someone
        // else when isMulti is set, are queued.
        this.addGiftShowMessage(giftMessage, actorId, "", false);
    }

    /**
     * 添加礼物的播放请求消息
     *@param giftMessage 礼物消息
     * @param actorId 当前主播ID
     * @param masterId 当前马甲的ID
     */
    public void addGiftShowMessage(GiftMessage giftMessage, final String actorId, String masterId, boolean isMulti) {
        // The gift id, sender and receiver are read from the message body under the keys g, i and
        // ti.
        String giftId = giftMessage.getBodyValueByKey("g");
        String userId = giftMessage.getBodyValueByKey("i");
        String toUserId = giftMessage.getBodyValueByKey("ti");

        boolean isNeedPlay = false;
        // Example with actorId A and masterId empty: a gift from U to A plays; from U to B it
        // plays only when isMulti is set; from A to B it never plays.
        if (toUserId.equals(actorId) || toUserId.equals(masterId)) {
            //给主播送礼 或者 给马甲送礼
            isNeedPlay = true;
        } else if (!userId.equals(actorId)) {
            //互动多人，给其他人送礼
            isNeedPlay = isMulti;
        }

        if (!isNeedPlay) {
            return;
        }

        if(!giftIsExist(giftId)){
            return;
        }

        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(giftId);
        // The quantity under key q falls back to 0 when it cannot be parsed.
        int giftCount = ValueUtils.safeValueOf(giftMessage.getBodyValueByKey("q"), 0);

        int giftShowType = -1;
        // Any exception here, such as from a gift missing from the catalog, leaves the type at -1,
        // which falls to default and drops the message.
        try {
            giftShowType = Gifts.getInstance().getGiftById(giftId).getType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyLog.i(TAG, "show type:" + giftShowType);

        MyLog.i(TAG, "res is null:" + (showResource == null));
        switch (giftShowType) {
            // Type 4 is handed to the AR path through the handler, and only when the logged-in
            // user id equals actorId and resources are known.
            case 4:
                UserInfo info = UserInfo.getInstance();
                if (info.getUserID() != null && info.getUserID().equals(actorId)) {
                    if (showResource != null) {
                        final FrameGiftEffectMessage message = new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), giftCount);
                        Message msg = Message.obtain();
                        msg.obj = message;
                        msg.what = MSG_AR_GIFT_MESSAGE;
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            //2-帧动画
            case 2:
                // Two separate message objects are made: one waits in the list and the other sits
                // in the task queue, where it only marks that a play is under way.
                if (showResource != null) {
                    MyLog.i(TAG,"ADD----Frame[1]----gift id = "+giftId);
                    this.addGiftsShowMessage(new FrameGiftEffectMessage(showResource.getId(),showResource.getTime(),showResource.getLink(), giftCount));
                    // Example: nothing playing gives list [X] and tasks [X'], and
                    // MSG_GET_GIFT_MESSAGE takes X off and plays it; while something plays, only
                    // the list grows, and play-over picks the new effect up later.
                    if(getTaskSize() == 0) {
                        this.addTask(new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), giftCount));
                        Message msg = Message.obtain();
                        msg.what = MSG_GET_GIFT_MESSAGE;
                        mHandler.sendMessage(msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean giftIsExist(String id) {
        String externalPath = LFBaseWidget.mSDParentPath +
                "/Gifts" +
                File.separator +
                "xingmeng_gift_" +
                id;
        boolean bres = true;
        try {
            FileUtils.isFileExist(externalPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bres;
    }

    /**
     * 为队列添加礼物资源
     *@param giftEffectMessage
     */
    private void addGiftsShowMessage(GiftEffectMessage giftEffectMessage) {
        // Appends under the shared write lock, so effects play in arrival order unless showBigGift
        // puts one first.
        mLock.writeLock().lock();
        try {
            mGiftMessageList.addLast(giftEffectMessage);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     *
     * 判断礼物资源列表是否为空
     *@return 是或否
     */
    public boolean hasGiftsShowMessage() {
        // True when at least one effect is waiting; readers hold the shared read lock.
        mLock.readLock().lock();
        try {
            if (mGiftMessageList == null || mGiftMessageList.size() <= 0) {
                return false;
            }
            return true;
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     *
     *获取队列中的第一个礼物资源
     *@return 礼物资源
     */
    public GiftEffectMessage getFirstShowMessage() {
        // Returns null for an empty list instead of letting getFirst throw.
        mLock.readLock().lock();
        try {
            if (mGiftMessageList.isEmpty() && mGiftMessageList.size() == 0) {
                return null;
            }
            return mGiftMessageList.getFirst();
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * For a non-empty list, an index outside 0 to size-1 makes LinkedList.get throw
     * IndexOutOfBoundsException.
     */
    public GiftEffectMessage getShowMessage(int location) {
        mLock.readLock().lock();
        try {
            if (mGiftMessageList.isEmpty() && mGiftMessageList.size() == 0) {
                return null;
            }
            return mGiftMessageList.get(location);
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     *
     * 获取播放队列的长度
     *@return 队列的长度
     */
    public int getShowMessageSize() {
        // The lock is released as soon as the size is read, so the value can be stale by the time
        // it is logged.
        mLock.readLock().lock();
        try {
            if (mGiftMessageList == null) {
                return 0;
            }else{
                return mGiftMessageList.size();
            }
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     *
     * 移除队列中的第一个礼物资源
     *@return 是否成功
     */
    public boolean removeFirstShowMessage() {
        // Returns false on an empty list instead of throwing, so the handler can call it after
        // peeking without checking again.
        mLock.writeLock().lock();
        try {
            GiftEffectMessage giftEffectMessage = null;
            if(mGiftMessageList.size() > 0){
                giftEffectMessage = mGiftMessageList.removeFirst();
            }
            return giftEffectMessage == null? false : true;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * For a non-empty list, an out-of-range index makes LinkedList.remove throw
     * IndexOutOfBoundsException.
     */
    public boolean removeShowMessage(int location) {
        mLock.writeLock().lock();
        try {
            GiftEffectMessage giftEffectMessage = null;
            if(mGiftMessageList != null && mGiftMessageList.size() > 0){
                giftEffectMessage = mGiftMessageList.remove(location);
            }
            return giftEffectMessage == null? false : true;
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     *
     * 清除播放队列
     *
     */
    public void clearShowMessage() {
        // Clears the waiting list and the task queue together. An effect already on screen still
        // ends with OnEnd; its play-over finds no task, and it starts something only if new
        // effects arrived meanwhile.
        mLock.writeLock().lock();
        try {
            if(mGiftMessageList != null){
                mGiftMessageList.clear();
            }
            clearTask();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     *
     * 清除所有粒子礼物消息
     *
     */
    public void clearParticleShowMessages(){
        if(mGiftMessageList != null){
            mLock.writeLock().lock();
            try{
                // Decrementing i after a removal rechecks the slot the next element shifted into.
                // Example: [P, F, P] removes the first P, keeps F at index 0, then removes the
                // last P, leaving [F].
                for(int i = 0; i < mGiftMessageList.size(); i++){
                    GiftEffectMessage giftEffectMessage = mGiftMessageList.get(i);
                    if(giftEffectMessage instanceof ParticleGiftEffectMessage){
                        mGiftMessageList.remove(giftEffectMessage);
                        i--;
                    }
                }
            }finally{
                mLock.writeLock().unlock();
            }
        }

        if(mPlayingTaskQueue != null){
            // The task queue is filtered the same way, so a particle effect already counted as
            // playing no longer blocks the next start.
            for(int i = 0; i < mPlayingTaskQueue.size(); i++){
                GiftEffectMessage giftEffectMessage = mPlayingTaskQueue.get(i);
                if(giftEffectMessage instanceof ParticleGiftEffectMessage){
                    mPlayingTaskQueue.remove(giftEffectMessage);
                    i--;
                }
            }
        }
    }


    /**
     *
     * 添加播放任务
     *
     * @param giftEffectMessage 添加任务的礼物
     */
    public void addTask(GiftEffectMessage giftEffectMessage){
        // Appends; an effect is counted as playing from here until removeTask.
        if(mPlayingTaskQueue != null){
            mPlayingTaskQueue.addLast(giftEffectMessage);
        }
    }

    /**
     * 移除当前正在播放的任务
     */
    public boolean removeTask(){
        // Pops the oldest task and returns false when the queue is already empty, as after
        // clearShowMessage.
        GiftEffectMessage presentMessageGiftEffect = null;
        if(mPlayingTaskQueue != null && mPlayingTaskQueue .size()>0){
            presentMessageGiftEffect = mPlayingTaskQueue.removeFirst();
        }
        return presentMessageGiftEffect == null ? false:true;
    }

    /**
     *
     * 销毁
     *
     */
    public void release(){

    }

    /**
     *
     * 获取正在播放任务队列的个数
     * @return 个数
     */
    public int getTaskSize(){
        // Zero means nothing is playing, which is the condition for starting a new play.
        return mPlayingTaskQueue != null ? mPlayingTaskQueue.size():0;
    }

    /**
     *
     * 清空正在播放的任务队列
     *
     */
    public void clearTask(){
        if(mPlayingTaskQueue != null){
           mPlayingTaskQueue.clear();
        }
    }


    /**
     * The download is keyed by the message link; the id and time go with it and come back in the
     * completion info.
     */
    public void prepareShowResourcesDownload(final FrameGiftEffectMessage giftEffectMessage, final boolean isARGift) {
        boolean isDownFile = false;
        // 该文件是否正在下载
        if (MDownload.getDownload().isDownloading(giftEffectMessage.getLink())) {
            //正在下载移除当前的任务执行下面的下载任务
            MDownload.getDownload().removeTask(giftEffectMessage.getLink());
        }

        // addTask reports whether the task was accepted; the callbacks below drive what happens
        // once it is.
        isDownFile = MDownload.getDownload().addTask(giftEffectMessage.getLink(), new MDownloadListener() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onStop(String url) {

            }

            @Override
            public void onProgress(String url, float progress) {

            }

            @Override
            public void onError(String url, int code) {
                // 下载数据出错,删除下载的文件
                File localFile = new File(getLocalZipResourcesPath(giftEffectMessage.getId()));
                if (localFile.exists()) {
                    localFile.delete();
                }
                //播放下一个礼物的消息
                if (!isARGift) {
                    // AR gifts are not in the task queue, so only queued gifts post play-over
                    // here.
                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                }
            }

            @Override
            public void onCompletion(BeanDownloadInfo info) {
                // 资源压缩包下载完成,开启解压流程
                String filePath = getLocalResourcesPath(info.getName());
                unZipShowResources(giftEffectMessage);
                // On failure the unpack has already started another download or skipped the gift.
                if (!mUnzipSucceeded) return;
                // 记录解压缩成功
                saveMarkToLocalResourcesFile(info.getTime(), filePath);
                //播放礼物
                if (!isARGift) {
                    playAnimViewAsyn(filePath, giftEffectMessage.getId(), giftEffectMessage.getCount());
                } else {
                    sendAREvent(giftEffectMessage);
                }
            }
        }, giftEffectMessage.getId(), giftEffectMessage.getTime());
        // A refused download would otherwise leave the queue waiting for a callback that never
        // comes, so the gift is skipped.
        if (!isDownFile && !isARGift) {
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    /**
     *
     * 准备播放资源
     *
     */
    public void prepareShowResourcesDownload(final FrameGiftEffectMessage giftEffectMessage){
        prepareShowResourcesDownload(giftEffectMessage, false);
    }

    /**
     *
     * 获取本地存储的礼物资源路径
     * @param giftID 礼物ID
     */
    public String getLocalResourcesPath(String giftID){
        // Example: gift id 123 gives the resource directory path plus a separator plus 123.
        return mResourcePath + File.separator + giftID;
    }

    /**
     *
     * 获取压缩包本地保存路径
     *
     *@param giftID 礼物ID
     */
    public String getLocalZipResourcesPath(String giftID){
        return mZipResourcePath + File.separator + giftID;
    }

    /**
     *
     * 解压下载下来的动画资源
     *
     *@param giftEffectMessage 礼物消息
     */
    public void unZipShowResources(FrameGiftEffectMessage giftEffectMessage) {
        unZipShowResources(giftEffectMessage, false);
    }

    /**
     * AR gifts unpack with their folder layout as it is; other gifts unpack through
     * LFZipNameMapper. Either way the target is the gift's resource folder.
     */
    public void unZipShowResources(FrameGiftEffectMessage giftEffectMessage, boolean isARGift) {
        File zipFile = new File(getLocalZipResourcesPath(giftEffectMessage.getId()));
        try {
            if (isARGift) {
                // 解压AR礼物，保持目录原有结构
                ZipUtil.unpack(zipFile, new File(getLocalResourcesPath(giftEffectMessage.getId())));
            } else {
                ZipUtil.unpack(zipFile, new File(getLocalResourcesPath(giftEffectMessage.getId())), new LFZipNameMapper());
            }
            // A success clears the shared retry count, so the next gift's failures are counted
            // from zero.
            mTryCount = 0;
            mUnzipSucceeded = true;
        } catch (Exception e) {
            mUnzipSucceeded = false;
            e.printStackTrace();
            // 解压缩失败，删除该文件并重新下载
            if (zipFile.exists()) {
                // The bad zip is deleted so the next lookup does not unpack it again and a fresh
                // download can replace it.
                zipFile.delete();
            }
            // mTryCount is shared by all gifts and reset when the limit is reached or an unpack
            // succeeds. With MAX_TRY_COUNT 3, three failed unpacks in a row each trigger a fresh download,
            // and the fourth failure gives up, resets the count and skips the gift.
            if (mTryCount < MAX_TRY_COUNT) {
                mTryCount++;
                // The new download's completion calls this method again, so the retries run as a
                // chain of download and unpack.
                prepareShowResourcesDownload(giftEffectMessage, isARGift);
            }else{
                mTryCount = 0;
                if (!isARGift) {
                    // After giving up, a queued gift is skipped so the queue keeps moving.
                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                }
            }
        }
    }

    /**
     *
     * 检查是否存在本地压缩包
     *
     *@param giftEffectMessage 礼物消息
     */
    public boolean retrieveLocalZipResourcesFile(FrameGiftEffectMessage giftEffectMessage) {
        File localFile = new File(getLocalZipResourcesPath(giftEffectMessage.getId()));
        // Only existence is checked, which is why a failed download or unpack deletes the file.
        if(localFile.exists()){           //是否已下载同名文件
            return true;
        }else{
            return false;
        }
    }

    /**
     *
     * 本地是否存在该资源
     * @param showResources 礼物消息
     */
    public boolean retrieveLocalResourcesFile(FrameGiftEffectMessage showResources) {
        // 拼接文件路径并检测是否存在
        String targetDir = getLocalResourcesPath(showResources.getId());
        File resourceDirFile = new File(targetDir);
        // A missing folder means the gift was never unpacked.
        if (!resourceDirFile.exists()) {
            return false;
        }else{
            // 检测是否有标记文件存在,若存在则读取标记并判断更新时间戳,标记默认不存在即文件夹内的解压缩文件不完整
            File markFile = new File(resourceDirFile + File.separator + "mark.json");
            // A folder without mark.json is treated as unfinished, since the mark is written only
            // after a successful unpack.
            if(markFile.exists()){
                //readMarkFile
                FileInputStream is = null;
                ByteArrayOutputStream baos = null;
                String rtn = "";
                // Only one read of up to 1024 bytes is made; a longer mark would be cut short,
                // fail to parse and count as not unpacked.
                byte[] buffer = new byte[1024];
                int len = 0;
                try {
                    is = new FileInputStream(markFile);
                    if((len = is.read(buffer)) > 0){
                        baos = new ByteArrayOutputStream();
                        baos.write(buffer, 0, len);
                        //mark 中记录了是否已经解压缩成功,同时记录了压缩包的更新时间戳
                        rtn = new String(baos.toByteArray());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally{
                    if (is != null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (baos != null){
                        try {
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // An empty or unreadable mark counts as missing.
                if (Utils.isNull(rtn)){
                    return false;
                }
                try{
                    JSONObject jsonObject = new JSONObject(rtn);
                    boolean isUnZip = jsonObject.optBoolean(SAVE_MARK_IS_UNZIP);
                    String time = jsonObject.optString(SAVE_MARK_TIME);
                    // Example: mark {"unzip":true,"time":"5"} with message time "5" gives true;
                    // with time "6" the package counts as stale, and the zip or a download is
                    // used.
                    return isUnZip && time.equals(showResources.getTime());
                }catch (JSONException e){
                    e.printStackTrace();
                    // An unreadable mark file is treated as not unzipped
                    return false;
                }
            }else{
                return false;
            }
        }
    }

    /**
     *
     * 记录文件解压成功和更新时间戳
     *@param time
     * @param targetDir 目标目录
     */
    public void saveMarkToLocalResourcesFile(String time, String targetDir){
        // The mark records that the unpack finished and which package time it came from.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SAVE_MARK_IS_UNZIP, true);
            jsonObject.put(SAVE_MARK_TIME, time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileOutputStream os = null;
        File newFile = new File(targetDir + File.separator + "mark.json");
        try {
            // The folder must already exist, as it does after an unpack; otherwise
            // FileNotFoundException is logged, no mark is written, and the next lookup unpacks
            // again.
            os = new FileOutputStream(newFile);
            os.write(jsonObject.toString().getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (os != null){
                try {
                    os.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally{
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     *
     * 开始异步动画播放效果
     *@param localPath 动画资源路径
     * @param strGiftID 礼物资源id
     * @param iCount 礼物数量
     */
    @SuppressWarnings("unchecked")
    private void playAnimViewAsyn(final String localPath, final String strGiftID, final int iCount){
        MyLog.d(TAG, "localPath:"+localPath);
        // An empty path is rejected before any work reaches the pool.
        if(localPath.equals("")){
            MyLog.e(TAG, "localPath is valid");
            return;
        }
        // The kind of animation is decided on the calling thread, before the pool task runs.
        final boolean isWebPAnim = isWebPAnim(localPath);
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                if(isWebPAnim) {
                    playWebPAnimView(localPath, strGiftID, iCount);
                } else {
                    playAnimView(localPath, strGiftID, iCount);
                }
            }
    });
	}

    private boolean isWebPAnim(String localPath){
        String pathFile = localPath + WEBP_FILE_NAME;
        // Only the file's existence is checked, not whether it can be decoded; decode failures are
        // handled by the play methods.
        return FileUtils.isFileExist(pathFile);
    }

    /**
     * Start and end callbacks for not-gift playback, delivered on the main thread.
     */
    public interface AnimStateListener {
        void onStart();
        void onEnd();
    }

    /**
     * Runs on a pool thread; it clears the previous actors and bitmaps first, because
     * clearFrameAnimViewCache also sets mWebPActor to null.
     */
    private void playWebPAnimView(String localPath, String strGiftID, int iCount) {
        //第一步，清空缓存的图片数据
        clearFrameAnimViewCache();
        //第二步，创建新的WebP动画数据
        mWebPActor = new FrameAnimatorUtils.WebPActor();
        // Needs mFrameAnimatorView to be set; the actor is sized to that view.
        mWebPActor.width = mFrameAnimatorView.getWidth();
        mWebPActor.height = mFrameAnimatorView.getHeight();
        try {
            if (FileUtils.isFolderExist(localPath)) {
                String pathFile = localPath + WEBP_FILE_NAME;
                String configFile = localPath + "/config.json";
                if (!FileUtils.isFileExist(pathFile)){
                    MyLog.e(TAG, "not found image");
                    // Without the animation file the gift is skipped with play-over so the queue
                    // moves on.
                    mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                    return;
                }
                mWebPActor.animatedImage = createImage(pathFile);
                // Gravity follows the same align mapping as startNotGiftAnim, falling back to
                // CENTER.
                String config = getConfigString(configFile);
                if (!TextUtils.isEmpty(config)) {
                    if(config.toLowerCase().equals("bottom")){
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.BOTTOM;
                    }else if(config.toLowerCase().equals("top")){
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.TOP;
                    }else{
                        mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    }
                }else{
                    mWebPActor.gravity = FrameAnimatorUtils.WebPActor.Gravity.CENTER;
                    MyLog.e(TAG, "gravity parse wrong use default: center");
                }
            }

            // The WebP case in the handler reads only arg1; obj carries the gift id as in the
            // frame case.
            Message giftMessage = new Message();
            giftMessage.what = MSG_WEBP_VIEWPLAY_MESSAGE;
            giftMessage.obj = strGiftID;
            giftMessage.arg1 = iCount;
            mHandler.sendMessage(giftMessage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            clearFrameAnimViewCache();
            MyLog.i(TAG, "play webp frame effect[]>>>>OOM Exception >>>e = " +e.getMessage());
            // Both failure branches free the cache and post play-over, so a broken package never
            // stalls the queue.
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.i(TAG, "play webp frame effect[]>>>> crash Exception >>>e = " +e.getMessage());
            clearFrameAnimViewCache();
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    private String getConfigString(String pathFile){
        FileInputStream fis = null;
        try {
            if (FileUtils.isFileExist(pathFile)) {
                fis = new FileInputStream(pathFile);
                String jsonContent = FileSteamUtils.convertToString(fis);
                JSONObject jsonPath = new JSONObject(jsonContent);
                // Only the align key is read; a missing file, a missing key or invalid JSON all
                // return null.
                if (jsonPath.has("align")) { //是否有align这个Key
                    String align = jsonPath.optString("align");
                    return align;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally{
            if (fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private AnimatedImage createImage(String pathFile) {
        WebPImage image = null;
        FileInputStream in = null;
        byte[] buff = new byte[1024];
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(pathFile);
            out = new ByteArrayOutputStream();
            int rc = 0;
            // Reads the whole file into memory in 1024-byte chunks until read reports no more
            // data.
            while ((rc = in.read(buff, 0, 1024)) > 0) {
                out.write(buff, 0, rc);
            }
            byte[] bytes = out.toByteArray();
            // WebPImage.create decodes the complete byte array; a file that fails to decode raises
            // an exception.
            image = WebPImage.create(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Exceptions other than I/O ones go to the caller, whose catch skips the gift or logs.
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null after an I/O error, in which case the actor is left with no image.
        return image;
    }

	/**
	 * Runs on a pool thread. Clearing must come before init: the clear recycles the old bitmaps
	 * and sets mFrameActors to null, and the init makes the fresh list the loop adds to.
	 */
	private void playAnimView(String localPath, String strGiftID, int iCount){
        //第一步，清空缓存的图片数据
        clearFrameAnimViewCache();
        //第二步，初始化动画数据缓存
        initFrameAnimViewCache();
        // The old compatibility file supplies x and y split offsets; without it both are 0.
        CompatibilityData.Version1Data data = getCompatibilityData(localPath);
        float yPosSplite = (data == null)?0:data.ySplite;
        float xPosSplite = (data == null)?0:data.xSplite;
        // The view gets the same offsets that are used below to lay out the actors' paths.
        mFrameAnimatorView.setXPosSplite(xPosSplite);
        mFrameAnimatorView.setYPosSplite(yPosSplite);
        int actorIndex = 0;
        boolean flagOne = true;

        try {
            //逐个点（点：演员）读取关键帧数据以及（动画的）图片数据
            while (flagOne) {
                // Actor folders are numbered from 0 and read until one is missing. Example: actor0
                // and actor1 exist and actor2 does not, giving two actors.
                String folderPath = localPath + "/actor" + (actorIndex++);
                if (FileUtils.isFolderExist(folderPath)) {
                    final FrameAnimatorUtils.Actor actor = new FrameAnimatorUtils.Actor();
                    actor.path = new ArrayList<>();
                    actor.frameBmps = new ArrayList<Bitmap>();
                    actor.width = 0;

                    // The actor joins the list before its data is read, so a later failure still
                    // leaves it there for the next clear to free.
                    mFrameActors.add(actor);

                    WindowManager mg = (WindowManager) LFBaseWidget.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    mg.getDefaultDisplay().getWidth();

                    //读取关键帧path.json文件。并且解析组装
                    try {
                        String pathFile = folderPath + "/path.json";
                        FileInputStream in = new FileInputStream(pathFile);
                        String jsonContent;
                        try {
                            jsonContent = FileSteamUtils.convertToString(in);
                        } finally {
                            in.close();
                        }
                        JSONObject jsonPath = new JSONObject(jsonContent);
                        actor.json = jsonPath;
                        // Path coordinates are scaled to the view's size and shifted by the split
                        // offsets.
                        actor.path = FrameAnimatorUtils.formatFromJson(jsonPath, mFrameAnimatorView.getWidth(), mFrameAnimatorView.getHeight(), xPosSplite, yPosSplite);
                        actor.width = FrameAnimatorUtils.calWidthFromJson(jsonPath, mFrameAnimatorView.getWidth());
                    } catch(Exception e) {
                        e.printStackTrace();
                        MyLog.e(TAG, "path.json error");
                        // A broken path.json skips the gift; bitmaps already decoded for earlier
                        // actors stay until the next cache clear.
                        mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
                        return;
                    }

                    //逐个图片读取图片数据。
                    {
                        int index = 0;
                        boolean flagTwo = true;

                        // This write lock is a static lock shared by every controller instance,
                        // separate from the one that guards mGiftMessageList, so the queue methods
                        // called from the main-thread handler do not wait for frame decoding.
                        mDecodeLock.writeLock().lock();
                        // Frames are read as frame0, frame1 and so on, until decoding returns
                        // null. Example: frames 0 to 11 decode and frame12 gives null, so the
                        // actor has 12 bitmaps.
                        while (flagTwo) {
                            try {
                                String pathPic = folderPath + "/frame" + (index);
                                // Each frame is decoded to fit the view's width and height.
                                Bitmap bmp = ImageUtils.getFromFilePath(pathPic, mFrameAnimatorView.getWidth(), mFrameAnimatorView.getHeight());
                                if (bmp != null) {
                                    if (actor != null && actor.frameBmps != null) {
                                        actor.frameBmps.add(bmp);
                                        index++;
                                    }
                                } else {
                                    flagTwo = false;
                                }
                            } catch (Throwable e) {
                                // The decode lock is released before rethrowing, so a failed
                                // decode does not keep other controllers waiting; the outer catch
                                // then skips the gift.
                                mDecodeLock.writeLock().unlock();
                                throw e;
                            }
                        }
                        mDecodeLock.writeLock().unlock();
                    }
                } else {
                    flagOne = false;
                }
            }
            // Posted only after every actor has loaded, so the handler shows a complete set.
            Message giftMessage = new Message();
            giftMessage.what = MSG_VIEWPLAY_MESSAGE;
            giftMessage.obj = strGiftID;
            giftMessage.arg1 = iCount;
            mHandler.sendMessage(giftMessage);
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
            // An OutOfMemoryError while decoding recycles everything decoded so far and skips the
            // gift.
            clearFrameAnimViewCache();
            MyLog.i(TAG, "play frame effect[]>>>>OOM Exception >>>e = " +e.getMessage());
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
            clearFrameAnimViewCache();
            MyLog.i(TAG, "play frame effect[]>>>>crash >>>e = " +e.getMessage());
            mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
        }
    }

    /**
     *
     * 为动画显示缓存准备资源
     *
     */
    private void initFrameAnimViewCache() {
        // Gives playAnimView a new list after the clear has set the old one to null.
        mFrameActors = new ArrayList<FrameAnimatorUtils.Actor>();
    }

    /**
     *
     * 清除开始动画显示控件中的缓存资源
     *
     */
    private void clearFrameAnimViewCache() {
        // Recycles every frame bitmap of every actor, then drops the lists; afterwards
        // mFrameActors is null until initFrameAnimViewCache runs.
        if( mFrameActors != null ) {
            for (int i = 0; i < mFrameActors.size(); i++) {
                FrameAnimatorUtils.Actor actortmp = mFrameActors.get(i);
                if (actortmp != null && actortmp.path != null) {
                    actortmp.path.clear();
                    actortmp.path = null;
                }

                if (actortmp != null && actortmp.frameBmps != null) {
                    for (int j = 0; j < actortmp.frameBmps.size(); j++) {
                        Bitmap bmp = actortmp.frameBmps.get(j);
                        // A recycled bitmap can no longer be drawn, so this must run only after
                        // the view has finished with these frames.
                        bmp.recycle();
                    }
                    actortmp.frameBmps.clear();
                    actortmp.frameBmps = null;
                }
            }

            if (mFrameActors != null) {
                mFrameActors.clear();
                mFrameActors = null;
            }
        }

        // The WebP actor is dropped as well, so one clear serves both kinds of animation.
        mWebPActor = null;
    }

    private CompatibilityData.Version1Data getCompatibilityData(String localPath) {
        String folderPath = localPath + "/old";
        CompatibilityData.Version1Data data = null;
        // The compatibility data is a file named old in the gift folder, read whole and turned
        // into Version1Data by FastJsonTools.
        if (FileUtils.isFileExist(folderPath)) {
            String dataContent = FileUtils.readFile(mContext, folderPath);
            data = FastJsonTools.deserialize(dataContent, CompatibilityData.Version1Data.class);
        }
        return data;
    }

    /**
     * Queues the frame effect of a gift by its id, as a received gift is queued; isFirst puts it
     * ahead of the effects still waiting.
     */
    public void showBigGift(String giftId, int giftCount, boolean isFirst) {
        // Unknown gift ids are logged and ignored, as in playNotGiftAnim.
        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(giftId);
        if (showResource == null) {
            MyLog.d(TAG, "Not have id:" + giftId + " resources");
            return;
        }
        FrameGiftEffectMessage message = new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), giftCount);
        if (isFirst) {
            // Adding to the front takes the same shared write lock as addGiftsShowMessage.
            mLock.writeLock().lock();
            try {
                mGiftMessageList.addFirst(message);
            } finally {
                mLock.writeLock().unlock();
            }
        } else {
            addGiftsShowMessage(message);
        }
        // As in addGiftShowMessage, a play starts only when no task is under way; otherwise the
        // effect waits for play-over.
        if (getTaskSize() == 0) {
            addTask(new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), giftCount));
            Message msg = Message.obtain();
            msg.what = MSG_GET_GIFT_MESSAGE;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Shows the WebP animation of a gift in the given view, unpacking its downloaded zip first
     * when needed. Nothing shows while the gift's resources are not on the device.
     */
    public void playWebPAnim(TUrlImageView animView, String giftId) {
        if (animView == null) {
            return;
        }
        // The file is looked up again on each call and may be unpacked on the calling thread.
        String webPFile = getWebPAnimFile(giftId);
        if (webPFile != null) {
            animView.setImageUrl("file://" + webPFile);
        }
    }

    /**
     * The same for the room's animation views, which play the WebP file as an image sequence.
     */
    public void playWebPAnim(com.youku.laifeng.baselib.support.animationview.AnimationImageView animView, String giftId) {
        if (animView == null) {
            return;
        }
        String webPFile = getWebPAnimFile(giftId);
        if (webPFile != null) {
            // Uri.fromFile builds a file URI for the view from the same path.
            animView.setImageURI(android.net.Uri.fromFile(new File(webPFile)));
        }
    }

    /** Whether the room is shown full screen (landscape); the room's animation component sets it on each turn. */
    private boolean mIsFullScreen;

    public void setScreenState(boolean isFullScreen) {
        // Only stored here; nothing else in this class reads it.
        this.mIsFullScreen = isFullScreen;
    }

    /**
     * While a PK treasure box opens, its plain image gives way to the box's WebP animation
     * (played next with {@link #playWebPAnim}).
     */
    public void setTreasureBoxState(android.widget.ImageView boxView) {
        // INVISIBLE hides the image but keeps its layout space for the animation that replaces it.
        boxView.setVisibility(android.view.View.INVISIBLE);
    }

    /** The gift's WebP file on the device, unpacked when needed; null when it is not there. */
    private String getWebPAnimFile(String giftId) {
        Gifts.BeanShowResources showResource = Gifts.getInstance().getShowResource(giftId);
        if (showResource == null) {
            MyLog.d(TAG, "Not have id:" + giftId + " resources");
            return null;
        }
        FrameGiftEffectMessage message = new FrameGiftEffectMessage(showResource.getId(), showResource.getTime(), showResource.getLink(), 1);
        // A missing or stale folder is rebuilt from the zip when one is present; with no zip the
        // result is null and no download starts.
        if (!retrieveLocalResourcesFile(message)) {
            if (!retrieveLocalZipResourcesFile(message)) {
                return null;
            }
            unZipShowResources(message);
            // The mark is written after the unpack, so the next call finds the folder ready.
            saveMarkToLocalResourcesFile(message.getTime(), getLocalResourcesPath(message.getId()));
        }
        String localPath = getLocalResourcesPath(message.getId());
        // Returns the full path of the animation file, or null when the folder holds a frame
        // package instead.
        return isWebPAnim(localPath) ? localPath + WEBP_FILE_NAME : null;
    }
}
