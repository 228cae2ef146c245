package com.youku.laifeng.Message.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.youku.laifeng.Message.event.DynamicMessageListEvent;
import com.youku.laifeng.Message.event.MQTTConnectedEvent;
import com.youku.laifeng.Message.event.MessageErrorEvent;
import com.youku.laifeng.Message.event.NewFeedsEvent;
import com.youku.laifeng.Message.event.NotifyNotReadedCountEvent;
import com.youku.laifeng.Message.event.PullNewMessageEvent;
import com.youku.laifeng.Message.event.usercenterevent.DeleteNotifyEvent;
import com.youku.laifeng.Message.event.usercenterevent.UserMsgCenterComeDelEvent;
import com.youku.laifeng.Message.model.DynamicMessageBean;
import com.youku.laifeng.Message.model.DynamicMessageDataBaseBean;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.LoginEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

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

public class DynamicMessagManager {

    private static final String TAG = "DynamicMessagManager";

    private static DynamicMessagManager mInstance;
    private static DynamicMessagCache mDynamicMessagCache;

    /**
     * Shared by all instances; it orders response handling and single-row writes one after
     * another.
     */
    private static ExecutorService mPool = Executors.newSingleThreadExecutor();


    /**
     * 缓存的个数
     */
    private static final long CACHE_COUNT = 1000l;

    /**
     * 默认的每页个数
     */
    public static final int DEFAULT_PAGE_COUNT = 20;

    private static final String SP_NAME = "dynamicMessag";

    private static final String IS_INIT_CURSOR = "is_init_cursor";

    private static final String INIT_CURSOR = "init_cursor";

    private static final String LATEST_READ_ID = "latest_read_id";

    private String mUid = null;

    private Context mContext;

    private DynamicMessagDao mDynamicMessagDao;

    /**
     * 将已读标示服务器的msgId
     */
    private long mlatestReadedId;

    /**
     * Only the first context passed is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DynamicMessagManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DynamicMessagManager.class) {
                if (mInstance == null) {
                    mInstance = new DynamicMessagManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * In-memory mirror of the table: row count, newest message and its id, and unread count for
     * one user.
     */
    private static class DynamicMessagCache {

        public DynamicMessagCache(long latestDynamicMessagId, String userId) {
            this.latestDynamicMessagId = latestDynamicMessagId;
            this.userId = userId;
        }

        public DynamicMessagCache() {
            super();
        }

        private long latestDynamicMessagId;

        private long count;

        private String userId;

        private DynamicMessageDataBaseBean mLatest;

        private long mNotReadCount;

        public DynamicMessageDataBaseBean getLatest() {
            return mLatest;
        }

        /**
         * A null latest message sets the id to -1, never to a stored id.
         */
        public void setLatest(DynamicMessageDataBaseBean latest) {
            mLatest = latest;
            if (mLatest != null) {
                latestDynamicMessagId = mLatest.getId();
            } else {
                latestDynamicMessagId = -1;
            }
        }

        public long getNotReadCount() {
            return mNotReadCount;
        }

        public void setNotReadCount(long notReadCount) {
            this.mNotReadCount = notReadCount;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public long getLatestDynamicMessagId() {
            return latestDynamicMessagId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "DynamicMessagCache{" +
                    "count=" + count +
                    ", userId=" + userId +
                    ", latestDynamicMessagId=" + latestDynamicMessagId +
                    '}';
        }
    }


    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // One listener serves every request. The request is identified only by comparing its
            // URL with the RestAPI constants.
            if (response.url.equals(RestAPI.getInstance().LF_INIT_MESSAGE_CUROSR)) {
                try {
                    JSONObject json = new JSONObject(response.responseBody);
                    JSONObject dataJsonObject = json.optJSONObject("response").optJSONObject("data");
                    if (response.responseCode.equals("SUCCESS")) {
                        long initCursor = dataJsonObject.optLong("cursor");
                        Logger.d("touch INIT_MESSAGE_CUROSR succ = " + initCursor);
                        setIsInitCursor(true);
                        setInitCursor(initCursor);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_NEW_DY_MESSAGE)) {
                handleDyMessage(response, false);
            } else if (response.url.equals(RestAPI.getInstance().LF_UPDATE_DY_MESSAGE_READED)) {
                if (response.responseCode.equals("SUCCESS")) {
                    // The stored read id only moves forward. mlatestReadedId is the id of the most
                    // recent read request sent, set before the request goes out.
                    if (mlatestReadedId > getLatestReadId()) {
                        setLatestReadId(mlatestReadedId);
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY)) {
                Logger.d("hsitory = " + response.responseMessage);
                if (response.responseCode.equals("SUCCESS")) {
                    handleDyMessage(response, true);
                } else {
                    Logger.i("touch LF_UPDATE_DY_MESSAGE_HISTORY reposecode = " + response.responseCode);
                    EventBus.getDefault().post(new MessageErrorEvent(-1));
                    if (DebugHelp.isDebugBuild()) {
                        Toast.makeText(mContext, "HISTORY reposecode = " + response.responseCode, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_DYNAMIC_DELETE)) {
                if (response.responseCode.equals("SUCCESS")) {
                    synchronized (DynamicMessagManager.this) {
                        if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                            return;
                        }
                        try {
                            // After the server confirms deletion, the whole local table is dropped and
                            // the unread count is refreshed.
                            mDynamicMessagDao.dropTable();
                            postNotReadedCountEvent();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // Failures of the init-cursor request are not reported; the cursor is simply requested
            // again on the next MQTT connect.
            if (!error.url.equals(RestAPI.getInstance().LF_INIT_MESSAGE_CUROSR)) {//并不需要抛出
                if (error.url.equals(RestAPI.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY)) {
                    EventBus.getDefault().post(new MessageErrorEvent(error.code));
                } else if (error.url.equals(RestAPI.getInstance().LF_DYNAMIC_DELETE)) {
                    MessageErrorEvent messageErrorEvent = new MessageErrorEvent(error.code);
                    // Type 6 matches the type sent with NotifyNotReadedCountEvent by
                    // postNotReadedCountEvent().
                    messageErrorEvent.notifyMsgType = 6;
                    messageErrorEvent.operateType = 2;
                    EventBus.getDefault().post(messageErrorEvent);
                }

            }
        }
    };

    /**
     * Registers for events at once. The login check runs on a new thread because doLogin() opens
     * the database and reads counts. A user id that is null makes getUserInfo().getId() fail here.
     */
    private DynamicMessagManager(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
        final BeanUserInfo info = LibAppApplication.getLibInstance().getUserInfo();
        Logger.init(TAG);
        Logger.d("info = " + info.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isLogin(info.getId())) {
                    doLogin(info.getId());
                }
            }
        }).start();
    }

    private void requsetInitMessageCursor() {
        if (!getIsInitCursor()) {
            LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_INIT_MESSAGE_CUROSR, null, mRequestListener);
        }
    }

    private void requsetNewMessage(long cursor) {
        Logger.d("requsetNewMessage cursor = " + cursor);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cursor", String.valueOf(cursor));
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_NEW_DY_MESSAGE, params, mRequestListener);
    }

    /**
     * 标记为已读
     */
    private void requsetMessageReaded(final long latestId) {
        Logger.d("requsetMessageReaded latestId = " + latestId);
        // Stored before sending; the request's own listener stores the id it confirmed.
        mlatestReadedId = latestId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("latestId", String.valueOf(latestId));
        LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().LF_UPDATE_DY_MESSAGE_READED, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS") && latestId > getLatestReadId()) {
                    setLatestReadId(latestId);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                mRequestListener.onException(error);
            }
        });
    }

    private void requestGetHistory(long lastId) {
        Logger.d("requestGetHistory lastId = " + lastId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("lastId", String.valueOf(lastId));
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_UPDATE_DY_MESSAGE_HISTORY, params, mRequestListener);
    }

    private void requestDeleteAll(long id) {
        Logger.d("requestDeleteAll lastId = " + id);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().LF_DYNAMIC_DELETE, params, mRequestListener);
    }

    /**
     * 删除通知
     */
    protected void handleDeleteNotifyEvent(DeleteNotifyEvent deleteNotifyEvent) {
        // Sends the newest stored id; the local table is cleared only after the server reports
        // SUCCESS.
        requestDeleteAll(getLatestDynamicMessagId());
    }

    /**
     * Replaces the cache with a fresh one for mUid. With an empty table the latest id keeps the
     * field default 0 rather than the -1 that setLatest(null) gives. Both values make
     * NewFeedsEvent fall back to the init cursor. SQL errors are logged and leave the cache partly
     * filled.
     */
    private void initCache() {
        try {
            mDynamicMessagCache = new DynamicMessagCache();
            mDynamicMessagCache.setUserId(mUid);
            long count = mDynamicMessagDao.getCount();
            mDynamicMessagCache.setCount(count);
            if (count > 0) {
                mDynamicMessagCache.setLatest(mDynamicMessagDao.getLatestDynamicMessage());
                mDynamicMessagCache.setNotReadCount(getNotReadedDynamicMessagesCount());
            }
            Logger.i("initCache mDynamicMessagCache = " + mDynamicMessagCache);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新状态的动态通知消息的id
     */
    public long getLatestDynamicMessagId() {
        return mDynamicMessagCache.latestDynamicMessagId;
    }

    /**
     * Rows are deleted only for an id above 0, but the unread count is re-posted in every case.
     */
    protected void onMQTTDelNotifyMessage(UserMsgCenterComeDelEvent event) {
        long delLatestId = event.mLatestId;
        if (delLatestId > 0) {
            try {
                mDynamicMessagDao.deleteBatch(delLatestId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        postNotReadedCountEvent();
    }

    private List<DynamicMessageDataBaseBean> getDynamicMessageList(int pageIndex) throws SQLException {
        return getDynamicMessageList(pageIndex, DEFAULT_PAGE_COUNT);
    }

    private List<DynamicMessageDataBaseBean> getDynamicMessageList(int pageIndex, int pageSize) throws SQLException {
        return mDynamicMessagDao.getDynamicMessageList(pageIndex, pageSize);
    }

    /**
     * Returns -1 when there is no DAO or no logged-in user. It returns 0 when the query fails.
     */
    public long getNotReadedDynamicMessagesCount() {
        long count = 0;
        try {
            if (mDynamicMessagDao != null && isLogin(mUid)) {
                count = mDynamicMessagDao.getDynamicMessageCount("isReaded", false);
            } else {
                count = -1;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    protected long getNotReadedCount() {
        return mDynamicMessagCache.getNotReadCount();
    }

    private DynamicMessageDataBaseBean getDynamicMessage(int messageId) {
        DynamicMessageDataBaseBean bean = null;
        try {
            bean = mDynamicMessagDao.getDynamicMessageData(messageId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }


    private List<DynamicMessageDataBaseBean> getNotReadedDynamicMessageList() {
        List<DynamicMessageDataBaseBean> list = null;
        try {
            list = mDynamicMessagDao.getDynamicMessageList("isReaded", false);
        } catch (SQLException e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * Queued on the single-thread pool, so writes from this method never run in parallel with each
     * other. The cached count grows by one per call even when createOrUpdate updates an existing
     * row.
     */
    private void persistence(final DynamicMessageDataBaseBean bean) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DynamicMessagManager.this) {
                    if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                        return;
                    }
                    try {
                        mDynamicMessagDao.createOrUpdate(bean);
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
     * Re-reads the real row count, because the cached count is only adjusted in memory. It then
     * deletes the excess oldest rows. Example: 1005 rows with CACHE_COUNT 1000 deletes the 5
     * oldest and leaves the cached count at 1000.
     */
    private void clearOldestData(long cacheCount) {
        try {
            long allCount = mDynamicMessagDao.getCount();
            if (allCount != cacheCount) {
                mDynamicMessagCache.setCount(allCount);
            }
            if (allCount > CACHE_COUNT) {
                long delCount = allCount - CACHE_COUNT;
                mDynamicMessagDao.deleteOldestRecordByCount(delCount);
                mDynamicMessagCache.count -= delCount;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * A list of exactly 100 items first wipes the table and resets the cache, so that batch
     * replaces the stored data instead of adding to it. Any exception is logged and swallowed,
     * which leaves the cache as it was before the failing step.
     */
    private void persistence(final List<DynamicMessageDataBaseBean> list) {
        try {
            //暂时100条为临界值
            if (list.size() == 100) {
                clearAllData();
                initCache();
            }
            Logger.i("touch persistence list run id = " + Thread.currentThread().getId());
            int size = list.size();
            if (size > 0) {
                mDynamicMessagDao.createOrUpdate(list);
                mDynamicMessagCache.setCount(mDynamicMessagCache.getCount() + size);
                // The list is stored oldest first, so its last element is the newest message.
                mDynamicMessagCache.setLatest(list.get(size - 1));
                checkDBCount(mDynamicMessagCache.count);
                logCache();
            }
        } catch (Exception e) {
            Logger.i("touch persistence e = " + e.getMessage());
            e.printStackTrace();
        }

    }

    private List<DynamicMessageBean> parseJSON(LFHttpClient.OkHttpResponse<String> response) {
        List<DynamicMessageBean> list = Collections.emptyList();
        try {
            JSONObject json = new JSONObject(response.responseBody);
            JSONObject dataJsonObject = json.optJSONObject("response").optJSONObject("data");
            if (response.responseCode.equals("SUCCESS")) {
                JSONArray itemArray = dataJsonObject.optJSONArray("items");
                Logger.i("persistence item array length= " + itemArray.length());
                list = FastJsonTools.deserializeList(itemArray.toString(), DynamicMessageBean.class);
                Logger.i("list size = " + list.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs on the single-thread pool, so responses are parsed and stored in arrival order. Parsed
     * items become unread rows and are reversed before storing, so the last element of the list
     * passed to persistence() becomes the cached latest. History data is stored only while the
     * table holds fewer than CACHE_COUNT rows. Then the new rows are marked read, every existing
     * row is appended, the table is dropped and the merged list is rewritten. The list event
     * carries the parsed beans, not the database rows. At or above CACHE_COUNT, history is dropped
     * and no event is posted.
     */
    private void handleDyMessage(final LFHttpClient.OkHttpResponse<String> response, final boolean isHistoryData) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (DynamicMessagManager.this) {
                    if (mDynamicMessagDao == null || mDynamicMessagCache == null) {
                        return;
                    }
                    try {
                        List<DynamicMessageBean> list = parseJSON(response);
                        List<DynamicMessageDataBaseBean> list2 = new ArrayList<DynamicMessageDataBaseBean>();
                        if (list.size() != 0) {
                            for (DynamicMessageBean bean : list) {
                                DynamicMessageDataBaseBean dataBasebean = new DynamicMessageDataBaseBean();
                                dataBasebean.setId(bean.id);
                                dataBasebean.setFid(bean.content.eid);
                                dataBasebean.setIsReaded(false);
                                dataBasebean.setContent(FastJsonTools.serialize(bean));
                                Logger.i(TAG, "DynamicMessageDataBaseBean  = " + dataBasebean);
                                list2.add(dataBasebean);
                            }
                        }
                        if (list2.size() > 1) {
                            // Lists of 0 or 1 items need no reversing.
                            Collections.reverse(list2); //反序存入数据库
                        }
                        if (isHistoryData) {
                            if (mDynamicMessagDao.getCount() < CACHE_COUNT) {
                                for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list2) {
                                    dynamicMessageDataBaseBean.setIsReaded(true);
                                }
                                list2.addAll(mDynamicMessagDao.getAllList(true));
                                if (list2.size() > 0) {
                                    clearAllData();
                                    persistence(list2);
                                }
                                Logger.i("touch isHistoryData and post list size = " + list.size());
                                DynamicMessageListEvent event = new DynamicMessageListEvent();
                                event.setList(list);
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            persistence(list2);
                            postNotReadedCountEvent();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Refreshes the cached latest message from the database before counting, so the posted count
     * and getLatest() agree. Posts the count with type 6.
     */
    private void postNotReadedCountEvent() {
        try {
            mDynamicMessagCache.setLatest(mDynamicMessagDao.getLatestDynamicMessage());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        long count = getNotReadedDynamicMessagesCount();
        mDynamicMessagCache.setNotReadCount(count);
        NotifyNotReadedCountEvent event = new NotifyNotReadedCountEvent(count, 6);
        EventBus.getDefault().post(event);
    }

    private void logCache() {
        Logger.i("logCache cache = " + mDynamicMessagCache);
    }

    private void clearAllData() {
        try {
            mDynamicMessagDao.dropTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks against the cached count, which may drift; clearOldestData() corrects it from the
     * database before trimming.
     */
    private void checkDBCount(long cacheCount) {
        if (mDynamicMessagCache.count > CACHE_COUNT) {
            clearOldestData(cacheCount);
        }
    }

    /**
     * 获取最近的几条消息
     */
    private List<DynamicMessageDataBaseBean> getLatestDynamicMessageListByCount(long count) throws SQLException {
        return mDynamicMessagDao.getLatestDynamicMessageList(count);
    }

    /**
     * A beginMessgeId of 0 means "start just above the newest stored id". A null result gives an
     * empty list. If fewer than 2 * count rows exist from that id, all of them are returned
     * instead of a count-sized page. Example: count 20 and 35 rows returns all 35.
     */
    private List<DynamicMessageDataBaseBean> getDYMessageListByCount(long count, long beginMessgeId) throws SQLException {
        if (beginMessgeId == 0) {//最新的消息的id
            DynamicMessageDataBaseBean latest = mDynamicMessagDao.getLatestDynamicMessage();
            if (latest != null) {
                beginMessgeId = latest.getId() + 1;
            }
        }
        List<DynamicMessageDataBaseBean> list = mDynamicMessagDao.getDyListByIdIgnoreId(beginMessgeId);
        List<DynamicMessageDataBaseBean> list2 = mDynamicMessagDao.getDynamicMessageListById(beginMessgeId, count);
        if (list == null) {
            list2 = Collections.emptyList();
        } else if (list.size() < 2 * count) {
            list2 = list;
        }
        return list2;
    }

    private void setMessageReadStatus(List<DynamicMessageDataBaseBean> list, boolean isReaded) throws SQLException {
        for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
            dynamicMessageDataBaseBean.setIsReaded(isReaded);
            mDynamicMessagDao.createOrUpdate(dynamicMessageDataBaseBean);
        }
    }

    /**
     * 将宇beginMessageID以上的消息标记为已读
     */
    private void setMessageReadStatus(long beginMessageId) throws SQLException {
        // All matching rows are saved in one batch call, then the unread count is re-posted.
        List<DynamicMessageDataBaseBean> list = mDynamicMessagDao.getDyListByIdContansId(beginMessageId);
        for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
            dynamicMessageDataBaseBean.setIsReaded(true);
        }
        mDynamicMessagDao.createOrUpdate(list);
        postNotReadedCountEvent();
    }

    private List<DynamicMessageDataBaseBean> getNotReadedListById(long endMessageId) {
        List<DynamicMessageDataBaseBean> list = null;
        try {
            list = mDynamicMessagDao.getDyListByIdContansId(endMessageId, false, true);
        } catch (SQLException e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    private List<DynamicMessageDataBaseBean> getReadedListById(long endMessageId) {
        List<DynamicMessageDataBaseBean> list = null;
        try {
            list = mDynamicMessagDao.getDyListByIdContansId(endMessageId, true, false);
        } catch (SQLException e) {
            e.printStackTrace();
            list = Collections.emptyList();
        }
        return list;
    }

    /**
     * With comeFrom 0 and endMessageId 0, the newest stored id is written back into the event
     * before use. pageIndex 0 returns unread rows and pageIndex 1 returns read rows. Any other
     * page, or an empty read page, asks the server for history and returns null, so no list event
     * is posted here. The history answer arrives through handleDyMessage instead. Any other
     * comeFrom pages by count and falls back to the server the same way when nothing is stored.
     */
    private List<DynamicMessageDataBaseBean> buildList(PullNewMessageEvent event) throws SQLException {
        List<DynamicMessageDataBaseBean> list = null;
        if (event.comeFrom == 0) {
            if (event.endMessageId == 0) {
                DynamicMessageDataBaseBean bean = mDynamicMessagDao.getLatestDynamicMessage();
                if (bean != null) {
                    event.endMessageId = bean.getId();
                }
            }
            if (event.pageIndex == 0) {//以消息的最大id为游标请求
                list = getNotReadedListById(event.endMessageId);
            } else if (event.pageIndex == 1) {
                list = getReadedListById(event.endMessageId);
                if (list.size() <= 0) {
                    requestGetHistory(event.endMessageId);
                    list = null;
                }
            } else {
                requestGetHistory(event.endMessageId);
            }
        } else {//按数量往下拉取消息
            list = getDYMessageListByCount(event.count, event.endMessageId);
            if (list == null || list.size() == 0) {
                //便向服务器请求消息
                requestGetHistory(event.endMessageId);
                list = null;
            }
        }
        return list;
    }

    /**
     * Runs on an EventBus background thread. Nothing happens unless a user is logged in.
     */
    public void onEventAsync(PullNewMessageEvent event) {//请求更多消息的回调Event
        Logger.d(TAG, "touch PullNewMessageEvent event = " + event);
        if (isLogin(mUid)) {
            try {
                List<DynamicMessageDataBaseBean> list = buildList(event);
                if (list != null) {
                    List<DynamicMessageBean> list2 = new ArrayList<DynamicMessageBean>();
                    for (DynamicMessageDataBaseBean dynamicMessageDataBaseBean : list) {
                        String content = dynamicMessageDataBaseBean.getContent();
                        DynamicMessageBean b = FastJsonTools.deserialize(content, DynamicMessageBean.class);
                        list2.add(b);
                    }
                    DynamicMessageListEvent evt = new DynamicMessageListEvent();
                    evt.setPageIndex(event.pageIndex);
                    evt.setList(list2);
                    EventBus.getDefault().post(evt);
                    //最新通知的第一条，如果不为已读，则标记为已读
                    if (event.pageIndex == 0 && list.size() > 0) {
                        DynamicMessageDataBaseBean evtBean = list.get(0);
                        if (evtBean != null) {
                            long id = evtBean.getId();
                            if (!evtBean.isReaded()) {
                                setMessageReadStatus(id);
                            }
                            if (id > getLatestReadId()) {//如果消息id大于服务器上次取下来的id需要更新
                                requsetMessageReaded(id);
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A cursor of 0 or -1 means nothing is stored yet, so the server-issued init cursor from
     * SharedPreferences is used; that value is 0 if none was ever received.
     */
    public void onEventBackgroundThread(NewFeedsEvent event) {
        Logger.d("touch NewFeedsEvent");
        if (isLogin(mUid)) {
            long cursor = getLatestDynamicMessagId();
            if (cursor <= 0) {
                cursor = getInitCursor();
            }
            requsetNewMessage(cursor);
        }
    }

    public void onEventBackgroundThread(LoginEvent.Login_Change_Event event) {
        doLogin(event.getUid());
    }

    /**
     * Called both from the constructor thread and on login change. Each call creates a new DAO and
     * cache for the uid, then posts NewFeedsEvent to fetch messages after the cached latest id.
     */
    private void doLogin(String uid) {
        mUid = uid;
        if (isLogin(mUid)) {
            Logger.d("touch Login_Change_Event and muid = " + mUid);
            mDynamicMessagDao = new DynamicMessagDao(mContext, mUid);
            initCache();
            EventBus.getDefault().post(new NewFeedsEvent());
        }
    }

    /**
     * Clears the DAO and the cache. Methods that read mDynamicMessagCache or mDynamicMessagDao
     * must not run until the next login rebuilds them.
     */
    public void onEventMainThread(LoginEvent.Logout_Change_Event event) {
        Logger.d("touch Logout_Change_Event");
        close(mContext);
        mUid = null;
    }

    /**
     * The init cursor is requested only while the per-user flag is unset; the flag is set once the
     * server answers with SUCCESS.
     */
    public void onEventBackgroundThread(MQTTConnectedEvent event) {
        Logger.d("touch MQTTConnectedEvent");
        if (isLogin(mUid) &&
                !getIsInitCursor()) {
            requsetInitMessageCursor();
        }
    }

    /**
     * Marks rows read locally first, then reports the same id to the server.
     */
    protected void onMarkAsread() {
        try {
            setMessageReadStatus(getLatestDynamicMessagId());
            requsetMessageReaded(getLatestDynamicMessagId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * A user id counts as logged in only when it parses as a number above 0. A non-empty,
     * non-numeric id makes Long.valueOf throw NumberFormatException.
     */
    private boolean isLogin(String userId) {
        boolean isLogin;
        if (!TextUtils.isEmpty(userId) && Long.valueOf(userId) > 0) {
            isLogin = true;
        } else {
            isLogin = false;
            Logger.d("is not login");
        }
        return isLogin;
    }

    //最后执行关闭方法
    public synchronized void close(Context context) {
        mDynamicMessagDao = null;
        mDynamicMessagCache = null;
    }

    //-------------------------------SP相关操作-----------------------------------begin

    /**
     * 获取动态通知的SP
     */
    private SharedPreferences getDynamicMessagSP() {
        // One preferences file per user, so the cursor flags and read id are kept apart per
        // account. With mUid null the name ends in "_null".
        return mContext.getSharedPreferences(SP_NAME + "_" + mUid, Context.MODE_PRIVATE);
    }

    private boolean getIsInitCursor() {
        return getDynamicMessagSP().getBoolean(IS_INIT_CURSOR, false);
    }

    private void setIsInitCursor(boolean isInitCursor) {
        getDynamicMessagSP().edit().putBoolean(IS_INIT_CURSOR, isInitCursor).commit();
    }

    private long getInitCursor() {
        return getDynamicMessagSP().getLong(INIT_CURSOR, 0);
    }

    private void setInitCursor(long init) {
        getDynamicMessagSP().edit().putLong(INIT_CURSOR, init).commit();
    }

    private long getLatestReadId() {
        return getDynamicMessagSP().getLong(LATEST_READ_ID, 0);
    }

    private void setLatestReadId(long latest) {
        getDynamicMessagSP().edit().putLong(LATEST_READ_ID, latest).commit();
    }

    protected DynamicMessageDataBaseBean getLatest() {
        return mDynamicMessagCache.getLatest();
    }

    //-------------------------------SP相关操作-----------------------------------end
}
