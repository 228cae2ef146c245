/*
 * Keeps a per-user local table of server notifications for one message type, which the subclass
 * chooses, and keeps it in step with the server over HTTP. The constructor logs the user in, which
 * loads a DAO and an in-memory NotifyMessagCache summary. onNewMessage then fetches a start cursor
 * once and keeps it in per-user SharedPreferences, and after that it pulls messages newer than the
 * newest stored id. Responses are parsed and written on a shared single-thread pool, where read
 * flags are reconciled with the server's read cursor and the table is trimmed to 1000 rows. The
 * protected entry points for paging, marking read and deleting change the table, call the matching
 * server endpoints and report results through EventBus events.
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.NotifyDataBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;
import com.youku.laifeng.messagesupport.model.UserMsgJsonBean;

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
    /**
     * When this field holds an object that reports support for a method's key, that method hands
     * its arguments to the object and returns its result instead of running its own body. Every
     * method body below opens with this guard, apart from constructors and abstract methods. The
     * anonymous classes and the nested class check their own copy of the field.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "msg_dev";
    public static final String TAG2 = "msg_dev";
    /**
     * Message type codes that getMessageType can return. Only EMessageSessionFansNotify changes
     * behavior in this class: it switches onGetNotifyMessages to page-index queries and makes page
     * 1, not page 0, the one that marks messages read.
     */
    public static final int EMessageSessionGiftNotify = 1;
    public static final int EMessageSessionAchievementReward = 2;
    public static final int EMessageSessionSystemNotify = 3;
    public static final int EMessageSessionAnchor = 5;//关注的主播
    public static final int EMessageSessionDYMessage = 6;//动台私信
    public static final int EMessageSessionOfficialNotify = 8;//官方通知
    public static final int EMessageSessionFansNotify = 9;//粉丝通知
    /**
     * Page size used by the one-argument getNotifyMessageList overload.
     */
    public static final int DEFAULT_PAGE_COUNT = 20;
    /**
     * A static field, so one worker thread is shared by every instance of every subclass. Tasks
     * queued on it run one at a time in submission order, so the table writes they make never
     * overlap each other. These are response handling, id deletes and single-bean persistence.
     * Reads in onGetNotifyMessages and the mark-as-read paths run on the caller's thread instead.
     */
    private static ExecutorService mPool = Executors.newSingleThreadExecutor();
    /**
     * Keys in the per-user preferences file from getMessagSP. They hold the start cursor issued by
     * the server, whether that cursor has been fetched, and the highest id the server has
     * confirmed as read.
     */
    private static final String INIT_CURSOR = "init_cursor";
    private static final String IS_INIT_CURSOR = "is_init_cursor";
    private static final String LATEST_READ_ID = "latest_read_id";
    /**
     * Upper bound on stored rows. checkDBCount and clearOldestData remove the oldest rows once the
     * count passes it, and history responses are merged only while the table holds fewer rows than
     * this.
     */
    private static final long CACHE_COUNT = 1000L;
    /**
     * Set from the subclass as the constructor's first step, before doLogin, because getMessagSP
     * builds the preferences file name from it.
     */
    private final String SP_NAME;
    /**
     * The values of the latest delete request, written by handleDeleteNotifyEvent just before it
     * sends the request.
     */
    private long mDeleteHistoryId;
    private long mDeleteIds[];
    /**
     * Cursor of the most recent requsetMessageReaded call. Its callback reads this field rather
     * than its own argument, so it saves whatever the latest call stored here when the response
     * arrives.
     */
    private long mlatestReadedId;
    /**
     * Null until doLogin runs and again after close. isLogin and the preferences file name both
     * read it.
     */
    private String mUid = null;
    private Context mContext;
    /**
     * Created only when doLogin finds a logged-in user, and cleared by close. Many methods check
     * it for null before they touch the table.
     */
    private NotifyMessageBaseDao mNotifyMessageDao;
    /**
     * In-memory summary of the table: row count, newest row and its id, and unread count. It is
     * built by initCache and updated next to table writes, so readers get these values without a
     * query.
     */
    private NotifyMessagCache mMessagCache;

    /**
     * The order matters: SP_NAME comes from the subclass first, then doLogin may at once read
     * preferences and start a server request. If the uid fails the login check, the manager is
     * left without a DAO or a cache.
     */
    public MessageBaseManager(Context context, String muid) {
        SP_NAME = getSPName();
        mContext = context;
        LogUtil.i(TAG, "--------------------------------Start-------");
        LogUtil.i(TAG, "message type = " + getMessageType());
        LogUtil.d(TAG, "info = " + muid);
        doLogin(muid);
    }

    /**
     * Deletes in one of two ways: clear all history up to the newest cached id, or remove a chosen
     * set of ids. In both cases the local table changes only after the server answers SUCCESS. A
     * transport failure posts a MessageErrorEvent carrying the error code instead.
     */
    protected void handleDeleteNotifyEvent(UserCenterEvents.DeleteNotifyEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25343")) {
            $ipChange.ipc$dispatch("25343", new Object[]{this, event});
            return;
        }
        if (event.isDeleteHistory) {
            // The newest cached id tells the server how far to clear. getLatestMessagId reads the
            // cache with no null check, so this path needs a manager that logged in and has not
            // been closed.
            mDeleteHistoryId = getLatestMessagId();
            requestDeleteHistory(mDeleteHistoryId);
        } else {
            mDeleteIds = event.deleteIds;
            requestDeleteNotify(mDeleteIds);
        }
    }

    /**
     * The uid is stored even when it fails the login check, so later isLogin calls keep refusing
     * work for it. For a valid user the three steps must run in this order. initCache needs the
     * DAO, and onNewMessage sends the newest id that initCache loads as its cursor.
     */
    private void doLogin(String muid) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25346")) {
            $ipChange.ipc$dispatch("25346", new Object[]{this, muid});
            return;
        }
        mUid = muid;
        if (!(isLogin(mUid))) return;
        LogUtil.d(TAG, "doLogin[]>>>>>muid = " + mUid);
        mNotifyMessageDao = getNotifyMessageDao(mContext, mUid);
        initCache();
        onNewMessage();
    }

    /**
     * Fetches the server's start cursor once per user and type; once the flag in preferences is
     * set, later calls return early. On SUCCESS the flag and the cursor are saved before
     * onNewMessage is called again. That second call therefore passes the flag check and goes on
     * to request new messages instead of coming back here.
     */
    private void requsetInitMessageCursor() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25350")) {
            $ipChange.ipc$dispatch("25350", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "请求的消息类型 type = " + getMessageType());
        if (getIsInitCursor()) return;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("msgType", getMessageType());
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().initMessageCursorUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25673")) {
                    $ipChange.ipc$dispatch("25673", new Object[]{this, result});
                    return;
                }
                try {
                    String resposeCode = result.responseCode;
                    // The payload sits under response.data in the body. Any code other than
                    // SUCCESS is ignored and the flag stays unset, so the next onNewMessage tries
                    // again.
                    JSONObject dataJsonObject = new JSONObject(result.responseBody).optJSONObject("response").optJSONObject("data");
                    if (resposeCode.equals("SUCCESS")) {
                        long cursor = dataJsonObject.optLong("cursor");

                        LogUtil.d(TAG, "requsetInitMessageCursor success[]>>>msgType = " + getMessageType() + " , cursor = " + cursor);

                        setIsInitCursor(true);
                        setInitCursor(cursor);
                        onNewMessage();
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed. The flag stays false, so the next
                    // onNewMessage repeats this request.
                    e.printStackTrace();
                }
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25681")) {
                    $ipChange.ipc$dispatch("25681", new Object[]{this, error});
                    return;
                }
                LogUtil.e(TAG, "requsetInitMessageCursor exception[]>>>msgType = " + getMessageType() + " , error = " + error);
            }
        });
    }

    /**
     * Asks the server for messages after the given cursor. Every completed response, whatever its
     * code, goes to handleNotifyMessage as new data, not history, and parseJSON checks there for
     * SUCCESS. Transport failures are only logged.
     */
    private void requsetNewMessage(long cursor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25353")) {
            $ipChange.ipc$dispatch("25353", new Object[]{this, cursor});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        LogUtil.i(TAG, "requsetNewMessage[]>>>>>>message type = " + getMessageType());
        LogUtil.i(TAG, "requsetNewMessage[]>>>>>>cursor = " + cursor);
        builder.add("msgType", getMessageType())
                .add("cursor", cursor);
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().newMessageUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25323")) {
                    $ipChange.ipc$dispatch("25323", new Object[]{this, result});
                    return;
                }
                LogUtil.d(TAG, "requsetNewMessage onCompleted msgType = " + getMessageType() + ",reponse = " + result.responseBody);
                handleNotifyMessage(result, false);
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25324")) {
                    $ipChange.ipc$dispatch("25324", new Object[]{this, error});
                    return;
                }
                LogUtil.d(TAG, "requsetNewMessage onException msgType = " + getMessageType() + ",error = " + error.responseBody);
            }
        });
    }

    /**
     * Tells the server that everything up to the cursor has been read. The saved latest read id
     * only moves forward: on SUCCESS it is replaced only by a larger value. For example, a saved
     * 80 and a field value of 75 leave 80 in place.
     */
    private void requsetMessageReaded(final long cursor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25359")) {
            $ipChange.ipc$dispatch("25359", new Object[]{this, cursor});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("msgType", getMessageType())
                .add("cursor", cursor);
        // Written before the request so the callback can read it. A second call made before the
        // first response arrives replaces the value.
        mlatestReadedId = cursor;
        LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().messageReadedUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25839")) {
                    $ipChange.ipc$dispatch("25839", new Object[]{this, result});
                    return;
                }
                String resposeCode = result.responseCode;
                LogUtil.d(TAG, "requsetMessageReaded onCompleted resposeCode = " + resposeCode);
                if (resposeCode.equals("SUCCESS")) {
                    if (mlatestReadedId > getLatestReadId()) setLatestReadId(mlatestReadedId);
                }
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25844")) {
                    $ipChange.ipc$dispatch("25844", new Object[]{this, error});
                    return;
                }
                LogUtil.d(TAG, "requsetMessageReaded onException error = " + error.toString());
            }
        });
    }

    /**
     * Loads messages older than lastId from the server when the local table has nothing to show
     * for a page. SUCCESS hands the response to handleNotifyMessage as history. Any other code, or
     * a transport failure, produces no reply event for the page request.
     */
    private void requestGetHistory(long lastId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25362")) {
            $ipChange.ipc$dispatch("25362", new Object[]{this, lastId});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("msgType", getMessageType())
                .add("lastId", lastId);
        LFHttpClient.getInstance().getAsync(null, UrlConfig.getInstance().messageHistoryUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25740")) {
                    $ipChange.ipc$dispatch("25740", new Object[]{this, result});
                    return;
                }
                LogUtil.d(TAG, "hsitory = " + result.responseMessage);
                String resposeCode = result.responseCode;
                if (resposeCode.equals("SUCCESS")) {
                    handleNotifyMessage(result, true);
                }
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25742")) {
                    $ipChange.ipc$dispatch("25742", new Object[]{this, error});
                    return;
                }
            }
        });
    }

    /**
     * Asks the server to clear history up to id. On SUCCESS, deleteHistoryFromDB drops the whole
     * local table, not only the rows up to id. A transport failure posts a MessageErrorEvent with
     * the error code.
     */
    private void requestDeleteHistory(long id) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25365")) {
            $ipChange.ipc$dispatch("25365", new Object[]{this, id});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("msgType", getMessageType())
                .add("id", id);
        LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().deleteMessageHistoryUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25617")) {
                    $ipChange.ipc$dispatch("25617", new Object[]{this, result});
                    return;
                }
                String resposeCode = result.responseCode;
                if (resposeCode.equals("SUCCESS")) {
                    deleteHistoryFromDB();
                }
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25625")) {
                    $ipChange.ipc$dispatch("25625", new Object[]{this, error});
                    return;
                }

                EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(error.code));
            }
        });
    }

    /**
     * Runs on the thread that delivers the HTTP callback, not on mPool. The count event comes
     * after the drop, so listeners see the emptied table. An SQLException from dropTable skips the
     * count post.
     */
    private void deleteHistoryFromDB() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25371")) {
            $ipChange.ipc$dispatch("25371", new Object[]{this});
            return;
        }
        try {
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
     * Joins the ids into one comma list: each id is appended with a trailing comma, then the last
     * comma is removed, so {3, 7, 9} becomes "3,7,9". Local rows are deleted only after SUCCESS,
     * with isFromMqtt false so the screen gets a status event.
     */
    private void requestDeleteNotify(final long[] ids) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25376")) {
            $ipChange.ipc$dispatch("25376", new Object[]{this, ids});
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (long id : ids) {
            builder.append(id + ",");
        }
        builder.deleteCharAt(builder.length() - 1);

        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("msgType", getMessageType())
                .add("ids", builder.toString());
        LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().deleteMessageUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25653")) {
                    $ipChange.ipc$dispatch("25653", new Object[]{this, result});
                    return;
                }
                String resposeCode = result.responseCode;
                if (resposeCode.equals("SUCCESS")) {
                    if (ids != null) {
                        deleteNotifyFromDB(ids, false);
                    }
                }
            }

            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25657")) {
                    $ipChange.ipc$dispatch("25657", new Object[]{this, error});
                    return;
                }

                EventBus.getDefault().post(new MessageEvents.MessageErrorEvent(error.code));
            }
        });
    }

    /**
     * Deletes rows one id at a time on mPool. A delete the user started (isFromMqtt false) reports
     * DelNotifyStatueEvent 1 on success or -1 on an SQLException. Pushed deletes report no status.
     * Rows deleted before an exception stay deleted, and the unread count is posted only when
     * every delete succeeded.
     */
    private void deleteNotifyFromDB(final long[] ids, final boolean isFromMqtt) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25379")) {
            $ipChange.ipc$dispatch("25379", new Object[]{this, ids, isFromMqtt});
            return;
        }
        mPool.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25337")) {
                    $ipChange.ipc$dispatch("25337", new Object[]{this});
                    return;
                }
                try {
                    for (long id : ids) {
                        // Checked on each pass: if close clears the DAO while this task waits in
                        // the queue, the deletes are skipped rather than run against a null DAO.
                        if (mNotifyMessageDao != null) {
                            mNotifyMessageDao.delete(id);
                        }
                    }
                    if (!isFromMqtt) {
                        EventBus.getDefault().post(new UserCenterEvents.DelNotifyStatueEvent(1));
                    }
                    postNotReadedCountEvent();
                } catch (SQLException e) {
                    e.printStackTrace();
                    if (!isFromMqtt) {
                        EventBus.getDefault().post(new UserCenterEvents.DelNotifyStatueEvent(-1));
                    }
                }
            }
        });
    }

    /**
     * Returns the cached value last set by initCache, postNotReadedCountEvent or
     * setMessageReadStatusByAll, or 0 before login and after close. The value comes from
     * getNotReadedNotifyMessagesCount, so its sentinels of -1 and 0 can also show up here.
     */
    protected long getNotReadCount() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25381")) {
            return (Long) $ipChange.ipc$dispatch("25381", new Object[]{this});
        }
        if (mMessagCache == null) return 0L;
        return mMessagCache.getNotReadCount();
    }

    /**
     * Rebuilds the summary from the table. The row count is always read; the newest row and unread
     * count are read only when rows exist, otherwise latestMessagId and the unread count stay 0.
     * Both persistence paths call this right after clearAllData to reset the summary. Any
     * exception is printed and leaves a partly filled new cache in place of the old one.
     */
    private void initCache() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25382")) {
            $ipChange.ipc$dispatch("25382", new Object[]{this});
            return;
        }
        try {
            mMessagCache = new NotifyMessagCache();
            mMessagCache.setUserId(mUid);
            long count = mNotifyMessageDao.getCount();
            mMessagCache.setCount(count);
            if (count > 0) {
                mMessagCache.setLatestNotifyDataBean(mNotifyMessageDao.getLatestNotifyMessage());
                mMessagCache.setNotReadCount(getNotReadedNotifyMessagesCount());
            }
            LogUtil.i(TAG, "initCache mMessagCache= " + mMessagCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a new cache over an empty table and -1 after the newest row was set to null;
     * onNewMessage treats both as having no position. The cache is read without a null check, so
     * this needs a successful login and no close since.
     */
    public long getLatestMessagId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25383")) {
            return (Long) $ipChange.ipc$dispatch("25383", new Object[]{this});
        }
        return mMessagCache.latestMessagId;
    }

    private List<NotifyDataBean> getNotifyMessageList(int index) throws SQLException, InstantiationException, IllegalAccessException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25385")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25385", new Object[]{this, index});
        }
        return getNotifyMessageList(index, DEFAULT_PAGE_COUNT);
    }

    /**
     * Delegates straight to the DAO's paged query with the given index and page size.
     */
    private List<NotifyDataBean> getNotifyMessageList(int index, int num) throws SQLException, IllegalAccessException, InstantiationException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25386")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25386", new Object[]{this, index, num});
        }
        return mNotifyMessageDao.getNotifyMessageList(index, num);
    }

    /**
     * Counts rows whose isReaded column is 0. Returns -1 when there is no DAO or the user is not
     * logged in, and 0 when the query throws.
     */
    public long getNotReadedNotifyMessagesCount() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25390")) {
            return (Long) $ipChange.ipc$dispatch("25390", new Object[]{this});
        }
        try {
            if (mNotifyMessageDao != null && isLogin(mUid)) {
                return mNotifyMessageDao.getNotifyMessageCount("isReaded", 0);
            }
            return -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the same -1 and 0 sentinels as the overload above, with the count taken from the DAO's
     * per-notice-type query for lastMsgType.
     */
    public long getNotReadedNotifyMessagesCount(int lastMsgType) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25391")) {
            return (Long) $ipChange.ipc$dispatch("25391", new Object[]{this, lastMsgType});
        }
        try {
            if (mNotifyMessageDao != null && isLogin(mUid)) {
                return mNotifyMessageDao.getNotifyMessageCountByNoticeType(lastMsgType);
            }
            return -1L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null when the DAO throws any of its three checked exceptions.
     */
    private NotifyDataBean getNotifyMessage(int id) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25392")) {
            return (NotifyDataBean) $ipChange.ipc$dispatch("25392", new Object[]{this, id});
        }
        NotifyDataBean NotifyMessage = null;
        try {
            NotifyMessage = mNotifyMessageDao.getNotifyMessageData(id);
        } catch (SQLException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return NotifyMessage;
    }

    /**
     * Returns rows with isReaded equal to 0, or an immutable empty list on any failure, including
     * a missing DAO.
     */
    public List<NotifyDataBean> getNotReadedNotifyMessageList() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25395")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25395", new Object[]{this});
        }
        try {
            return mNotifyMessageDao.getNotifyMessageList("isReaded", Integer.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Writes one row on mPool, then makes this bean the newest in the cache. The cached count
     * rises by one even when createOrUpdate only replaced an existing row. checkDBCount then trims
     * to CACHE_COUNT, and clearOldestData reads the true count, which corrects any overcount.
     */
    private void persistence(final NotifyDataBean bean) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25399")) {
            $ipChange.ipc$dispatch("25399", new Object[]{this, bean});
            return;
        }
        mPool.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25802")) {
                    $ipChange.ipc$dispatch("25802", new Object[]{this});
                    return;
                }
                try {
                    mNotifyMessageDao.createOrUpdate(bean);
                    mMessagCache.count += 1;
                    mMessagCache.setLatestNotifyDataBean(bean);
                    checkDBCount(mMessagCache.count);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Trusts the table rather than the cache: the real count replaces the cached one when they
     * differ, then rows beyond CACHE_COUNT are deleted from the oldest end. For example, a table
     * of 1030 rows loses its 30 oldest and the cached count becomes 1000.
     */
    private void clearOldestData(long cachedCount) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25402")) {
            $ipChange.ipc$dispatch("25402", new Object[]{this, cachedCount});
            return;
        }
        try {
            if (mNotifyMessageDao != null && mMessagCache != null) {
                long count = mNotifyMessageDao.getCount();
                if (count != cachedCount) {
                    mMessagCache.setCount(count);
                }
                if (count > CACHE_COUNT) {
                    long clearCount = count - CACHE_COUNT;
                    mNotifyMessageDao.deleteOldestRecordByCount(clearCount);
                    mMessagCache.count -= clearCount;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an already assembled list; in handleNotifyMessage's history branch that list is the
     * fetched history plus all existing rows. It runs on whatever thread calls it, which there is
     * mPool. A list of exactly 100 entries first wipes the table and resets the cache. The last
     * entry becomes the newest message in the cache.
     */
    private void persistence(final List<NotifyDataBean> list) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25407")) {
            $ipChange.ipc$dispatch("25407", new Object[]{this, list});
            return;
        }
        try {
            if (mNotifyMessageDao == null || mMessagCache == null) return;
            if (list.size() == 100) {
                clearAllData();
                initCache();
            }
            LogUtil.i(TAG, "persistence[] list run id = " + Thread.currentThread().getId());
            int size = list.size();
            if (size <= 0) {
                return;
            }

            mNotifyMessageDao.createOrUpdate(list);
            // Every entry counts as new even if its id already existed. clearOldestData later
            // replaces this count with the real one once it passes CACHE_COUNT.
            mMessagCache.setCount(mMessagCache.getCount() + size);
            mMessagCache.setLatestNotifyDataBean(list.get(size - 1));

            checkDBCount(mMessagCache.count);

            logCache();
        } catch (Exception e) {
            LogUtil.i(TAG, "persistence[] e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores a batch of new messages after matching their read flags to the server. Items arrive
     * unread from handleNotifyMessage. readedCursor is the server's read position, 0 when the
     * response had none, and latestId is the newest locally read row, 0 if there is none. Runs on
     * mPool.
     */
    private void persistence(UserMsgJsonBean bean) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25412")) {
            $ipChange.ipc$dispatch("25412", new Object[]{this, bean});
            return;
        }
        try {
            List<NotifyDataBean> list = bean.dataBeanlist;
            if (list == null) {
                return;
            }
            LogUtil.i(TAG, "persistence[] list run id = " + Thread.currentThread().getId());
            int size = list.size();
            if (size <= 0) {
                return;
            }
            // A full batch of 100 wipes the table and resets the cache before it is written, so
            // only this batch stays stored.
            if (size == 100) {
                clearAllData();
                initCache();
            }

            long serverCursorId = bean.readedCursor;
            long lastId = list.get(size - 1).id;
            long latestId;
            NotifyDataBean latestData = mNotifyMessageDao.getLatestReadedNotifyMessage();
            if (latestData == null) {
                latestId = 0;
            } else {
                latestId = latestData.id;
            }

            // lastId is the newest id in the batch. If the batch reaches past the server cursor
            // and the local read position is ahead, the server is told and the items stay unread.
            // If the local position is behind, items at or below the server cursor are marked
            // read, and equal positions change nothing. If the whole batch is at or below the
            // cursor, every item is marked read.
            if (lastId > serverCursorId) {
                if (latestId > serverCursorId) {
                    // Example: server cursor 50, local read 60, batch ending at 70. The server is
                    // sent 60, and this batch keeps its unread flags.
                    requsetMessageReaded(latestId);
                } else if (latestId < serverCursorId) {
                    // Example: server cursor 50, batch ids 48 to 52, latest local read 45. Items
                    // 48, 49 and 50 become read; 51 and 52 stay unread.
                    for (NotifyDataBean compareBean : list) {
                        if (compareBean.id <= serverCursorId) {
                            compareBean.isReaded = true;
                        }
                    }
                }
            } else {
                // Reached only when lastId is not above readedCursor. A response without a cursor
                // leaves readedCursor at 0, so batches with positive ids go to the first branch
                // instead.
                for (NotifyDataBean compareBean : list) {
                    compareBean.isReaded = true;
                }
            }
            mNotifyMessageDao.createOrUpdate(list);
            mMessagCache.setCount(mMessagCache.getCount() + size);
            mMessagCache.setLatestNotifyDataBean(list.get(size - 1));

            checkDBCount(mMessagCache.count);

            logCache();
        } catch (Exception e) {
            LogUtil.i(TAG, "touch persistence e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Never returns null and never leaves list null: an empty body, a code other than SUCCESS, or
     * a JSONException all yield an empty list. The server cursor becomes readedCursor only for
     * new-message responses and only when it is positive; history responses leave it at 0.
     */
    private UserMsgJsonBean parseJSON(final LFHttpClient.OkHttpResponse<String> result, boolean isHistoryData) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25417")) {
            return (UserMsgJsonBean) $ipChange.ipc$dispatch("25417", new Object[]{this, result, isHistoryData});
        }
        UserMsgJsonBean bean = new UserMsgJsonBean();
        try {
            if (!TextUtils.isEmpty(result.responseBody)) {
                String resposeCode = result.responseCode;
                JSONObject dataJsonObject = new JSONObject(result.responseBody).optJSONObject("response").optJSONObject("data");

                LogUtil.d(TAG, "parseJSON[]>>>resposeCode = " + resposeCode + ",dataJsonObject = " + dataJsonObject.toString());

                if (resposeCode.equals("SUCCESS")) {
                    long cursor = dataJsonObject.optLong("cursor");
                    if (!isHistoryData && cursor > 0) {
                        bean.readedCursor = cursor;
                    }
                    final JSONArray itemsObject = dataJsonObject.optJSONArray("items");
                    if (itemsObject != null && itemsObject.length() > 0) {
                        LogUtil.i(TAG, "parseJSON[]>>>item array length= " + itemsObject.length());

                        // Items are deserialized straight into UserMsgContentBean. A missing or
                        // empty items array leaves list null until the fallback below sets an
                        // empty list.
                        List<UserMsgContentBean> list =
                                FastJsonTools.deserializeList(itemsObject.toString(), UserMsgContentBean.class);

                        LogUtil.i(TAG, "parseJSON[]>>>list size = " + list.size());

                        bean.list = list;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bean.list == null) {
            bean.list = Collections.emptyList();
        }
        return bean;
    }

    /**
     * Returns null before login or after close, otherwise the cached newest row.
     */
    protected NotifyDataBean getLatestNotifyDataBean() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25420")) {
            return (NotifyDataBean) $ipChange.ipc$dispatch("25420", new Object[]{this});
        }
        if (mMessagCache == null) return null;
        return mMessagCache.getLatestNotifyDataBean();
    }

    /**
     * Marks the local rows selected by the newest cached id as read and posts the new count, then
     * reports that id to the server. Both steps share one try, so a failure in the local step
     * skips the server call.
     */
    protected void onMarkAsread() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25424")) {
            $ipChange.ipc$dispatch("25424", new Object[]{this});
            return;
        }
        try {
            setMessageReadStatus(getLatestMessagId());
            requsetMessageReaded(getLatestMessagId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onMarkAsread, but the local step refreshes the cached newest row and unread count
     * without posting a count event.
     */
    protected void onMarkAsReadbyAll() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25426")) {
            $ipChange.ipc$dispatch("25426", new Object[]{this});
            return;
        }
        try {
            setMessageReadStatusByAll(getLatestMessagId());
            requsetMessageReaded(getLatestMessagId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local only: the server is not told. Exceptions are printed.
     */
    protected void onMarkAsread(long id) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25428")) {
            $ipChange.ipc$dispatch("25428", new Object[]{this, id});
            return;
        }
        try {
            setMessageReadStatus(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles deletes pushed from elsewhere. Explicit ids are removed on mPool with no status
     * event. With no ids, a positive mLatestId runs deleteBatch on the calling thread. The count
     * posted here may run before the pooled deletes finish; the pooled task posts its own count
     * after deleting successfully.
     */
    protected void onMQTTDelNotifyMessage(final UserCenterEvents.UserMsgCenterComeDelEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25430")) {
            $ipChange.ipc$dispatch("25430", new Object[]{this, event});
            return;
        }
        long ids[] = event.mDeleteIds;
        if (ids != null && ids.length > 0) {
            deleteNotifyFromDB(ids, true);
        } else {
            long id = event.mLatestId;
            if (id > 0) {
                try {
                    mNotifyMessageDao.deleteBatch(id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        postNotReadedCountEvent();
    }

    /**
     * Turns server items into table rows on mPool. Each row keeps id, ct, template and tip as
     * columns, holds the whole item serialized to JSON in content, and starts unread. The list is
     * then reversed, so the item the server sent first becomes the last entry, which both
     * persistence paths treat as the newest message.
     */
    private void handleNotifyMessage(final LFHttpClient.OkHttpResponse<String> result, final boolean isHistoryData) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25432")) {
            $ipChange.ipc$dispatch("25432", new Object[]{this, result, isHistoryData});
            return;
        }
        mPool.execute(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25766")) {
                    $ipChange.ipc$dispatch("25766", new Object[]{this});
                    return;
                }
                try {
                    UserMsgJsonBean bean = parseJSON(result, isHistoryData);
                    List<NotifyDataBean> dataBeanlist = new ArrayList<NotifyDataBean>();
                    final List<UserMsgContentBean> list = bean.list;
                    if (list != null && list.size() != 0) {
                        for (UserMsgContentBean msgbean : list) {
                            NotifyDataBean NotifyDataBean = new NotifyDataBean();
                            NotifyDataBean.id = msgbean.id;
                            NotifyDataBean.isReaded = false;
                            NotifyDataBean.content = FastJsonTools.serialize(msgbean);
                            NotifyDataBean.ct = msgbean.ct;
                            NotifyDataBean.template = msgbean.template;
                            NotifyDataBean.tip = msgbean.tip;
                            dataBeanlist.add(NotifyDataBean);
                        }
                    }
                    if (dataBeanlist.size() > 1) {
                        Collections.reverse(dataBeanlist);
                    }
                    bean.dataBeanlist = dataBeanlist;
                    // History is merged only while the table holds fewer than CACHE_COUNT rows.
                    // The fetched items are marked read, the existing rows from getAllList(true)
                    // are appended, the table is dropped and the combined list is written back. At
                    // or above the limit nothing is stored and no reply event is posted.
                    if (isHistoryData) {
                        if (mNotifyMessageDao.getCount() < CACHE_COUNT) {
                            for (NotifyDataBean notifyDataBean : dataBeanlist) {
                                notifyDataBean.isReaded = true;
                            }
                            dataBeanlist.addAll(mNotifyMessageDao.getAllList(true));
                            if (dataBeanlist.size() > 0) {
                                clearAllData();
                                persistence(dataBeanlist);
                            }
                            postNotReadedCountEvent();
                            LogUtil.i(TAG, "touch isHistoryData and post list size = " + list.size() + ",and type = " + getMessageType());
                            UserCenterEvents.RetUserCenterMsgContentEvent SucEvent = new UserCenterEvents.RetUserCenterMsgContentEvent();
                            // The reply carries the parsed items in server order, not the reversed
                            // rows.
                            SucEvent.mData = list;
                            EventBus.getDefault().post(SucEvent);
                        }
                    } else {
                        // New messages go through read-flag matching in
                        // persistence(UserMsgJsonBean). An empty response writes nothing and posts
                        // no count.
                        if (bean.dataBeanlist != null && bean.dataBeanlist.size() > 0) {
                            persistence(bean);
                            postNotReadedCountEvent();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the cached newest row from the table, since deletes and drops can remove it. It then
     * recomputes the unread count and posts it tagged with this manager's type. With an empty
     * table the newest row is null and latestMessagId becomes -1. Any exception, such as a DAO
     * cleared by close, means no event is posted.
     */
    private void postNotReadedCountEvent() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25435")) {
            $ipChange.ipc$dispatch("25435", new Object[]{this});
            return;
        }
        try {
            mMessagCache.setLatestNotifyDataBean(mNotifyMessageDao.getLatestNotifyMessage());
            long notReadCount = getNotReadedNotifyMessagesCount();
            mMessagCache.setNotReadCount(notReadCount);
            MessageEvents.NotifyNotReadedCountEvent event = new MessageEvents.NotifyNotReadedCountEvent(notReadCount, getMessageType());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logCache() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25438")) {
            $ipChange.ipc$dispatch("25438", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "logCache cache = " + mMessagCache);
    }

    /**
     * Drops the whole table and leaves the cache alone, so callers reset or overwrite the cache
     * afterwards.
     */
    private void clearAllData() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25442")) {
            $ipChange.ipc$dispatch("25442", new Object[]{this});
            return;
        }
        try {
            if (mNotifyMessageDao != null) {
                mNotifyMessageDao.dropTable();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Trimming is triggered by the cached count, not the argument. The argument is only passed on
     * as the value clearOldestData compares with the real count.
     */
    private void checkDBCount(long dbCount) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25444")) {
            $ipChange.ipc$dispatch("25444", new Object[]{this, dbCount});
            return;
        }
        if (mMessagCache != null && mMessagCache.count > CACHE_COUNT) {
            clearOldestData(dbCount);
        }
    }

    /**
     * Returns an empty list without a DAO; otherwise the DAO's newest rows, limited by count.
     */
    private List<NotifyDataBean> getLatestDynamicMessageListByCount(long count)
            throws SQLException, IllegalAccessException, InstantiationException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25447")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25447", new Object[]{this, count});
        }
        if (mNotifyMessageDao == null) return Collections.emptyList();
        return mNotifyMessageDao.getLatestNotifyMessageList(count);
    }

    /**
     * A latestMessagId of 0 means the caller has no position yet, so the newest stored id plus one
     * takes its place: a newest id of 120 gives 121. An empty table returns an empty list.
     */
    private List<NotifyDataBean> getMessageListByCount(long count, long latestMessagId) throws SQLException, IllegalAccessException, InstantiationException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25457")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25457", new Object[]{this, count, latestMessagId});
        }
        if (mNotifyMessageDao == null) return Collections.emptyList();
        if (latestMessagId == 0L) {
            NotifyDataBean latestBean = mNotifyMessageDao.getLatestNotifyMessage();
            if (latestBean == null) {
                return Collections.emptyList();
            }
            latestMessagId = latestBean.id + 1;
        }
        List<NotifyDataBean> messageList = mNotifyMessageDao.getNotifyListByIdIgnoreId(latestMessagId);
        List<NotifyDataBean> dataBeanList = mNotifyMessageDao.getNotifyMessageListById(latestMessagId, count);
        if (messageList == null) return Collections.emptyList();
        // Of the two query results, the count-limited one is returned only when the unlimited one
        // holds at least twice count rows. With count 20, 45 rows gives the limited list; 30 rows
        // gives all 30.
        if (messageList.size() >= count * 2) {
            return dataBeanList;
        }
        return messageList;
    }

    /**
     * Saves each bean separately after setting its flag. Unlike the id-based overload, it posts no
     * event.
     */
    private void setMessageReadStatus(List<NotifyDataBean> beanList, boolean status) throws SQLException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25465")) {
            $ipChange.ipc$dispatch("25465", new Object[]{this, beanList, status});
            return;
        }
        if (mNotifyMessageDao == null) return;
        for (NotifyDataBean bean : beanList) {
            bean.isReaded = status;
            mNotifyMessageDao.createOrUpdate(bean);
        }
    }

    /**
     * Selects rows with getNotifyListByIdContansId for lastMessageId, sets them all to read in one
     * batch write, then posts the unread count so listeners update. It runs on the caller's
     * thread.
     */
    private void setMessageReadStatus(long lastMessageId) throws SQLException, IllegalAccessException, InstantiationException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25471")) {
            $ipChange.ipc$dispatch("25471", new Object[]{this, lastMessageId});
            return;
        }
        if (mNotifyMessageDao == null) return;
        List<NotifyDataBean> mList = mNotifyMessageDao.getNotifyListByIdContansId(lastMessageId);
        for (NotifyDataBean bean : mList) {
            bean.isReaded = true;
        }
        mNotifyMessageDao.createOrUpdate(mList);
        postNotReadedCountEvent();
    }

    /**
     * Uses the same selection and batch write as setMessageReadStatus(long), but updates the
     * cached newest row and unread count directly instead of posting an event.
     */
    private void setMessageReadStatusByAll(long lastMessageId) throws SQLException, IllegalAccessException, InstantiationException {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25478")) {
            $ipChange.ipc$dispatch("25478", new Object[]{this, lastMessageId});
            return;
        }
        if (mNotifyMessageDao == null || mMessagCache == null) return;
        List<NotifyDataBean> mList = mNotifyMessageDao.getNotifyListByIdContansId(lastMessageId);

        for (NotifyDataBean bean : mList) {
            bean.isReaded = true;
        }
        mNotifyMessageDao.createOrUpdate(mList);
        mMessagCache.setLatestNotifyDataBean(mNotifyMessageDao.getLatestNotifyMessage());
        long notReadCount = getNotReadedNotifyMessagesCount();
        mMessagCache.setNotReadCount(notReadCount);
    }

    /**
     * Returns the DAO rows for lastMessageId filtered by the flag pair passed below, or an empty
     * list on any failure.
     */
    private List<NotifyDataBean> getNotReadedListById(long lastMessageId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25496")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25496", new Object[]{this, lastMessageId});
        }
        try {
            return mNotifyMessageDao.getNotifyListByIdContansId(lastMessageId, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Same query as getNotReadedListById with the flag pair swapped, and an empty list on failure.
     */
    private List<NotifyDataBean> getReadedListById(long lastMessageId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25504")) {
            return (List<NotifyDataBean>) $ipChange.ipc$dispatch("25504", new Object[]{this, lastMessageId});
        }
        try {
            return mNotifyMessageDao.getNotifyListByIdContansId(lastMessageId, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Serves a page from the table and falls back to the server when the table has nothing. Fans
     * notifications page by pageIndex and count; other types page from endMessageId through
     * getMessageListByCount. The stored JSON content is turned back into UserMsgContentBean,
     * reversed and posted as RetUserCenterMsgContentEvent.
     */
    protected void onGetNotifyMessages(final UserCenterEvents.GetUserCenterMsgContentEvent event) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25512")) {
            $ipChange.ipc$dispatch("25512", new Object[]{this, event});
            return;
        }
        if (!(isLogin(mUid))) return;
        try {
            List<NotifyDataBean> list;
            if (event.msgType == EMessageSessionFansNotify) {
                list = mNotifyMessageDao.getNotifyMessageList(event.pageIndex, event.count);
            } else {
                list = getMessageListByCount(event.count, event.endMessageId);
            }
            // With no rows and no network, a MessageErrorEvent with code -2 and operateType 1 is
            // posted. With a network, history is requested from endMessageId and the reply arrives
            // later from handleNotifyMessage.
            if (list == null || list.size() == 0) {
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    MessageEvents.MessageErrorEvent mErrorEvent = new MessageEvents.MessageErrorEvent(-2);
                    mErrorEvent.notifyMsgType = getMessageType();
                    mErrorEvent.operateType = 1;
                    EventBus.getDefault().post(mErrorEvent);
                    return;
                }
                requestGetHistory(event.endMessageId);
                return;
            }

            List<UserMsgContentBean> contentList = new ArrayList<UserMsgContentBean>();
            for (NotifyDataBean bean : list) {
                UserMsgContentBean contentBean = FastJsonTools.deserialize(bean.content, UserMsgContentBean.class);
                contentList.add(contentBean);
            }
            UserCenterEvents.RetUserCenterMsgContentEvent SucEvent = new UserCenterEvents.RetUserCenterMsgContentEvent();

            Collections.reverse(contentList);
            SucEvent.mData = contentList;
            EventBus.getDefault().post(SucEvent);

            // Only the first page marks messages read: fans pages start at 1, other types at 0.
            // list.get(0) comes in table order, since only contentList was reversed. Its id marks
            // rows read locally when it is still unread, and goes to the server only if it is
            // above the saved latest read id: saved 90 and id 95 sends 95.
            boolean isMarkAsRead = event.msgType == EMessageSessionFansNotify ? event.pageIndex == 1 : event.pageIndex == 0;
            if (isMarkAsRead && list.size() > 0) {
                NotifyDataBean bean = list.get(0);
                if (bean != null) {
                    final long lastMesgId = bean.id;
                    if (!bean.isReaded) {
                        setMessageReadStatus(lastMesgId);
                    }
                    if (lastMesgId > getLatestReadId()) {
                        requsetMessageReaded(lastMesgId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts in two stages. Without a saved start cursor, it only requests one, and that request's
     * success calls back here. After that, it asks for messages after the newest cached id, or
     * after the start cursor when the cache has no position (0 or -1). For example, an empty table
     * with start cursor 500 sends 500.
     */
    protected void onNewMessage() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25535")) {
            $ipChange.ipc$dispatch("25535", new Object[]{this});
            return;
        }
        if (!(isLogin(mUid))) return;
        if (!getIsInitCursor()) {
            LogUtil.i(TAG, "onNewMessage[0]>>>>>requsetInitMessageCursor[]>>>");
            requsetInitMessageCursor();
            return;
        }
        long cursor = getLatestMessagId();
        LogUtil.d(TAG, "onNewMessage[1] getLatestMessagId[] cursor = " + cursor);
        if (cursor <= 0) {
            cursor = getInitCursor();
        }
        LogUtil.d(TAG, "onNewMessage[3] cursor = " + cursor + " ,type =" + getMessageType());
        requsetNewMessage(cursor);
    }

    /**
     * A user counts as logged in only with a non-empty uid that parses to a positive number and a
     * non-empty session token on the HTTP client. A uid that is not a decimal number makes
     * Long.parseLong throw NumberFormatException to the caller.
     */
    private boolean isLogin(String muid) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25539")) {
            return (Boolean) $ipChange.ipc$dispatch("25539", new Object[]{this, muid});
        }
        if (TextUtils.isEmpty(muid) || Long.parseLong(muid) <= 0 || TextUtils.isEmpty(LFHttpClient.getInstance().getSToken())) {
            LogUtil.d(TAG, "is not login");
            return false;
        }
        return true;
    }

    /**
     * setIsInitCursor writes to the file named with mUid, so it must run before mUid is cleared.
     * Resetting the flag makes this user's next login fetch a new start cursor. doLogin is called
     * only from the constructor, so after close the cache-dependent methods need a new manager.
     */
    public void close() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25545")) {
            $ipChange.ipc$dispatch("25545", new Object[]{this});
            return;
        }
        mNotifyMessageDao = null;
        mMessagCache = null;
        EventBus.getDefault().unregister(this);
        setIsInitCursor(false);
        mUid = null;
    }

    /**
     * Opens one private preferences file per subclass name and user: name abc with uid 42 gives
     * abc_42. String concatenation turns a null mUid into the text null.
     */
    private SharedPreferences getMessagSP() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25547")) {
            return (SharedPreferences) $ipChange.ipc$dispatch("25547", new Object[]{this});
        }
        return mContext.getSharedPreferences(SP_NAME + "_" + mUid, Context.MODE_PRIVATE);
    }

    private boolean getIsInitCursor() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25552")) {
            return (Boolean) $ipChange.ipc$dispatch("25552", new Object[]{this});
        }
        return getMessagSP().getBoolean(IS_INIT_CURSOR, false);
    }

    /**
     * commit writes synchronously, so the flag is on disk before requsetInitMessageCursor calls
     * onNewMessage again.
     */
    private void setIsInitCursor(boolean isInitCursor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25562")) {
            $ipChange.ipc$dispatch("25562", new Object[]{this, new Boolean(isInitCursor)});
            return;
        }
        getMessagSP().edit().putBoolean(IS_INIT_CURSOR, isInitCursor).commit();
    }

    /**
     * Defaults to 0 when no start cursor has been saved.
     */
    private long getInitCursor() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25569")) {
            return (Long) $ipChange.ipc$dispatch("25569", new Object[]{this});
        }
        return getMessagSP().getLong(INIT_CURSOR, 0);
    }

    private void setInitCursor(long initCursor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25576")) {
            $ipChange.ipc$dispatch("25576", new Object[]{this, new Long(initCursor)});
            return;
        }
        getMessagSP().edit().putLong(INIT_CURSOR, initCursor).commit();
    }

    /**
     * Defaults to 0, so before any server confirmation every positive id counts as newer.
     */
    private long getLatestReadId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25583")) {
            return (Long) $ipChange.ipc$dispatch("25583", new Object[]{this});
        }
        return getMessagSP().getLong(LATEST_READ_ID, 0);
    }

    private void setLatestReadId(long initCursor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25586")) {
            $ipChange.ipc$dispatch("25586", new Object[]{this, new Long(initCursor)});
            return;
        }
        getMessagSP().edit().putLong(LATEST_READ_ID, initCursor).commit();
    }

    /**
     * Type code sent as msgType in every request and attached to count and error events.
     */
    protected abstract int getMessageType();

    /**
     * Base name of the preferences file. It is called from this constructor before the subclass's
     * field initializers run, so it sees those fields at their default values.
     */
    protected abstract String getSPName();

    /**
     * Supplies the table access for this user. doLogin calls it once, and only for a logged-in
     * uid.
     */
    protected abstract NotifyMessageBaseDao getNotifyMessageDao(Context context, String uid);


    /**
     * Mutable summary owned by one manager. The outer class reads and writes count directly,
     * bypassing the accessors.
     */
    public static class NotifyMessagCache {
        private static transient IpChange $ipChange;
        /**
         * 总的缓存条数
         */
        private long count;
        /**
         * 用户id
         */
        private String userId;
        /**
         * 最新的动态Message_id
         */
        private long latestMessagId;

        /**
         * Last unread count computed from the table by the outer class; it is never recomputed
         * here.
         */
        private long mNotReadCount;

        private NotifyDataBean mLatestNotifyDataBean;

        /**
         * Sets only the id and the user; count, unread count and newest row start at their
         * defaults. The manager itself uses the private no-argument constructor.
         */
        public NotifyMessagCache(long latestMessagId, String userId) {
            this.latestMessagId = latestMessagId;
            this.userId = userId;
        }

        private NotifyMessagCache() {
        }

        public long getNotReadCount() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25697")) {
                return (Long) $ipChange.ipc$dispatch("25697", new Object[]{this});
            }
            return mNotReadCount;
        }

        public void setNotReadCount(long notReadCount) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25700")) {
                $ipChange.ipc$dispatch("25700", new Object[]{this, new Long(notReadCount)});
                return;
            }
            this.mNotReadCount = notReadCount;
        }

        public long getCount() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25703")) {
                return (Long) $ipChange.ipc$dispatch("25703", new Object[]{this});
            }
            return count;
        }

        public void setCount(long count) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25708")) {
                $ipChange.ipc$dispatch("25708", new Object[]{this, new Long(count)});
                return;
            }
            this.count = count;
        }

        public long getLatestMessagId() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25712")) {
                return (Long) $ipChange.ipc$dispatch("25712", new Object[]{this});
            }
            return latestMessagId;
        }

        public NotifyDataBean getLatestNotifyDataBean() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25714")) {
                return (NotifyDataBean) $ipChange.ipc$dispatch("25714", new Object[]{this});
            }
            return mLatestNotifyDataBean;
        }

        /**
         * Keeps latestMessagId in step with the bean: the bean's id when present, -1 when null. An
         * emptied table therefore reads as having no position in onNewMessage.
         */
        public void setLatestNotifyDataBean(NotifyDataBean bean) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25717")) {
                $ipChange.ipc$dispatch("25717", new Object[]{this, bean});
                return;
            }
            mLatestNotifyDataBean = bean;
            if (mLatestNotifyDataBean != null) {
                this.latestMessagId = mLatestNotifyDataBean.id;
            } else {
                latestMessagId = -1;
            }
        }

        public String getUserId() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25720")) {
                return (String) $ipChange.ipc$dispatch("25720", new Object[]{this});
            }
            return userId;
        }

        public void setUserId(String userId) {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25723")) {
                $ipChange.ipc$dispatch("25723", new Object[]{this, userId});
                return;
            }
            this.userId = userId;
        }

        /**
         * Leaves out the unread count and the newest row itself; the cache log lines print this
         * text.
         */
        @Override
        public String toString() {
            if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "25726")) {
                return (String) $ipChange.ipc$dispatch("25726", new Object[]{this});
            }
            return "NotifyMessagCache{" +
                    "count=" + count +
                    ", userId=" + userId +
                    ", latestDynamicMessagId=" + latestMessagId +
                    '}';
        }
    }
}
