package com.youku.laifeng.Message.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.orhanobut.logger.Logger;
import com.youku.laifeng.Message.event.MQTTConnectedEvent;
import com.youku.laifeng.Message.event.MessageErrorEvent;
import com.youku.laifeng.Message.event.NotifyNotReadedCountEvent;
import com.youku.laifeng.Message.event.usercenterevent.DelNotifyStatueEvent;
import com.youku.laifeng.Message.event.usercenterevent.DeleteNotifyEvent;
import com.youku.laifeng.Message.event.usercenterevent.GetUserCenterMsgContentEvent;
import com.youku.laifeng.Message.event.usercenterevent.RetUserCenterMsgContentEvent;
import com.youku.laifeng.Message.event.usercenterevent.UserMsgCenterComeDelEvent;
import com.youku.laifeng.Message.model.NotifyDataBean;
import com.youku.laifeng.Message.model.UserMsgContentBean;
import com.youku.laifeng.Message.model.UserMsgJsonBean;
import com.youku.laifeng.libcuteroom.event.LoginEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBaseManager {

	private String mUid = null;
	private NotifyMessageBaseDao mNotifyMessageDao;
	private final static String TAG = "MessageBase";
	public final static String TAG2 = "notifybase";

	private long[] mDeleteIds;
	private NotifyMessagCache mMessagCache;
	/**
	 * The row limit is enforced by trimming the oldest rows. For example, 1030 rows lose the
	 * oldest 30.
	 */
	private static final long CACHE_COUNT = 1000;
	/**
	 * A single static thread is shared by every instance and subclass, so DB work queued here runs
	 * one task at a time in submission order.
	 */
	private static ExecutorService mPool = Executors.newSingleThreadExecutor();

	public static final int DEFAULT_PAGE_COUNT = 20;

	public static final int EMessageSessionGiftNotify = 1;
	public static final int EMessageSessionAchievementReward = 2;
	public static final int EMessageSessionSystemNotify = 3;
	public static final int EMessageSessionServiceNotify = 4;
	public static final int EMessageSessionAnchor = 5;
	public static final int EMessageSessionDYMessage = 6;

	private Context mContext;

	/**
	 * This initializer runs during the superclass constructor, before any subclass field is set,
	 * so getSPName() must not depend on subclass instance state.
	 */
	private final String SP_NAME = getSPName();

	private static final String IS_INIT_CURSOR = "is_init_cursor";
	private static final String INIT_CURSOR = "init_cursor";
	private static final String LATEST_READ_ID = "latest_read_id";

	public MessageBaseManager(Context c, String uid) {
		mContext = c;
		// Registering here lets event handlers run before the subclass constructor has finished.
		EventBus.getDefault().register(this);
		Logger.init(TAG + "," + getMessageType());
		Logger.d("info = " + uid);

		// Login runs off the calling thread because doLogin reads the DB.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (isLogin(uid)) {
					doLogin(uid);
				}
			}
		}).start();
	}

	/**
	 * Clearing history uses the newest cached id as the server bound. Single deletes hand their
	 * ids to their own completion callback.
	 */
	protected void handleDeleteNotifyEvent(DeleteNotifyEvent event) {
		if (event.isDeleteHistory) {
			mDeleteHistoryId = getLatestMessagId();
			requestDeleteHistory(mDeleteHistoryId);
		} else {
			mDeleteIds = event.deleteIds;
			requestDeleteNotify(mDeleteIds);
		}
	}

	/**
	 * Order matters: onNewMessage reads the cursor from the cache, which needs the DAO that is
	 * created first.
	 */
	private void doLogin(String uid) {
		mUid = uid;
		if (isLogin(mUid)) {
			Logger.d("touch Login_Change_Event and muid = " + mUid);
			mNotifyMessageDao = getNotifyMessageDao(mContext, mUid);
			initCache();
			onNewMessage();
		}
	}

	/**
	 * The init cursor is fetched once per user. The flag is stored only on SUCCESS, so a failed
	 * fetch is retried on the next MQTTConnectedEvent.
	 */
	private void requsetInitMessageCursor() {
		if (!getIsInitCursor()) {
			LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
			paramsBuilder.add("msgType", getMessageType());
			LFHttpClient.getInstance().getAsync(null,
					RestAPI.getInstance().LF_NOTIFY_INIT_CURSOR,
					paramsBuilder.build(),
					new LFHttpClient.RequestListener<String>() {

						@Override
						public void onCompleted(
								LFHttpClient.OkHttpResponse<String> result) {
							try {
								String resposeCode = result.responseData;
								JSONObject dataJsonObject = new JSONObject(
										result.responseBody)
										.optJSONObject("response")
										.optJSONObject("data");
								if (resposeCode.equals("SUCCESS")) {
									long initCursor = dataJsonObject
											.optLong("cursor");
									Logger.d("touch INIT_MESSAGE_CUROSR succ = "
											+ initCursor);
									setIsInitCursor(true);
									setInitCursor(initCursor);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onException(
								LFHttpClient.OkHttpResponse<String> result) {
						}
					});
		}
	}

	private void requsetNewMessage(long cursor) {
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("msgType", getMessageType()).add("cursor", cursor);
		LFHttpClient.getInstance().getAsync(null,
				RestAPI.getInstance().LF_NOTIFY_GET_NEW_MESSAGE,
				paramsBuilder.build(),
				new LFHttpClient.RequestListener<String>() {

					@Override
					public void onCompleted(
							LFHttpClient.OkHttpResponse<String> result) {
						handleNotifyMessage(result, false);
					}

					@Override
					public void onException(
							LFHttpClient.OkHttpResponse<String> result) {
					}
				});
	}

	private long mlatestReadedId;

	/**
	 * mlatestReadedId holds the cursor of the most recent call. The stored read id only ever moves
	 * forward: with 50 stored, a success for 40 leaves it at 50.
	 */
	private void requsetMessageReaded(long cursor) {
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("msgType", getMessageType()).add("cursor", cursor);
		mlatestReadedId = cursor;
		LFHttpClient.getInstance().postAsync(null,
				RestAPI.getInstance().LF_NOTIFY_UPDATE_READED,
				paramsBuilder.build(),
				new LFHttpClient.RequestListener<String>() {

					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
						if (result.responseCode.equals("SUCCESS")) {
							if (mlatestReadedId > getLatestReadId()) {
								setLatestReadId(mlatestReadedId);
							}
						}
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> result) {
					}
				});
	}

	private void requestGetHistory(long lastId) {
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("msgType", getMessageType()).add("lastId", lastId);
		LFHttpClient.getInstance().getAsync(null,
				RestAPI.getInstance().LF_NOTIFY_GET_HISTORY,
				paramsBuilder.build(),
				new LFHttpClient.RequestListener<String>() {

					@Override
					public void onCompleted(
							LFHttpClient.OkHttpResponse<String> result) {
						Logger.t(TAG2).d("hsitory = " + result.responseMessage);
						if (result.responseCode.equals("SUCCESS")) {
							handleNotifyMessage(result, true);
						}
					}

					@Override
					public void onException(
							LFHttpClient.OkHttpResponse<String> result) {
						// operateType 1 is a history load, 2 is clearing history, and 3 is
						// deleting ids.
						MessageErrorEvent event = new MessageErrorEvent(
								result.code);
						event.notifyMsgType = getMessageType();
						event.operateType = 1;
						EventBus.getDefault().post(event);
					}
				});
	}

	private void requestDeleteHistory(long id) {
		LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
		paramsBuilder.add("msgType", getMessageType()).add("id", id);
		LFHttpClient.getInstance().postAsync(null,
				RestAPI.getInstance().LF_NOTIFY_DELETE_HISTORY,
				paramsBuilder.build(),
				new LFHttpClient.RequestListener<String>() {

					@Override
					public void onCompleted(
							LFHttpClient.OkHttpResponse<String> result) {
						if (result.responseCode.equals("SUCCESS")) {
							deleteHistoryFromDB();
						}
					}

					@Override
					public void onException(
							LFHttpClient.OkHttpResponse<String> result) {

						MessageErrorEvent event = new MessageErrorEvent(
								result.code);
						event.notifyMsgType = getMessageType();
						event.operateType = 2;
						EventBus.getDefault().post(event);
					}
				});

	}

	private void deleteHistoryFromDB() {
		try {
			// The whole table is dropped only after the server confirms the delete.
			NotifyMessageBaseDao dao = mNotifyMessageDao;
			if (dao != null) {
				dao.dropTable();
			}
			postNotReadedCountEvent();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids are joined with commas and the trailing comma is removed, so [3, 7] becomes "3,7". At
	 * least one id is required: with an empty array, deleteCharAt(-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private void requestDeleteNotify(final long[] deleteIds) {
		StringBuilder builder = new StringBuilder();
		for (long id : deleteIds) {
			builder.append(id + ",");
		}
		builder.deleteCharAt(builder.length() - 1);
		LFHttpClient.ParamsBuilder b = new LFHttpClient.ParamsBuilder();
		b.add("msgType", getMessageType()).add("ids", builder.toString());
		LFHttpClient.getInstance().postAsync(null,
				RestAPI.getInstance().LF_NOTIFY_DELETE, b.build(),
				new LFHttpClient.RequestListener<String>() {

					@Override
					public void onCompleted(
							LFHttpClient.OkHttpResponse<String> result) {
						if (result.responseCode.equals("SUCCESS")) {
							// The completion uses the ids captured for this request.
							if (deleteIds != null) {
								deleteNotifyFromDB(deleteIds, false);
							}
						}
					}

					@Override
					public void onException(
							LFHttpClient.OkHttpResponse<String> result) {
						MessageErrorEvent event = new MessageErrorEvent(
								result.code);
						event.notifyMsgType = getMessageType();
						event.operateType = 3;
						EventBus.getDefault().post(event);
					}
				});
	}

	/**
	 * Runs on the shared pool. Deletes driven by MQTT post no DelNotifyStatueEvent; for UI
	 * requests, 1 means success and -1 means an SQL failure.
	 */
	private void deleteNotifyFromDB(final long[] deleteIds,
			final boolean isFromMqtt) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					for (long id : deleteIds) {
						mNotifyMessageDao.delete(id);
					}
					if (!isFromMqtt) {
						EventBus.getDefault().post(new DelNotifyStatueEvent(1));
					}
					postNotReadedCountEvent();
				} catch (SQLException e) {
					e.printStackTrace();
					if (!isFromMqtt) {
						EventBus.getDefault().post(
								new DelNotifyStatueEvent(-1));
					}
				}
			}
		});
	}

	/**
	 * Returns 0 when there is no cache, before login or after logout.
	 */
	protected long getNotReadCount() {
		return mMessagCache == null ? 0 : mMessagCache.getNotReadCount();
	}

	/**
	 * Rebuilds the cache from the DB. On an empty table, latestMessagId stays at its default of 0
	 * and the unread count stays 0.
	 */
	private void initCache() {
		try {
			mMessagCache = new NotifyMessagCache();
			mMessagCache.setUserId(mUid);
			long count = mNotifyMessageDao.getCount();
			mMessagCache.setCount(count);
			if (count > 0) {
				mMessagCache.setLatestNotifyDataBean(mNotifyMessageDao
						.getLatestNotifyMessage());
				mMessagCache.setNotReadCount(getNotReadedNotifyMessagesCount());
			}
			Logger.i("initCache mMessagCache= " + mMessagCache);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the cache built by doLogin. Returns -1 after the table is emptied and 0 right after
	 * initCache on an empty table.
	 */
	public long getLatestMessagId() {
		return mMessagCache.latestMessagId;
	}

	private List<NotifyDataBean> getNotifyMessageList(int pageIndex)
			throws SQLException {
		return getNotifyMessageList(pageIndex, DEFAULT_PAGE_COUNT);
	}

	private List<NotifyDataBean> getNotifyMessageList(int pageIndex,
			int pageSize) throws SQLException {
		return mNotifyMessageDao.getNotifyMessageList(pageIndex, pageSize);
	}

	/**
	 * Returns -1 before login or after close, and 0 on an SQL error.
	 */
	public long getNotReadedNotifyMessagesCount() {
		long count = 0;
		try {
			count = (mNotifyMessageDao == null || !isLogin(mUid)) ? -1
					: mNotifyMessageDao.getNotifyMessageCount("isReaded", false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	public long getNotReadedNotifyMessagesCount(int noticeType) {
		long count = 0;
		try {
			count = (mNotifyMessageDao == null || !isLogin(mUid)) ? -1
					: mNotifyMessageDao
							.getNotifyMessageCountByNoticeType(noticeType);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	private NotifyDataBean getNotifyMessage(int messageId) {
		NotifyDataBean bean = null;
		try {
			bean = mNotifyMessageDao.getNotifyMessageData(messageId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	private List<NotifyDataBean> getNotReadedNotifyMessageList() {
		List<NotifyDataBean> list = null;
		try {
			list = mNotifyMessageDao.getNotifyMessageList("isReaded", false);
		} catch (SQLException e) {
			e.printStackTrace();
			list = Collections.emptyList();
		}
		return list;
	}

	/**
	 * Queued on the shared pool, so the cache update follows the write in order.
	 */
	private void persistence(final NotifyDataBean bean) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					mNotifyMessageDao.createOrUpdate(bean);
					mMessagCache.count++;
					mMessagCache.setLatestNotifyDataBean(bean);
					checkDBCount(mMessagCache.count);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The cached count is first resynced from the DB, so the trim amount uses the real row count.
	 */
	private void clearOldestData(long allItemCount) {
		try {
			long count = mNotifyMessageDao.getCount();
			if (count != allItemCount) {
				mMessagCache.setCount(count);
			}
			if (count > CACHE_COUNT) {
				long delCount = count - CACHE_COUNT;
				mNotifyMessageDao.deleteOldestRecordByCount(delCount);
				mMessagCache.count -= delCount;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A batch of exactly 100 items wipes the table and rebuilds the cache before saving. The last
	 * element is taken as the newest, so lists must be in ascending order.
	 */
	private void persistence(List<NotifyDataBean> list) {
		try {
			if (list.size() == 100) {
				clearAllData();
				initCache();
			}
			Logger.i("touch persistence list run id = "
					+ Thread.currentThread().getId());
			int size = list.size();
			if (size > 0) {
				mNotifyMessageDao.createOrUpdate(list);
				mMessagCache.setCount(mMessagCache.getCount() + size);
				mMessagCache.setLatestNotifyDataBean(list.get(size - 1));
				checkDBCount(mMessagCache.count);
				logCache();
			}
		} catch (Exception e) {
			Logger.i("touch persistence e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reconciles local read state with the server cursor before saving. For example, with
	 * readedCursor 40 and newest fetched id 45: if the newest read row in the DB is 42, 42 is
	 * reported to the server; if it is 30, fetched items with id <= 40 are marked read locally; if
	 * it is 40, nothing changes.
	 */
	private void persistence(UserMsgJsonBean msgBean) {
		try {
			final List<NotifyDataBean> list = msgBean.dataBeanlist;
			if (list != null) {
				Logger.i("touch persistence list run id = "
						+ Thread.currentThread().getId());
				int size = list.size();
				if (size > 0) {
					if (size == 100) {
						clearAllData();
						initCache();
					}
					long readedCursorFromNet = msgBean.readedCursor;
					long latestIdFromNet = list.get(size - 1).id;
					NotifyDataBean latestReadNotifyDataBean = mNotifyMessageDao
							.getLatestReadedNotifyMessage();
					long latestReadIdFromDB = 0;
					if (latestReadNotifyDataBean != null) {
						latestReadIdFromDB = latestReadNotifyDataBean.id;
					}
					if (latestIdFromNet > readedCursorFromNet) {
						if (latestReadIdFromDB > readedCursorFromNet) {
							requsetMessageReaded(latestReadIdFromDB);
						} else if (latestReadIdFromDB < readedCursorFromNet) {
							for (NotifyDataBean bean : list) {
								if (bean.id <= readedCursorFromNet) {
									bean.isReaded = true;
								}
							}
						}
					}

					mNotifyMessageDao.createOrUpdate(list);
					mMessagCache.setCount(mMessagCache.getCount() + size);
					mMessagCache.setLatestNotifyDataBean(list.get(size - 1));
					checkDBCount(mMessagCache.count);
					logCache();
				}
			}
		} catch (Exception e) {
			Logger.i("touch persistence e = " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Never returns a null list. The read cursor is taken only from non-history replies and only
	 * when it is positive.
	 */
	private UserMsgJsonBean parseJSON(LFHttpClient.OkHttpResponse<String> result,
			boolean isHistoryData) {
		UserMsgJsonBean msgBean = new UserMsgJsonBean();
		try {
			if (!TextUtils.isEmpty(result.responseBody)) {
				String resposeCode = result.responseData;
				JSONObject dataJsonObject = new JSONObject(result.responseBody)
						.optJSONObject("response").optJSONObject("data");
				Logger.t(TAG2).d(
						"resposeCode = " + resposeCode + ",dataJsonObject = "
								+ dataJsonObject.toString());
				if (resposeCode.equals("SUCCESS")) {
					long readedCursorFromNet = dataJsonObject.optLong("cursor");
					if (!isHistoryData && readedCursorFromNet > 0) {
						msgBean.readedCursor = readedCursorFromNet;
					}
					JSONArray itemArray = dataJsonObject.optJSONArray("items");
					if (itemArray != null && itemArray.length() > 0) {
						Logger.i("persistence item array length= "
								+ itemArray.length());
						List<UserMsgContentBean> list = FastJsonTools
								.deserializeList(itemArray.toString(),
										UserMsgContentBean.class);
						Logger.i("list size = " + list.size());
						msgBean.list = list;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (msgBean.list == null) {
			msgBean.list = Collections.emptyList();
		}
		return msgBean;
	}

	protected NotifyDataBean getLatestNotifyDataBean() {
		return mMessagCache.getLatestNotifyDataBean();
	}

	protected void onMarkAsread() {
		try {
			setMessageReadStatus(getLatestMessagId());
			requsetMessageReaded(getLatestMessagId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected void onMarkAsread(long messageId) {
		try {
			setMessageReadStatus(messageId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected void onMQTTDelNotifyMessage(UserMsgCenterComeDelEvent event) {
		long[] deleteIds = event.mDeleteIds;
		if (deleteIds != null && deleteIds.length > 0) {
			deleteNotifyFromDB(deleteIds, true);
		} else {
			long latestId = event.mLatestId;
			if (latestId > 0) {
				try {
					mNotifyMessageDao.deleteBatch(latestId);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

		}
		postNotReadedCountEvent();
	}

	private void handleNotifyMessage(final LFHttpClient.OkHttpResponse<String> result,
			final boolean isHistoryData) {
		mPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					UserMsgJsonBean msgBean = parseJSON(result, isHistoryData);
					List<NotifyDataBean> dataBeanlist = new ArrayList<NotifyDataBean>();
					List<UserMsgContentBean> list = msgBean.list;
					if (list != null && list.size() != 0) {
						for (UserMsgContentBean msgContentBean : list) {
							NotifyDataBean bean = new NotifyDataBean();
							bean.id = msgContentBean.id;
							bean.isReaded = false;
							bean.content = FastJsonTools
									.serialize(msgContentBean);
							bean.ct = msgContentBean.ct;
							bean.template = msgContentBean.template;
							bean.tip = msgContentBean.tip;
							Logger.i(TAG, "NotifyDataBean  = " + bean);
							dataBeanlist.add(bean);
						}
					}
					// The server order is reversed so that each list ends with the item that
					// persistence records as the latest.
					if (dataBeanlist.size() > 1) {
						Collections.reverse(dataBeanlist);
					}
					msgBean.dataBeanlist = dataBeanlist;
					// A history page is merged only while the table holds fewer than CACHE_COUNT
					// rows. The fetched items are marked read, all stored rows are appended, and
					// the table is rebuilt from the combined list. At 1000 rows or more, nothing
					// is saved or posted.
					if (isHistoryData) {
						long count = mNotifyMessageDao.getCount();
						if (count < CACHE_COUNT) {
							for (NotifyDataBean dataBean : dataBeanlist) {
								dataBean.isReaded = true;
							}
							dataBeanlist.addAll(mNotifyMessageDao.getAllList(true));
							if (dataBeanlist.size() > 0) {
								clearAllData();
								persistence(dataBeanlist);
							}
							postNotReadedCountEvent();
							Logger.i("touch isHistoryData and post list size = "
									+ list.size() + ",and type = "
									+ getMessageType());
							RetUserCenterMsgContentEvent event = new RetUserCenterMsgContentEvent();
							// The event carries the parsed server list in its original order, not
							// the reversed dataBeanlist.
							event.mData = list;
							EventBus.getDefault().post(event);
						}
					} else if (msgBean.dataBeanlist != null
							&& msgBean.dataBeanlist.size() > 0) {
						persistence(msgBean);
						postNotReadedCountEvent();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The latest bean is refreshed from the DB first, so that latestMessagId follows deletions.
	 * The posted count is -1 when logged out.
	 */
	private void postNotReadedCountEvent() {
		NotifyMessageBaseDao dao = mNotifyMessageDao;
		NotifyMessagCache cache = mMessagCache;
		try {
			if (dao != null && cache != null) {
				cache.setLatestNotifyDataBean(dao.getLatestNotifyMessage());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long count = getNotReadedNotifyMessagesCount();
		NotifyNotReadedCountEvent event = new NotifyNotReadedCountEvent(count,
				getMessageType());
		if (cache != null) {
			cache.setNotReadCount(count);
		}
		EventBus.getDefault().post(event);
	}

	private void logCache() {
		Logger.i("logCache cache = " + mMessagCache);
	}

	/**
	 * In-memory summary of the table. latestMessagId always follows the latest bean, or -1 when
	 * there is none.
	 */
	private class NotifyMessagCache {
		private long count;
		private String userId;
		private long latestMessagId;
		private NotifyDataBean mLatestNotifyDataBean;
		private long mNotReadCount;

		public NotifyMessagCache(long latestMessagId, String uid) {
			this.latestMessagId = latestMessagId;
			this.userId = uid;
		}

		private NotifyMessagCache() {

		}

		public long getNotReadCount() {
			return mNotReadCount;
		}

		public void setNotReadCount(long notReadCount) {
			mNotReadCount = notReadCount;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}

		public long getLatestMessagId() {
			return latestMessagId;
		}

		public NotifyDataBean getLatestNotifyDataBean() {
			return mLatestNotifyDataBean;
		}

		public void setLatestNotifyDataBean(NotifyDataBean notifyDataBean) {
			this.mLatestNotifyDataBean = notifyDataBean;
			if (mLatestNotifyDataBean != null) {
				this.latestMessagId = mLatestNotifyDataBean.id;
			} else {
				this.latestMessagId = -1;
			}
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public String toString() {
			return "NotifyMessagCache{" + "count=" + count + ", userId="
					+ userId + ", latestDynamicMessagId=" + latestMessagId
					+ '}';
		}
	}

	private void clearAllData() {
		try {
			mNotifyMessageDao.dropTable();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Trims only once the cached count exceeds CACHE_COUNT.
	 */
	private void checkDBCount(long allItemCount) {
		if (mMessagCache.count > CACHE_COUNT) {
			clearOldestData(allItemCount);
		}
	}

	@SuppressWarnings("unused")
	private List<NotifyDataBean> getLatestDynamicMessageListByCount(long count)
			throws SQLException {
		return mNotifyMessageDao.getLatestNotifyMessageList(count);
	}

	/**
	 * A beginMessgeId of 0 means "page from the newest row": the start is moved one past the
	 * latest stored id. With no rows at all, an empty list is returned at once.
	 */
	private List<NotifyDataBean> getMessageListByCount(long count,
			long beginMessgeId) throws SQLException {
		List<NotifyDataBean> list = null;
		if (beginMessgeId == 0) {
			NotifyDataBean bean = mNotifyMessageDao.getLatestNotifyMessage();
			if (bean == null) {
				list = Collections.emptyList();
				return list;
			} else {
				beginMessgeId = mNotifyMessageDao.getLatestNotifyMessage().id + 1;
			}
		}
		List<NotifyDataBean> getNotifyListByIdIgnoreIdList = mNotifyMessageDao
				.getNotifyListByIdIgnoreId(beginMessgeId);
		list = mNotifyMessageDao
				.getNotifyMessageListById(beginMessgeId, count);
		if (getNotifyListByIdIgnoreIdList == null) {
			list = Collections.emptyList();
		} else {
			// The count-bounded page is replaced by the whole list whenever that list has fewer
			// than 2 * count rows. With count 20, 35 rows return all 35, and 40 or more return the
			// 20-row page. A null list gives an empty result.
			if (getNotifyListByIdIgnoreIdList.size() < 2 * count) {
				list = getNotifyListByIdIgnoreIdList;
			}
		}
		return list;
	}

	private void setMessageReadStatus(List<NotifyDataBean> list,
			boolean isReaded) throws SQLException {
		for (NotifyDataBean bean : list) {
			bean.isReaded = isReaded;
			mNotifyMessageDao.createOrUpdate(bean);
		}
	}

	/**
	 * Marks the rows returned for messageId as read in one batch, then reposts the unread count.
	 */
	private void setMessageReadStatus(long messageId) throws SQLException {
		List<NotifyDataBean> notifyList = mNotifyMessageDao
				.getNotifyListByIdContansId(messageId);
		for (NotifyDataBean bean : notifyList) {
			bean.isReaded = true;
		}
		mNotifyMessageDao.createOrUpdate(notifyList);
		postNotReadedCountEvent();
	}

	@SuppressWarnings("unused")
	private List<NotifyDataBean> getNotReadedListById(long messageId) {
		List<NotifyDataBean> unReaList = null;
		try {
			unReaList = mNotifyMessageDao.getNotifyListByIdContansId(
					messageId, false, true);
		} catch (SQLException e) {
			e.printStackTrace();
			unReaList = Collections.emptyList();
		}
		return unReaList;
	}

	private List<NotifyDataBean> getReadedListById(long messageId) {
		List<NotifyDataBean> readList = null;
		try {
			readList = mNotifyMessageDao.getNotifyListByIdContansId(messageId,
					true, false);
		} catch (SQLException e) {
			e.printStackTrace();
			readList = Collections.emptyList();
		}
		return readList;
	}

	/**
	 * Local rows are served first and reversed before posting. The first row of the DB list is
	 * treated as the newest. It is marked read locally if needed, and the server is told only when
	 * its id is ahead of the stored read id.
	 */
	protected void onGetNotifyMessages(GetUserCenterMsgContentEvent event) {
		if (isLogin(mUid)) {
			try {
				List<NotifyDataBean> list = getMessageListByCount(
						event.count, event.endMessageId);
				if (list != null && list.size() != 0) {
					ArrayList<UserMsgContentBean> userMsgContentList = new ArrayList<UserMsgContentBean>();
					for (NotifyDataBean dataBean : list) {
						String content = dataBean.content;
						UserMsgContentBean bean = FastJsonTools.deserialize(
								content, UserMsgContentBean.class);
						userMsgContentList.add(bean);
					}
					RetUserCenterMsgContentEvent retEvent = new RetUserCenterMsgContentEvent();
					Collections.reverse(userMsgContentList);
					retEvent.mData = userMsgContentList;
					EventBus.getDefault().post(retEvent);
					if (event.pageIndex == 0 && list.size() > 0) {
						NotifyDataBean latestItem = list.get(0);
						if (latestItem != null) {
							long latestDynamicId = latestItem.id;
							if (!latestItem.isReaded) {
								setMessageReadStatus(latestDynamicId);
							}
							if (latestDynamicId > getLatestReadId()) {
								requsetMessageReaded(latestDynamicId);
							}
						}
					}
				} else {
					// With nothing stored locally, an offline device gets error -2 as a
					// history-load failure (operateType 1). Online, the page is requested from the
					// server instead.
					if (!NetWorkUtil.isNetworkConnected(mContext)) {
						MessageErrorEvent errorEvent = new MessageErrorEvent(
								-2);
						errorEvent.notifyMsgType = getMessageType();
						errorEvent.operateType = 1;
						EventBus.getDefault().post(errorEvent);
					} else {
						requestGetHistory(event.endMessageId);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the newest stored id as the cursor, or the saved init cursor when that id is 0 or -1
	 * (empty table). The init cursor defaults to 0 if it was never fetched.
	 */
	protected void onNewMessage() {
		if (isLogin(mUid)) {
			long cursor = getLatestMessagId();
			if (cursor <= 0) {
				cursor = getInitCursor();
			}
			Logger.t(TAG2).d(
					"touch onNewMessage cursor = " + cursor + ",type ="
							+ getMessageType());
			requsetNewMessage(cursor);
		}
	}

	protected abstract int getMessageType();

	/**
	 * Runs on a background thread because doLogin touches the DB.
	 */
	public void onEventBackgroundThread(
			LoginEvent.Login_Change_Event event) {
		doLogin(event.getUid());
	}

	private long mDeleteHistoryId;

	/**
	 * Drops the DAO and cache, so most methods need a new login before use.
	 */
	public void onEventMainThread(LoginEvent.Logout_Change_Event event) {
		Logger.d("touch Logout_Change_Event");
		close(mContext);
		mUid = null;
	}

	public void onEventBackgroundThread(MQTTConnectedEvent event) {
		Logger.d("touch MQTTConnectedEvent");
		if (isLogin(mUid) && !getIsInitCursor()) {
			requsetInitMessageCursor();
		}
	}

	protected abstract NotifyMessageBaseDao getNotifyMessageDao(Context Context,
			String uid);

	/**
	 * The uid must parse as a positive long. Null or empty gives false, and non-numeric text makes
	 * Long.valueOf throw NumberFormatException.
	 */
	private boolean isLogin(String uid) {
		boolean isLogin = false;
		if (!TextUtils.isEmpty(uid) && Long.valueOf(uid) > 0) {
			isLogin = true;
		} else {
			Logger.d("is not login");
		}
		return isLogin;
	}

	public void close(Context context) {
		mNotifyMessageDao = null;
		mMessagCache = null;
	}

	/**
	 * One preferences file per user, named SP_NAME + "_" + uid, keeps the cursors apart between
	 * accounts.
	 */
	private SharedPreferences getMessagSP() {
		return mContext.getSharedPreferences(SP_NAME + "_" + mUid,
				Context.MODE_PRIVATE);
	}

	private boolean getIsInitCursor() {
		return getMessagSP().getBoolean(IS_INIT_CURSOR, false);
	}

	private void setIsInitCursor(boolean isInit) {
		// commit() writes synchronously, so the flag is on disk before the next read.
		getMessagSP().edit().putBoolean(IS_INIT_CURSOR, isInit).commit();
	}

	private long getInitCursor() {
		return getMessagSP().getLong(INIT_CURSOR, 0);
	}

	private void setInitCursor(long cursor) {
		getMessagSP().edit().putLong(INIT_CURSOR, cursor).commit();
	}

	private long getLatestReadId() {
		return getMessagSP().getLong(LATEST_READ_ID, 0);
	}

	private void setLatestReadId(long id) {
		getMessagSP().edit().putLong(LATEST_READ_ID, id).commit();
	}

	protected abstract String getSPName();

}
