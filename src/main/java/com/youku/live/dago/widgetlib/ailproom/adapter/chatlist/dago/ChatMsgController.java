/*
 * Turns live-room push messages and chat-history responses into DagoCell rows made of styled items
 * (text, badges, medals, images, buttons) and hands them to an IMsgCallback. parseChatCell filters
 * by message type and picks one builder per type. Each builder uses createChatStyle for colors and
 * getUserNameCell for the sender prefix, and the cells go into a queue capped at 200 entries. A
 * background thread started by the constructor takes one cell from that queue every 500 ms and
 * passes it to the callback, which either appends it or, after an entry row from another user,
 * updates the last row. History and the default system notices skip the queue: getChatHistory
 * sends its whole list to the callback at once, and the default notice methods return their lists
 * to the caller.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.live.dago.track.BaseCommentModel;
import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.model.gift.LiveGiftsCache;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionMatcher;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.AnchorLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ButtonCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.FaceCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ImageCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.MedalCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.NobleLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.PropsResultCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.UserLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style.ChatItemStyle;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style.ChatItemStyleTemplate;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.usertrack.IUserTracker;
import com.youku.live.widgets.BackgroundTaskHub;
import com.youku.live.widgets.protocol.Orientation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

public class ChatMsgController {

    /**
     * Used both as the log tag and as the name of the dispatch thread.
     */
    public static final String TAG = "ChatMsgController";

    /**
     * API name and version passed to createRequestWithMTop in getChatHistory.
     */
    public static final String MTOP_VER = "1.0";
    public static final String MTOP_LIVE_CHAT_HISTORY = "mtop.youku.live.lf.chat.history";  //get chat history
    /**
     * Message types accepted by isChatMessage and routed by parseChatCell; every comparison is an
     * exact, case-sensitive string match.
     */
    public static final String MC_MSG_TYPE_FANS = "papercrane_mission";  //fans card
    public static final String MC_MSG_TYPE_ATTENTION = "attention_user_update";  //start attention
    public static final String MC_MSG_TYPE_GIFT = "yklive_plaform_gift"; //gift message
    public static final String MC_MSG_TYPE_MANAGER_APPOINT = "userRoomPromoteManagerV2"; //assign manager
    public static final String MC_MSG_TYPE_MANAGER_DISMISSAL = "userRoomDegradeManagerV2"; //dismiss manager
    public static final String MC_MSG_TYPE_KICKOUT = "userRoomKickoutV2";  //kick out user
    public static final String MC_MSG_TYPE_BANSPEAK = "userRoomBanpeakV2";  //ban speak
    public static final String MC_MSG_TYPE_FIRST_PRAISED = "user_first_praised1";  //first click like
    public static final String MC_MSG_TYPE_TASK_STATE_UPDATE = "community_collective_task_state_update"; //task update
    public static final String MC_MSG_TYPE_REDPACK = "user_grabed_redpack";  //grabbed red packet
    public static final String MC_MSG_TYPE_CHAT = "chat"; //chat room message
    public static final String MC_MSG_TYPE_GUARD = "psNotice"; //guard message ,include open and relet
    public static final String MC_MSG_TYPE_YFCARD = "lf_room_msg"; //say hello card
    public static final String MC_MSG_TYPE_STAR = "sendStar"; //star message
    public static final String MC_MSG_TYPE_ENTER = "enterMessage"; //enter message
    public static final String MSG_NOBLE_NORMAL = "lf_noble_normal"; //noble message
    public static final String MSG_PROPS_RESULT = "props_msg"; //props result

    /**
     * Upper bound on queued, undispatched cells. Once it is reached, each add drops the oldest
     * cell first, so a burst of 250 cells into an empty queue leaves only the last 200.
     */
    public static final int MAX_SIZE = 200;  //max queue size
    /**
     * Counter kept in step with mChatMessageQueue: each add increments it, each poll in the add
     * and dispatch methods decrements it, and release resets it to 0. It is public and writable
     * from outside.
     */
    public int mQueueSize = 0;  //current queue size

    /**
     * Room, screen and device ids stored by setRoomInfo. The room and screen ids go to the
     * luck-card shown report and to the tracking map; getChatHistory uses its own arguments
     * instead.
     */
    public String mRoomId;
    public String mUtdid;
    public String mScreenId;

    /**
     * Current dispatch thread. It is volatile because the runnable compares it with
     * Thread.currentThread() on every pass, so clearing or replacing it retires an older loop
     * after that loop's next sleep.
     */
    private volatile Thread thread;

    private IMsgCallback mMsgCallback;

    private static final int DISPATCH_INTERVAL = 500;

    /**
     * Sleep between two dispatch ticks, in milliseconds, shared by every controller because it is
     * static. At 500 ms one cell leaves the queue per tick, two per second, so a full queue of 200
     * takes about 100 seconds to drain.
     */
    private static int mDuratuon = DISPATCH_INTERVAL;

    /**
     * Cells waiting for dispatch, with the oldest at the head; the add methods and dispatchMessage
     * are all synchronized on the controller.
     */
    private Queue<DagoCell> mChatMessageQueue = new ConcurrentLinkedQueue<>();
    /**
     * Both switches are read by getUserNameCell while a cell is being built, so changing them
     * leaves cells already queued as they were.
     */
    private boolean nicknameEnable = true;//昵称开关
    private boolean avatarEnable = false;//头像开关
    /**
     * Read by the dispatch loop on every pass; volatile so that a write from release or start is
     * seen by that thread.
     */
    private volatile boolean isRunning = false;

    /**
     * Compared only in needFold against the uid of the last dispatched entry row.
     */
    private String mUserId;

    /**
     * Read by addFollowCell at build time to decide whether a follow row gets its follow button.
     */
    private boolean mIsFollow;

    /**
     * Page name and spm used only in the tracking map built by utReportChatIm.
     */
    private String mSpm;
    private String mPagename;

    /**
     * Only the value 3 is checked: in that case addGiftCell shows each recipient's name instead of
     * the fixed anchor label.
     */
    private int mPlayType;

    /**
     * Set to true by the first luck-card message and never reset. After that, getUserNameCell
     * shows avatars for every later cell, even when avatarEnable is false.
     */
    private boolean forceShowFace = false;

    /**
     * Read by addLuckCardCell to drop playgame buttons, and passed to the luck-card shown report.
     */
    private boolean isAnchor;  //flag of anchor

    /**
     * The dispatch thread starts here, so a new controller begins polling at once. Cells queued
     * before setMsgCallback stay in the queue, up to 200, because dispatchMessage returns early
     * while there is no callback.
     */
    public ChatMsgController() {
        MyLog.i(TAG, "ChatMsgController init");
        startDispatchThread();
    }

    /**
     * 释放Controller
     */
    public void release() {
        // Clears isRunning and the thread reference without interrupting the thread. The queue and
        // counter are emptied, but mLastCell and all settings keep their values, and start() can
        // later create a fresh thread.
        stopDispatchThread();
        mChatMessageQueue.clear();
        mQueueSize = 0;
    }

    /**
     * Plain setter. Call it before luck cards arrive so that their shown report carries these ids.
     */
    public void setRoomInfo(String roomId, String screenId, String utdid) {
        this.mRoomId = roomId;
        this.mScreenId = screenId;
        this.mUtdid = utdid;
    }

    /**
     * 获取聊天历史数据
     *
     * @param roomId   房间ID
     * @param screenId 场次ID
     */
    public void getChatHistory(String roomId, final String screenId) {
        // On success, builds one chat-style cell per result entry and passes the list to
        // onMessage(List) on the network callback's thread. The list bypasses the queue, the 200
        // cap and the fold check. A null request or an unsuccessful response produces no callback.
        MyLog.i(TAG, "getChatHistory Request: " + roomId);
        INetClient netClient = Dsl.getService(INetClient.class);
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("screenId", screenId);
        INetRequest request = netClient.createRequestWithMTop(MTOP_LIVE_CHAT_HISTORY, MTOP_VER, map, false, false);
        if (request == null) {
            return;
        }
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                if (response.isSuccess()) {
                    MyLog.i(TAG, "getChatHistory onFinish: " + response.getSource());
                    // Expected shape: the source holds data.result, an array whose items carry
                    // content plus a nested data object with the sender fields faceUrl, nickName,
                    // yid, the levels, oms, nl and style.
                    JSONObject data = JSONObject.parseObject(response.getSource());
                    data = (JSONObject) data.get("data");
                    JSONArray jsonArray = data.getJSONArray("result");
                    List<DagoCell> cells = new ArrayList<>();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Walks the array from the last index to the first, so the delivered list
                        // is in reverse of the response order: a result of [a, b, c] reaches the
                        // callback as [c, b, a].
                        for (int i = jsonArray.size() - 1; i >= 0; i--) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            String m = obj.getString("content");
                            obj = obj.getJSONObject("data");
                            String iconUrl = obj.getString("faceUrl");
                            String name = obj.getString("nickName");
                            String uid = obj.getString("yid");
                            String userLevel = obj.getString("userLevel");
                            String anchorlevel = obj.getString("anchorLevel");
                            String oms = obj.getString("oms");
                            String nobleLevel = obj.getString("nl");
                            JSONObject style = obj.getJSONObject("style");
                            // Defaults are style id 1, the same as live chat, and pendant 0; a
                            // style object overrides only the keys it actually contains.
                            String styleId = "1";
                            String pendantId = "0";
                            if (style != null) {
                                if (style.containsKey("id")) {
                                    styleId = style.getString("id");
                                }
                                if (style.containsKey("pi")) {
                                    pendantId = style.getString("pi");
                                }
                            }
                            DagoCell cell = new DagoCell();
                            // Type 3 is the same type addChatCell uses, so history rows are styled
                            // like live chat rows.
                            ChatItemStyle chatStyle = createChatStyle(3, cell, styleId,
                                    pendantId);
                            cell.uid = uid;
                            // The colon is appended before the call, so the name string passed on
                            // is never empty; only nicknameEnable decides whether a name item
                            // appears.
                            cell.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorlevel, nobleLevel,
                                    oms, name + ":", uid,
                                    chatStyle.getNnTextColor()));
                            // When ExpressionMatcher finds an expression code,
                            // DagoChatContentSplit breaks the content into several items in the
                            // text color; otherwise the whole content becomes one text item.
                            if (ExpressionMatcher.hasMatch(m)) {
                                List<BaseCellItem> itemList = DagoChatContentSplit.splitText(m,
                                        chatStyle.getTextColor());
                                cell.cell.addAll(itemList);
                            } else {
                                TextCellItem textItem = new TextCellItem();
                                textItem.color = chatStyle.getTextColor();
                                textItem.text = m;
                                cell.cell.add(textItem);
                            }

                            cells.add(cell);
                        }
                    }

                    // The callback field is read when the response arrives, so a callback set
                    // after the request was sent still receives the list.
                    if (mMsgCallback != null) {
                        mMsgCallback.onMessage(cells);
                    }
                }
            }
        });
    }

    /**
     * Setting a non-null callback also lets dispatching proceed: until then, dispatchMessage
     * leaves the queue untouched.
     */
    public void setMsgCallback(IMsgCallback msgCallback) {
        this.mMsgCallback = msgCallback;
    }

    /**
     * 设置聊天列表数据源开关
     *
     * @param nickNameEnable 昵称开关
     * @param iconEnable     头像开关
     */
    public void setSwitch(boolean nickNameEnable, boolean iconEnable) {
        // Applies only to cells built after the call.
        this.nicknameEnable = nickNameEnable;
        this.avatarEnable = iconEnable;
    }

    /**
     * 设置当前用户ID
     */
    public void setCurrentUid(String uid) {
        // Used only by needFold: an entry row whose uid equals this id never makes the next cell
        // fold.
        this.mUserId = uid;
    }

    /**
     * 设置当前用户是否关注主播
     */
    public void setFollowState(boolean isFollow) {
        // Applies to follow cells built after the call; cells already queued keep or lack their
        // button as they were built.
        this.mIsFollow = isFollow;
    }

    public void setUtParams(String pagename, String spm) {
        this.mSpm = spm;
        this.mPagename = pagename;
    }

    /**
     * Read by addGiftCell for each recipient line when the line is built.
     */
    public void setPlayType(int type) {
        this.mPlayType = type;
    }

    /**
     * 批量添加消息
     */
    private synchronized void addMessageQueque(List<DagoCell> cellList) {
        // Null or empty lists are ignored. Each cell is appended after the head is dropped
        // whenever the counter has reached MAX_SIZE. With 198 cells queued and 5 new ones, the
        // first two go straight in, then the three oldest are dropped, and the queue ends at 200.
        if (cellList != null && cellList.size() > 0) {
            for (int i = 0; i < cellList.size(); i++) {
                if (mQueueSize >= MAX_SIZE) {
                    mChatMessageQueue.poll();
                    mQueueSize--;
                }
                mChatMessageQueue.add(cellList.get(i));
                mQueueSize++;
            }
        }
    }

    /**
     * 添加实时消息
     */
    public synchronized void addMessageQueque(DagoCell dagoCell) {
        // The same cap rule for a single cell. This method is synchronized with the list version
        // and dispatchMessage, so the queue and counter change together.
        if (mQueueSize >= MAX_SIZE) {
            mChatMessageQueue.poll();
            mQueueSize--;
        }
        mChatMessageQueue.add(dagoCell);
        mQueueSize++;
    }

    /**
     * 启动分发消息逻辑
     */
    public void start() {
        // Creates a thread only when none is held, so calling this while the loop runs does not
        // start a second loop; after release it starts a new thread.
        startDispatchThread();
    }

    /**
     * 启动分发消息线程
     */
    private void startDispatchThread() {
        isRunning = true;
        if (thread == null) {
            thread = new Thread(new MsgDispatchRunnable(ChatMsgController.this), TAG);
            thread.start();
        }
    }

    /**
     * 停止分发消息线程
     */
    private void stopDispatchThread() {
        isRunning = false;
        if (thread != null) {
            thread = null;
        }
    }

    /**
     * 消息轮询分发
     */
    public static class MsgDispatchRunnable implements Runnable {
        /**
         * A weak reference, so the runnable alone does not keep the controller alive. Once the
         * controller is collected, get() returns null and the loop ends.
         */
        private WeakReference<ChatMsgController> mController;

        MsgDispatchRunnable(ChatMsgController controller) {
            this.mController = new WeakReference<>(controller);
        }

        @Override
        public void run() {
            // The loop ends when isRunning turns false, the controller holds another thread, or the
            // weak reference is empty. These are only read again after the current sleep, so
            // stopping can take up to one interval.
            while (true) {
                try {
                    ChatMsgController controller = mController.get();
                    if (controller == null || !controller.isRunning
                            || controller.thread != Thread.currentThread()) {
                        break;
                    }
                    controller.dispatchMessage();
                    // Dropping the strong local before the sleep keeps the waiting loop from
                    // holding the controller, so the controller can be collected during the wait.
                    controller = null;
                    Thread.sleep(mDuratuon);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The last cell passed to the callback, which needFold compares against. It is only written
     * inside the synchronized dispatchMessage.
     */
    private DagoCell mLastCell;

    /**
     * 分发消息，协调幕布 onDispatch 回调
     */
    private synchronized void dispatchMessage() {
        // Returning before the poll keeps cells queued until a callback exists.
        if (mMsgCallback == null) {
            return;
        }
        // At most one cell leaves per tick, so the interval alone sets the display rate.
        DagoCell dagoCell = mChatMessageQueue.poll();
        if (dagoCell != null) {
            mQueueSize--;
            // A folded cell goes to updateMessage, which the interface describes as updating the
            // newest row; otherwise onMessage appends it. In both cases the cell becomes
            // mLastCell.
            if (needFold(dagoCell)) {
                mMsgCallback.updateMessage(dagoCell);
            } else {
                mMsgCallback.onMessage(dagoCell);
            }
            mLastCell = dagoCell;
        }
    }

    /**
     * 消息折叠
     */
    private boolean needFold(DagoCell dagoCell) {
        // The decision depends only on the previously dispatched cell. That cell must be type 4,
        // which addEnterCell assigns, and must have a non-null uid different from mUserId. For
        // example, after an entry row from uid 123 while mUserId is 456, the next cell of any type
        // goes to updateMessage. After an entry row from 456 itself, the next cell is appended.
        return mLastCell != null && dagoCell != null && mLastCell.cellType == 4
                && mLastCell.uid != null && !mLastCell.uid.equals(mUserId);
    }

    /**
     * 判断消息类型是否是目前需要的
     */
    public static boolean isChatMessage(String msgType) {
        // Accepts exactly the seventeen type constants above. Null and any other string give
        // false, and parseChatCell then returns without doing anything.
        return MC_MSG_TYPE_CHAT.equals(msgType) || MC_MSG_TYPE_ENTER.equals(msgType)
                || MC_MSG_TYPE_FANS.equals(msgType) || MC_MSG_TYPE_ATTENTION.equals(msgType)
                || MC_MSG_TYPE_GIFT.equals(msgType) || MC_MSG_TYPE_MANAGER_APPOINT.equals(msgType)
                || MC_MSG_TYPE_MANAGER_DISMISSAL.equals(msgType) || MC_MSG_TYPE_KICKOUT.equals(msgType)
                || MC_MSG_TYPE_BANSPEAK.equals(msgType) || MC_MSG_TYPE_FIRST_PRAISED.equals(msgType)
                || MC_MSG_TYPE_TASK_STATE_UPDATE.equals(msgType) || MC_MSG_TYPE_REDPACK.equals(msgType)
                || MC_MSG_TYPE_GUARD.equals(msgType) || MC_MSG_TYPE_STAR.equals(msgType)
                || MSG_NOBLE_NORMAL.equals(msgType) || MSG_PROPS_RESULT.equals(msgType) || MC_MSG_TYPE_YFCARD.equals(msgType);
    }

    /**
     * 聊天数据获取
     *
     * @param msgType :消息类型
     * @param args    ：包含的内容
     */
    public void parseChatCell(String msgType, String args) {

        if (!isChatMessage(msgType)) {
            return;
        }
        MyLog.i(TAG, "parseChatCell msgType: " + msgType + ", data: " + args);
        if (args != null) {
            // Builders fill cellList, which is queued in one batch at the end. Noble and props
            // messages parse args themselves and queue their own lists, which leaves cellList
            // empty, so the final add does nothing for them.
            List<DagoCell> cellList = new ArrayList<>();
            // args must be a JSON object. Its args array is the body list that every list-based
            // builder walks, with each element holding a body or data object.
            JSONObject data1 = JSONObject.parseObject(args);
            JSONArray body = (JSONArray) data1.get("args");
            switch (msgType) {
                case MC_MSG_TYPE_CHAT:
                    addChatCell(cellList, body);
                    break;
                case MC_MSG_TYPE_ENTER:
                    addEnterCell(cellList, body);
                    break;
                case MC_MSG_TYPE_GIFT:
                    addGiftCell(cellList, body, args);
                    break;
                case MC_MSG_TYPE_FANS:
                    addFansGroupCell(cellList, body);
                    break;
                case MC_MSG_TYPE_ATTENTION:
                    addFollowCell(cellList, body);
                    break;
                case MC_MSG_TYPE_MANAGER_APPOINT:
                case MC_MSG_TYPE_MANAGER_DISMISSAL:
                case MC_MSG_TYPE_BANSPEAK:
                case MC_MSG_TYPE_KICKOUT:
                    addManageCell(cellList, body);
                    break;
                case MC_MSG_TYPE_FIRST_PRAISED:
                    addFirstPraisedCell(cellList, body);
                    break;
                case MC_MSG_TYPE_TASK_STATE_UPDATE:
                    addTaskUpdateCell(cellList, body);
                    break;
                case MC_MSG_TYPE_STAR:
                    addStarCell(cellList, body);
                    break;
                case MC_MSG_TYPE_REDPACK:
                    addRedpackCell(cellList, body);
                    break;
                case MC_MSG_TYPE_GUARD:
                    addGuardCell(cellList, body);
                    break;
                case MSG_NOBLE_NORMAL:
                    // noble message
                    addMessageQueque(addNobleNormalCell(args));
                    break;
                case MSG_PROPS_RESULT:
                    addMessageQueque(addPropsResultCell(args));
                    break;
                case MC_MSG_TYPE_YFCARD:
                    // Set before the builder runs, so this luck card and every later cell show
                    // avatars.
                    forceShowFace = true;
                    addLuckCardCell(cellList, body);
                default:
                    break;
            }
            // Queuing happens after the switch, so every cell from one message is added under a
            // single lock and stays contiguous in the queue.
            addMessageQueque(cellList);
        }
    }

    /**
     * 默认系统提示文案
     */
    public List<DagoCell> getDefaultSystemMessage() {
        // Three fixed notices, each a single text cell with style 0 and no uid; the list is
        // returned to the caller rather than queued.
        List<DagoCell> defaultMessage = new ArrayList<>();
        defaultMessage.add(addSystemMessageCell("[系统消息] 直播间严禁出现违法违规、低俗谩骂等不良内容，一经发现，超管将对账号予以禁言、封停、永久封禁处理。"));
        defaultMessage.add(addSystemMessageCell("[系统消息] 请用户通过官方渠道进行星币充值，谨防受骗。未成年用户请勿在直播间进行任何充值消费行为。"));
        defaultMessage.add(addSystemMessageCell("[系统消息] 平台内如有不法分子散播：星币交易、礼物买卖、高额返利等信息，均为诈骗！请大家切勿上当，避免财产损失。"));
        return defaultMessage;
    }

    public List<DagoCell> getGameDefaultSystemMessage() {
        List<DagoCell> defaultMessage = new ArrayList<>();
        // A single greeting cell built the same way as the default notices.
        defaultMessage.add(addSystemMessageCell("快来陪主播聊聊天吧~"));
        return defaultMessage;
    }

    /**
     * 添加系统消息元素,单一元素
     */
    private DagoCell addSystemMessageCell(String message) {
        // Type 3 with style id 0. A null pendant id becomes 0 inside createChatStyle when the
        // style defines a pendant map.
        DagoCell cell = new DagoCell();
        ChatItemStyle style = createChatStyle(3, cell, "0", null);
        TextCellItem text = new TextCellItem();
        text.color = style.getTextColor();
        text.text = message;
        cell.cell.add(text);
        return cell;
    }

    /**
     * 添加进入元素
     */
    private void addEnterCell(List<DagoCell> entities, JSONArray body) {
        // Entry bodies use short keys: f face URL, l user level, al anchor level, oms medal array,
        // n name, i uid, nl noble level.
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String iconUrl = data.getString("f");
                        String userLevel = data.getString("l");
                        String anchorlevel = data.getString("al");
                        String oms = data.getString("oms");
                        String name = data.getString("n");
                        String uid = data.getString("i");
                        String nobleLevel = data.getString("nl");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }
                        DagoCell cell = new DagoCell();
                        // Type 4 is the only type needFold checks, so the cell dispatched right
                        // after this row goes to updateMessage, unless this row's uid is null or
                        // equals the current user's.
                        ChatItemStyle chatStyle = createChatStyle(4, cell, styleId, pendantId);

                        cell.uid = uid;
                        // The name has no colon here; the fixed entry text follows directly after
                        // the name item and its space.
                        cell.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorlevel, nobleLevel, oms, name, uid,
                                chatStyle.getNnTextColor()));
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        text.text = "进入直播间";
                        cell.cell.add(text);
                        entities.add(cell);
                    }
                }
            }
        }
    }

    /**
     * 添加礼物元素
     */
    private void addGiftCell(List<DagoCell> cellEntities, JSONArray jsonObject, String src) {
        // Each body yields cells in one of three shapes. A graffiti line is built when drawType is
        // graffiti, one line per recipient when recipients is non-empty, and a single anchor line
        // otherwise. After that, a lucky-prize line may follow for the current user's own gifts.
        if (jsonObject != null && jsonObject.size() > 0) {
            for (int j = 0; j < jsonObject.size(); j++) {
                if (jsonObject.getJSONObject(j) != null && jsonObject.getJSONObject(j).getJSONObject("body") != null) {
                    JSONObject data = jsonObject.getJSONObject(j).getJSONObject("body");

                    JSONArray array = data.getJSONArray("recipients");
                    JSONObject sendInfo = data.getJSONObject("sendInfo");

                    // A graffiti body needs a sender; without one, the continue skips the body
                    // entirely, including the lucky-prize step below.
                    if ("graffiti".equals(data.getString("drawType"))) {
                        //涂鸦
                        JSONObject sender = data.getJSONObject("sender");
                        if (sender == null) {
                            continue;
                        }

                        String iconUrl = sender.getString("face"); //送礼者头像
                        String name = sender.getString("name"); //送礼者名称
                        String level = sender.getString("userLv");
                        String anchorLevel = sender.getString("anchorLv");
                        //medals需要转json array
                        String medals = sender.getString("medals");
                        String nobleLevel = sender.getString("nl");
                        String uid = sender.getString("uid");

                        DagoCell nameText = new DagoCell();
                        // Every gift cell carries the raw message string in src, alongside type 2
                        // and style 0.
                        nameText.src = src;
                        ChatItemStyle style = createChatStyle(2, nameText, "0", "0");

                        nameText.uid = uid;
                        nameText.cell.addAll(getUserNameCell(iconUrl, level, anchorLevel, nobleLevel, medals, name, uid,
                                style.getNnTextColor()));

                        TextCellItem text = new TextCellItem();
                        text.color = style.getTextColor();
                        text.text = "赠送了1个涂鸦礼物";
                        nameText.cell.add(text);
                        cellEntities.add(nameText);

                    } else {
                        if (array != null && array.size() > 0) {
                            // One cell per recipient, each repeating the sender prefix; the
                            // recipient object is read only for its name in play type 3.
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject userText = array.getJSONObject(i);
                                JSONObject usersender = data.getJSONObject("sender");

                                DagoCell nameText = new DagoCell();
                                nameText.src = src;
                                ChatItemStyle style = createChatStyle(2, nameText, "0", "0");

                                TextCellItem spaceText = new TextCellItem();
                                spaceText.color = style.getTextColor();
                                spaceText.text = " ";

                                if (usersender != null) {
                                    String iconUrl = usersender.getString("face"); //送礼者头像
                                    String name = usersender.getString("name"); //送礼者名称
                                    String level = usersender.getString("userLv");
                                    String anchorLevel = usersender.getString("anchorLv");
                                    //medals需要转json array
                                    String medals = usersender.getString("medals");
                                    String nobleLevel = usersender.getString("nl");
                                    String uid = usersender.getString("uid");
                                    nameText.uid = uid;
                                    nameText.cell.addAll(getUserNameCell(iconUrl, level, anchorLevel, nobleLevel, medals,
                                            name, uid, style.getNnTextColor()));
                                }

                                TextCellItem giveText = new TextCellItem();
                                giveText.color = style.getTextColor();
                                giveText.text = "给";
                                nameText.cell.add(giveText);//给

                                TextCellItem upText = new TextCellItem();
                                upText.color = style.getTextColor();
                                // Play type 3 shows the recipient's name; any other play type uses
                                // the fixed anchor label.
                                upText.text = mPlayType == 3 ? userText.getString("name") : "主播";
                                nameText.cell.add(upText); //主播

                                nameText.cell.add(spaceText);

                                TextCellItem userText1 = new TextCellItem();
                                userText1.color = style.getTextColor();
                                userText1.text = "送了";
                                nameText.cell.add(userText1);

                                // Without sendInfo the cell is built but never added, so a
                                // recipient line appears only when gift info is present.
                                if (sendInfo != null) {
                                    String count = sendInfo.getString("giftNum");
                                    final String giftId = sendInfo.getString("giftId");
                                    String url = "";
                                    String name = "";
                                    // The name and the icon120 URL come from LiveGiftsCache. A
                                    // gift id the cache does not know leaves both empty, giving a
                                    // count with no name and an image with an empty source.
                                    LiveGiftBean bean = LiveGiftsCache.getInstance().getGift(giftId);
                                    if (bean != null) {
                                        name = bean.name;
                                        url = bean.icon120;
                                    }

                                    TextCellItem countText = new TextCellItem();
                                    countText.color = style.getTextColor();
                                    // Count and name are joined as strings: giftNum 5 with a
                                    // cached name Rose reads 5个Rose.
                                    countText.text = count + "个" + name;
                                    nameText.cell.add(countText);
                                    // The same spaceText instance is added several times to one
                                    // cell's item list.
                                    nameText.cell.add(spaceText);

                                    ImageCellItem faceCell = new ImageCellItem();  //礼物icon
                                    faceCell.src = url;
                                    faceCell.w = 120;
                                    faceCell.h = 120;
                                    nameText.cell.add(faceCell);
                                    nameText.cell.add(spaceText);

                                    cellEntities.add(nameText);
                                }
                            }
                        } else {
                            // With no recipients a single line is built; as above, it is added
                            // only when sendInfo is present.
                            DagoCell nameText = new DagoCell();
                            nameText.src = src;
                            ChatItemStyle style = createChatStyle(2, nameText, "0", "0");

                            JSONObject sender = data.getJSONObject("sender");

                            if (sender != null) {
                                String name = sender.getString("name"); //送礼者名称
                                String iconUrl = sender.getString("face"); //送礼者头像
                                String level = sender.getString("userLv");
                                String anchorLevel = sender.getString("anchorLv");
                                //medals需要转json array
                                String medals = sender.getString("medals");
                                String nobleLevel = sender.getString("nl");
                                String uid = sender.getString("uid");

                                TextCellItem spaceText = new TextCellItem();
                                spaceText.color = style.getTextColor();
                                spaceText.text = " ";
                                nameText.uid = uid;
                                nameText.cell.addAll(getUserNameCell(iconUrl, level, anchorLevel, nobleLevel, medals,
                                        name, uid, style.getNnTextColor()));
                            }

                            TextCellItem spaceText = new TextCellItem();
                            spaceText.color = style.getTextColor();
                            spaceText.text = " ";
                            nameText.cell.add(spaceText);

                            TextCellItem sendText = new TextCellItem();
                            sendText.color = style.getTextColor();
                            sendText.text = "给主播送了";
                            nameText.cell.add(sendText);//给主播送了

                            nameText.cell.add(spaceText);

                            if (sendInfo != null) {
                                String count = sendInfo.getString("giftNum");
                                final String giftId = sendInfo.getString("giftId");
                                String url = "";
                                String name = "";
                                LiveGiftBean bean = LiveGiftsCache.getInstance().getGift(giftId);
                                if (bean != null) {
                                    name = bean.name;
                                    url = bean.icon120;
                                }

                                TextCellItem countText = new TextCellItem();
                                countText.color = style.getTextColor();
                                countText.text = count + "个" + name; //礼物数量
                                nameText.cell.add(countText);
                                nameText.cell.add(spaceText);

                                ImageCellItem faceCell = new ImageCellItem();  //礼物icon
                                faceCell.src = url;
                                faceCell.w = 120;
                                faceCell.h = 120;
                                nameText.cell.add(faceCell);
                                nameText.cell.add(spaceText);

                                cellEntities.add(nameText);
                            }
                        }
                    }
                    // Runs for every non-graffiti body and for graffiti bodies with a sender. Only
                    // when the sender's uid equals the logged-in user's id does it read
                    // ext.extra.luckGift.giftLuckies. Any missing object along that path throws,
                    // and the catch drops only the prize line, so the cells already added remain.
                    try {
                        JSONObject sender = data.getJSONObject("sender");
                        String uid = sender.getString("uid");
                        String yid = Dsl.getService(IUser.class).getId();
                        if (yid.equals(uid)) {
                            JSONObject ext = data.getJSONObject("ext").getJSONObject("extra");
                            JSONObject luckGift = ext.getJSONObject("luckGift");
                            JSONArray luckSuccesses = luckGift.getJSONArray("giftLuckies");
                            String giftId = data.getJSONObject("sendInfo").getString("giftId");
                            String giftName = LiveGiftsCache.getInstance().getGift(giftId).name;
                            if (luckSuccesses != null && luckSuccesses.size() > 0) {
                                String luckSuccessDesc = "";
                                int luckSuccessSize = luckSuccesses.size();
                                for (int k = 0; k < luckSuccessSize; k++) {
                                    JSONObject luckMuti = (JSONObject) luckSuccesses.get(k);
                                    // Each entry adds maxMultiple, the unit 倍, " X",
                                    // timesOfMaxMultiple and a trailing 、. Entries 10/2 and 5/1
                                    // give 10倍 X2、5倍 X1、, and the last separator is kept before
                                    // the fixed tail text.
                                    luckSuccessDesc += luckMuti.getString("maxMultiple") + "倍"
                                            + " X" + luckMuti.getString("timesOfMaxMultiple") + "、";
                                }
                                String desc = "我赠送" + giftName + "中得了" + luckSuccessDesc + "大奖赢了好多星币~送幸运礼物星币大奖中不停~";
                                DagoCell nameText = new DagoCell();
                                nameText.src = src;
                                ChatItemStyle style = createChatStyle(2, nameText, "0", "0");
                                String iconUrl = sender.getString("face");
                                String name = sender.getString("name");
                                String level = sender.getString("userLv");
                                String anchorLevel = sender.getString("anchorLv");
                                String nobleLevel = sender.getString("nl");
                                String medals = sender.getString("medals");
                                nameText.uid = uid;
                                nameText.cell.addAll(getUserNameCell(iconUrl, level, anchorLevel, nobleLevel, medals,
                                        name, uid, style.getNnTextColor()));
                                TextCellItem descText = new TextCellItem();
                                descText.color = style.getTextColor();
                                descText.text = desc;
                                nameText.cell.add(descText);
                                cellEntities.add(nameText);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 添加关注元素
     */
    private void addFollowCell(List<DagoCell> cellEntities, JSONArray body) {
        // Follow bodies supply only fanName and fanId, so the prefix holds only the name item: no
        // face, badges or medals.
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String name = data.getString("fanName");
                        String uid = data.getString("fanId");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }

                        DagoCell dagoCell = new DagoCell();
                        // Type 5 appears only here; with style id 0 unless the body's style
                        // overrides it.
                        ChatItemStyle chatStyle = createChatStyle(5, dagoCell, styleId, pendantId);

                        dagoCell.uid = uid;
                        dagoCell.cell.addAll(getUserNameCell(null, null, null, null, null, name, uid,
                                chatStyle.getNnTextColor()));
                        TextCellItem spaceText = new TextCellItem();
                        spaceText.color = chatStyle.getTextColor();
                        spaceText.text = " ";
                        TextCellItem ma = new TextCellItem();
                        ma.color = chatStyle.getTextColor();
                        ma.text = "路转粉了";
                        dagoCell.cell.add(ma);//路转粉了
                        dagoCell.cell.add(spaceText);
                        // The button is added only while mIsFollow is false at build time. It
                        // hides itself after a click and carries clickData clickFollowBtn for the
                        // view layer.
                        if (!mIsFollow) {
                            ButtonCellItem btn = new ButtonCellItem();//按钮
                            btn.color = "#333333";
                            btn.hiddenAfterClick = true;
                            btn.bg = new String[]{"#FFFFFF", "#FFFFFF"};
                            btn.clickData = "clickFollowBtn";
                            btn.text = "我也关注";
                            dagoCell.cell.add(btn);
                            dagoCell.cell.add(spaceText);
                        }
                        cellEntities.add(dagoCell);
                    }
                }
            }
        }
    }

    /**
     * 添加聊天元素
     */
    private void addChatCell(List<DagoCell> cellEntities, JSONArray body) {

        // Chat elements keep the sender under data instead of body, with keys fl face, l, al, oms,
        // nk name, yid uid and nl; m holds the message text.
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("data") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("data");
                    if (data != null) {
                        //  获取用户相关数据 图标、名称...
                        String iconUrl = data.getString("fl");
                        String userLevel = data.getString("l");
                        String anchorLevel = data.getString("al");
                        String oms = data.getString("oms");
                        String name = data.getString("nk");
                        String yid = data.getString("yid");
                        String nobleLevel = data.getString("nl");

                        JSONObject style = data.getJSONObject("style");
                        // Chat defaults to style id 1 where most other builders use 0.
                        String styleId = "1";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }

                        DagoCell dagoCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(3, dagoCell, styleId, pendantId);

                        dagoCell.uid = yid;
                        dagoCell.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorLevel, nobleLevel, oms,
                                name + ":", yid, chatStyle.getNnTextColor()));
                        String m = data.getString("m");
                        if (ExpressionMatcher.hasMatch(m)) {
                            List<BaseCellItem> itemList = DagoChatContentSplit.splitText(m, chatStyle.getTextColor());
                            dagoCell.cell.addAll(itemList);
                        } else {
                            TextCellItem textItem = new TextCellItem();
                            textItem.color = chatStyle.getTextColor();
                            textItem.text = m;
                            dagoCell.cell.add(textItem);
                        }
                        cellEntities.add(dagoCell);
                    }
                }
            }
        }
    }

    /**
     * 管理消息
     */
    private void addManageCell(List<DagoCell> entities, JSONArray body) {
        // Manager appoint, dismissal, ban and kick-out share this builder. Each produces one type
        // 1 text item built from m, with the n user name cut out and no name prefix.
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String notice = data.getString("m");
                        String userName = data.getString("n");
                        String userId = data.getString("i");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }

                        DagoCell dagoCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, dagoCell, styleId, pendantId);

                        dagoCell.uid = userId;
                        // An empty notice drops the cell that was already created; nothing is
                        // queued for that element.
                        if (TextUtils.isEmpty(notice)) {
                            continue;
                        }
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        // String.replace removes every occurrence: with name A, the notice "A was
                        // muted by A" becomes " was muted by ".
                        if (notice.contains(userName)) {
                            notice = notice.replace(userName, "");
                        }
                        text.text = notice;
                        dagoCell.cell.add(text);
                        entities.add(dagoCell);
                    }
                }
            }
        }
    }

    /**
     * 真爱团消息
     */
    private void addFansGroupCell(List<DagoCell> entities, JSONArray body) {
        // Fan-group notices default to style id 6 unless the body's style says otherwise.
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String m = data.getString("m");
                        int type = data.getInteger("ty");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "6";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }
                        DagoCell fansGroup = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, fansGroup, styleId,
                                pendantId);
                        TextCellItem td = new TextCellItem();
                        td.color = chatStyle.getTextColor();
                        // A non-empty m gets " >" appended; an empty one is replaced by a fixed
                        // label that already ends in " >".
                        if (!TextUtils.isEmpty(m)) {
                            m = m + " >";
                            td.text = m;
                        } else {
                            td.text = "真爱团任务消息 >";
                        }
                        // Carries clickData fanstuan, which the view layer receives when the item
                        // is clicked.
                        td.clickData = "fanstuan";
                        fansGroup.cell.add(td);
                        entities.add(fansGroup);
                    }
                }
            }
        }
    }

    /**
     * 守护消息
     */
    private void addGuardCell(List<DagoCell> cellEntities, JSONArray body) {
        // Guard bodies: f, l, al, oms, n and i as in entry rows, plus fi for first purchase, y for
        // yearly, and ext for an optional suffix.
        if (body != null && body.size() > 0) {
            for (int j = 0; j < body.size(); j++) {
                if (body.getJSONObject(j) != null && body.getJSONObject(j).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(j).getJSONObject("body");
                    if (data != null) {
                        //  获取用户数据 图标、名称...
                        String iconUrl = data.getString("f");
                        String userLevel = data.getString("l");
                        String anchorLevel = data.getString("al");
                        String oms = data.getString("oms");
                        String userName = data.getString("n");
                        String userId = data.getString("i");
                        boolean first = data.getBoolean("fi");
                        boolean year = data.getBoolean("y");
                        String ext = data.getString("ext");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }

                        DagoCell likeTxt = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, likeTxt, styleId, pendantId);

                        likeTxt.uid = userId;
                        // No noble level is passed, so guard rows never show a noble badge.
                        likeTxt.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorLevel, null, oms, userName,
                                userId, chatStyle.getNnTextColor()));
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        // fi true and y true give 开通了年守护神. fi false, y false and ext x give
                        // 成功续费了月守护神, x.
                        String year1 = year ? "年" : "月";
                        String first1 = first ? "开通了" : "成功续费了";
                        String ext1 = TextUtils.isEmpty(ext) ? "守护神" : "守护神, " + ext;
                        text.text = first1 + year1 + ext1;
                        likeTxt.cell.add(text);
                        cellEntities.add(likeTxt);
                    }
                }
            }
        }
    }

    /**
     * 添加红包元素
     */
    private void addRedpackCell(List<DagoCell> cellEntities, JSONArray jsonArray) {
        // Red-packet bodies carry the uid under u and the amount under c; the amount is inserted
        // as received into the fixed text.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String iconUrl = data.getString("f");
                        String userLevel = data.getString("l");
                        String anchorLevel = data.getString("al");
                        String oms = data.getString("oms");
                        String userName = data.getString("n");
                        String userId = data.getString("u");
                        String amount = data.getString("c");
                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }
                        DagoCell redCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, redCell, styleId, pendantId);

                        redCell.uid = userId;
                        redCell.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorLevel, null, oms, userName, userId,
                                chatStyle.getNnTextColor()));
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        text.text = "领取了红包，获得" + amount + "星币"; //红包数量
                        redCell.cell.add(text);
                        cellEntities.add(redCell);
                    }
                }
            }
        }
    }

    /**
     * 添加送星消息
     */
    private void addStarCell(List<DagoCell> cellEntities, JSONArray jsonArray) {
        // Star bodies are read like entry bodies, but the prefix gets only oms and the name, so
        // star rows show medals and the name without a face or level badges.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String iconUrl = data.getString("f");
                        String userLevel = data.getString("l");
                        String anchorLevel = data.getString("al");
                        String oms = data.getString("oms");
                        String userName = data.getString("n");
                        String userId = data.getString("i");
                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }
                        DagoCell redCell = new DagoCell();
                        // Type 2, the same type as gift rows.
                        ChatItemStyle chatStyle = createChatStyle(2, redCell, styleId, pendantId);

                        redCell.uid = userId;
                        redCell.cell.addAll(getUserNameCell(null, null, null, null,
                                oms, userName, userId, chatStyle.getNnTextColor()));
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        text.text = "赠送了星星"; //赠送了星星
                        redCell.cell.add(text);
                        cellEntities.add(redCell);
                    }
                }
            }
        }
    }

    /**
     * 添加首次点赞
     */
    private void addFirstPraisedCell(List<DagoCell> cellEntities, JSONArray jsonArray) {
        // First-like rows get only the name in their prefix, followed by one fixed text item, type
        // 1.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        String userName = data.getString("n");
                        String userId = data.getString("u");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }
                        DagoCell redCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, redCell, styleId, pendantId);

                        redCell.uid = userId;
                        redCell.cell.addAll(getUserNameCell(null, null, null, null,
                                null, userName, userId, chatStyle.getNnTextColor()));
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        text.text = "点亮了赞"; //首次点赞
                        redCell.cell.add(text);
                        cellEntities.add(redCell);
                    }
                }
            }
        }
    }

    /**
     * task update message
     */
    private void addTaskUpdateCell(List<DagoCell> cellEntities, JSONArray jsonArray) {
    }

    /**
     * 幸运卡牌 say hello message
     */
    private void addLuckCardCell(List<DagoCell> cellEntities, JSONArray jsonArray) {
        // Luck-card bodies use nk for the name, u for the uid, and fl, l, al and oms for the
        // prefix; the cell is type 6, a type used only here.
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getJSONObject(i) != null && jsonArray.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = jsonArray.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        //  获取用户数据 图标、名称...
                        String name = data.getString("nk");
                        String userId = data.getString("u");

                        String iconUrl = data.getString("fl");
                        String userLevel = data.getString("l");
                        String anchorLevel = data.getString("al");
                        String oms = data.getString("oms");

                        JSONObject style = data.getJSONObject("style");
                        String styleId = "0";
                        String pendantId = "0";
                        if (style != null) {
                            if (style.containsKey("id")) {
                                styleId = style.getString("id");
                            }
                            if (style.containsKey("pi")) {
                                pendantId = style.getString("pi");
                            }
                        }

                        DagoCell yfCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(6, yfCell, styleId, pendantId);

                        yfCell.uid = userId;
                        yfCell.cell.addAll(getUserNameCell(iconUrl, userLevel, anchorLevel, null, oms, name,
                                userId, chatStyle.getNnTextColor()));
                        TextCellItem spaceText = new TextCellItem();
                        spaceText.color = chatStyle.getTextColor();
                        spaceText.text = " ";
                        String message = data.getString("m");
                        if (ExpressionMatcher.hasMatch(message)) {
                            List<BaseCellItem> itemList = DagoChatContentSplit.splitText(message,
                                    chatStyle.getTextColor());
                            yfCell.cell.addAll(itemList);
                        } else {
                            TextCellItem textItem = new TextCellItem();
                            textItem.color = chatStyle.getTextColor();
                            textItem.text = message;
                            yfCell.cell.add(textItem);
                        }
                        // bi holds a JSON array string of button descriptors. A non-empty array
                        // starts a second line with a newline item and a space before the buttons.
                        // An unparsable bi throws out of parseChatCell, because nothing on this
                        // path catches it.
                        String yhello = data.getString("bi");

                        if (!TextUtils.isEmpty(yhello)) {
                            JSONArray buttonArray = JSONObject.parseArray(yhello);
                            if (buttonArray != null && buttonArray.size() > 0) {
                                TextCellItem lineText = new TextCellItem();//换行
                                lineText.text = "\n";
                                yfCell.cell.add(lineText);
                                yfCell.cell.add(spaceText);

                                for (int index = 0; index < buttonArray.size(); index++) {
                                    JSONObject item = buttonArray.getJSONObject(index);
                                    String buttonType = item.getString("buttonType");

                                    // When the viewer is the anchor, playgame buttons are skipped.
                                    if ("playgame".equals(buttonType) && isAnchor) {
                                        //anchor not play game
                                        continue;
                                    }
                                    ButtonCellItem btn = new ButtonCellItem();//按钮
                                    btn.color = "#1f2129";
                                    btn.hiddenAfterClick = false;
                                    btn.isDrawStroke = true;
                                    btn.userId = userId;
                                    btn.bg = new String[]{"#FFFFFF", "#FFFFFF"};
                                    // playgame maps to clickLuckGame and sayhello to
                                    // clickLuckCall; any other buttonType leaves clickData unset.
                                    if ("playgame".equals(buttonType)) {
                                        btn.clickData = "clickLuckGame";
                                    } else if ("sayhello".equals(buttonType)) {
                                        btn.clickData = "clickLuckCall";
                                    }
                                    btn.text = item.getString("buttonText");
                                    btn.jumpType = item.getInteger("jumpType");//跳转方式
                                    btn.jumpUrl = item.getString("jumpUrl");
                                    yfCell.cell.add(btn);

                                    // A double-space separator is added after every array index
                                    // except the last, so three buttons get two separators.
                                    if (index != buttonArray.size() - 1) {
                                        TextCellItem k = new TextCellItem();
                                        k.text = "  ";
                                        yfCell.cell.add(k);
                                    }
                                }
                            }
                        }
                        cellEntities.add(yfCell);

                        // The shown report fires once for each luck cell built, at parse time, not
                        // when the row is dispatched or drawn.
                        BaseCommentModel.onLuckCardShown(isAnchor, mRoomId, mScreenId);

                    }
                }
            }
        }

    }

    /**
     * noble message
     */
    private List<DagoCell> addNobleNormalCell(String nobleMsg) {
        // Parses the raw message again and builds at most one cell: the loop breaks after the
        // first element that has a body.
        MyLog.i("ChatMsgController nobleMsg", "addNobleNormalCell : data=" + nobleMsg);
        List<DagoCell> nobleCells = new ArrayList<>();
        JSONObject data1 = JSONObject.parseObject(nobleMsg);
        JSONArray body = (JSONArray) data1.get("args");
        if (body != null && body.size() > 0) {
            for (int i = 0; i < body.size(); i++) {
                if (body.getJSONObject(i) != null && body.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject data = body.getJSONObject(i).getJSONObject("body");
                    if (data != null) {
                        // ytid, tnk, tnd and icid are passed unchanged to getNobleDesc, which
                        // builds the whole text.
                        String ytid = data.getString("ytid");
                        String tnk = data.getString("tnk");
                        String tnd = data.getString("tnd");
                        String icid = data.getString("icid");

                        DagoCell nobleCell = new DagoCell();
                        ChatItemStyle chatStyle = createChatStyle(1, nobleCell, "0", null);
                        TextCellItem text = new TextCellItem();
                        text.color = chatStyle.getTextColor();
                        text.text = getNobleDesc(ytid, tnk, tnd, icid);
                        nobleCell.cell.add(text);
                        nobleCells.add(nobleCell);
                        break;
                    }
                }
            }
        }
        return nobleCells;

    }

    /**
     * Props messages are read from the top level of the raw JSON, not from args. text becomes the
     * cell's text item. When dra is present and above 0, a PropsResultCellItem with result and
     * that drawableId follows; a missing dra, 0 or a negative value gives a text-only cell.
     */
    private List<DagoCell> addPropsResultCell(String propMsg) {
        MyLog.i("ChatMsgController nobleMsg", "addNobleNormalCell : data=" + propMsg);
        List<DagoCell> cellList = new ArrayList<>();
        JSONObject obj = JSONObject.parseObject(propMsg);
        String text = obj.getString("text");
        String result = obj.getString("result");
        Integer dra = obj.getInteger("dra");
        int draInt = -1;
        if (dra != null) {
            draInt = dra;
        }

        DagoCell propCell = new DagoCell();
        ChatItemStyle chatStyle = createChatStyle(1, propCell, "0", null);
        TextCellItem newText = new TextCellItem();
        newText.color = chatStyle.getTextColor();
        newText.text = text;
        propCell.cell.add(newText);

        if (draInt > 0) {
            PropsResultCellItem propItem = new PropsResultCellItem();
            propItem.result = result;
            propItem.drawableId = draInt;
            propCell.cell.add(propItem);
        }

        cellList.add(propCell);

        return cellList;
    }

    /**
     * Compares ytid with the logged-in user id. A match uses the second-person word and the 全网膜拜
     * ending; anything else uses the tnk nickname and the 快来膜拜 ending. icid 2 selects the renewal
     * word; any other value, including null, selects the opening word. Example: another user, tnk
     * A, icid 1 and tnd T give 恭喜A开通T, 快来膜拜~.
     */
    private String getNobleDesc(String ytid, String tnk, String tnd, String icid) {
        String yid = Dsl.getService(IUser.class).getId();
        boolean challengePass = yid.equals(ytid);
        String nick = challengePass ? "您" : tnk;
        String passTime = tnd;
        // 2表示续费，其余为开通
        boolean renew = "2".equals(icid);
        String challengeType = renew ? "续费" : "开通";

        String challengeSuc = challengePass ? "，全网膜拜" : ", 快来膜拜~";
        String message = "恭喜" + nick + challengeType + passTime + challengeSuc;
        return message;
    }

    /**
     * 处理聊天文本元素排列等以及微标小图标
     */
    private List<BaseCellItem> getUserNameCell(String iconUrl, String userLevel, String anchorlevel, String nobleLevel,
            String oms, String name, String uid, String color) {
        // Items are added in a fixed order: face, noble badge, user level, anchor level, medals,
        // name. Each is followed by one shared space item, and each is skipped when its input is
        // empty, 0 or unusable.
        List<BaseCellItem> itemList = new ArrayList<>();
        TextCellItem spaceText = new TextCellItem();
        spaceText.color = color;
        spaceText.text = " ";
        // The face is shown when the switch is on or a luck card has forced faces, and only when a
        // URL is present; the face and the name both carry the uid as clickData.
        if (avatarEnable || forceShowFace) {//头像
            if (!TextUtils.isEmpty(iconUrl)) {
                FaceCellItem faceCell = new FaceCellItem();
                faceCell.src = iconUrl;
                faceCell.clickData = uid;
                itemList.add(faceCell);
                itemList.add(spaceText);
            }
        }

        try {
            // The noble level stays a string and is not parsed, so any non-empty value other than
            // 0 yields a badge.
            if (!TextUtils.isEmpty(nobleLevel) && !"0".equals(nobleLevel)) { //贵族等级
                NobleLevelCellItem chatBadgeCell = new NobleLevelCellItem();
                chatBadgeCell.level = nobleLevel;
                itemList.add(chatBadgeCell);
                itemList.add(spaceText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(userLevel) && !"0".equals(userLevel)) { //用户等级
                UserLevelCellItem chatBadgeCell = new UserLevelCellItem();
                // A non-numeric level such as abc throws NumberFormatException, which the catch
                // swallows, so only that badge is missing.
                int level = Integer.parseInt(userLevel);
                chatBadgeCell.level = level;
                itemList.add(chatBadgeCell);
                itemList.add(spaceText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(anchorlevel) && !"0".equals(anchorlevel)) { //主播等级
                AnchorLevelCellItem chatBadgeCell = new AnchorLevelCellItem();
                int level = Integer.parseInt(anchorlevel);
                chatBadgeCell.level = level;
                itemList.add(chatBadgeCell);
                itemList.add(spaceText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(oms)) {
                // oms must be a JSON array of integer ids: [3,7] gives two medals with ids 3 and
                // 7, each followed by a space. Malformed JSON adds no medals, and a non-integer
                // entry stops the loop after the medals before it.
                org.json.JSONArray mtArray = new org.json.JSONArray(oms);
                if (mtArray.length() > 0) { //勋章
                    for (int index = 0; index < mtArray.length(); index++) {
                        MedalCellItem medal = new MedalCellItem();
                        medal.id = mtArray.getInt(index);
                        itemList.add(medal);
                        itemList.add(spaceText);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With nicknames switched off, the prefix ends after the medals, and the click target
        // carried by the name is gone too.
        if (nicknameEnable && !TextUtils.isEmpty(name)) {
            TextCellItem nameText = new TextCellItem();
            nameText.color = color;
            nameText.clickData = uid;
            nameText.text = name;
            itemList.add(nameText);
            itemList.add(spaceText);
        }

        return itemList;
    }

    /**
     * style
     *
     * @param type     消息类型
     * @param cellText 要设置样式的消息
     * @param styleId  样式ID
     * @param pi       挂件ID
     */
    private ChatItemStyle createChatStyle(int type, DagoCell cellText, String styleId, String pi) {
        // Looks up the template style by id and copies its presentation onto the cell, including
        // the type code. Callers then read text and name colors from the returned style.
        // getBgColor must return at least two entries, start then end.
        ChatItemStyle itemStyle = ChatItemStyleTemplate.getInstance().findStyleById(styleId);
        cellText.cellType = type;
        cellText.bgColor = itemStyle.getBgColor()[0];
        cellText.bgColorEnd = itemStyle.getBgColor()[1];
        // The border width is the configured dp value converted to pixels when the style has a
        // border color, and 0 otherwise.
        cellText.borderWidth = itemStyle.getBorderColor() == null ? 0 : UIUtil.dip2px(ChatListConfig.borderWidth);
        cellText.borderColor = itemStyle.getBorderColor();
        cellText.bgUrl = itemStyle.getBgUrl();
        // The pendant icon is a JSON object keyed by pendant id. A blank pi is treated as 0, and
        // an unknown pi falls back to the 0 entry: the map {0: a, 2: b} with pi 5 gives a. A
        // malformed map is caught and leaves pendantIcon unset.
        if (!TextUtils.isEmpty(itemStyle.getPendantIcon())) {
            if (TextUtils.isEmpty(pi)) {
                pi = "0";
            }
            try {
                Map<String, String> pendantIcon = getMap(itemStyle.getPendantIcon());
                if (pendantIcon != null && !pendantIcon.isEmpty()) {
                    cellText.pendantIcon = pendantIcon.containsKey(pi) ? pendantIcon.get(pi) : pendantIcon.get("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return itemStyle;
    }

    /**
     * Flattens a JSON object into a String map. Every value must be a JSON string, or the cast
     * throws ClassCastException, which this method does not catch. Malformed JSON returns null,
     * and {} gives an empty map.
     */
    public static Map<String, String> getMap(String jsonString) {
        org.json.JSONObject jsonObject;
        try {
            jsonObject = new org.json.JSONObject(jsonString);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = (String) jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * UT聊天消息曝光
     */
    private void utReportChatIm(String index, String traceId) {
        // Builds a custom tracking event with id 2201 under the stored page name. direction is
        // fplayer in landscape and vplayer otherwise, and the room id fills both liveid and
        // roomid.
        Map<String, String> props = new HashMap<>();
        props.put("spm", mSpm);
        props.put("direction", BackgroundTaskHub.getOrientation() == Orientation.ORIENTATION_LANDSCAPE ? "fplayer"
                : "vplayer");
        props.put("screenid", mScreenId);
        props.put("liveid", mRoomId);
        props.put("roomid", mRoomId);
        props.put("msgid", index);
        props.put("traceId", traceId);
        props.put("CD", "chat.im");
        Dsl.getService(IUserTracker.class).trackCustom(mPagename, 2201, "dago-interact-p", null, null, props);
    }

    /**
     * onMessage(DagoCell) and updateMessage are called on the dispatch thread. onMessage(List) is
     * called from getChatHistory on the network callback's thread.
     */
    public interface IMsgCallback {
        /**
         * 展示消息回调
         */
        void onMessage(DagoCell cell);

        /*
        批量展示消息
         */
        void onMessage(List<DagoCell> newCellList);

        /*
        更新最新一条消息，消息折叠
         */
        void updateMessage(DagoCell cell);
    }

    /**
     * 设置是否为主播
     */
    public void setAnchor(boolean isAnchor) {
        // Read when luck cards are built, to drop playgame buttons and as the anchor flag in the
        // shown report; cells already queued are unaffected.
        this.isAnchor = isAnchor;
    }
}
