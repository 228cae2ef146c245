/*
 * Runs the app's HTTP requests through one shared instance and a cached thread pool, attaching the
 * current token and key to each task. Every async insert first passes through checkToken. While no
 * token is known, it records the request in the restore list and tries to load the key and token
 * from file storage; questRestore later resubmits a recorded request once a token exists. Group
 * tasks are tracked in three maps keyed by group id, all guarded by the lock on mCacheTask, and
 * each task reports back through groupListener. getResposne instead blocks the caller until its
 * result arrives.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.listener.OnDataLoaderListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGroupListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceCancelListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class DataLoader {
	/*
	 * 回调类型
	 */
	public final static String LOGIN_INNEED = "LOGIN_INNEED";
	public final static String INVALID_TOKEN = "INVALID_TOKEN";
	public final static String VERSION_UPGRAD = "VERSION_UPGRAD";
	
	/**
	 * Declared volatile so that the double-checked locking in getLoader never hands out a partly
	 * built instance.
	 */
	private static volatile DataLoader mLoader = null;
	private static Object mMutex = new Object();
	private ExecutorService mPool = null;
	private String mToken = null;
	private String mKey = null;
	/**
	 * Filled by checkToken and exposed through getRestore so callers can replay entries with
	 * questRestore.
	 */
	private List<RestoreQuest> mRestore = null;
	
		
	public void setToken(String token) { this.mToken = token;; }
	public void setKey(String key) { this.mKey = key; }
	public String getToken() { return mToken; }
	public String getKey() { return mKey; }
	public List<RestoreQuest> getRestore(){ return mRestore; }
	
	/**
	 * The unsynchronized check skips taking mMutex once the instance exists. The inner check stops
	 * two threads that both saw null from each creating one.
	 */
	public static DataLoader getLoader() {
		if(mLoader == null) {
			synchronized(mMutex) {
				if(mLoader == null) {
					mLoader = new DataLoader();
				}
			}
		}
		
		return mLoader;
	}

	private DataLoader() {
		// A cached pool starts a new thread whenever none is idle, so submitted tasks run at once
		// instead of queueing behind others.
		mPool = Executors.newCachedThreadPool(new DataLoaderThreadFactory());
		mRestore = new ArrayList<RestoreQuest>();
	}
	
	/**
	 * Acts only when no token is known. The request is recorded, but the caller still submits it
	 * right afterwards, with whatever token this method managed to load, possibly still null.
	 */
	private void checkToken(IDataManagerServiceListener cb,
			String url,
			String args,
			String bodyJsonStr,
			int type,
			String postfix) {
		if(null == mToken) {
			mRestore.add(new RestoreQuest(cb, url, args, bodyJsonStr, type, postfix));

			// Stored credentials are used only when exactly two entries come back: the first is
			// the key and the second is the token. Any other result leaves both fields null.
			String keys[] = FileUtils.getInstance().readkey();
			if(null != keys && 2 == keys.length) {
				mKey = keys[0];
				mToken = keys[1];
			}
		}		
	}
	
	public void insertTask(OnDataLoaderListener l, 
			String url, 
			String args,
			String bodyJsonStr,
			int type) {
		checkToken(null, url, args, bodyJsonStr, type, null);
		
		// Token and key are passed by value at construction, so a later setToken does not change a
		// task that has already been created.
		DataLoadRunnable task = new DataLoadRunnable(l, url, type,Utils.convertStrToMap(args), Utils.convertStrToMap(bodyJsonStr), mToken, mKey);
		mPool.execute(task);
	}
	
	public void insertTask(OnDataLoaderListener l,
			String url, 
			String args,
			int type) {
		checkToken(null, url, args, null, type, null);
		
		DataLoadRunnable task = new DataLoadRunnable(l, url, type, Utils.convertStrToMap(args), null, mToken, mKey);
		mPool.execute(task);
	}
	
	public void insertTask(IDataManagerServiceListener cb, 
			String url, 
			String args,
			String bodyJsonStr,
			int type,
			String postfix) {
		checkToken(cb, url, args, bodyJsonStr, type, postfix);
		
		DataLoadRunnable task = new DataLoadRunnable(cb, url, type,
				Utils.convertStrToMap(args), Utils.convertStrToMap(bodyJsonStr), postfix, mToken, mKey);
		mPool.execute(task);
	}
	
	public void insertTask(IDataManagerServiceListener cb, 
			String url, 
			String args,
			int type,
			String postfix) {
		checkToken(cb, url, args, null, type, postfix);
		
		DataLoadRunnable task = new DataLoadRunnable(cb, url, type,
				Utils.convertStrToMap(args), null, postfix, mToken, mKey);
		mPool.execute(task);
	}
	
	
	/**
	 * Snapshot of one request's parameters. The postfix is kept as Cookie and the JSON body as
	 * BigArgs, and questRestore feeds them back into the same DataLoadRunnable constructor.
	 */
	public class RestoreQuest {
		
		private IDataManagerServiceListener listener = null;
		private String Url;
		private String Args;
		private int Type;
		private String Cookie;
		private String BigArgs;
		
		public RestoreQuest(IDataManagerServiceListener cb, 
				String url, 
				String args,
				String bodyJsonStr,
				int type,
				String postfix) {
			this.listener = cb;
			this.Url 	= url;
			this.Args 	= args;
			this.Type 	= type;
			this.Cookie	= postfix;
			this.BigArgs = bodyJsonStr;
		}
		
		public IDataManagerServiceListener getListener() { return listener; }
		public String getUrl() { return Url; }
		public String getArgs() { return Args; }
		public int getType() { return Type; }
		public String getCookie() { return Cookie; }
		public String getBigArgs() { return BigArgs; }
	};
	
	/**
	 * Does nothing while the token is still null. The quest is not removed from the restore list
	 * here.
	 */
	public void questRestore(RestoreQuest quest) {
		if(null != mToken) {	
    		DataLoadRunnable task = new DataLoadRunnable(quest.getListener(),
    				quest.getUrl(),
    				quest.getType(),
    				Utils.convertStrToMap(quest.getArgs()),
    				Utils.convertStrToMap(quest.getBigArgs()),
    				quest.getCookie(), 
    				mToken, mKey);
    		mPool.execute(task);
		}
	}
	
	/**
	 * 缓存的任务组
	 */
	private final Map<String, List<DataLoadRunnable>> mCacheTask = new HashMap<String, List<DataLoadRunnable>>();
	/**
	 * 缓存任务组的状态
	 */
	private final Map<String, Boolean> mCacheStatus = new HashMap<String, Boolean>();
	/**
	 * 缓存任务组的回调监听
	 */
	private final Map<String, IDataManagerServiceCancelListener> mCacheCallback = new HashMap<String, IDataManagerServiceCancelListener>();
	
	/**
	 * 若某个任务支持组操作，则直接将它插入到任务组缓存中，并根据key进行索引，后续所有操作都从缓存中获取任务组，并且进行相关回调
	 */
	public void insertGroupTask(String groupid,
			IDataManagerServiceListener cb, 
			IDataManagerServiceCancelListener caclcb,
			String url, 
			String args,
			String bodyJsonStr,
			int type,
			String postfix) {
		checkToken(cb, url, args, bodyJsonStr, type, postfix);
		
		DataLoadRunnable task = new DataLoadRunnable(cb, url, type,
				Utils.convertStrToMap(args), Utils.convertStrToMap(bodyJsonStr), postfix, groupid, this.groupListener, mToken, mKey);
		synchronized (mCacheTask) {			
			List<DataLoadRunnable> array = null;
			// Only the first insert for a group creates its entries: the status starts as false
			// and that call's cancel listener is kept. Cancel listeners passed with later tasks of
			// the same group are ignored.
			if(mCacheTask.containsKey(groupid)) {
				array = mCacheTask.get(groupid);
			} else {
				array = new ArrayList<DataLoadRunnable>();		
				mCacheTask.put(groupid, array);
				mCacheStatus.put(groupid, false);
				mCacheCallback.put(groupid, caclcb);
			}
			
			array.add(task);
		}
		// Execution starts only after the task is in the list, so a task that finishes quickly
		// still finds itself there when finish removes it.
		mPool.execute(task);
	}
	
	/**
	 * 任务组任务监听情况，若完成则删除监听，若取消完成则发送取消通知（即所有请求都取消了）
	 */
	private OnGroupListener groupListener = new OnGroupListener() {
		
		// Removes the reporting task. Once the group's list is empty, onCancel fires only if
		// cancelGroupTaskById marked the group, and then all three entries are dropped so a later
		// insert with the same id starts fresh. For example, with three tasks in a marked group,
		// the third removal sends onCancel(id).
		public void finish(String id,DataLoadRunnable runnable) {
			
			synchronized (mCacheTask) {
				if(mCacheTask.containsKey(id)) {
					List<DataLoadRunnable> list = mCacheTask.get(id);
					if(list.contains(runnable)) {
						list.remove(runnable);
					}
					
					//当任务组任务全部被删除之时，证明所有请求完成
					if(list.size()==0) {
						//在这里发送全部取消的消息给主界面 
						if( mCacheStatus.get(id) ) {
							try {
								// A RemoteException from the other process is only printed, and
								// the group entries are still removed below.
								mCacheCallback.get(id).onCancel(id);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						mCacheTask.remove(id);
						mCacheStatus.remove(id);
						mCacheCallback.remove(id);
					}										
				}
			}
		}
		
		// Follows the same steps as finish, so a group empties the same way whether its tasks
		// complete or are cancelled.
		public void cancel(String id,DataLoadRunnable runnable) {
			
			synchronized (mCacheTask) {
				if(mCacheTask.containsKey(id)) {
					List<DataLoadRunnable> list = mCacheTask.get(id);
					if(list.contains(runnable)) {
						list.remove(runnable);
					}
					
					//当任务组任务全部被删除之时，证明所有请求完成
					if(list.size()==0) {
						//在这里发送全部取消的消息给主界面 
						if( mCacheStatus.get(id) ) {
							try {
								mCacheCallback.get(id).onCancel(id);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						mCacheTask.remove(id);
						mCacheStatus.remove(id);
						mCacheCallback.remove(id);
					}										
				}
			}
		}
	};
	
	/**
	 * 将任务组标记为已取消，并取消该组下的所有任务
	 */
	public void cancelGroupTaskById(String groupid) {
		List<DataLoadRunnable> list = null;
		synchronized (mCacheTask) {
			//判断任务组是否存在
			if(mCacheTask.containsKey(groupid)) {
				//设置为取消状态
				mCacheStatus.put(groupid, true);
				// The list is copied under the lock and cancelled outside it, so tasks removing
				// themselves through groupListener cannot change the list being iterated. An
				// unknown group id does nothing.
				list = new ArrayList<DataLoadRunnable>(mCacheTask.get(groupid));
			}
		}
		if(null != list) {
			//取消所有任务
			for(DataLoadRunnable runnable:list) {
				runnable.cancelTask();
			}			
		}
	}
	
	public BeanHttpResponse getResposne(String url, 
			String args,
			int type) {
		return getResposne(url, args, null, type);
	}
	
	public BeanHttpResponse getResposne(String url, 
			String args,
			String bodyJsonStr,
			int type) {
		
		// The token fetch goes through this same method, and the URL check stops that inner call
		// from recursing again.
		if(null == mToken 
				&& !url.equals(RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET)) {
			BeanHttpResponse resp = DataLoader.getLoader().getResposne(RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET, null, 
					16);
			// The reply is parsed as JSON only when it carries the "SUCCESS" marker. optString
			// yields empty strings for missing fields, so the token may become empty rather than
			// stay null.
			if(resp.getExtraData().equals("SUCCESS")) {
				try {
					JSONObject tmp = new JSONObject(resp.getParserData());
					mToken = tmp.optString("token");
					mKey = tmp.optString("secretKey");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}			
		}

		DataLoadCallable<BeanHttpResponse> call = new DataLoadCallable<BeanHttpResponse>(url, type, 
				Utils.convertStrToMap(args),
				Utils.convertStrToMap(bodyJsonStr),
				mToken, mKey);
		Future<BeanHttpResponse> future = mPool.submit(call);
		BeanHttpResponse resp = null;
		try {
			// get blocks until the pool finishes the callable, and the second get returns the same
			// completed result at once.
			if(null != future.get()) {
				resp = future.get();
			} else {
				resp = new BeanHttpResponse();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		// Interruption or a failure inside the callable leaves resp null, so callers always
		// receive a response object.
		if(null == resp) {
			resp = new BeanHttpResponse();
		}
		return resp;
	}
}
