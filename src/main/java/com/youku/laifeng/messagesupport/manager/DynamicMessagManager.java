/*
 * Keeps each logged-in user's dynamic (feed) messages in a local table in step with the server,
 * and answers list requests that arrive over EventBus. The constructor calls doLogin, which opens
 * a DAO for the uid, builds the static DynamicMessagCache (row count, newest message, unread
 * count) and posts NewFeedsEvent. That event first fetches a starting cursor once per user, then
 * asks for messages newer than the newest stored id or that cursor. Every HTTP reply reaches one
 * listener that branches on the URL; message lists are parsed and written on a single-thread
 * executor while holding this manager's monitor, then trimmed to CACHE_COUNT rows and followed by
 * an unread-count event. The read marker, the cursor and its flag live in a SharedPreferences file
 * kept per uid, and close() nulls the DAO and cache, which the queued tasks check before use.
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.dao.DynamicMessagDao;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.DynamicMessageBean;
import com.youku.crazytogether.app.components.db.message.model.DynamicMessageDataBaseBean;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态类消息缓存操作类
 */

public class DynamicMessagManager {

    /**
     * Numeric content-type codes for feed items, each labelled with its Chinese meaning alongside.
     */
    public static final int UGC_TYPE_PICTEXT = 1; // 图文
    public static final int UGC_TYPE_TEXT = 2; // 文字
    public static final int UGC_TYPE_PICTURE = 3; // 图片
    public static final int UGC_TYPE_MOOD = 4; // 心情
    public static final int UGC_TYPE_COMMENT = 5; // 评论
    public static final int UGC_TYPE_CHECKIN = 6; // 签到
    public static final int UGC_TYPE_NOTICE = 7; // 通告
    public static final int UGC_TYPE_LIKE = 8; // 喜欢
    public static final int UGC_TYPE_SPONSOR = 9; // 赞助
    public static final int UGC_TYPE_SPONSOR_BACK = 10; // 回赞赞助
    public static final int UGC_TYPE_CHECKIN_NEW = 11; // 新签到
    public static final int UGC_TYPE_LIVE_PROF = 12;
    public static final int UGC_TYPE_LINK = 13; // 链接
    public static final int UGC_TYPE_REPLAY = 14; // 回放
    public static final int UGC_TYPE_ACTIVITY = 15; // 活动
    public static final int UGC_TYPE_VIDEO = 16; // 视频

	/**
	 * Codes that tell a direct comment apart from a reply to another comment.
	 */
	public static final int UGC_COMMENT_TYPE_DIRECT_COMMENT = 0; // 直接评论
	public static final int UGC_COMMENT_TYPE_REPLY_COMMENT = 1; // 回复评论

    /**
     * Hook checked at the top of every method: when AndroidInstantRuntime.support accepts the
     * method's key, the receiver and boxed arguments go to ipc$dispatch, whose result is returned
     * and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Preference key for the highest message id the server has accepted as read; new ids are
     * compared with it before a read report is sent.
     */
    private static final String LATEST_READ_ID = "latest_read_id";
	private static final String TAG = "DynamicMessagManager";

	/**
	 * Base name of the preference file; getDynamicMessagSP appends "_" and the uid, so uid "123"
	 * uses "dynamicMessag_123" and users never share cursor or read state.
	 */
	private static final String SP_NAME = "dynamicMessag";
	/**
	 * Key for the starting cursor the server returns; it is used as the fetch cursor while no
	 * message is stored.
	 */
	private static final String INIT_CURSOR = "init_cursor";
	/**
	 * Set to true only after a successful cursor reply, so the cursor request is made once per
	 * user even across restarts.
	 */
	private static final String IS_INIT_CURSOR = "is_init_cursor";

	//默认请求列表数据的个数
	public static final int DEFAULT_PAGE_COUNT = 20;
	/**
	 * Upper bound on stored rows: when the cached count goes above it, the oldest rows are deleted
	 * until 1000 remain.
	 */
	private static final long CACHE_COUNT = 1000;
	private Context mContext;
	private String mUid = null;

	/**
	 * Static, so every instance shares one cache; close() on any instance clears it for all of
	 * them.
	 */
	private static DynamicMessagCache mDynamicMessagCache;

	/**
	 * One static worker thread, so parse and write tasks from all instances run one at a time, in
	 * the order they were submitted.
	 */
	private static ExecutorService mPool = Executors.newSingleThreadExecutor();
	private DynamicMessagDao mDynamicMessagDao;
	/**
	 * Id sent with the last read report; the reply does not repeat it, so the listener reads it
	 * from here when the server answers SUCCESS.
	 */
	private long mlatestReadedId;

	/**
	 * Registers with EventBus before doLogin, so the NewFeedsEvent that doLogin posts also reaches
	 * this instance's onEventBackgroundThread.
	 */
	public DynamicMessagManager(Context context, String uid){
		mContext = context;
		EventBus.getDefault().register(this);
		LogUtil.d(TAG, "touch DynamicMessagManager id = " + uid + ",mDynamicMessagDao = " + mDynamicMessagDao);
		doLogin(uid);
	}
	
	/*
	 * 请求初始化cursor
	 */
	private void requsetInitMessageCursor(){
        if (AndroidInstantRuntime.support($ipChange, "25425")) {
            $ipChange.ipc$dispatch("25425", new Object[]{this});
            return;
        }
	    // The stored flag makes this a no-op once any earlier cursor request has succeeded for
	    // this uid.
	    if (getIsInitCursor()) return;
	    // The reply is handled by the LF_INIT_MESSAGE_CURSOR branch of onCompleted, which saves
	    // the cursor and posts NewFeedsEvent again to start fetching messages.
	    LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().LF_INIT_MESSAGE_CURSOR, null , mRequestListener);
	}

	private void requsetNewMessage(long cursor){
        if (AndroidInstantRuntime.support($ipChange, "25427")) {
            $ipChange.ipc$dispatch("25427", new Object[]{this, Long.valueOf(cursor)});
            return;
        }
	    // The reply goes to handleDyMessage with isHistoryData false, so the items are stored as
	    // unread and an unread-count event follows.
	    LogUtil.d("dyDebug", "requsetNewMessage cursor = " + cursor);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cursor", String.valueOf(cursor));
		LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().LF_UPDATE_DY_MESSAGE, params, mRequestListener);
	}

	private void requsetMessageReaded(long latestId){
        if (AndroidInstantRuntime.support($ipChange, "25429")) {
            $ipChange.ipc$dispatch("25429", new Object[]{this, Long.valueOf(latestId)});
            return;
        }
	    LogUtil.d(TAG, "requsetMessageReaded latestId = " + latestId);
	    // Kept before the request so that onCompleted can move the stored read marker to this id
	    // on success.
	    mlatestReadedId = latestId;
		Map<String, String> params = new HashMap<String, String>();
		params.put("latestId", String.valueOf(latestId));
		LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().LF_DY_MESSAGE_READED, params, mRequestListener);
	}

    private void requestGetHistory(long lastId) {
        if (AndroidInstantRuntime.support($ipChange, "25431")) {
            $ipChange.ipc$dispatch("25431", new Object[]{this, Long.valueOf(lastId)});
            return;
        }
        // The reply goes to handleDyMessage with isHistoryData true; a failure posts
        // MessageErrorEvent so a waiting list can stop.
        LogUtil.d(TAG, "requestGetHistory lastId = " + lastId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lastId", String.valueOf(lastId));
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY, params, mRequestListener);
    }

	private void requestDeleteAll(long lastId){
        if (AndroidInstantRuntime.support($ipChange, "25433")) {
            $ipChange.ipc$dispatch("25433", new Object[]{this, Long.valueOf(lastId)});
            return;
        }
	    // Sends the newest id as "id"; on SUCCESS the listener drops the whole local table under
	    // the manager's lock.
	    LogUtil.d(TAG, "requestDeleteAll lastId = " + lastId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(lastId));
		LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().LF_DELETE_ALL_DY_MESSAGE, params, mRequestListener);
	}
	
	protected void handleDeleteNotifyEvent(UserCenterEvents.DeleteNotifyEvent event){
        if (AndroidInstantRuntime.support($ipChange, "25436")) {
            $ipChange.ipc$dispatch("25436", new Object[]{this, event});
            return;
        }
		// Reads the id from the static cache, so a cache must already exist, which only doLogin
		// with a logged-in uid creates.
		requestDeleteAll(getLatestDynamicMessagId());
	}

	/**
	 * 请求接口的监听类
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>(){

		// Picks a branch by comparing response.url with each configured URL; at most one branch
		// runs and any other URL is ignored. Message lists go to mPool through handleDyMessage,
		// while the delete-all branch drops the table inline on the callback thread under the same
		// monitor.
		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (AndroidInstantRuntime.support($ipChange, "25331")) {
                $ipChange.ipc$dispatch("25331", new Object[]{this, response});
                return;
            }
            // Expected body is {"response":{"data":{"cursor":n}}}; the JSON is parsed before
            // responseCode is checked, and an absent cursor reads as 0 through optLong.
            if (response.url.equals(UrlConfig.getInstance().LF_INIT_MESSAGE_CURSOR)) {
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    JSONObject jsonResponse = json.optJSONObject("response");
                    JSONObject jsonData = jsonResponse.optJSONObject("data");
                    if (response.responseCode.equals("SUCCESS")) {
                        long cursor = jsonData.optLong("cursor");
                        LogUtil.d(TAG, "touch INIT_MESSAGE_CUROSR succ = " + cursor);
                        // The flag and cursor are stored first, so the NewFeedsEvent posted next
                        // passes the init check in onEventBackgroundThread and requests messages
                        // from this cursor.
                        setIsInitCursor(true);
                        setInitCursor(cursor);
                        EventBus.getDefault().post(new MessageEvents.NewFeedsEvent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().LF_UPDATE_DY_MESSAGE)) {
                handleDyMessage(response, false);
            } else if (response.url.equals(UrlConfig.getInstance().LF_DY_MESSAGE_READED)) {
                if (response.responseCode.equals("SUCCESS")) {
                    // The stored marker only moves forward: with 500 stored, a confirmed report of
                    // 480 leaves it at 500.
                    if (mlatestReadedId > getLatestReadId()) {
                        setLatestReadId(mlatestReadedId);
                    }
                }
            } else if (response.url.equals(UrlConfig.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY)) {
                LogUtil.d(TAG, "hsitory = " + response.responseMessage);
                if (response.responseCode.equals("SUCCESS")) {
                    handleDyMessage(response, true);
                } else {
                    LogUtil.i(TAG, "touch LF_UPDATE_DY_MESSAGE_HISTORY reposecode = " + response.responseCode);
                    // The error code is -1 because a non-SUCCESS reply has no transport error
                    // code; debug builds also show the code in a toast.
                    EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(-1));
                    if (DebugHelp.isDebugBuild()) {
                        Toast.makeText(mContext, "HISTORY reposecode = " + response.responseCode, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (response.url.equals(UrlConfig.getInstance().LF_DELETE_ALL_DY_MESSAGE)) {
                if (response.responseCode.equals("SUCCESS")) {
                    // Takes the same monitor the pool tasks hold, so the drop cannot interleave
                    // with a write; the null check returns quietly once close() has run.
                    synchronized (DynamicMessagManager.this) {
                        if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                            return;
                        }
                        try {
                            mDynamicMessagDao.dropTable();
                            // Reads the newest row and the unread count again after the drop and
                            // broadcasts them, so badges stop showing removed messages.
                            postNotReadedCountEvent();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                } 
            }
        }

		// Only history and delete-all failures are reported, as MessageErrorEvent with the
		// response's code; failed cursor, new-message and read requests are silent and run again
		// only on a later NewFeedsEvent or mark call.
		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (AndroidInstantRuntime.support($ipChange, "25338")) {
                $ipChange.ipc$dispatch("25338", new Object[]{this, response});
                return;
            }
            if (!response.url.equals(UrlConfig.getInstance().LF_INIT_MESSAGE_CURSOR)) {
                if (response.url.equals(UrlConfig.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY)) {
                    EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(response.code));
                } else if (response.url.equals(UrlConfig.getInstance().LF_DELETE_ALL_DY_MESSAGE)) {
                    EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(response.code));
                }
            }
		}
	};

	/*
	 * 初始化缓存
	 */
	private void initCache(){
        if (AndroidInstantRuntime.support($ipChange, "25437")) {
            $ipChange.ipc$dispatch("25437", new Object[]{this});
            return;
        }
        // Always replaces the static cache. With no rows, latest and unread are left unset, so the
        // latest id stays at the long default of 0 and onEventBackgroundThread then falls back to
        // the stored init cursor.
        try{
			mDynamicMessagCache = new DynamicMessagCache();
			mDynamicMessagCache.setUserId(mUid);

			// A SQLException after this point leaves a partly filled cache, for example a count
			// with no latest message.
			long count = mDynamicMessagDao.getCount();
			mDynamicMessagCache.setCount(count);

			if (count > 0){
				DynamicMessageDataBaseBean mLatest = mDynamicMessagDao.getLatestDynamicMessage();
				mDynamicMessagCache.setLatest(mLatest);
				long notReadCount = getNotReadedDynamicMessagesCount();
				mDynamicMessagCache.setNotReadCount(notReadCount);
			}
			LogUtil.i(TAG, "initCache mDynamicMessagCache = " + mDynamicMessagCache);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * 获取最新的动态类消息ID
	 */
	public long getLatestDynamicMessagId(){
        // Gives 0 for a fresh cache with no rows, -1 after setLatest(null), and otherwise the id
        // of the cached newest bean.
        if (AndroidInstantRuntime.support($ipChange, "25439")) {
            return (Long) $ipChange.ipc$dispatch("25439", new Object[]{this});
        }
        return mDynamicMessagCache.latestDynamicMessagId;
	}
	
	/**
	 * 收到删除通知后删除本地消息并刷新未读数
	 */
	protected void onMQTTDelNotifyMessage(UserCenterEvents.UserMsgCenterComeDelEvent event){
        if (AndroidInstantRuntime.support($ipChange, "25450")) {
            $ipChange.ipc$dispatch("25450", new Object[]{this, event});
            return;
        }
        // A non-positive id skips the local delete, but the unread count is still read again and
        // broadcast.
        long mLatestId = event.mLatestId;
		if (mLatestId > 0){
			try{
				mDynamicMessagDao.deleteBatch(mLatestId);
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		postNotReadedCountEvent();
	}
	
	/**
	 * 获取默认数量的动态消息列表
	 */
	private List<DynamicMessageDataBaseBean> getDynamicMessageList(int pageIndex) throws SQLException{
        if (AndroidInstantRuntime.support($ipChange, "25452")) {
            return (List) $ipChange.ipc$dispatch("25452", new Object[]{this, Integer.valueOf(pageIndex)});
        }
        // Uses DEFAULT_PAGE_COUNT, so each page holds 20 rows.
        return getDynamicMessageList(pageIndex, DEFAULT_PAGE_COUNT);
	}
	
	/**
	 * 获取自定义个数的相关动态消息列表
	 */
	private List<DynamicMessageDataBaseBean> getDynamicMessageList(int pageIndex, int pageCount) throws SQLException{
        if (AndroidInstantRuntime.support($ipChange, "25454")) {
            return (List) $ipChange.ipc$dispatch("25454", new Object[]{this, Integer.valueOf(pageIndex), Integer.valueOf(pageCount)});
        }
        return mDynamicMessagDao.getDynamicMessageList(pageIndex, pageCount);
	}

	public DynamicMessageDataBaseBean getLatestMessage() throws SQLException{
        if (AndroidInstantRuntime.support($ipChange, "25461")) {
            return (DynamicMessageDataBaseBean) $ipChange.ipc$dispatch("25461", new Object[]{this});
        }
        return mDynamicMessagDao.getLatestDynamicMessage();
	}

	public long getNotReadedDynamicMessagesCount(){
        if (AndroidInstantRuntime.support($ipChange, "25466")) {
            return ((Long) $ipChange.ipc$dispatch("25466", new Object[]{this})).longValue();
        }
        // Three results: -1 when there is no DAO or the user is not logged in, 0 when the query
        // throws, and otherwise the number of rows whose isReaded column equals 0.
        try {
            if (mDynamicMessagDao == null || !isLogin(mUid)) {
                return -1;
            }
            return mDynamicMessagDao.getDynamicMessageCount("isReaded", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
	}

	protected long getNotReadedCount(){
        if (AndroidInstantRuntime.support($ipChange, "25469")) {
            return ((Long) $ipChange.ipc$dispatch("25469", new Object[]{this})).longValue();
        }
        // Reads the cached value without touching the database; it is 0 before any cache exists
        // and changes only when initCache, postNotReadedCountEvent or setMessageReadStatusByAll
        // refreshes it.
        long notReadedDynamicMessageList = 0;
		if (mDynamicMessagCache != null){
			return mDynamicMessagCache.getNotReadCount();
		}
		return notReadedDynamicMessageList;
	}

	private DynamicMessageDataBaseBean getDynamicMessage(long messageId){
        if (AndroidInstantRuntime.support($ipChange, "25473")) {
            return (DynamicMessageDataBaseBean) $ipChange.ipc$dispatch("25473", new Object[]{this, Long.valueOf(messageId)});
        }
        // A database failure gives null rather than an exception.
        try {
			return mDynamicMessagDao.getDynamicMessageData(messageId);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	private List<DynamicMessageDataBaseBean> getNotReadedDynamicMessageList() {
        if (AndroidInstantRuntime.support($ipChange, "25475")) {
            return (List) $ipChange.ipc$dispatch("25475", new Object[]{this});
        }
        // A database failure gives an empty list, so callers can loop without checking.
        try {
			return mDynamicMessagDao.getDynamicMessageList("isReaded", Integer.valueOf(0));
		} catch (SQLException e) {
			e.printStackTrace();
			return Collections.emptyList();
		}
	}
	
	private void persistence(final DynamicMessageDataBaseBean bean){
        if (AndroidInstantRuntime.support($ipChange, "25479")) {
            $ipChange.ipc$dispatch("25479", new Object[]{this, bean});
            return;
        }
        // Queued on mPool, so it returns at once and the write happens later in submission order
        // after any earlier task.
        mPool.execute(new Runnable() {
			
			@Override
			public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25415")) {
                    $ipChange.ipc$dispatch("25415", new Object[]{this});
                    return;
                }
                // Holds the same monitor as handleDyMessage, the delete-all branch and close(),
                // and returns if close() has already nulled the DAO or cache.
                synchronized (DynamicMessagManager.this) {
                    if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                        return;
                    }
                    try {
						mDynamicMessagDao.createOrUpdate(bean);
						// Adds one even if createOrUpdate replaced an existing row;
						// clearOldestData later swaps in the DAO's real count when it differs.
						mDynamicMessagCache.count += 1;
						mDynamicMessagCache.setLatest(bean);
                        checkDBCount(mDynamicMessagCache.count);
					} catch (SQLException e) {
						e.printStackTrace();
					}
                }
			}
		});
	}
	
	/**
	 * 超过缓存上限的数据，删除最旧的记录
	 */
	private void clearOldestData(long previousCount){
        if (AndroidInstantRuntime.support($ipChange, "25485")) {
            $ipChange.ipc$dispatch("25485", new Object[]{this, Long.valueOf(previousCount)});
            return;
        }
        // Trusts the database over the cache: with 1001 rows stored but a cached count of 1003,
        // the count is set to 1001, then 1 oldest row is deleted and the count becomes 1000.
        try {
			long count = mDynamicMessagDao.getCount();
			if (count != previousCount){
				mDynamicMessagCache.setCount(count);
			}
			// disCount is the excess over CACHE_COUNT, so 1003 rows gives a disCount of 3 and
			// leaves 1000 rows.
			if (count > CACHE_COUNT){
				long disCount = count - CACHE_COUNT;
				mDynamicMessagDao.deleteOldestRecordByCount(disCount);
				mDynamicMessagCache.count -= disCount;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void persistence(List<DynamicMessageDataBaseBean> 
	mDynamicMessageDataBaseBeans){
        long previousCount;
        if (AndroidInstantRuntime.support($ipChange, "25490")) {
            $ipChange.ipc$dispatch("25490", new Object[]{this, mDynamicMessageDataBaseBeans});
            return;
        }
        // Runs on the caller's thread and takes no lock itself; handleDyMessage calls it from its
        // pool task while already holding the monitor.
        try {
			// A batch of exactly 100 drops the table and rebuilds the cache from the DAO before
			// this batch is written.
			if (mDynamicMessageDataBaseBeans.size() == 100) {
				clearAllData();
				initCache();
			}
			LogUtil.i(TAG, "touch persistence list run id = " + Thread.currentThread().getId());
			int len = mDynamicMessageDataBaseBeans.size();
			// An empty list stops here, after the 100-item check, so nothing is written and the
			// count stays as it was.
			if (len <= 0) return;
			mDynamicMessagDao.createOrUpdate(mDynamicMessageDataBaseBeans);
			previousCount = mDynamicMessagCache.getCount();
			// The count grows by the list size, not by rows actually created; checkDBCount and
			// clearOldestData bring it back in line with the DAO when it passes 1000.
			mDynamicMessagCache.setCount(previousCount + len);
			// The last element becomes the newest, which after the reverse in handleDyMessage is
			// the first item the server sent.
			mDynamicMessagCache.setLatest(mDynamicMessageDataBaseBeans.get(len - 1));
			checkDBCount(mDynamicMessagCache.count);
            logCache();
		} catch (Exception e) {
			LogUtil.i(TAG, "touch persistence e = " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private List<DynamicMessageBean> parseJSON(LFHttpClient.OkHttpResponse<String> response){
        if (AndroidInstantRuntime.support($ipChange, "25494")) {
            return (List) $ipChange.ipc$dispatch("25494", new Object[]{this, response});
        }
        // Expects {"response":{"data":{"items":[...]}}}; a non-SUCCESS code, bad JSON or any other
        // exception, including an absent object, gives the empty list.
        try {
			JSONObject json = new JSONObject(response.responseBody);
	        JSONObject jsonResponse = json.optJSONObject("response");
			JSONObject jsonData = jsonResponse.optJSONObject("data");
			if (response.responseCode.equals("SUCCESS")){
				JSONArray items = jsonData.optJSONArray("items");
				LogUtil.i("persistence item array length= " + items.length());
				List<DynamicMessageBean> list = FastJsonTools.deserializeList(items.toString(), DynamicMessageBean.class);  
				LogUtil.i("list size = " + list.size());
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e){
		    LogUtil.e(TAG,"parseJSON.Exception>>>"+e.getMessage());
		    e.printStackTrace();
		}
		return Collections.emptyList();
	}

	private void handleDyMessage(final LFHttpClient.OkHttpResponse<String> response,
			final boolean isHistoryData) {
        if (AndroidInstantRuntime.support($ipChange, "25500")) {
            $ipChange.ipc$dispatch("25500", new Object[]{this, response, Boolean.valueOf(isHistoryData)});
            return;
        }
        // All parsing and writing runs on mPool under the manager's monitor, so it never overlaps
        // another queued write and skips its work once close() has run.
        mPool.execute(new Runnable() {

			@Override
			public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25397")) {
                    $ipChange.ipc$dispatch("25397", new Object[]{this});
                    return;
                }
                synchronized (DynamicMessagManager.this) {
                    if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                        return;
                    }
                    LogUtil.i("dyTrace", "处理动态消息...");
                    try {
						final List<DynamicMessageBean> list = parseJSON(response);
						LogUtil.i("dyTrace", "处理动态消息...json = " + response);
						List<DynamicMessageDataBaseBean> mDynamicMessageDataBaseBeans = new ArrayList<DynamicMessageDataBaseBean>();
						if (list.size() != 0){
							for (DynamicMessageBean dynamicMessageBean : list){
							    LogUtil.i("dyTrace", "处理动态消息...dynamicMessageBean = " + dynamicMessageBean);
							    DynamicMessageDataBaseBean messageDataBaseBean = new DynamicMessageDataBaseBean();
								// Each row keeps the server id, the content's eid as fid, an
								// unread flag, and the whole bean serialized as JSON, which
								// onEventAsync turns back into a DynamicMessageBean.
								messageDataBaseBean.setId(dynamicMessageBean.id);
								messageDataBaseBean.setFid(dynamicMessageBean.content.eid);
								messageDataBaseBean.setIsReaded(false);
								messageDataBaseBean.setContent(FastJsonTools.serialize(dynamicMessageBean));
							
								LogUtil.i(TAG, "DynamicMessageDataBaseBean  = " + messageDataBaseBean);

								mDynamicMessageDataBaseBeans.add(messageDataBaseBean);
							}
						}

						// Reverses the server's order before writing; a list of zero or one item
						// is the same either way.
						if (mDynamicMessageDataBaseBeans.size() > 1){
							Collections.reverse(mDynamicMessageDataBaseBeans);
						}

						// History is stored only while fewer than 1000 rows exist: the items are
						// marked read, every stored row from getAllList(true) is appended, the
						// table is dropped and all of them are written again. With 300 rows stored
						// and 20 history items, 320 rows are written and the count goes from 0 to
						// 320. At 1000 rows or more nothing is stored and no list event is posted.
						if (isHistoryData){
							if (mDynamicMessagDao.getCount() < CACHE_COUNT){
								for (DynamicMessageDataBaseBean item : mDynamicMessageDataBaseBeans){
									item.setIsReaded(true);
								}
								mDynamicMessageDataBaseBeans.addAll(mDynamicMessagDao.getAllList(true));
								if (mDynamicMessageDataBaseBeans.size() > 0){
									clearAllData();
									// Set to 0 because the table was just dropped; persistence
									// then adds the list size.
									mDynamicMessagCache.setCount(0);
									persistence(mDynamicMessageDataBaseBeans);
								}
								LogUtil.i(TAG, "touch isHistoryData and post list size = " + list.size());
								MessageEvents.DynamicMessageListEvent dyMessageEvent = new MessageEvents.DynamicMessageListEvent();
								// The event carries the server list as parsed, not the reversed or
								// merged rows that were stored.
								dyMessageEvent.setList(list);
								EventBus.getDefault().post(dyMessageEvent);
							}
						}else{
							// New messages are written as unread, then the newest row and unread
							// count are refreshed and broadcast.
							persistence(mDynamicMessageDataBaseBeans);
							postNotReadedCountEvent();
						}
					} catch (SQLException e) {
						e.printStackTrace();
						// Only history callers wait for a reply list, so only they get an error
						// event when the database fails.
						if (isHistoryData) {
							EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(-1));
						}
					}
                }
			}
		});
	}

	private void postNotReadedCountEvent() {

        if (AndroidInstantRuntime.support($ipChange, "25503")) {
            $ipChange.ipc$dispatch("25503", new Object[]{this});
            return;
        }
        // A null DAO or cache throws here and is caught, so the count is still computed and the
        // event still posted.
        try {
			DynamicMessageDataBaseBean mLatest = mDynamicMessagDao.getLatestDynamicMessage();
			mDynamicMessagCache.setLatest(mLatest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Can be -1 when the user is not logged in, and that value is both cached and posted.
		long notReadedCount = getNotReadedDynamicMessagesCount();
		if(mDynamicMessagCache != null){
			mDynamicMessagCache.setNotReadCount(notReadedCount);
		}

		MessageEvents.NotifyNotReadedCountEvent notifyNotReadedCountEvent = new MessageEvents.NotifyNotReadedCountEvent(notReadedCount, 6);

		EventBus.getDefault().post(notifyNotReadedCountEvent);
	}

    private void logCache() {
        if (AndroidInstantRuntime.support($ipChange, "25508")) {
            $ipChange.ipc$dispatch("25508", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "logCache cache = " + mDynamicMessagCache);
    }
    
    /**
     * The SQLException is only printed, so callers go on as if the table had been dropped.
     */
    private void clearAllData(){
        if (AndroidInstantRuntime.support($ipChange, "25510")) {
            $ipChange.ipc$dispatch("25510", new Object[]{this});
            return;
        }
        try {
             mDynamicMessagDao.dropTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
	
    private void checkDBCount(long previousCount){
        if (AndroidInstantRuntime.support($ipChange, "25514")) {
            $ipChange.ipc$dispatch("25514", new Object[]{this, Long.valueOf(previousCount)});
            return;
        }
        // Triggered only by the cached count; clearOldestData then reads the real count from the
        // DAO before deleting anything.
        if (mDynamicMessagCache.count > CACHE_COUNT){
            clearOldestData(previousCount);
        }
    }

    private List<DynamicMessageDataBaseBean> getLatestDynamicMessageListByCount(long maxv) throws SQLException {
        if (AndroidInstantRuntime.support($ipChange, "25518")) {
            return (List) $ipChange.ipc$dispatch("25518", new Object[]{this, Long.valueOf(maxv)});
        }
        return mDynamicMessagDao.getLatestDynamicMessageList(maxv);
	}
    
    private List<DynamicMessageDataBaseBean> getDYMessageListByCount(long count, long endMessageId) throws SQLException {
        if (AndroidInstantRuntime.support($ipChange, "25522")) {
            return (List) $ipChange.ipc$dispatch("25522", new Object[]{this, Long.valueOf(count), Long.valueOf(endMessageId)});
        }
        // An id of 0 means "start from the newest": it becomes the latest id plus 1, and stays 0
        // when the table is empty.
        if (endMessageId == 0) {
            DynamicMessageDataBaseBean latestMessage = mDynamicMessagDao.getLatestDynamicMessage();
            if (latestMessage != null) {
                endMessageId = latestMessage.getId() + 1;
            }
        }

        List<DynamicMessageDataBaseBean> listIgnoreId = mDynamicMessagDao.getDyListByIdIgnoreId(endMessageId);
        List<DynamicMessageDataBaseBean> messageList = mDynamicMessagDao.getDynamicMessageListById(endMessageId, count);
        // Both queries always run. With count 20, a first list of 45 rows returns the 20-row list,
        // while a first list of 30 rows is returned whole.
        if (listIgnoreId.size() >= count * 2) {
            return messageList;
        }
        return listIgnoreId;
    }
    
    private void setMessageReadStatus(List<DynamicMessageDataBaseBean> list, boolean isReaded) throws SQLException {
        if (AndroidInstantRuntime.support($ipChange, "25531")) {
            $ipChange.ipc$dispatch("25531", new Object[]{this, list, Boolean.valueOf(isReaded)});
            return;
        }
        // Writes each row separately and posts no count event.
        for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
            dynamicMessageDataBaseBean.setIsReaded(isReaded);
            mDynamicMessagDao.createOrUpdate(dynamicMessageDataBaseBean);
        }
    }
    
    private void setMessageReadStatus(long id) throws SQLException {
        if (AndroidInstantRuntime.support($ipChange, "25537")) {
            $ipChange.ipc$dispatch("25537", new Object[]{this, Long.valueOf(id)});
            return;
        }
        // Marks every row that getDyListByIdContansId returns as read, writes them in one batch,
        // then broadcasts the new unread count.
        List<DynamicMessageDataBaseBean> list = mDynamicMessagDao.getDyListByIdContansId(id);
        for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
            dynamicMessageDataBaseBean.setIsReaded(true);
        }
        mDynamicMessagDao.createOrUpdate(list);
        postNotReadedCountEvent();
    }
    
    private void setMessageReadStatusByAll(long id) throws SQLException {
        if (AndroidInstantRuntime.support($ipChange, "25543")) {
            $ipChange.ipc$dispatch("25543", new Object[]{this, Long.valueOf(id)});
            return;
        }
        // Marks the same rows as the single-id version, but only refreshes the cache; no count
        // event is posted, so listeners see the change through getNotReadedCount or a later event.
        List<DynamicMessageDataBaseBean> list = mDynamicMessagDao.getDyListByIdContansId(id);
        for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
            dynamicMessageDataBaseBean.setIsReaded(true);
        }
        mDynamicMessagDao.createOrUpdate(list);

        try {
            DynamicMessageDataBaseBean mLatest = mDynamicMessagDao.getLatestDynamicMessage();
            mDynamicMessagCache.setLatest(mLatest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long notReadedCount = getNotReadedDynamicMessagesCount();
        if(mDynamicMessagCache != null){
            mDynamicMessagCache.setNotReadCount(notReadedCount);
        }
    }

	private List<DynamicMessageDataBaseBean> getNotReadedListById(long fId){
        if (AndroidInstantRuntime.support($ipChange, "25560")) {
            return (List) $ipChange.ipc$dispatch("25560", new Object[]{this, Long.valueOf(fId)});
        }
        try {
			// The flag pair (false, true) selects the unread rows, the reverse of
			// getReadedListById.
			return mDynamicMessagDao.getDyListByIdContansId(fId, false, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}
    
    private List<DynamicMessageDataBaseBean> getReadedListById(long fId){
        if (AndroidInstantRuntime.support($ipChange, "25572")) {
            return (List) $ipChange.ipc$dispatch("25572", new Object[]{this, Long.valueOf(fId)});
        }
        try {
			// The flag pair (true, false) selects the read rows, the reverse of
			// getNotReadedListById.
			return mDynamicMessagDao.getDyListByIdContansId(fId, true, false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Collections.emptyList();
	}

	private List<DynamicMessageDataBaseBean> buildList(MessageEvents.PullNewMessageEvent event)
	        throws SQLException {
        List<DynamicMessageDataBaseBean> originData;
        if (AndroidInstantRuntime.support($ipChange, "25580")) {
            return (List) $ipChange.ipc$dispatch("25580", new Object[]{this, event});
        }
        // Returning null means a history request went out instead; its reply later posts the list
        // from handleDyMessage. With comeFrom not 0 the count-based query is used, and an empty
        // result asks the server for older messages.
        if (event.comeFrom != 0){
			originData = getDYMessageListByCount(event.count, event.endMessageId);
			if (originData == null || originData.size() == 0){
				requestGetHistory(event.endMessageId);
				return null;
			}
		}else{
			// Writes the newest id back into the event, so onEventAsync and later readers see the
			// resolved id rather than 0.
			if (event.endMessageId == 0){
			    DynamicMessageDataBaseBean latestData = mDynamicMessagDao.getLatestDynamicMessage();
			    if (latestData != null){
			        event.endMessageId = latestData.getId();
			    }
			}
		    // Page 0 returns the unread rows even when empty and never asks for history; page 1
		    // returns read rows or falls back to history; any other page always asks for history.
		    if (event.pageIndex == 0){
		        return getNotReadedListById(event.endMessageId);
		    }else if (event.pageIndex == 1){
				originData = getReadedListById(event.endMessageId);
			    if (originData.size() <= 0){
					requestGetHistory(event.endMessageId);
					return null;
				}
		    }else{
		        requestGetHistory(event.endMessageId);
				return null;
		    }
		}
		return originData;
    }
	
	public void onEventAsync(MessageEvents.PullNewMessageEvent event){
        if (AndroidInstantRuntime.support($ipChange, "25587")) {
            $ipChange.ipc$dispatch("25587", new Object[]{this, event});
            return;
        }
        // By EventBus naming this runs on its own background thread and takes no manager lock,
        // unlike the pool tasks.
        LogUtil.d(TAG, "onEventAsync PullNewMessageEvent event = " + event);
	    // A logged-out user gets no reply event at all.
	    if (!isLogin(mUid)) return;
	    try {
	        List<DynamicMessageDataBaseBean> mDynamicMessageDataBaseBeans = buildList(event);
	        // A null list means buildList has already asked the server for history instead.
	        if (mDynamicMessageDataBaseBeans == null) return;
			List<DynamicMessageBean> list = new ArrayList<DynamicMessageBean>();
			for (DynamicMessageDataBaseBean mDynamicMessageDataBaseBean : mDynamicMessageDataBaseBeans) {
				DynamicMessageBean dynamicMessage = FastJsonTools.deserialize(mDynamicMessageDataBaseBean.getContent(), DynamicMessageBean.class);
                list.add(dynamicMessage);
			}
			MessageEvents.DynamicMessageListEvent dyMessageEvent = new MessageEvents.DynamicMessageListEvent();
			dyMessageEvent.setPageIndex(event.pageIndex);
			dyMessageEvent.setList(list);
			EventBus.getDefault().post(dyMessageEvent);
	        // The first row's id counts as the newest seen. With first row id 900 still unread and
	        // a stored marker of 850, rows through 900 are marked read, the count is broadcast,
	        // and 900 is reported to the server, which saves it as the marker on SUCCESS.
	        if (event.pageIndex == 0 && mDynamicMessageDataBaseBeans.size() > 0){
	            DynamicMessageDataBaseBean dynamicMessageDataBaseBean = mDynamicMessageDataBaseBeans.get(0);
	            if (dynamicMessageDataBaseBean != null){
	                long latestReadMessageId = dynamicMessageDataBaseBean.getId();
	                if (!dynamicMessageDataBaseBean.isReaded()){
	                    setMessageReadStatus(latestReadMessageId);
	                }
	                if (latestReadMessageId > getLatestReadId()) {
	                    requsetMessageReaded(latestReadMessageId);
	                }
	            }
	        }
        } catch (SQLException e) {
            e.printStackTrace();
        }
	}
	
	public void onEventBackgroundThread(MessageEvents.NewFeedsEvent event){
        if (AndroidInstantRuntime.support($ipChange, "25591")) {
            $ipChange.ipc$dispatch("25591", new Object[]{this, event});
            return;
        }
        // By EventBus naming this runs on a background thread. Either it requests the cursor and
        // stops, or it requests messages after the newest stored id, or after the saved init
        // cursor when that id is 0 or less.
        LogUtil.d(TAG, "onEventBackgroundThread[]>>>>>NewFeedsEvent");
		if (!isLogin(mUid)) return;
		if (!getIsInitCursor()){
			requsetInitMessageCursor();
			return;
		}
        long latestId = getLatestDynamicMessagId();
        if (latestId <= 0) {
            latestId = getInitCursor();
        }
		requsetNewMessage(latestId);
	}
	
	private void doLogin(String uid){
        if (AndroidInstantRuntime.support($ipChange, "25595")) {
            $ipChange.ipc$dispatch("25595", new Object[]{this, uid});
            return;
        }
        // The uid is stored even when it is not logged in; the DAO and cache are then never built,
        // so methods that check them return early or give -1.
        mUid = uid;
		if(!isLogin(mUid)) return;
		LogUtil.d(TAG, "touch Login_Change_Event and muid = " + mUid);
		mDynamicMessagDao = new DynamicMessagDao(mContext, mUid);
		LogUtil.d("dyDebug", "touch new DynamicMessagDao");
		initCache();
		// Kicks off the cursor or new-message fetch through onEventBackgroundThread.
		EventBus.getDefault().post(new MessageEvents.NewFeedsEvent());
	}

    protected void onMarkAsread() {
        if (AndroidInstantRuntime.support($ipChange, "25599")) {
            $ipChange.ipc$dispatch("25599", new Object[]{this});
            return;
        }
        try {
            // Marks rows through the newest id as read, broadcasts the count, then reports that id
            // so the server marker can follow.
            setMessageReadStatus(getLatestDynamicMessagId());
            requsetMessageReaded(getLatestDynamicMessagId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected void onMarkAsreadByAll() {
        if (AndroidInstantRuntime.support($ipChange, "25601")) {
            $ipChange.ipc$dispatch("25601", new Object[]{this});
            return;
        }
        try {
            // Same as onMarkAsread, but the ByAll variant refreshes the cache without posting a
            // count event.
            setMessageReadStatusByAll(getLatestDynamicMessagId());
            requsetMessageReaded(getLatestDynamicMessagId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    private boolean isLogin(String uid){
        if (AndroidInstantRuntime.support($ipChange, "25603")) {
            return ((Boolean) $ipChange.ipc$dispatch("25603", new Object[]{this, uid})).booleanValue();
        }
        // Logged in means a non-empty uid that parses to a positive long and a non-empty session
        // token; a uid that is not a decimal number makes Long.parseLong throw
        // NumberFormatException to the caller.
        if (TextUtils.isEmpty(uid) || Long.parseLong(uid) <= 0 || TextUtils.isEmpty(LFHttpClient.getInstance().getSToken())){
			LogUtil.d(TAG, "is not login");
			return false;
		}
        return true;
    }
    
    public synchronized void close(){
        if (AndroidInstantRuntime.support($ipChange, "25605")) {
            $ipChange.ipc$dispatch("25605", new Object[]{this});
            return;
        }
        // Synchronized, so it waits for any running pool task; tasks queued later see the nulls
        // and return without writing. Nulling the static cache affects every instance.
        mDynamicMessagDao = null;
        mDynamicMessagCache = null;
        EventBus.getDefault().unregister(this);
        mUid = null;
    }
    
    private SharedPreferences getDynamicMessagSP() {
        if (AndroidInstantRuntime.support($ipChange, "25607")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("25607", new Object[]{this});
        }
        // One file per uid, so cursor, init flag and read marker are kept apart for each user.
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME + "_" + mUid, Context.MODE_PRIVATE); // 区分用户ID
        return sp;
    }
    
    private boolean getIsInitCursor() {
        if (AndroidInstantRuntime.support($ipChange, "25608")) {
            return ((Boolean) $ipChange.ipc$dispatch("25608", new Object[]{this})).booleanValue();
        }
        return getDynamicMessagSP().getBoolean(IS_INIT_CURSOR, false);
    }
    
    private void setIsInitCursor(boolean isInit) {
        if (AndroidInstantRuntime.support($ipChange, "25610")) {
            $ipChange.ipc$dispatch("25610", new Object[]{this, Boolean.valueOf(isInit)});
            return;
        }
        // commit() writes synchronously; its boolean result is not checked.
        getDynamicMessagSP().edit().putBoolean(IS_INIT_CURSOR, isInit).commit();
    }
    
    private long getInitCursor() {
        if (AndroidInstantRuntime.support($ipChange, "25612")) {
            return ((Long) $ipChange.ipc$dispatch("25612", new Object[]{this})).longValue();
        }
        return getDynamicMessagSP().getLong(INIT_CURSOR, 0);
    }
    
    private void setInitCursor(long cursor) {
        if (AndroidInstantRuntime.support($ipChange, "25613")) {
            $ipChange.ipc$dispatch("25613", new Object[]{this, Long.valueOf(cursor)});
            return;
        }
        getDynamicMessagSP().edit().putLong(INIT_CURSOR, cursor).commit();
    }
    
    private long getLatestReadId(){
        if (AndroidInstantRuntime.support($ipChange, "25615")) {
            return ((Long) $ipChange.ipc$dispatch("25615", new Object[]{this})).longValue();
        }
        return getDynamicMessagSP().getLong(LATEST_READ_ID, 0);
    }
    
    private void setLatestReadId(long latestReadId){
        if (AndroidInstantRuntime.support($ipChange, "25622")) {
            $ipChange.ipc$dispatch("25622", new Object[]{this, Long.valueOf(latestReadId)});
            return;
        }
        getDynamicMessagSP().edit().putLong(LATEST_READ_ID, latestReadId).commit();
    }

    public DynamicMessageDataBaseBean getLatest(){
        if (AndroidInstantRuntime.support($ipChange, "25631")) {
            return (DynamicMessageDataBaseBean) $ipChange.ipc$dispatch("25631", new Object[]{this});
        }
        // Gives null before a logged-in doLogin and after close().
        if (mDynamicMessagCache != null){
            return mDynamicMessagCache.getLatest();
        }
        return null;
    }

    /**
     * In-memory summary of the stored table; its fields have no locking of their own, and pool
     * tasks change them while holding the manager's monitor.
     */
    public static class DynamicMessagCache {
        private static transient IpChange $ipChange;
        /**
         * The manager also changes this field directly (+= 1 and -= disCount) as well as through
         * setCount.
         */
        private long count; // 缓存的数据个数
		private long mNotReadCount;
        private long latestDynamicMessagId; // 最新动态消息ID
        private String userId; // 用户ID
		private DynamicMessageDataBaseBean mLatest;// 最新的一个消息

        /**
         * Sets the latest id without a bean, so getLatest stays null while
         * getLatestDynamicMessagId returns latestId.
         */
        public DynamicMessagCache(long latestId, String uid){
            this.latestDynamicMessagId = latestId;
            this.userId = uid;
        }
        public DynamicMessagCache(){
            
        }
        
        public DynamicMessageDataBaseBean getLatest(){
            if (AndroidInstantRuntime.support($ipChange, "25356")) {
                return (DynamicMessageDataBaseBean) $ipChange.ipc$dispatch("25356", new Object[]{this});
            }
            return mLatest;
        }

		/**
		 * 设置最新的一个消息
		 * 同时更新latestDynamicMessagId的id数据
		 */
		public void setLatest(DynamicMessageDataBaseBean latest) {
            if (AndroidInstantRuntime.support($ipChange, "25358")) {
                $ipChange.ipc$dispatch("25358", new Object[]{this, latest});
                return;
            }
            // A null bean gives -1, which differs from the 0 a new cache starts with; both are at
            // most 0, so onEventBackgroundThread uses the init cursor in either case.
            this.mLatest = latest;
			if (mLatest != null){
				latestDynamicMessagId = mLatest.getId();
			}else{
				latestDynamicMessagId = -1l;
			}
		}

		public long getNotReadCount(){
            if (AndroidInstantRuntime.support($ipChange, "25360")) {
                return ((Long) $ipChange.ipc$dispatch("25360", new Object[]{this})).longValue();
            }
            return mNotReadCount;
		}

		public void setNotReadCount(long NotReadCount) {
            if (AndroidInstantRuntime.support($ipChange, "25361")) {
                $ipChange.ipc$dispatch("25361", new Object[]{this, Long.valueOf(NotReadCount)});
                return;
            }
            this.mNotReadCount = NotReadCount;
		}
        
        public long getCount(){
            if (AndroidInstantRuntime.support($ipChange, "25363")) {
                return ((Long) $ipChange.ipc$dispatch("25363", new Object[]{this})).longValue();
            }
            return count;
        }
		public void setCount(long count){
            if (AndroidInstantRuntime.support($ipChange, "25364")) {
                $ipChange.ipc$dispatch("25364", new Object[]{this, Long.valueOf(count)});
                return;
            }
            this.count = count;
        }

        public long getLatestDynamicMessagId() {
            if (AndroidInstantRuntime.support($ipChange, "25368")) {
                return ((Long) $ipChange.ipc$dispatch("25368", new Object[]{this})).longValue();
            }
            return latestDynamicMessagId;
        }
        public String getUserId(){
            if (AndroidInstantRuntime.support($ipChange, "25369")) {
                return (String) $ipChange.ipc$dispatch("25369", new Object[]{this});
            }
            return userId;
        }
        public void setUserId(String uid){
            if (AndroidInstantRuntime.support($ipChange, "25372")) {
                $ipChange.ipc$dispatch("25372", new Object[]{this, uid});
                return;
            }
            this.userId = uid;
        }
        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "25375")) {
                return (String) $ipChange.ipc$dispatch("25375", new Object[]{this});
            }
            // Shows only count, user and latest id; the unread count and the bean are left out of
            // the log text.
            return "DynamicMessagCache{" +
                    "count=" + count +
                    ", userId=" + userId +
                    ", latestDynamicMessagId=" + latestDynamicMessagId +
                    "}";
        }
    }
}
