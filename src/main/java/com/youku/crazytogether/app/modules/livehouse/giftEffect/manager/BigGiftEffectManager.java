/*
 * Queues big-gift effects taken from chat gift messages and plays them one at a time, either as
 * frame animations decoded from unpacked resource folders or as particle effects.
 * addGiftShowMessage appends to giftMessageList and, when playingTaskQueue is empty, also adds a
 * task and posts MSG_GET_GIFT_MESSAGE to a main-looper handler. Completion signals post
 * MSG_PLAY_OVER_MESSAGE, which pops the task and starts the next waiting message; these come from
 * the frame view's OnEnd, the particle-over broadcast, download errors and missing resources.
 * Frame resources are looked up as a marked unpacked folder first, then a local zip, then a Wi-Fi
 * download. Bitmaps are decoded on a worker thread and handed back to the view through
 * MSG_VIEWPLAY_MESSAGE.
 */
package com.youku.crazytogether.app.modules.livehouse.giftEffect.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.youku.crazytogether.app.modules.livehouse.giftEffect.fragment.GiftParticleFragment;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.widget.GiftParticleEffectView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu.DanMuSurfaceView;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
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
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.lib.gift.showframe.controller.LFZipNameMapper;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.CompatibilityData;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorUtils;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.lib.gift.showframe.message.FrameGiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.GiftEffectMessage;
import com.youku.laifeng.lib.gift.showframe.message.ParticleGiftEffectMessage;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;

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

public class BigGiftEffectManager {

	private static final String TAG = "BigGiftEffectManager";
	/**
	 * Handler codes: 16 starts the head of the waiting list, 17 reports that one effect finished
	 * and advances the queue, and 18 starts decoded frames on the view from the main thread.
	 */
	private static final int MSG_GET_GIFT_MESSAGE = 16;
	private static final int MSG_PLAY_OVER_MESSAGE = 17;
	private static final int MSG_VIEWPLAY_MESSAGE = 18;
	/**
	 * Keys of the mark.json object that saveMarkToLocalResourcesFile writes and
	 * retrieveLocalResourcesFile checks.
	 */
	private static final String SAVE_MARK_IS_UNZIP = "unzip";
	private static final String SAVE_MARK_TIME = "time";
	
	/**
	 * Static, so every instance shares one lock; the add, get, remove and clear methods for
	 * giftMessageList take it, but the task-queue methods and clearParticleShowMessages do not.
	 */
	private static ReadWriteLock lock = new ReentrantReadWriteLock();
	
	private Context mContext = null;
	
	/**
	 * Effects waiting to play, in arrival order; the handler always takes the head.
	 */
	private LinkedList<GiftEffectMessage> giftMessageList = new LinkedList<GiftEffectMessage>();

	/**
	 * A non-empty queue means an effect is playing, so new messages only wait in giftMessageList;
	 * its size also decides whether the danmu view is dimmed.
	 */
	private LinkedList<GiftEffectMessage> playingTaskQueue = new LinkedList<GiftEffectMessage>();
	private DanMuSurfaceView mDanMuSurfaceView;
	
	private String mResourcePath;		//资源存储路径   <LF_Folder>/resources

	/**
	 * Folder of downloaded zips, one file per gift id, unpacked into mResourcePath under the same
	 * id.
	 */
	private String mZipResourcePath;
	
	private GiftParticleFragment mLibGdxFrag;
	
	private FrameAnimatorView mFrameAnimatorView;

	/**
	 * Decoded actors for the current frame animation; initFrameAnimViewCache replaces the list and
	 * clearFrameAnimViewCache empties it and sets it to null.
	 */
	ArrayList<FrameAnimatorUtils.Actor> mFrameActors = new ArrayList<FrameAnimatorUtils.Actor>();
	
	
	public BigGiftEffectManager(Context context){
		mContext = context;
		
		mResourcePath = LFFilePathUtils.getInstance().getGiftResourcesDirPath();
		mZipResourcePath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
	}

	private ReceiveBroadCast receiveBroadCast;
	
	/**
	 * Maps three broadcast actions onto the queue: particle over advances it, particle begin dims
	 * the danmu, and clear-all drops particle entries.
	 */
	public class ReceiveBroadCast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {

			MyLog.d(TAG,"ReceiveBroadCast[^^^^^^^]play Particle over Receive: " + intent.getAction());
			// A finished particle effect advances the queue the same way the frame view's OnEnd
			// does.
			if(intent.getAction().equals("youku.laifeng.broadcast.particleover"))
			{
				mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
			}
			else if(intent.getAction().equals("youku.laifeng.broadcast.particlebegin"))
			{
				// Dims the danmu only while a task is playing.
				if(mDanMuSurfaceView != null && getTaskSize()>0){
					mDanMuSurfaceView.translucence();
				}
			}
			else if(intent.getAction().equals("youku.laifeng.broadcast.giftparticle.clearall")){
				clearParticleShowMessages();
			}
		}
		
	}
	
	/**
	 * Only unregisters when registerBroadCast has created the receiver.
	 */
	public void release() {
		if(receiveBroadCast != null && mContext != null)
		{
			mContext.unregisterReceiver(receiveBroadCast);
		}
	}
	
	/**
	 * A null view is rejected and the previous view is kept; OnStart dims the danmu, and OnEnd
	 * advances the queue and recycles the decoded bitmaps.
	 */
	public void setmFrameAnimatorView(FrameAnimatorView mFrameAnimatorView) {
		if(mFrameAnimatorView == null){
			MyLog.e(TAG, "FrameAnimView is null");
			return;
		}
		this.mFrameAnimatorView = mFrameAnimatorView;
		this.mFrameAnimatorView
				.setOnFrameAnimViewListener(new FrameAnimatorView.frameAnimViewStateListener() {

					@Override
					public void OnStart() {
						if(mDanMuSurfaceView != null && getTaskSize()>0){
							mDanMuSurfaceView.translucence();
						}
					}

					@Override
					public void OnEnd() {
						MyLog.i(TAG, "get play frame over callback");
						mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
						clearFrameAnimViewCache();
					}
				});
	}

	/**
	 * Used by launchParticleEffective on devices where LFBaseWidget.issOpenGL3_0Bigger() is true;
	 * otherwise an activity is launched.
	 */
	public void setGiftParticle(GiftParticleFragment fragment){
		mLibGdxFrag = fragment;
	}
	
	public void setDanmuView(DanMuSurfaceView view){
		if(view == null){
			MyLog.e(TAG, "danMuSurfaceView is null");
			return;
		}
		mDanMuSurfaceView = view;
	}
	
	/**
	 * Must run after construction so mContext is set; release undoes it.
	 */
	public void registerBroadCast()
	{
		receiveBroadCast = new ReceiveBroadCast();

		IntentFilter intentFilter = new IntentFilter();
		//比全局广播高优先级
		intentFilter.setPriority(800);
		intentFilter.addAction("youku.laifeng.broadcast.particleover");
		intentFilter.addAction("youku.laifeng.broadcast.particlebegin");
		intentFilter.addAction("youku.laifeng.broadcast.giftparticle.clearall");
		mContext.registerReceiver(receiveBroadCast, intentFilter);
	}

	// 消息体字段: "g" 礼物id, "q" 数量
	public void addGiftShowMessage(GiftMessage item, boolean isSoftKeyBoard) {
		// Routes the message by the gift's type: 2 is a frame effect and 1 is a particle effect;
		// any other type is dropped.
		final String giftId = item.getBodyValueByKey("g");

		// Particle gifts check their effect file below; frame gifts download their own resources.
		{
			Gifts.BeanShowResources showResources = Gifts.getInstance().getShowResoucesById(giftId);
			int giftCount = ValueUtils.safeValueOf(item.getBodyValueByKey("q"), 0);

			// If the lookup throws, type stays -1, so no case matches and the message is ignored.
			int type = -1;
			try {
				type = Gifts.getInstance().getGiftById(giftId).getType();
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch(type){
			
			// Frame gifts need show resources. If no task is playing, a second instance goes into
			// the task queue and the handler is posted at once to start the head of the list.
			case 2:
				if(showResources != null){
					MyLog.i(TAG, "ADD----Frame[1]----gift id = "+giftId);
					addGiftsShowMessage(new FrameGiftEffectMessage(showResources.getId(),showResources.getTime(),showResources.getLink(), giftCount));
					if(getTaskSize() == 0){
						addTask(new FrameGiftEffectMessage(showResources.getId(),showResources.getTime(),showResources.getLink(),giftCount));
						Message msg = new Message();
						msg.what = MSG_GET_GIFT_MESSAGE;
						mHandler.sendMessage(msg);
					}
				}
				break;

			case 1:
				// Particle gifts play only when the soft keyboard is hidden and the count is at
				// least 10, so a count of 9 is ignored. Their start is posted with a 300 ms delay.
				if (!isSoftKeyBoard && giftCount >= 10) {
					// A gift whose particle effect file is missing is dropped before it is queued.
					if(!GiftParticleEffectView.giftIsExist(giftId))
					{
						MyLog.e(TAG, "gift file not exist");
						return;
					}
					MyLog.i(TAG,"ADD----Particle[1]----gift id = "+ giftId);
					addGiftsShowMessage(new ParticleGiftEffectMessage(giftId,giftCount));
					if(getTaskSize() == 0){
						addTask(new ParticleGiftEffectMessage(giftId,giftCount));
						Message msg = new Message();
						msg.what = MSG_GET_GIFT_MESSAGE;
						mHandler.sendMessageDelayed(msg, 300);
					}
				}
				break;
			}
		}
	}

	/**
	 * 加入一条礼物特效消息到队列末尾
	 * 
	 */
	private void addGiftsShowMessage(GiftEffectMessage m) {
		lock.writeLock().lock();
		giftMessageList.addLast(m);
		lock.writeLock().unlock();
	}
	
	/**
	 * False on an empty list.
	 */
	public boolean hasGiftsShowMessage(){
		lock.readLock().lock();
		if(giftMessageList != null && giftMessageList.size() > 0){
			lock.readLock().unlock();
			return true;
		}else{
			lock.readLock().unlock();
			return false;
		}
	}
	/*
	 * 获取队列中的第一条信息
	 */
	public GiftEffectMessage getFirstShowMessage() {
		lock.readLock().lock();
		// An empty list returns null instead of letting getFirst throw NoSuchElementException.
		if (giftMessageList.isEmpty() && giftMessageList.size() == 0) {
			lock.readLock().unlock();
			return null;
		}
		GiftEffectMessage msg = giftMessageList.getFirst();
		lock.readLock().unlock();
		return msg;
	}

	public GiftEffectMessage getShowMessage(int location){
		lock.readLock().lock();
		if (giftMessageList.isEmpty() && giftMessageList.size() == 0) {
			lock.readLock().unlock();
			return null;
		}
		// location must lie between 0 and size minus 1.
		GiftEffectMessage msg = giftMessageList.get(location);
		lock.readLock().unlock();
		return msg;
	}
	public int getShowMessageSize() {
		lock.readLock().lock();
		int result = 0;
		if (giftMessageList != null) {
			result = giftMessageList.size();
			lock.readLock().unlock();
		}
		return result;
	}

	/*
	 * 通过链表的特性移除队列中的第一条信息
	 */
	public boolean removeFirstShowMessage() {
		lock.writeLock().lock();
		GiftEffectMessage msg = null;
		if (giftMessageList.size() > 0) {
			msg = giftMessageList.removeFirst();
		}
		lock.writeLock().unlock();
		return (msg == null) ? false : true;
	}

	/**
     * 移除某一条信息
     * @param location
     * @return
     */
    public boolean removeShowMessage(int location) {
    	lock.writeLock().lock();
    	GiftEffectMessage msg = null;
    	if(giftMessageList != null && giftMessageList.size() > 0){
    		msg = giftMessageList.remove(location);
    	}
    	lock.writeLock().unlock();
    	return (msg == null ? false : true);
    }
    
    /*
     * 清空全部等待播放的礼物特效
     */
    public void clearShowMessage(){
    	// Empties both the waiting list and the task queue while holding the write lock.
    	lock.writeLock().lock();
    	if(giftMessageList != null){
			giftMessageList.clear();
		}
    	clearTask();
		lock.writeLock().unlock();
    }
    
    /*
     * 清空全部等待的粒子礼物特效
     */
	public void clearParticleShowMessages(){
		// After a removal, i is decremented so the element that shifted into index i is checked.
		// For [Particle, Frame], index 0 is removed, i returns to 0, and the Frame entry is kept.
		// The lock is not taken here.
		if(giftMessageList!=null){
    		for(int i=0;i<giftMessageList.size();i++){
    			GiftEffectMessage message = giftMessageList.get(i);
    			if(message instanceof ParticleGiftEffectMessage){
    				giftMessageList.remove(message);
    				i--;
    			}
    		}
		}
		if(playingTaskQueue!=null){
			for(int i=0;i<playingTaskQueue.size();i++){
    			GiftEffectMessage message = playingTaskQueue.get(i);
    			if(message instanceof ParticleGiftEffectMessage){
    				playingTaskQueue.remove(message);
    				i--;
    			}
    		}
		}
	}
	

	/*
	 * 加入一个任务到任务队列中
	 */
	public void addTask(GiftEffectMessage giftMessage) {
		if(playingTaskQueue != null){
			playingTaskQueue.addLast(giftMessage);
		}
	}
	
	/*
	 * 通过链表的特性移除队列中的第一个任务
	 */
	public boolean removeTask(){
		// Returns false when no task was queued.
		GiftEffectMessage mMessage = null;
		if(playingTaskQueue != null && playingTaskQueue.size() > 0){
			mMessage = playingTaskQueue.removeFirst();
		}
		return mMessage != null;
	}
	
	/**
	 * 获取播放任务的大小
	 */
	public int getTaskSize(){
		return playingTaskQueue != null ? playingTaskQueue.size() : 0;
		
	}
	
	/**
	 * 清空播放任务队列
	 */
	public void clearTask(){
		if(playingTaskQueue != null){
			playingTaskQueue.clear();
		}
	}
	
	/**
	 * A failed unpack triggers at most 3 re-downloads. mTryCount is shared by all gifts and is
	 * reset on success or after giving up.
	 */
	private int MAX_TRY_COUNT = 3;
	private int mTryCount = 0;
	
	/**
	 * handleMessage runs on the main looper, so queue advances and FrameAnimatorView.Start happen
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// The task for this message was already added by addGiftShowMessage, so here the head
			// is only taken from the waiting list and started.
			case MSG_GET_GIFT_MESSAGE:
				MyLog.i(TAG, "handler(1)------->get gift message, current message size = "+getShowMessageSize());
				if(hasGiftsShowMessage()){
					final GiftEffectMessage m = getFirstShowMessage();
					// The read and the removal take the lock separately.
					removeFirstShowMessage();
					if(m instanceof FrameGiftEffectMessage){
						// Prefers an unpacked folder whose mark matches the message time, then
						// unpacks a local zip, and otherwise downloads.
						if(retrieveLocalResourcesFile((FrameGiftEffectMessage) m)){
							playAnimViewAsyn(getLocalResourcesPath(m.getId()),m.getId(),((FrameGiftEffectMessage)m).getCount());
						}else if(retrieveLocalZipResourcesFile((FrameGiftEffectMessage) m)){
							unZipShowResources((FrameGiftEffectMessage) m);
							// The mark records the message time, so the next lookup finds the
							// unpacked folder without unzipping again.
							saveMarkToLocalResourcesFile(((FrameGiftEffectMessage)m).getTime(), getLocalResourcesPath(m.getId()));
							playAnimViewAsyn(getLocalResourcesPath(m.getId()),m.getId(),((FrameGiftEffectMessage)m).getCount());
						}else{
							// Without Wi-Fi the effect is skipped by reporting play-over, which
							// keeps the queue moving.
							if(NetWorkUtil.isWifiConnected(mContext)){
								prepareShowResourcesDownload((FrameGiftEffectMessage) m);
							}else{
								mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
							}
						}
					}else if(m instanceof ParticleGiftEffectMessage){
						launchParticleEffective(m);
					}
				}
				break;
			// Removes the finished task. Only when no task remains is the next waiting message
			// moved into the task queue and started; with nothing waiting, the danmu view is made
			// opaque again.
			case MSG_PLAY_OVER_MESSAGE:
				MyLog.i(TAG, "handler(2)------->play over message, current message size = "+getShowMessageSize());
				removeTask();
				if(getTaskSize()<=0){
					if(hasGiftsShowMessage()){
						GiftEffectMessage m = getFirstShowMessage();
						addTask(m);
						removeFirstShowMessage();
						if(m instanceof FrameGiftEffectMessage){
							if(retrieveLocalResourcesFile((FrameGiftEffectMessage) m)){
								playAnimViewAsyn(getLocalResourcesPath(m.getId()),m.getId(),((FrameGiftEffectMessage)m).getCount());
							}else if(retrieveLocalZipResourcesFile((FrameGiftEffectMessage) m)){
								unZipShowResources((FrameGiftEffectMessage) m);
								saveMarkToLocalResourcesFile(((FrameGiftEffectMessage)m).getTime(), getLocalResourcesPath(m.getId()));
								playAnimViewAsyn(getLocalResourcesPath(m.getId()),m.getId(),((FrameGiftEffectMessage)m).getCount());
							}else{
								if(NetWorkUtil.isWifiConnected(mContext)){
									prepareShowResourcesDownload((FrameGiftEffectMessage) m);
								}else{
									mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
								}
							}
						}else if(m instanceof ParticleGiftEffectMessage){
							launchParticleEffective(m);
						}
					}else{
						if(mDanMuSurfaceView != null){
							mDanMuSurfaceView.opacity();
						}
					}
				}
				break;
			case MSG_VIEWPLAY_MESSAGE:
				// obj carries the gift id and arg1 the count; the actors were decoded on the
				// worker thread in playAnimView.
				mFrameAnimatorView.Start(mFrameActors,(String) msg.obj, msg.arg1);
				break;
			}
		
		}
		
	};
	
	/**
	 * 礼物素材的下载模块
	 * @param giftEffectMessage
	 */
	public void prepareShowResourcesDownload(final FrameGiftEffectMessage giftEffectMessage){
		// If this link is already downloading, every download is removed before the task is added
		// again.
		if(MDownload.getDownload().isDownloading(giftEffectMessage.getLink())){
			MDownload.getDownload().removeAll();
		}
		boolean addSuccess = MDownload.getDownload().addTask(giftEffectMessage.getLink(), new MDownloadListener() {
					@Override
					public void onStop(String url) {}
					@Override
					public void onStart(String url) {}
					@Override
					public void onProgress(String url, float progress) {}
					@Override
					public void onError(String url, int code) {
						mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
					}
					
					@Override
					public void onCompletion(final BeanDownloadInfo info) {
						// The mark is written under a path built from the download's name, while
						// the unpack target is built from the message id.
						final String filePath = getLocalResourcesPath(info.getName());
						unZipShowResources(giftEffectMessage);
						saveMarkToLocalResourcesFile(info.getTime(), filePath);
						playAnimViewAsyn(filePath,giftEffectMessage.getId(),giftEffectMessage.getCount());
					}
				}, giftEffectMessage.getId(), giftEffectMessage.getTime());
		// A task the downloader refuses would otherwise never signal completion, so the queue is
		// advanced here.
		if(!addSuccess){
			mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
		}
	}
	
	public String getLocalResourcesPath(String name){
		return mResourcePath + File.separator + name;
	}
	
	public String getLocalZipResourcesPath(String name){
		return mZipResourcePath + File.separator + name;
	}
	
	/**
	 * Unpacks the gift's zip into its resource folder through LFZipNameMapper. If that fails, the
	 * zip is deleted and downloaded again while mTryCount is below 3. For example, after failures
	 * with counts 0, 1 and 2 there are three re-downloads; the next failure resets the count and
	 * reports play-over.
	 */
	public void unZipShowResources(FrameGiftEffectMessage giftEffectMessage){
		File zipFile = new File(getLocalZipResourcesPath(giftEffectMessage.getId()));
		try {
			ZipUtil.unpack(
					zipFile,new File(getLocalResourcesPath(giftEffectMessage.getId())),new LFZipNameMapper());
			mTryCount = 0;
		} catch (Exception e) {
			e.printStackTrace();
			if(zipFile.exists()){
				zipFile.delete();
			}
			if(mTryCount < MAX_TRY_COUNT){
				mTryCount++;
				prepareShowResourcesDownload(giftEffectMessage);
			}else{
				mTryCount = 0;
				mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
			}
		}
	}
	
	/**
	 * Checks only that the zip exists, not its time.
	 */
	public boolean retrieveLocalZipResourcesFile(FrameGiftEffectMessage m){
		File localDirFile = new File(getLocalZipResourcesPath(m.getId()));
		return localDirFile.exists();
	}
	
	/**
	 * True only when the folder exists and mark.json parses with unzip true and a time equal to
	 * the message time. For example, {"unzip":true,"time":"T"} matches only messages whose time is
	 * T, and any other outcome means the resources are treated as absent.
	 */
	public boolean retrieveLocalResourcesFile(FrameGiftEffectMessage m){
		String localPath = getLocalResourcesPath(m.getId());
		File localDirFile = new File(localPath);
		if(!localDirFile.exists()){
			return false;
		}else{
			File markFile = new File(localDirFile+ File.separator + "mark.json");
			String markString = "";
			if(markFile.exists()){
				FileInputStream fis = null;
				ByteArrayOutputStream bos = null;
				try{
					byte[] buffer = new byte[1024];
					int len = 0;
					fis = new FileInputStream(markFile);
					// One read of up to 1024 bytes, so a longer mark is cut off, fails to parse
					// and yields false.
					len = fis.read(buffer);
					bos = new ByteArrayOutputStream();
					// 空的标记文件按未解压处理
					if(len > 0){
						bos.write(buffer, 0, len);
					}
					markString = new String(bos.toByteArray());
				}catch(FileNotFoundException e){
					e.printStackTrace();
					return false;
				}catch(IOException e){
					e.printStackTrace();
				}finally{
					if(fis != null){
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(bos != null){
						try {
							bos.flush();
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if(Utils.isNull(markString)){
					return false;
				}else{
					try {
						JSONObject jsonObject = new JSONObject(markString);
						boolean isUnZip = jsonObject.optBoolean(SAVE_MARK_IS_UNZIP);
						String time = jsonObject.optString(SAVE_MARK_TIME);
						if(isUnZip && time.equals(m.getTime())){
							return true;
						}else{
							return false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return false;
				}
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Overwrites mark.json in localPath. If the folder is missing, opening fails and is only
	 * logged, so the next lookup misses again.
	 */
	public void saveMarkToLocalResourcesFile(String time, String localPath){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(SAVE_MARK_IS_UNZIP, true);
			jsonObject.put(SAVE_MARK_TIME, time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		File markFile = new File(localPath + File.separator + "mark.json");
		try {
			fos = new FileOutputStream(markFile);
			fos.write(jsonObject.toString().getBytes("UTF-8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(fos != null){
				try {
					fos.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * An empty path returns without playing. Decoding runs on a new thread so bitmap loading stays
	 * off the UI thread.
	 */
	private void playAnimViewAsyn(final String localPath, final String strGiftID,final  int iCount) {
		MyLog.d(TAG, "localPath:" + localPath);
		if(localPath.equals("")){
			MyLog.e(TAG, "localPath is valid");
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				playAnimView(localPath, strGiftID,iCount);
			}
		}).start();
	}
	
	/**
	 * Walks actor0, actor1 and so on until a folder is missing. Each actor reads path.json, scaled
	 * to the view's size, and then loads frame0, frame1 and so on until a decode returns null.
	 */
	private void playAnimView(String localPath, String strGiftID, int iCount) {

		// Frees bitmaps left by any earlier animation before the list is replaced.
		clearFrameAnimViewCache();
		
		initFrameAnimViewCache();
        
		mFrameAnimatorView.setYPosSplite(0f);
		mFrameAnimatorView.setXPosSplite(0f);
		
		try {
			boolean stillHasPath = true;
			int i=0;
			while (stillHasPath) {
				String actorPath = localPath + "/actor" + i;
				i += 1;
				if (!FileUtils.isFileExist(actorPath)) {
					stillHasPath = false;
					break;
				}
				FrameAnimatorUtils.Actor actor = new FrameAnimatorUtils.Actor();
				actor.path = new ArrayList<>();
				actor.frameBmps = new ArrayList<Bitmap>();
				actor.width = 0;
				mFrameActors.add(actor);
				WindowManager wm = (WindowManager) LFBaseWidget
						.getApplicationContext().getSystemService(
								Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getWidth();
				try {
					String pathFile = actorPath + "/path.json";
					JSONObject json = new JSONObject(
							FileSteamUtils
							.convertToString(new FileInputStream(pathFile)));
					actor.json = json;
					// Positions are scaled to the view's current width and height with zero
					// offsets, so the view must already be laid out.
					actor.path = FrameAnimatorUtils.formatFromJson(json,
							mFrameAnimatorView.getWidth(), mFrameAnimatorView.getHeight(),0,0);
					actor.width = FrameAnimatorUtils.calWidthFromJson(json, mFrameAnimatorView.getWidth());
				} catch (Exception e) {
					e.printStackTrace();
					MyLog.e(TAG, "path.json error");
					// A missing or malformed path.json abandons the whole effect and advances the
					// queue.
					clearFrameAnimViewCache();
					mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
					return ;
				}
				
				int j = 0;
				boolean stillHasPic = true;
				while (stillHasPic) {
					String pathPic = actorPath + "/frame" + j;
					Bitmap bmp = ImageUtils.getFromFilePath(pathPic,
							mFrameAnimatorView.getWidth(), mFrameAnimatorView.getHeight());
					if (bmp == null) {
						stillHasPic = false;
						break;
					}
					actor.frameBmps.add(bmp);
					j = j + 1;
				}

			}

			// Starting the view is handed to the main thread through the handler.
			Message msg = new Message();
			msg.what = MSG_VIEWPLAY_MESSAGE;
			msg.obj = strGiftID;
			msg.arg1 = iCount;
			mHandler.sendMessage(msg);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			clearFrameAnimViewCache();
			MyLog.i(TAG, "play frame effect[]>>>>OOM Exception >>>e = "+ e.getMessage());
			mHandler.sendEmptyMessage(MSG_PLAY_OVER_MESSAGE);
		}
		
	}
	
	//FrameAnimView
	private void initFrameAnimViewCache() {
		mFrameActors = new ArrayList<FrameAnimatorUtils.Actor>();
	}


	/**
	 * Recycles every decoded bitmap and clears each actor's path. It runs before decoding and
	 * after the view reports OnEnd, so a list still held by the view loses its bitmaps.
	 */
	private void clearFrameAnimViewCache() {
		if(mFrameActors!=null){
			for(int i=0;i<mFrameActors.size();i++){
				FrameAnimatorUtils.Actor actortmp = mFrameActors.get(i);
				if(actortmp.path!=null){
					actortmp.path.clear();
					actortmp.path=null;
				}
				if(actortmp.frameBmps!=null){
					for(int j=0;j<actortmp.frameBmps.size();j++){
						final Bitmap bmp = actortmp.frameBmps.get(j);
						bmp.recycle();
					}
					actortmp.frameBmps.clear();
					actortmp.frameBmps=null;
				}
			}
			if(mFrameActors!=null){
				mFrameActors.clear();
				mFrameActors=null;
			}
		}
	}

	/**
	 * Returns null when the folder has no "old" file; otherwise the file is deserialized as
	 * Version1Data.
	 */
	private CompatibilityData.Version1Data getCompatibilityData(String localPath) {
		CompatibilityData.Version1Data dt = null;
		String actorPath = localPath + "/old";
		if(FileUtils.isFileExist(actorPath)) {
			String json = FileUtils.readFile(mContext, actorPath);
			dt = FastJsonTools.deserialize(json, 
							CompatibilityData.Version1Data.class);
		}
		return dt;
	}
	
	/**
	 * The gift count picks a tier and a duration in ms: tiers start at 10, 188, 520, 1314 and
	 * 3344, and durations step up at 66, 99, 188, 520, 1314 and 3344. For example, 520 gives tier
	 * 2 with 1000 ms, and 188 gives tier 1 with 400 ms. Counts below 10 play nothing.
	 */
	private void launchParticleEffective(GiftEffectMessage m){
	    int num = ((ParticleGiftEffectMessage) m).getNumber();
	    String particlePath = "garbeto/Gifts" + File.separator
	            + "xingmeng_gift_" + m.getId();
	    int type = 0;
	    if (num >= 10 && num < 188) {
	        type = 0;
	    } else if (num >= 188 && num < 520) {
	        type = 1;
	    } else if (num >= 520 && num < 1314) {
	        type = 2;
	    } else if (num >= 1314 && num < 3344) {
	        type = 3;
	    } else if (num >= 3344) {
	        type = 4;
	    }
	    int time = 0;
	    if (num >= 10 && num <= 66) {
	        time = 200;
	    } else if (num <= 99) {
	        time = 300;
	    } else if (num <= 188) {
	        time = 400;
	    } else if (num <= 520) {
	        time = 1000;
	    } else if (num <= 1314) {
	        time = 1500;
	    } else if (num <= 3344) {
	        time = 2000;
	    } else {
	        time = 3000;
	    }
	    if (time > 0 && num >= 10) {
	    	// Uses the LibGDX fragment when issOpenGL3_0Bigger() is true and otherwise launches
	    	// giftParticleActivity with the same tier, path and duration.
	    	if(LFBaseWidget.issOpenGL3_0Bigger()){
	    		mLibGdxFrag.PlayAdd(0, particlePath, type,  time);
	    	}else{
	    		giftParticleActivity.launch(mContext, type,
	                    0, particlePath, time);
	    	}
	    }
	}
}
