/*
 * Keeps one socket.io connection per process for the live room being viewed, from finding the
 * room's socket host to routing its incoming events. newSocketIO records the room id and asks the
 * room's gate over HTTP for a host; the answer leads to a connect task on a single-thread sender
 * executor, and on connect the shared callback sends an enter-room message (plus a user-list
 * subscription for room type 0). Incoming events that pass the room check go either whole to a
 * registered channel plugin or, by name, to EventBus events. Outgoing messages use the same sender
 * thread, while a second single-thread executor waits up to five seconds on each send and posts a
 * timeout event for requests that sendUp registered. mCurrentRoomId is the shared guard: the
 * connect steps and the callback's room events compare against it, so work for a room the user has
 * left is dropped.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.event.im.BaseEvent.IMDOWN_BaseEvent;
import com.youku.laifeng.baselib.event.im.BaseEvent.IMUPDOWN_BaseEvent;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.weex.WeexSocketNeedEvent;
import com.youku.laifeng.baselib.event.weex.WeexSocketOnlyOnceEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.lib.IOAcknowledge;
import com.youku.laifeng.baselib.support.im.lib.SocketIO;
import com.youku.laifeng.baselib.support.im.lib.SocketIOException;
import com.youku.laifeng.baselib.support.im.send.CommunityUpEvent;
import com.youku.laifeng.baselib.support.im.send.EnterRoom;
import com.youku.laifeng.baselib.support.im.send.IOSendEvent;
import com.youku.laifeng.baselib.support.im.send.SubscribeUserList;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.WebViewHelper;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.live.livesdk.widgets.plugin.DagoChannelPlugin;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the private constructor builds the two executors and the
 * socket callback once, so every room after the first reuses them.
 */
public class SocketIOClient {

    /**
     * Prefix put in front of the host from the gate answer when that host lacks it.
     */
    public static final String HTTP_STR = "http://";
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile SocketIOClient client;
    /**
     * Replaced only inside the connect task on the sender thread, and read by send tasks on that
     * same thread, so connect, send and disconnect never overlap; isConnected reads it from other
     * threads through a local copy.
     */
    private SocketIO mSocketIO;
    /**
     * Room whose socket traffic is accepted; newSocketIO sets it, and the callback and connect
     * task compare it with the room id of the IMClientInfo they captured.
     */
    private String mCurrentRoomId;
    /**
     * volatile because the page sets and releases it on its own thread while handleCallback reads
     * it on the socket callback thread.
     */
    private volatile DagoChannelPlugin mChannel;
    /**
     * Ids of gate lookups in flight; a synchronized set because the HTTP client's onStart adds to
     * it while removeRequest aborts and clears it, so at most the newest lookup stays live.
     */
    private Set<Long> mHttpRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * sid to request, filled by sendUp just before sending, so buildTimeOutEvent can find which
     * request name a timed-out sid belonged to; socketDisconnect empties it for the current room.
     */
    private ConcurrentHashMap<String, BeanUpRequest> mStartUpMap = new ConcurrentHashMap<>();
    /**
     * One thread and a FIFO queue: connect, each send and the disconnect task run strictly in the
     * order they were queued.
     */
    private ThreadPoolExecutor mSocketSendExecutor;
    /**
     * One thread, so send checks run one after another; each check blocks its thread for up to
     * five seconds while waiting.
     */
    private ThreadPoolExecutor mSocketCheckExecutor;
    /**
     * Bound to the main looper; it only carries gate-lookup retries, which is why removeRequest
     * can clear all of its callbacks at once.
     */
    private Handler mWeakHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as fields so socketDisconnect can drop queued but not yet started sends and checks.
     */
    private LinkedBlockingQueue sendBlockingQueue;
    private LinkedBlockingQueue checkBlockingQueue;
    /**
     * One callback shared by every SocketIO this class creates; it holds the IMClientInfo of the
     * latest connect attempt.
     */
    private LfIOCallBack mSocketIOCallBack;

    /**
     * Counter behind getSid; it rises on each call across every prefix and is never reset.
     */
    private int mCurrentSID;

    private SocketIOClient() {
        init();
    }

    /**
     * Both pools have one core and one maximum thread with unbounded queues, so extra tasks queue
     * rather than start new threads; the 60-second keep-alive does not retire the core thread
     * because core timeout is not enabled.
     */
    private void init() {
        sendBlockingQueue = new LinkedBlockingQueue();
        checkBlockingQueue = new LinkedBlockingQueue();
        mSocketSendExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, sendBlockingQueue, new LfThreadFactory("SocketSenderThread-"));
        mSocketCheckExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, checkBlockingQueue, new LfThreadFactory("SocketCheckThread-"));

        // Each room-sensitive callback compares the stored room id with mCurrentRoomId first, so a
        // socket still reporting for a room the user left has its events ignored.
        mSocketIOCallBack = new LfIOCallBack() {

            // Set by the connect task before connect is called, so the checks below always compare
            // against the room of the newest socket.
            private IMClientInfo imClientInfo;

            @Override
            public void setImClientInfo(IMClientInfo message) {
                imClientInfo = message;
            }

            @Override
            public void onStart(long requestId) {
                // After the room check nothing else runs, so both branches return with no effect.
                if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
                    return;
                }

            }

            @Override
            public void onDisconnect(long requestId) {
                if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
                    return;
                }
                // Only logs; no reconnect is started here.
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on disConnect" + (Thread.currentThread().getId()));
            }

            @Override
            public void onConnect(long requestId, String response) {
                // Logged before the room check, so stale connects also show in the log.
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on connected" + (Thread.currentThread().getId()));
                if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
                    return;
                }

                // Enter-room message with user id, room id, token, a "0" field and a device string
                // built from the data channel, app id, version code, the MD5 of the push token and
                // the UTAgent utdid, joined with percent-encoded separators. emitMessage only
                // queues it on the sender thread.
                emitMessage(new EnterRoom(String.valueOf(imClientInfo.userId), String.valueOf(imClientInfo.roomId),
                        imClientInfo.token, "0", "ct_" + Utils.getDataChannel() + ",dt_1_" + LFBaseWidget.mAppId + "%7C" + LFBaseWidget.mVersionCode + "%7C" + SecurityMD5.ToMD5(PushManager.getToken(LFBaseWidget
                        .getApplicationContext())) + "%7C" + UTAgent
                        .getUtdid(LFBaseWidget.getApplicationContext())));

                // Room type 0 also subscribes to the vip user list; other room types skip it.
                if (imClientInfo.roomType == 0) {
                    emitMessage(new SubscribeUserList("vipuserlist", "false"));
                }
                // Both messages above are only queued, so subscribers can get this event before
                // the messages have left the socket.
                postEvent(new ImEvents.SocketIMConnectedEvent());
            }

            @Override
            public void onMessage(String data, IOAcknowledge ack) {
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on message" + data);
            }

            @Override
            public void onMessage(JSONObject json, IOAcknowledge ack) {
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on message" + json);
            }

            @Override
            public void on(String event, IOAcknowledge ack, Object... args) {
                // Events from a socket whose room is no longer current are dropped before any
                // parsing.
                if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
                    return;
                }
                // Flattens the arguments to strings: String values kept, JSONObject values turned
                // into JSON text, anything else dropped. For args ("a", {"x":1}, 5) the list is
                // ["a", "{\"x\":1}"].
                List<String> params = new ArrayList<String>();
                for (int i = 0, length = args.length; i < length; i++) {
                    if (args[i] instanceof String) {
                        params.add((String) args[i]);
                    } else if (args[i] instanceof JSONObject) {
                        params.add(args[i].toString());
                    }
                }
                // Runs on the socket library's callback thread, so every EventBus post that
                // follows starts on that thread.
                handleCallback(event, params);
            }

            @Override
            public void onError(long requestId, String url, SocketIOException socketIOException) {
                // Errors are only logged; there is no retry or reconnect here.
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on error");
                socketIOException.printStackTrace();
            }

            @Override
            public void onClose(String info) {
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect on Close" + info);
            }
        };

    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one.
     */
    public static SocketIOClient getInstance() {
        if (client == null) {
            synchronized (SocketIOClient.class) {
                if (client == null) {
                    client = new SocketIOClient();
                }
            }
        }

        return client;
    }

    public void newSocketIO(final IMClientInfo message) {
        // Set before the lookup starts so that connect tasks and callbacks still running for an
        // earlier room fail their room checks at once.
        mCurrentRoomId = message.roomId;
        httpGetImGate(message);
    }

    private void httpGetImGate(final IMClientInfo message) {
        // a room answer without a gate names no socket host to ask
        if (TextUtils.isEmpty(message.gate)) {
            return;
        }
        // The flag goes both into the query string and into params; the request URL is gate + "/"
        // + roomId + "?isIgnoreDefaultPort=true", e.g. gate + "/123?isIgnoreDefaultPort=true" for
        // room 123.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("isIgnoreDefaultPort", "true");
        LFHttpClient.getInstance().getAsync(null, message.gate + "/" + message.roomId + "?isIgnoreDefaultPort=true", params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onStart(long requestId) {
                        // removeRequest runs before this id is added, so it aborts every earlier
                        // lookup and pending retry but never the request that is starting.
                        super.onStart(requestId);
                        removeRequest();
                        mHttpRequestIds.add(requestId);
                        Log.i(SocketIOClient.class.getSimpleName(), "httpGetImGate start");
                    }

                    @Override
                    public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                        String result = response.responseBody;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when "host" is absent; that is only
                            // logged, and neither that case nor an empty host retries or connects.
                            String hostStr = jsonObject.getString("host");
                            if (!TextUtils.isEmpty(hostStr)) {
                                String host = hostStr.toLowerCase();
                                if (!host.startsWith(HTTP_STR)) {
                                    host = HTTP_STR + host;
                                }
                                Log.i(SocketIOClient.class.getSimpleName(), "httpGetImGate complete");
                                // socketConnect checks the room again, since newSocketIO may have
                                // moved to another room while this lookup was in flight.
                                socketConnect(host, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> responseObject) {
                        Log.i(SocketIOClient.class.getSimpleName(), "httpGetImGate error");
                        mWeakHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                httpGetImGate(message);
                            }
                        }, 300);
                    }
                });
    }

    private void removeRequest() {
        // Removes every pending callback on the handler; only gate retries are posted there, so
        // this stops any queued retry loop.
        mWeakHandler.removeCallbacksAndMessages(null);
        // Aborts each tracked lookup through the HTTP client and then forgets all ids; an empty
        // set does nothing beyond the handler clear.
        if (mHttpRequestIds != null && mHttpRequestIds.size() > 0) {
            Iterator<Long> it = mHttpRequestIds.iterator();
            while (it.hasNext()) {
                LFHttpClient.getInstance().abort(it.next());
            }
            mHttpRequestIds.clear();
        }
    }

    /**
     * The room is checked twice: here when the gate answers, and again inside the task, because
     * the task can wait in the sender queue behind other work while the room changes.
     */
    private synchronized void socketConnect(final String host, final IMClientInfo imClientInfo) {
        if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
            Log.i(SocketIOClient.class.getSimpleName(), "socketConnect roomid !=");
            return;
        }

        // Calling execute on a shut-down pool throws RejectedExecutionException by default, so the
        // connect is dropped instead.
        if (mSocketSendExecutor.isShutdown()) {
            return;
        }

        Log.i(SocketIOClient.class.getSimpleName(), "socketConnect start");

        mSocketSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(SocketIOClient.class.getSimpleName(), "socketConnect run");
                if (!imClientInfo.roomId.equals(mCurrentRoomId)) {
                    return;
                }

                Map<String, String> headers = new HashMap<String, String>(16);
                // A non-empty token goes to the handshake as the nck cookie, URL-encoded with the
                // platform default charset; an empty or null token sends no cookie.
                if (!TextUtils.isEmpty(imClientInfo.token)) {
                    headers.put("Cookie", "nck=" + URLEncoder.encode(imClientInfo.token));
                }

                // The old socket is told "disconnect" only while connected, then disconnected
                // either way and dropped, so at most one socket is held at a time.
                if (mSocketIO != null) {
                    if (mSocketIO.isConnected()) {
                        mSocketIO.emit("disconnect");
                    }
                    mSocketIO.disconnect();
                    mSocketIO = null;
                }
                mSocketIO = new SocketIO();
                // Must come before connect, or the first callbacks of the new socket would be
                // checked against the previous room.
                mSocketIOCallBack.setImClientInfo(imClientInfo);

                mSocketIO.setWebSocketHeaders(headers);
                try {
                    // A failed connect is only logged; mSocketIO still holds the new, unconnected
                    // socket, so sends return without emitting until another connect.
                    mSocketIO.connect(host, mSocketIOCallBack);
                    Log.i(SocketIOClient.class.getSimpleName(), "socketConnect connected");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(SocketIOClient.class.getSimpleName(), "socketConnect error");
                }
            }
        });

    }

    /**
     * Reads the volatile field once into a local, so the null check and the dispatch use the same
     * plugin even if the page swaps it meanwhile.
     */
    private void handleCallback(String name, List<String> params) {
        // A room page's message channel takes the whole event, and its plugin hands it on to the business.
        DagoChannelPlugin channel = mChannel;
        if (channel != null) {
            // The channel gets the whole event as JSON: name "usercount" with params ["{\"n\":5}"]
            // becomes {"name":"usercount","args":[{"n":5}]}; each param is inserted as raw text,
            // not quoted.
            channel.dispatch(name, "{\"name\":" + JSONObject.quote(name) + ",\"args\":[" + TextUtils.join(",", params) + "]}");
            return;
        }
        // Without a channel only the first argument is passed on; an event with no string or JSON
        // arguments reaches the business side with null.
        String json = params.isEmpty() ? null : params.get(0);
        postEvent2Bussiness(name, json);
    }

    /** The message channel of the room page that is open, or null: the room's events go to it. */
    public void setChannel(DagoChannelPlugin channel) {
        mChannel = channel;
    }

    /**
     * Clears only when the caller still owns the slot, so a page that closes after another page
     * registered leaves the newer channel in place.
     */
    public void releaseChannel(DagoChannelPlugin channel) {
        if (mChannel == channel) {
            mChannel = null;
        }
    }

    /**
     * Web and Weex listeners are notified in addition to the named chain below, not instead of it;
     * the chain then posts for the first matching name only, and unmatched names end as
     * UnKownIMEvent.
     */
    public void postEvent2Bussiness(String name, String json) {
        if (WebViewHelper.isJSNeedEvent(name)) {
            postEvent(new WebViewHelper.JSNeedEvent(name, json));
        }

        if (WeexHelper.isJSNeedEvent(name)) {
            postEvent(new WeexSocketNeedEvent(name, json));
            postEvent(new WeexSocketOnlyOnceEvent(name, json));
        }

        // Reply events here take false as their first argument, while buildTimeOutEvent builds the
        // same event types with the sid and true.
        if (name.equals("GoldExpUser_response")) {
            postEvent(new ImUpDownEvents.GoldExpUserEvent(false, json));
        } else if (name.equals("gold_exp_update")) {
            postEvent(new ImDownEvents.GoldExpUserUpdateEvent(json));
        } else if (name.equals("gold_room_update")) {
            postEvent(new ImDownEvents.GoldExpRoomUpdateEvent(json));
        } else if (name.equals("DailyTaskInit_response")) {
            //每日任务
            postEvent(new ImUpDownEvents.DailyTaskInitResponseEvent(false, json));
        } else if (name.equals("daily_task_init")) {
            postEvent(new ImDownEvents.DailyTaskInitEvent(false, json));
        } else if (name.equals("DailyTaskReceive_response")) {
            postEvent(new ImUpDownEvents.DailyTaskReceiveResponseEvent(false, json));
        } else if (name.equals("daily_task_update")) {
            postEvent(new ImDownEvents.DailyTaskUpdateEvent(json));
        } else if (name.equals("community_collective_task_state_update")) {
            postEvent(new ImDownEvents.TaskMutiUpdateEvent(json));
        } else if (name.equals("community_collective_task_update")) {
            postEvent(new ImDownEvents.TaskCommLevelUpdateEvent(json));
        } else if (name.equals("community_collective_task_add")) {
            postEvent(new ImDownEvents.TaskMutiAddedEvent(json));
        } else if (name.equals("community_collective_task_del")) {
            postEvent(new ImDownEvents.TaskMutiDeledEvent(json));
        } else if (name.equals("CommunityLevelGet_response")) {
            postEvent(new ImDownEvents.RoomCommLvEvent(json));
        } else if (name.equals("community_exp_update")) {
            postEvent(new ImDownEvents.UpdateRoomCommLvEvent(json));
        } else if (name.equals("GroupColorInit_response")) {
            //社区提色
            postEvent(new ImUpDownEvents.ColorInitResposeEvent(json));
        } else if (name.equals("group_color_change")) {
            postEvent(new ImDownEvents.ColorUpdateEvent(json));
        } else if (name.equals("hot_circle_update")) {
            //热圈
            postEvent(new ImDownEvents.HotcircleUpdateEvent(json));
        } else if (name.equals("HotCircleSend_response")) {
            postEvent(new ImUpDownEvents.SendFreePassionResposeEvent(json));
        } else if (name.equals("BuyEnthusiasm_response")) {
            postEvent(new ImUpDownEvents.SendPayPassionResposeEvent(json));
        } else if (name.equals("ActiveLevelGet_response")) {
            postEvent(new ImUpDownEvents.ActiveLevelGetEvent(false, json));
        } else if (name.equals("active_level_update")) {
            postEvent(new ImDownEvents.ActiveLevelUpdateEvent(json));
        } else if (name.equals("ActiveStageGet_response")) {
            postEvent(new ImUpDownEvents.ActiveStageGetEvent(false, json));
        } else if (name.equals("active_stage_update")) {
            postEvent(new ImDownEvents.ActiveStageUpdateAsyncEvent(json));
        } else if (name.equals("room_share")) {
            postEvent(new ImDownEvents.IMRoomShareEvent(json));
        } else if (name.equals("PeopleLiveShare_response")) {
            postEvent(new ImDownEvents.RedPacketShare(json));
        } else if (name.equals("CommunityNoticeGet_response")) {
            //社区公告
            postEvent(new ImUpDownEvents.CommunityNoticeInitResponseEvent(false, json));
        } else if (name.equals("CommunityNoticeUpdate_response")) {
            postEvent(new ImUpDownEvents.CommunityNoticeUpdateResponseEvent(false, json));
        } else if (name.equals("community_notice_update")) {
            postEvent(new ImDownEvents.CommnuityNoticeChangedEvent(json));
        } else if (name.equals("PondData_response")) {
            //社区红包
            postEvent(new ImUpDownEvents.PondDataEvent(false, json));
        } else if (name.equals("PeopleLivePondData_response")) {
            postEvent(new ImUpDownEvents.PondDataEvent(false, json));
        } else if (name.equals("PLURedpackData_response")) {
            postEvent(new ImUpDownEvents.PLURedpackDataEvent(false, json));
        } else if (name.equals("MyRedpack_response")) {
            postEvent(new ImUpDownEvents.MyRedPackEvent(false, json));
        } else if (name.equals("PeopleLiveMyRedpack_response")) {
            postEvent(new ImUpDownEvents.MyRedPackEvent(false, json));
        } else if (name.equals("AssignRedpack_response")) {
            postEvent(new ImUpDownEvents.SendRedPacketResultEvent(false, json));
        } else if (name.equals("PeopleLiveAssignRedpack_response")) {
            postEvent(new ImUpDownEvents.SendRedPacketResultEvent(false, json));
        } else if (name.equals("assign_redpack")) {
            postEvent(new ImDownEvents.RedPackComingResponseEvent(json));
        } else if (name.equals("plu_assign_redpack2")) {
            // 观众进来 红包确认
            postEvent(new ImDownEvents.RedPack4ViewerComingResponseEvent(json));
        } else if (name.equals("plu_user_grabed_redpack1")) {
            // 抢到红包结果广播
            postEvent(new ImDownEvents.GrabViewerRedPacketEvent(json));
        } else if (name.equals("GrabRedpack_response")) {
            //抢红包
            postEvent(new ImUpDownEvents.GrabRedPackResponseEvent(false, json));
        } else if (name.equals("PeopleLiveGrabRedpack_response")) {
            postEvent(new ImUpDownEvents.GrabRedPackResponseEvent(false, json));
        } else if (name.equals("PLUGrabRedpack_response")) {
            // 抢红包结果
            postEvent(new ImUpDownEvents.GrabViewerRedPackResponseEvent(false, json));
        } else if (name.equals("user_grabed_redpack")) {
            postEvent(new ImDownEvents.NotifyUserRobPacketEvent(json));
        } else if (name.equals("redpack_picked_up")) {
            postEvent(new ImDownEvents.RedPackRobbedResponseEvent(json));
        } else if (name.equals("redpack_overdue")) {
            postEvent(new ImDownEvents.RedPackExpiredResponseEvent(json));
        } else if (name.equals("pond_remain_change")) {
            //池子余额变化
            postEvent(new ImDownEvents.PondRemainChangeEvent(json));
        } else if (name.equals("GrabedRedpackUserList_response")) {
            // 抢到红包人员列表
            postEvent(new ImUpDownEvents.GrabRedPackUserListResponseEvent(false, json));
        } else if (name.equals("PeopleLiveGrabedRedpackUserList_response")) {
            // 抢到红包人员列表
            postEvent(new ImUpDownEvents.GrabRedPackUserListResponseEvent(false, json));
        } else if (name.equals("PLUGrabedRedpackUserList_response")) {
            // 抢到红包人员列表
            postEvent(new ImUpDownEvents.PLUGrabRedPackUserListResponseEvent(false, json));
        } else if (name.equals("HotCircleInit_response")) {
            //热圈
            postEvent(new ImUpDownEvents.MyHotCircleEvent(false, json));
        } else if (name.equals("HotCircleTake_response")) {
            postEvent(new ImUpDownEvents.TakeHotCircleEvent(false, json));
        } else if (name.equals("chatMessage")) {
            postEvent(new ImDownEvents.ChatMessageEvent(json));
        } else if (name.equals("result")) {
            //新进入房间
            postEvent(new ImDownEvents.EnterRoomEvent(json));
        } else if (name.equals("gift_reset")) {
            postEvent(new ImDownEvents.GiftResetEvent(json));
        } else if (name.equals("userlist")) {
            postEvent(new ImDownEvents.UserListEvent(json));
        } else if (name.equals("levelMsg")) {
            postEvent(new ImDownEvents.AnchorLevelEvent(json));
        } else if (name.equals("usercount")) {
            postEvent(new ImDownEvents.UserCountEvent(json));
        } else if (name.equals("SendGift") || name.equals("sendGift")) {
            postEvent(new ImDownEvents.SendGiftEvent(json));
        } else if (name.equals("sendGift2User")) {
            postEvent(new ImDownEvents.SendGiftEvent(json));
        } else if (name.equals("sendStar")) {
            postEvent(new ImDownEvents.SendStarImEvent(json));
        } else if (name.equals("enterMessage")) {
            postEvent(new ImDownEvents.EnterMessageEvent(json));
        } else if (name.equals("hornMessage")) {
            postEvent(new ImDownEvents.HornMessageEvent(json));
        } else if (name.equals("flashinfo")) {
            postEvent(new ImDownEvents.FlashInfoEvent(json));
        } else if (name.equals("attention")) {
            postEvent(new ImDownEvents.AttentionMessageEvent(json));
        } else if (name.equals("userRoomKickout")) {
            postEvent(new ImDownEvents.UserRoomKickOutEvent(json));
        } else if (name.equals("userRoomKickoutV2")) {
            postEvent(new ImDownEvents.UserRoomKickOutEvent(json));
            // This one name posts two events: the kick-out event and a manager event with code 3,
            // the code used here for kicks next to 1, 2 and 4 for the other manager actions.
            postEvent(new ImDownEvents.UserRoomManagerEvent(json, 3));
        } else if (name.equals("userRoomKickoutAll")) {
            postEvent(new ImDownEvents.UserRoomKickOutEventNewV30(json, name));
        } else if (name.equals("sendBigGift")) {
            postEvent(new ImDownEvents.SendBigGiftEvent(json));
        } else if (name.equals("voteStatus")) {
            postEvent(new ImDownEvents.VoteStatusEvent(json));
        } else if (name.equals("voteTop")) {
            postEvent(new ImDownEvents.VoteTopEvent(json));
        } else if (name.equals("vote")) {
            postEvent(new ImDownEvents.VoteEvent(json));
        } else if (name.equals("room_hot")) {
            //人气值
            postEvent(new ImDownEvents.RoomHotEvent(json));
        } else if (name.equals("popular_screen")) {
            postEvent(new ImDownEvents.PopularScreenEvent(json));
        } else if (name.equals("psNotice")) {
            postEvent(new ImDownEvents.PurchaseGuardianEvent(json));
        } else if (name.equals("forceStop")) {
            //关播结束直播。
            postEvent(new ImDownEvents.ForceStopEvent(json));
        } else if (name.equals("forceWarning")) {
            //关播前预警。
            postEvent(new ImDownEvents.ForceWarningEvent(json));
        } else if (name.equals("userRoomPromoteManagerV2")) {
            //标记管理员
            postEvent(new ImDownEvents.UserRoomManagerEvent(json, 1));
        } else if (name.equals("userRoomDegradeManagerV2")) {
            //取消标记管理员
            postEvent(new ImDownEvents.UserRoomManagerEvent(json, 2));
        } else if (name.equals("userRoomKickoutV2")) {
            //踢人
            postEvent(new ImDownEvents.UserRoomManagerEvent(json, 3));
        } else if (name.equals("userRoomBanpeakV2")) {
            //禁言
            postEvent(new ImDownEvents.UserRoomManagerEvent(json, 4));
        } else if (name.equals("psUpdate")) {
            //守护信息
            postEvent(new ImDownEvents.PurchaseGuardianUpdateEvent(json));
        } else if (name.equals("Chat_response") || name.equals("PeopleLiveChat_response")) {
            //发言
            postEvent(new ImUpDownEvents.SendChatMessageEvent(json));
        } else if (name.equals("GoldHorn_response") || name.equals("PeopleLiveGoldHorn_response")) {
            // 发送喇叭
            postEvent(new ImUpDownEvents.SendGoldHornEvent(json));
        } else if (name.equals("SendStar_response")) {
            postEvent(new ImUpDownEvents.SendSmallStarEvent(json));
        } else if (name.equals("PeopleLiveCardInfo_response") || name.equals("XiuLiveCardInfo_response")) {
            //根据用户id获取用户信息
            postEvent(new ImUpDownEvents.NewUserCardPeopleXiuLiveEvent(false, json));
        } else if (name.equals("PeopleLiveCardBan_response") || name.equals("XiuLiveCardBan_response")) {
            //禁言 设置用户禁言
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardBanEvent(false, json));
        } else if (name.equals("PeopleLiveCardUnBan_response") || name.equals("XiuLiveCardUnBan_response")) {
            //禁言 解除禁言
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardUnBanEvent(false, json));
        } else if (name.equals("PeopleLiveCardKick_response") || name.equals("XiuLiveCardKick_response")) {
            //踢人 设置用户踢人
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardKickEvent(false, json));
        } else if (name.equals("PeopleLiveCardUnKick_response") || name.equals("XiuLiveCardUnKick_response")) {
            //踢人 解除踢人
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardUnKickEvent(false, json));
        } else if (name.equals("PeopleLiveCardKickAll_response") || name.equals("XiuLiveCardKickAll_response")) {
            //踢所有人
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardKickAllEvent(false, json));
        } else if (name.equals("XiuLiveCardAddManager_response")) {
            //标记管理员
            postEvent(new ImUpDownEvents.XiuLiveCardAddManagerEvent(false, json));
        } else if (name.equals("XiuLiveCardCancleManager_response")) {
            //取消标记管理员
            postEvent(new ImUpDownEvents.XiuLiveCardCancelManagerEvent(false, json));
        } else if (name.equals("PeopleLiveCardForceStop_response") || name.equals("XiuLiveCardForceStop_response")) {
            //结束直播
            postEvent(new ImUpDownEvents.XiuLiveCardForceStopEvent(false, json));
        } else if (name.equals("BubbleUserList")) {
            postEvent(new ImDownEvents.BubbleUserListEvent(json));
        } else if (name.equals("attention_user_update")) {
            postEvent(new ImDownEvents.IMUserAttentionEvent(json));
        } else if (name.equals("attention_user_update_other")) {
            postEvent(new ImDownEvents.IMUserAttentionOtherEvent(json));
        } else if (name.equals("UserPraise_response")) {
            postEvent(new ImUpDownEvents.UserPraiseResponseEvent(json));
        } else if (name.equals("LivehouseUserPraise_response")) {
            postEvent(new ImDownEvents.MultiPraiseResponseEvent(json));
        } else if (name.equals("UserFirstPraise_response")) {
            postEvent(new ImDownEvents.UserFirstPraiseResonseEvent(json));
        } else if (name.equals("user_first_praised1")) {
            postEvent(new ImDownEvents.OtherUserFirstPraiseResonseEvent(json));
        } else if (name.equals("user_praised1") || name.equals("user_praised1")) {
            // The payload is passed on as is together with false for this praise event.
            postEvent(new ImDownEvents.UserOtherPraiseResponseEvent(json, false));
        } else if (name.equals("livehouse_user_praised")) {
            postEvent(new ImDownEvents.MultOtherPraiseResponseEvent(json, false));
        } else if (name.equals("room_popular_total")) {
            postEvent(new ImDownEvents.RoomPopularityTotalEvent(json));
        } else if (name.equals("room_uv_total")) {
            postEvent(new ImDownEvents.RoomUserViewTotalEvent(json));
        } else if (name.equals("room_share")) {
            postEvent(new ImDownEvents.IMRoomShareEvent(json));
        } else if (name.equals("SendGift_response") || name.equals("PeopleLiveSendGift_response")) {
            postEvent(new ImUpDownEvents.SendGiftResponseEvent(false, json));
        } else if (name.equals("PLUAssignRedpack_response")) {
            //plu 发红包返回
            postEvent(new ImUpDownEvents.PLUAssignRedpackResponseEvent(false, json));
        } else if (name.equals("praise_winning")) {
            postEvent(new ImDownEvents.PrizeEvent(json));
        } else if (name.equals("PLURedpackInfo_response")) {
            //plu 请求红包详情
            postEvent(new ImUpDownEvents.PLURedpackInfoResponseEvent(false, json));
        } else if (name.equals("room_system")) {
            postEvent(new ImDownEvents.RoomSystemMessageEvent(json));
        } else if (name.equals("LivehouseVote_response")) {
            postEvent(new ImUpDownEvents.VoteResultEvent(false, json));
        } else if (name.equals("LiveHouseChat_response")) {
            postEvent(new ImDownEvents.LivehourseChatResponseEvent(json));
        } else if (name.equals("LivehouseGoldHorn_response")) {
            postEvent(new ImDownEvents.GoldHornResponseEvent(json));
        } else if (name.equals("chatMessage")) {
            postEvent(new ImDownEvents.ChatMessageEvent(json));
        } else if (name.equals("LivehouseSendGiftV2_response")) {
            postEvent(new ImDownEvents.GiftSendSucEvent(json));
        } else if (name.equals("LivehouseCardInfo_response")) {
            postEvent(new ImUpDownEvents.GetUserInfoEvent(false, json));
        } else if (name.equals("mic_change")) {
            postEvent(new ImDownEvents.MicChangeEvent(json));
        } else if (name.equals("mic_change_v2")) {
            postEvent(new ImDownEvents.MicChangeV2Event(json));
        } else if (name.equals("user_stream")) {
            postEvent(new ImDownEvents.StreamChangeEvent(json));
        } else if (name.equals("broadcast")) {
            postEvent(new ImDownEvents.BroadcastEvent(json));
        } else if (name.equals("LiveHousePullMicOrder_response")) {
            //免费上麦排麦
            postEvent(new ImDownEvents.LiveHouseMicOrderResultEvent(json));
        } else if (name.equals("mic_order_change")) {
            //免费排麦列表
            postEvent(new ImDownEvents.LiveHouseMicOrderChangeEvent(json));
        } else if (name.equals("LiveHousePullMic_response")) {
            //抽费上麦排麦
            postEvent(new ImDownEvents.LiveHouseMicPullResultEvent(json));
        } else if (name.equals("mic_delay")) {
            //抽费上麦倒计时
            postEvent(new ImDownEvents.LiveHouseMicDelayEvent(json));
        } else if (name.equals("LiveHousePullMicAndMicOrder_response")) {
            //Livehouse抽费上麦，应答
            postEvent(new ImDownEvents.LiveHouseMicAndOrderEvent(json));
        } else if (name.equals("event_lucky_gift_msg")) {
            //礼物中奖信息
            postEvent(new ImDownEvents.EventLuckyGiftEvent(json));
        } else if (name.equals("widget_config")) {
            //小组件
            postEvent(new LiveRoomEvents.WidgetConfigEvent(json));
        } else if (name.equals("room_coin_change_tip")) {
            //柠檬币。
            postEvent(new LiveRoomEvents.WidgetCoinEvent(json));
        } else if (name.equals("ScreenStatInfo_response")) {
            postEvent(new ImUpDownEvents.ScreenStatInfoEvent(false, json));
        } else if (name.equals("PackInfo_response")) {
            postEvent(new ImUpDownEvents.PackInfoEvent(false, json));
        } else if (name.equals("Pack_response")) {
            postEvent(new ImUpDownEvents.PackConsumeEvent(false, json));
        } else if (name.equals("pack_change")) {
            postEvent(new ImUpDownEvents.PackChangeEvent(false, json));
        } else if (name.equals("mc_fm_attent")) {
            postEvent(new ImDownEvents.McFmAttentEvent(json));
        } else if (name.equals("mc_fm_to_attent")) {
            postEvent(new ImDownEvents.McFmToAttentEvent(json));
        } else if (name.equals("mc_fm_login")) {
            postEvent(new ImDownEvents.McFmLoginEvent(json));
        } else if (name.equals("mc_mission")) {
            postEvent(new ImDownEvents.McMissionEvent(json));
        } else if (name.equals("mc_box")) {
            postEvent(new ImDownEvents.McBoxEvent(json));
        } else if (name.equals("mc_refresh")) {
            postEvent(new ImDownEvents.McRefreshEvent(json));
        } else if (name.equals("mc_mission_add")) {
            postEvent(new ImDownEvents.McMissionAddEvent(json));
        } else if (name.equals("mc_box_add")) {
            postEvent(new ImDownEvents.McBoxAddEvent(json));
        } else if (name.equals("battle_first_recharge_bubble")) {
            postEvent(new ImDownEvents.FirstRechargeBubbleEvent(json));
        } else if (name.equals("lottery")) {
            postEvent(new ImDownEvents.LotteryEvent(json));
        } else if (name.equals("battle_response")) {
            // Only the "body" object is parsed and posted, chosen by its integer "t"; a missing
            // body throws NullPointerException and a bad or null payload fails parsing, both
            // caught here, and an unlisted or absent "t" (optInt gives 0) posts nothing. For
            // {"body":{"t":20}} the event carries {"t":20}.
            try {
                JSONObject obj = new JSONObject(json);
                JSONObject body_obj = obj.optJSONObject("body");
                int type = body_obj.optInt("t");
                if (type == 1) {
                    postEvent(new PkSocketEvents.BattleInitResponseEvent(body_obj.toString()));
                } else if (type == 20) {
                    postEvent(new PkSocketEvents.BattleUpdateAcceptResponseEvent(body_obj.toString()));
                } else if (type == 8) {
                    postEvent(new PkSocketEvents.BattleFriendsResponseEvent(body_obj.toString()));
                } else if (type == 22) {
                    postEvent(new PkSocketEvents.BattleRecordResponseEvent(body_obj.toString()));
                } else if (type == 9) {
                    postEvent(new PkSocketEvents.BattleFriendsOkEvent(body_obj.toString()));
                } else if (type == 10) {
                    postEvent(new PkSocketEvents.BattleCancelFriendEvent(body_obj.toString()));
                } else if (type == 3) {
                    postEvent(new PkSocketEvents.BattleCancelMatchEvent(body_obj.toString()));
                } else if (type == 2) {
                    postEvent(new PkSocketEvents.BattleMatchFailedEvent(body_obj.toString()));
                } else if (type == 21) {
                    postEvent(new PkSocketEvents.BattleGainsEvent(body_obj.toString()));
                } else if (type == 5) {
                    postEvent(new PkSocketEvents.BattleInvateResponseEvent(body_obj.toString()));
                } else if (type == 11) {
                    postEvent(new PkSocketEvents.BattletoFriendResponseEvent(body_obj.toString()));
                } else if (type == 25) {
                    postEvent(new PkSocketEvents.BattletoExitResponseEvent(body_obj.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (name.equals("battle_broadcast")) {
            // Same body-and-"t" dispatch as battle_response, with its own set of codes; errors are
            // logged and unknown codes post nothing.
            try {
                JSONObject obj = new JSONObject(json);
                JSONObject body_obj = obj.optJSONObject("body");
                int type = body_obj.optInt("t");
                if (type == 15) {
                    postEvent(new PkSocketEvents.BattleReadyResponseEvent(body_obj.toString()));
                } else if (type == 16) {
                    postEvent(new PkSocketEvents.BattlePkStartResponseEvent(body_obj.toString()));
                } else if (type == 17) {
                    postEvent(new PkSocketEvents.BattlePkingResponseEvent(body_obj.toString()));
                } else if (type == 18) {
                    postEvent(new PkSocketEvents.BattlePkendResponseEvent(body_obj.toString()));
                } else if (type == 19) {
                    postEvent(new PkSocketEvents.BattleGameOverResponseEvent(body_obj.toString()));
                } else if (type == 13) {
                    postEvent(new PkSocketEvents.BattleVsExitEvent(body_obj.toString()));
                } else if (type == 14) {
                    postEvent(new PkSocketEvents.BattleCfExitEvent(body_obj.toString()));
                } else if (type == 27) {
                    postEvent(new PkSocketEvents.BattlePlaySnowballEvent(body_obj.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("battle_one".equals(name)) {
            // Codes 15 and 16 post the same events as battle_broadcast, 17 and 18 add a true
            // argument, and 9 and 11 map to other events than in battle_response.
            try {
                JSONObject obj = new JSONObject(json);
                JSONObject body_obj = obj.optJSONObject("body");
                int type = body_obj.optInt("t");
                if (type == 7) {
                    postEvent(new PkSocketEvents.BattleMatchTimeoutEvent(body_obj.toString()));
                } else if (type == 100) {
                    postEvent(new PkSocketEvents.BattleMatchTestEvent(body_obj.toString()));
                } else if (type == 4) {
                    postEvent(new PkSocketEvents.BattleInvateEvent(body_obj.toString()));
                } else if (type == 9) {
                    postEvent(new PkSocketEvents.BattleFriendInvateResponseEvent(body_obj.toString()));
                } else if (type == 11) {
                    postEvent(new PkSocketEvents.BattleInvateResultEvent(body_obj.toString()));
                } else if (type == 12) {
                    postEvent(new PkSocketEvents.BattleFriendTimeoutEvent(body_obj.toString()));
                } else if (type == 15) {
                    postEvent(new PkSocketEvents.BattleReadyResponseEvent(body_obj.toString()));
                } else if (type == 16) {
                    postEvent(new PkSocketEvents.BattlePkStartResponseEvent(body_obj.toString()));
                } else if (type == 17) {
                    postEvent(new PkSocketEvents.BattlePkingResponseEvent(body_obj.toString(), true));
                } else if (type == 18) {
                    postEvent(new PkSocketEvents.BattlePkendResponseEvent(body_obj.toString(), true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the payload is kept; the event name does not travel with the unknown event.
            postEvent(new ImEvents.UnKownIMEvent(json));
        }
    }

    private void postEvent(Object event) {
        // EventBus delivers on its own threading rules starting from the caller's thread, which
        // here is the socket callback thread, the sender thread or the check thread.
        EventBus.getDefault().post(event);
    }

    public void shutdownExecutor() {

    }

    public void sendUpEvent(IOSendEvent event) {
        // Goes straight to emitMessage without registering the sid, so a timeout for it only posts
        // if sendUp registered that sid earlier.
        emitMessage(event);
    }

    /**
     * Two tasks per send: the emit on the sender thread, and a check on the check thread that
     * waits for that emit to finish.
     */
    private void emitMessage(final IOSendEvent event) {
        /**
         * 发送事件
         */
        Future<Void> future = mSocketSendExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // A send finds the current socket only when its task runs, so a message queued
                    // before a reconnect goes out on the new socket, and while disconnected it is
                    // dropped without error.
                    if (mSocketIO != null && event != null && mSocketIO.isConnected()) {
                        // The event's args string is parsed again into a JSONObject; text that is
                        // not a JSON object throws JSONException, which is only logged.
                        mSocketIO.emit(event.getEvent(), new JSONObject(event.getArgs()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        /**
         * 5秒内发送是否发送成功
         */
        mSocketCheckExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The five seconds count from when this check starts, and a timeout does not
                    // cancel the send, which may still go out later.
                    future.get(5000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    // Only a timeout produces an event; interrupts and failures of the send task
                    // are just logged.
                    buildTimeOutEvent(event.getSid());
                }
            }
        });
    }

    /** Whether the room socket is connected now (the older room's ImManager.isConnected). */
    public boolean isConnected() {
        // Local copy, so the null check and the isConnected call use the same socket even if the
        // connect task swaps it meanwhile.
        SocketIO socket = mSocketIO;
        return socket != null && socket.isConnected();
    }

    /**
     * 获取sid
     */
    public String getSid(String sid) {
        // The counter is appended to the given prefix and shared by all prefixes: getSid("a") then
        // getSid("b") give "a1" and "b2".
        mCurrentSID++;
        return sid + String.valueOf(mCurrentSID);
    }

    private void buildTimeOutEvent(String sid) {
        // Sends whose sid is null or was never registered by sendUp, such as plain sendUpEvent
        // calls, end here silently.
        if (null == sid) {
            return;
        }

        if (!mStartUpMap.containsKey(sid)) {
            return;
        }

        // Maps the request name stored by sendUp to its reply event built with the sid and true;
        // names with no branch below post nothing.
        String name = mStartUpMap.get(sid).name;
        if (name.equals("GoldExpUser")) {
            postEvent(new ImUpDownEvents.GoldExpUserEvent(sid, true));
        } else if (name.equals("DailyTaskInit")) {
            postEvent(new ImUpDownEvents.DailyTaskInitResponseEvent(sid, true));
        } else if (name.equals("DailyTaskReceive")) {
            postEvent(new ImUpDownEvents.DailyTaskReceiveResponseEvent(sid, true));
        } else if (name.equals("ActiveLevelGet")) {
            postEvent(new ImUpDownEvents.ActiveLevelGetEvent(sid, true));
        } else if (name.equals("CommunityNoticeGet")) {
            postEvent(new ImUpDownEvents.CommunityNoticeInitResponseEvent(sid, true));
        } else if (name.equals("CommunityNoticeUpdate")) {
            postEvent(new ImUpDownEvents.CommunityNoticeUpdateResponseEvent(sid, true));
        } else if (name.equals("PondData")) {
            postEvent(new ImUpDownEvents.PondDataEvent(sid, true));
        } else if (name.equals("PeopleLivePondData")) {
            postEvent(new ImUpDownEvents.PondDataEvent(sid, true));
        } else if (name.equals("AssignRedpack")) {
            postEvent(new ImUpDownEvents.SendRedPacketResultEvent(sid, true));
        } else if (name.equals("PeopleLiveAssignRedpack")) {
            postEvent(new ImUpDownEvents.SendRedPacketResultEvent(sid, true));
        } else if (name.equals("GrabRedpack")) {
            postEvent(new ImUpDownEvents.GrabRedPackResponseEvent(sid, true));
        } else if (name.equals("PeopleLiveGrabRedpack")) {
            postEvent(new ImUpDownEvents.GrabRedPackResponseEvent(sid, true));
        } else if (name.equals("GrabedRedpackUserList")) {
            postEvent(new ImUpDownEvents.GrabRedPackUserListResponseEvent(sid, true));
        } else if (name.equals("PeopleLiveGrabedRedpackUserList")) {
            postEvent(new ImUpDownEvents.GrabRedPackUserListResponseEvent(sid, true));
        } else if (name.equals("MyRedpack")) {
            postEvent(new ImUpDownEvents.MyRedPackEvent(sid, true));
        } else if (name.equals("PeopleLiveMyRedpack")) {
            postEvent(new ImUpDownEvents.MyRedPackEvent(sid, true));
        } else if (name.equals("CommunityLevelGet_response")) {
            postEvent(new ImDownEvents.RoomCommLvEvent(sid, true));
        } else if (name.equals("GroupColorInit_response")) {
            postEvent(new ImUpDownEvents.ColorInitResposeEvent(sid, true));
        } else if (name.equals("HotCircleInit")) {
            postEvent(new ImUpDownEvents.MyHotCircleEvent(sid, true));
        } else if (name.equals("HotCircleTake")) {
            postEvent(new ImUpDownEvents.TakeHotCircleEvent(sid, true));
        } else if (name.equals("Chat_response") || name.equals("PeopleLiveChat_response")) {
            postEvent(new ImUpDownEvents.SendChatMessageEvent(sid, true));
        } else if (name.equals("GoldHorn_response") || name.equals("PeopleLiveGoldHorn_response")) {
            postEvent(new ImUpDownEvents.SendGoldHornEvent(sid, true));
        } else if (name.equals("SendStar_response")) {
            postEvent(new ImUpDownEvents.SendSmallStarEvent(sid, true));
        } else if (name.equals("PeopleLiveCardInfo") || name.equals("XiuLiveCardInfo")) {
            postEvent(new ImUpDownEvents.NewUserCardPeopleXiuLiveEvent(sid, true));
        } else if (name.equals("PeopleLiveCardBan") || name.equals("XiuLiveCardBan")) {
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardBanEvent(sid, true));
        } else if (name.equals("PeopleLiveCardUnBan") || name.equals("XiuLiveCardUnBan")) {
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardUnBanEvent(sid, true));
        } else if (name.equals("PeopleLiveCardKick") || name.equals("XiuLiveCardKick")) {
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardKickEvent(sid, true));
        } else if (name.equals("PeopleLiveCardUnKick") || name.equals("XiuLiveCardUnKick")) {
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardUnKickEvent(sid, true));
        } else if (name.equals("PeopleLiveCardKickAll") || name.equals("XiuLiveCardKickAll")) {
            postEvent(new ImUpDownEvents.PeopleXiuLiveCardKickAllEvent(sid, true));
        } else if (name.equals("XiuLiveCardAddManager")) {
            postEvent(new ImUpDownEvents.XiuLiveCardAddManagerEvent(sid, true));
        } else if (name.equals("XiuLiveCardCancleManager")) {
            postEvent(new ImUpDownEvents.XiuLiveCardCancelManagerEvent(sid, true));
        } else if (name.equals("PeopleLiveCardForceStop") || name.equals("XiuLiveCardForceStop")) {
            postEvent(new ImUpDownEvents.XiuLiveCardForceStopEvent(sid, true));
        } else if (name.equals("UserPraise")) {
            postEvent(new ImUpDownEvents.UserPraiseResponseEvent(sid, true));
        } else if (name.equals("UserFirstPraise_response")) {
            postEvent(new ImDownEvents.UserFirstPraiseResonseEvent(sid, true));
        } else if (name.equals("SendGift_response") || name.equals("PeopleLiveSendGift_response")) {
            postEvent(new ImUpDownEvents.SendGiftResponseEvent(sid, true));
        } else if (name.equals("LivehouseVote_response")) {
            postEvent(new ImUpDownEvents.VoteResultEvent(sid, true));
        } else if (name.equals("LivehouseCardInfo")) {
            postEvent(new ImUpDownEvents.GetUserInfoEvent(sid, true));
        } else if (name.equals("ScreenStatInfo")) {
            postEvent(new ImUpDownEvents.ScreenStatInfoEvent(sid, true));
        } else if (name.equals("PackInfo")) {
            postEvent(new ImUpDownEvents.PackInfoEvent(sid, true));
        } else if (name.equals("Pack")) {
            postEvent(new ImUpDownEvents.PackConsumeEvent(sid, true));
        }
    }

    /**
     * 关闭socketio
     */
    public void socketDisconnect(final String roomId) {
        // Runs for any room id, so pending gate lookups and retries are cancelled even when roomId
        // is not the current room.
        removeRequest();
        if (TextUtils.equals(mCurrentRoomId, roomId)) {
            // Emptying the map first means a check already waiting on a send dropped below times
            // out and finds no entry, so it posts nothing.
            mStartUpMap.clear();
            // Removes queued tasks that have not started; the task running on each thread finishes
            // normally.
            sendBlockingQueue.clear();
            checkBlockingQueue.clear();
            // Queued on the sender thread so the disconnect runs after the task in progress and
            // cannot overlap a connect or an emit.
            mSocketSendExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the sender thread, because newSocketIO may have moved to
                    // another room before this task runs.
                    if (TextUtils.equals(mCurrentRoomId, roomId)) {
                        // Only a connected socket is told to disconnect; mSocketIO itself stays
                        // set, and the next connect replaces it.
                        if (mSocketIO != null && mSocketIO.isConnected()) {
                            mSocketIO.emit("disconnect");
                            mSocketIO.disconnect();
                        }
                    }
                }
            });
        }
    }

    /** Closes the room socket that newSocketIO opened for the connection attempt threadId. */
    public void destroySocketIO(long threadId) {
        // Acts on whatever room mCurrentRoomId holds; threadId is not read, and nothing happens
        // before newSocketIO has set a room.
        if (mCurrentRoomId != null) {
            socketDisconnect(mCurrentRoomId);
        }
    }

    public void addNewExchangeIMUpMessage(String newEvent, String exchangeEvent) {

    }

    public void recvDuplexImCK2(IMUPDOWN_BaseEvent event) {

    }

    public void recvSingleImCK1(IMDOWN_BaseEvent event) {

    }

    public void recvSingleImCK2(IMDOWN_BaseEvent event) {

    }

    public void recvWatcherImCK1(IMDOWN_BaseEvent event) {

    }

    public void setMessageInfo(IMClientInfo message) {

    }

    public void cancelSend(String uuid) {
    }

    public void deleteExchangeIMUpMessage(String newEvent, String exchangeEvent) {

    }

    /**
     * Two hops: the risk token is requested on the sender thread, and its result queues the actual
     * emit back on that thread through emitMessage.
     */
    public void sendUp(final String sid, final String name, final JSONObject args) {
        /**
         * 发送事件
         */
        mSocketSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(SocketIOClient.class.getSimpleName(), "getWua start");
                WuaHelper.getWua(new WuaHelper.Listener() {
                    @Override
                    public void onResult(String wua) {
                        try {
                            Log.i(SocketIOClient.class.getSimpleName(), "getWua end");
                            // Adds a "_risk" field to the caller's args in place, shaped
                            // {"w":{"w":wua,"a":key,"ts":now}} with now in epoch milliseconds.
                            JSONObject wob = new JSONObject();
                            wob.put("w", wua);
                            wob.put("a", "YOUR_APP_KEY");
                            wob.put("ts", System.currentTimeMillis());
                            JSONObject w = new JSONObject();
                            w.put("w", wob);
                            args.put("_risk", w);
                            /**
                             * 5秒内发送是否发送成功
                             */
                            mStartUpMap.put(sid, new BeanUpRequest(name, args));
                            emitMessage(new CommunityUpEvent(sid, name, args.toString()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Request held under its sid in mStartUpMap; buildTimeOutEvent reads only name, while args
     * keeps the payload that was sent.
     */
    private static class BeanUpRequest {
        public String name;
        public JSONObject args;

        public BeanUpRequest(String name, JSONObject args) {
            this.name = name;
            this.args = args;
        }
    }
}
