/*
 * Turns live-room message payloads in JSON into DagoCell display rows and delivers them to an
 * IMsgCallback one at a time. parseChatCell picks a builder by message type; each builder appends
 * cells whose item lists depend on the avatar and nickname switches. The cells go into a queue
 * capped at 200. A background thread, started by the constructor, drains one cell per sleep
 * interval through dispatchMessage, which either adds a new row or folds the cell into the
 * previous one. getChatHistory takes a separate path: it fetches past chat over the network and
 * hands the whole batch to the callback at once, bypassing the queue and folding.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view.chatlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.model.gift.LiveGiftsConfig;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ButtonCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.FaceCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ImageCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;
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
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ChatMsgController {
    /**
     * When this static hook is non-null, each method of this class hands its call to ipc$dispatch
     * with a signature string and the arguments, returns that result where one is expected, and
     * skips its own body; the constructor is the only method without this check.
     */
    public static transient volatile IpChange $ipChange;
    private static final int DISPATCH_INTERVAL = 500;
    public static final int MAX_SIZE = 200;
    /**
     * Message type strings accepted by parseChatCell. Only the chat, gift, follow and enter types
     * have a builder; the first-praise and manager types pass the filter but produce an empty
     * list.
     */
    public static final String MC_MSG_TYPE_CHAT = "chat";
    public static final String MC_MSG_TYPE_ENTER = "enter_room_v2";
    public static final String MC_MSG_TYPE_FIRST_ATT = "user_first_praised1";
    public static final String MC_MSG_TYPE_FOLLOW = "follow_success";
    public static final String MC_MSG_TYPE_GIFT = "yklive_plaform_gift";
    public static final String MC_MSG_TYPE_MANAGER = "userRoomPromoteManagerV2";
    /**
     * MTOP API name and version passed to createRequestWithMTop in getChatHistory.
     */
    public static final String MTOP_LIVE_CHAT_HISTORY = "mtop.youku.live.platform.chat.history";
    public static final String MTOP_VER = "1.0";
    public static final String TAG = "ChatMsgController";
    /**
     * Written by the caller's thread in startDispatchThread and stopDispatchThread and read on
     * each pass of the dispatch loop; volatile makes a stop visible to that loop without locking.
     */
    private volatile boolean isRunning = false;
    /**
     * Sleep time in milliseconds between two dispatchMessage calls. It is static, so all
     * controllers share it: 500 ms gives at most two dispatched cells per second, so a full queue
     * of 200 takes about 100 seconds to drain.
     */
    private static int mDuratuon = 500;
    private boolean accountLevelEnable;
    private boolean avatarEnable;
    private boolean mIsFollow;
    /**
     * The most recently dispatched cell, folded or not. Only dispatchMessage writes it and
     * needFold reads it, both on the dispatch thread.
     */
    private DagoCell mLastCell;
    private IMsgCallback mMsgCallback;
    private String mPagename;
    /**
     * Counter kept in step with mChatMessageQueue. addMessageQueque increments it, dispatchMessage
     * decrements it and release resets it, and the 200 cap is checked against this counter rather
     * than the queue itself.
     */
    public int mQueueSize = 0;
    /**
     * Set by setRoomInfo and sent as both liveid and roomid in utReportChatIm.
     */
    public String mRoomId;
    public String mScreenId;
    private String mSpm;
    private String mUserId;
    /**
     * Compared with each chat message's d.did in addChatCell, so chat that this device sent is not
     * queued a second time.
     */
    public String mUtdid;
    private boolean nicknameEnable;
    private boolean omsEnable;
    /**
     * Parsing callers add to this queue and the dispatch thread polls it, so a concurrent queue is
     * used; insertion order is dispatch order.
     */
    private Queue<DagoCell> mChatMessageQueue = new ConcurrentLinkedQueue<>();
    /**
     * Held only so startDispatchThread does not start a second thread; stopDispatchThread drops
     * the reference but does not interrupt or join the thread.
     */
    private Thread thread;

    /**
     * The dispatch loop: calls dispatchMessage, sleeps mDuratuon, and repeats until isRunning is
     * false. Because the flag is checked before each dispatch, a stop takes effect after at most
     * one sleep.
     */
    public static class MsgDispatchRunnable implements Runnable {
        public static transient volatile IpChange $ipChange;
        /**
         * Weak, so the running thread alone does not keep the controller reachable.
         */
        private WeakReference<ChatMsgController> mController;

        public MsgDispatchRunnable(ChatMsgController chatMsgController) {
            this.mController = new WeakReference<>(chatMsgController);
        }

        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null ? ipChange instanceof IpChange : false) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            } else {
                // isRunning belongs to each controller, so startDispatchThread and
                // stopDispatchThread only affect that controller's dispatch loop. The loop also
                // exits once the controller has been garbage-collected.
                while (true) {
                    try {
                        ChatMsgController chatMsgController = (ChatMsgController) this.mController.get();
                        // The controller is fetched again on every pass and held only for that
                        // pass, so the strong reference does not outlive one iteration.
                        if (chatMsgController == null || !chatMsgController.isRunning) {
                            break;
                        }
                        chatMsgController.dispatchMessage();
                        // Dispatching comes before sleeping, so the first queued cell goes out as
                        // soon as the thread starts, provided a callback is set.
                        Thread.sleep((long) ChatMsgController.mDuratuon);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Receiver for finished cells: onMessage(DagoCell) adds one new row from the queue,
     * onMessage(List) gets the history batch from getChatHistory, and updateMessage gets a cell
     * that needFold decided to merge into the previous row. Calls for queued cells arrive on the
     * dispatch thread, and history calls arrive on whatever thread runs the network callback.
     */
    public interface IMsgCallback {
        void onMessage(DagoCell dagoCell);

        void onMessage(List<DagoCell> list);

        void updateMessage(DagoCell dagoCell);
    }

    /**
     * Starting the thread here means dispatching begins before any setter has run. Cells parsed
     * before setMsgCallback wait in the queue, because dispatchMessage polls nothing while the
     * callback is null.
     */
    public ChatMsgController() {
        startDispatchThread();
    }

    /**
     * Stops the loop and then empties the queue and zeroes the counter. The thread may still
     * finish one pending dispatchMessage call after this returns. startDispatchThread is private
     * and only the constructor calls it, so a released controller cannot be restarted.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        stopDispatchThread();
        this.mChatMessageQueue.clear();
        this.mQueueSize = 0;
    }

    /**
     * Arguments are room id, screen id and device id, in that order. The device id filters out
     * this device's own chat; the room and screen ids only feed the tracking report.
     * getChatHistory takes its ids as arguments and does not read these fields.
     */
    public void setRoomInfo(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("setRoomInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, str, str2, str3});
            return;
        }
        this.mRoomId = str;
        this.mScreenId = str2;
        this.mUtdid = str3;
    }

    /**
     * Requests past chat for the given room id and screen id and, on success, builds one cell per
     * result entry and passes the batch to onMessage(List). A failed response, or a null request
     * from the client, produces no callback.
     */
    public void getChatHistory(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("getChatHistory.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("roomId", str);
        params.put("screenId", str2);
        // The MTOP request carries roomId and screenId as its only parameters.
        INetRequest createRequestWithMTop = Dsl.getService(INetClient.class).createRequestWithMTop(
                MTOP_LIVE_CHAT_HISTORY, MTOP_VER, params, false, false);
        if (createRequestWithMTop != null) {
            createRequestWithMTop.async(new INetCallback() {
                public static transient volatile IpChange $ipChange;

                // Runs when the async request completes. A success response is parsed as
                // data.result; each entry's content is the message text, and its data object
                // supplies faceUrl, nickName and yid.
                public void onFinish(INetResponse iNetResponse) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null ? ipChange instanceof IpChange : false) {
                        ipChange.ipc$dispatch("onFinish.(Lcom/youku/live/dsl/network/INetResponse;)V",
                                new Object[]{this, iNetResponse});
                    } else if (iNetResponse.isSuccess()) {
                        JSONArray jSONArray = ((JSONObject) JSONObject.parseObject(iNetResponse.getSource()).get("data"))
                                .getJSONArray("result");
                        ArrayList arrayList = new ArrayList();
                        // A missing or empty result array still reaches the callback, as an empty
                        // list.
                        if (!(jSONArray == null || jSONArray.size() <= 0)) {
                            for (int i = 0; i < jSONArray.size(); i++) {
                                DagoCell dagoCell = new DagoCell();
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                String string = jSONObject.getString("content");
                                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                                String string2 = jSONObject2.getString("faceUrl");
                                String string3 = jSONObject2.getString("nickName");
                                String string4 = jSONObject2.getString("yid");
                                // Style fields come from ChatListConfig as it stands at parse
                                // time. cellType is not assigned, so history cells keep DagoCell's
                                // default type.
                                dagoCell.bgColor = ChatListConfig.bgColor;
                                dagoCell.nBgColor = ChatListConfig.nBgColor;
                                dagoCell.fontSize = ChatListConfig.fontSize;
                                dagoCell.borderWidth = ChatListConfig.borderWidth;
                                dagoCell.borderColor = ChatListConfig.borderColor;
                                dagoCell.uid = string4;
                                // This single-space item is one object added after every part as a
                                // separator, so each row references it several times; changing it
                                // would change every spot where it appears.
                                TextCellItem textCellItem = new TextCellItem();
                                textCellItem.color = "#FFFFFF";
                                textCellItem.text = " ";
                                // With both switches on, the item order is face, space, nickname,
                                // space, content, space; with both off, only content and space
                                // remain.
                                if (ChatMsgController.this.avatarEnable) {
                                    FaceCellItem faceCellItem = new FaceCellItem();
                                    faceCellItem.src = string2;
                                    faceCellItem.clickData = dagoCell.uid;
                                    dagoCell.cell.add(faceCellItem);
                                    dagoCell.cell.add(textCellItem);
                                }
                                if (ChatMsgController.this.nicknameEnable) {
                                    TextCellItem textCellItem2 = new TextCellItem();
                                    textCellItem2.emoji = true;
                                    textCellItem2.color = "#FFB3E0FF";
                                    textCellItem2.text = string3;
                                    textCellItem2.clickData = dagoCell.uid;
                                    dagoCell.cell.add(textCellItem2);
                                    dagoCell.cell.add(textCellItem);
                                }
                                TextCellItem textCellItem3 = new TextCellItem();
                                textCellItem3.emoji = true;
                                textCellItem3.color = "#ffffffff";
                                textCellItem3.text = string;
                                dagoCell.cell.add(textCellItem3);
                                dagoCell.cell.add(textCellItem);
                                arrayList.add(dagoCell);
                            }
                        }
                        // Without a callback, the parsed batch is dropped; nothing about history
                        // is queued or retried.
                        if (ChatMsgController.this.mMsgCallback != null) {
                            MyLog.d(ChatMsgController.TAG, "HIstory Message " + arrayList.size());
                            ChatMsgController.this.mMsgCallback.onMessage(arrayList);
                        }
                    }
                }
            });
        }
    }

    /**
     * Until this is set, queued cells are kept and not dispatched. Replacing the callback affects
     * only later dispatches.
     */
    public void setMsgCallback(IMsgCallback iMsgCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch(
                    "setMsgCallback.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/view/chatlist/ChatMsgController$IMsgCallback;)V",
                    new Object[]{this, iMsgCallback});
        } else {
            this.mMsgCallback = iMsgCallback;
        }
    }

    /**
     * The arguments map, in order, to nicknameEnable, avatarEnable, accountLevelEnable and
     * omsEnable. The builders read the switches when they parse, so cells already queued keep the
     * layout they were built with.
     */
    public void setSwitch(boolean z, boolean z2, boolean z3, boolean z4) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("setSwitch.(ZZZZ)V", new Object[]{this, Boolean.valueOf(z), Boolean.valueOf(z2),
                    Boolean.valueOf(z3), Boolean.valueOf(z4)});
            return;
        }
        this.nicknameEnable = z;
        this.avatarEnable = z2;
        this.accountLevelEnable = z3;
        this.omsEnable = z4;
    }

    /**
     * needFold compares the last dispatched cell's uid with this id, so a row from this user is
     * never folded into.
     */
    public void setCurrentUid(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("setCurrentUid.(Ljava/lang/String;)V", new Object[]{this, str});
        } else {
            this.mUserId = str;
        }
    }

    /**
     * Read by parseTypeFollowCell at parse time: while false, each follow row gets a follow
     * button, and cells already queued are not updated when this changes.
     */
    public void setFollowState(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("setFollowState.(Z)V", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.mIsFollow = z;
        }
    }

    /**
     * The first argument is the page name passed to trackCustom and the second is the spm sent in
     * the report map. Reports sent before this call carry null for both.
     */
    public void setUtParams(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("setUtParams.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2});
            return;
        }
        this.mSpm = str2;
        this.mPagename = str;
    }

    public List<DagoCell> parseChatCell(String str, String str2) {
        // 65535 (char -1) marks "no builder". Any type that the switch below does not match keeps
        // it, so the second switch runs no builder and the list stays empty.
        char c = 65535;
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange.ipc$dispatch("parseChatCell.(Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;",
                    new Object[]{this, str, str2});
            return (List) ipc$dispatch;
        } else if ((MC_MSG_TYPE_CHAT.equals(str) || MC_MSG_TYPE_GIFT.equals(str) || MC_MSG_TYPE_ENTER.equals(str)
                || MC_MSG_TYPE_FOLLOW.equals(str) || MC_MSG_TYPE_FIRST_ATT.equals(str)
                || MC_MSG_TYPE_MANAGER.equals(str)) && str2 != null) {
            // Every builder receives the payload's args array. A null array makes each builder
            // return without adding anything.
            JSONArray jSONArray = (JSONArray) JSONObject.parseObject(str2).get("args");
            ArrayList arrayList = new ArrayList();
            switch (str) {
                case MC_MSG_TYPE_CHAT:
                    c = 0;
                    break;
                case MC_MSG_TYPE_GIFT:
                    c = 1;
                    break;
                case MC_MSG_TYPE_FOLLOW:
                    c = 2;
                    break;
                case MC_MSG_TYPE_ENTER:
                    c = 3;
                    break;
            }
            // Example: type follow_success sets c to 2, so addFollowCell turns each args entry
            // with a data object into a follow cell.
            switch (c) {
                case 0:
                    addChatCell(arrayList, jSONArray);
                    break;
                case 1:
                    addGiftCell(arrayList, jSONArray);
                    break;
                case 2:
                    addFollowCell(arrayList, jSONArray);
                    break;
                case 3:
                    addEnterCell(arrayList, jSONArray);
                    break;
            }
            // The parsed cells are queued here for timed dispatch, and the same list is returned
            // to the caller. An empty list queues nothing. A type outside the six, or a null
            // payload, returns null without parsing.
            addMessageQueque(arrayList);
            return arrayList;
        } else {
            return null;
        }
    }

    /**
     * Adds each cell in order while holding the queue at 200: when the counter is already at 200,
     * the oldest queued cell is dropped first. For example, with 200 queued and 3 new cells, three
     * oldest cells are dropped and the counter stays at 200.
     */
    private void addMessageQueque(List<DagoCell> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("addMessageQueque.(Ljava/util/List;)V", new Object[]{this, list});
        } else if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (this.mQueueSize >= 200) {
                    this.mChatMessageQueue.poll();
                    this.mQueueSize--;
                }
                this.mChatMessageQueue.add(list.get(i));
                this.mQueueSize++;
            }
        }
    }

    /**
     * Single-cell form of the capped enqueue, open to other callers. The cell must be non-null,
     * because ConcurrentLinkedQueue rejects null with a NullPointerException.
     */
    public void addMessageQueque(DagoCell dagoCell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch(
                    "addMessageQueque.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;)V",
                    new Object[]{this, dagoCell});
            return;
        }
        if (this.mQueueSize >= 200) {
            this.mChatMessageQueue.poll();
            this.mQueueSize--;
        }
        this.mChatMessageQueue.add(dagoCell);
        this.mQueueSize++;
    }

    /**
     * Sets the flag before checking the thread, so calling it while a thread exists only re-arms
     * the flag and starts nothing new.
     */
    private void startDispatchThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("startDispatchThread.()V", new Object[]{this});
            return;
        }
        isRunning = true;
        if (this.thread != null) {
            return;
        }
        this.thread = new Thread(new MsgDispatchRunnable(this), TAG);
        this.thread.start();
    }

    /**
     * Clearing isRunning is what ends the loop; dropping the reference only lets a later start
     * create a new thread.
     */
    private void stopDispatchThread() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("stopDispatchThread.()V", new Object[]{this});
            return;
        }
        isRunning = false;
        if (this.thread != null) {
            this.thread = null;
        }
    }

    public void setLastCell(DagoCell dagoCell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch(
                    "setLastCell.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;)V",
                    new Object[]{this, dagoCell});
        }
    }

    /**
     * Sends at most one cell per call. It polls only when a callback exists, decrements the
     * counter for the polled cell, then either folds it or adds it as a new row. Synchronized so
     * no two calls on the same controller overlap.
     */
    private synchronized void dispatchMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("dispatchMessage.()V", new Object[]{this});
            return;
        }
        if (this.mMsgCallback != null) {
            DagoCell poll = this.mChatMessageQueue.poll();
            if (poll != null) {
                this.mQueueSize--;
                MyLog.d(TAG, "cell type =" + poll.cellType);
                if (poll != null) {
                    // needFold is decided from mLastCell as it was before this cell, so the check
                    // must come before mLastCell is overwritten.
                    if (needFold(poll)) {
                        MyLog.d(TAG, "fold message type = " + this.mLastCell.cellType);
                        this.mMsgCallback.updateMessage(poll);
                    } else {
                        MyLog.d(TAG, "dispatchMessage = " + poll.getType() + "  " + poll.toString());
                        this.mMsgCallback.onMessage(poll);
                    }
                    // Every dispatched cell becomes the reference for the next fold decision,
                    // including a cell that was itself folded.
                    this.mLastCell = poll;
                }
            }
        }
    }

    /**
     * Builds a type-3 row holding a single white text item with the fixed announcement text and
     * the configured styles. It is returned to the caller and not queued.
     */
    public DagoCell getDefaultSystemMessage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange.ipc$dispatch("getDefaultSystemMessage.()Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;", new Object[]{this});
            return (DagoCell) ipc$dispatch;
        }
        DagoCell dagoCell = new DagoCell();
        dagoCell.cellType = 3;
        dagoCell.bgColor = ChatListConfig.bgColor;
        dagoCell.nBgColor = ChatListConfig.nBgColor;
        dagoCell.fontSize = ChatListConfig.fontSize;
        dagoCell.borderWidth = ChatListConfig.borderWidth;
        dagoCell.borderColor = ChatListConfig.borderColor;
        TextCellItem textCellItem = new TextCellItem();
        textCellItem.emoji = true;
        textCellItem.color = "#FFFFFF";
        textCellItem.text = "【官方公告】欢迎来到直播间！直播间秉持着和谐友爱的精神，请勿发表不当言论，严禁涉政、涉恐、涉黄、暴力、谩骂、违法、乱纪行为等内容。";
        dagoCell.cell.add(textCellItem);
        return dagoCell;
    }

    /**
     * Decides folding from the previous cell alone: the new cell is only checked for null. The
     * result is true when the last cell was a gift, enter or follow row (type 2, 4 or 5), has a
     * uid, and that uid is not the current user's. For example, if the last cell was an enter row
     * from uid "a" and mUserId is "b", the next cell of any type goes to updateMessage.
     */
    private boolean needFold(DagoCell dagoCell) {
        boolean z = true;
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange.ipc$dispatch(
                    "needFold.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;)Z",
                    new Object[]{this, dagoCell});
            return ((Boolean) ipc$dispatch).booleanValue();
        } else if (this.mLastCell == null || dagoCell == null) {
            return false;
        } else {
            MyLog.w(TAG, "last cell type = " + this.mLastCell.cellType);
            if (this.mLastCell.cellType != 2 && this.mLastCell.cellType != 5 && this.mLastCell.cellType != 4) {
                return false;
            }
            if (this.mLastCell.uid == null) {
                return false;
            }
            // A null mUserId never equals a non-null uid, so before setCurrentUid is called, any
            // qualifying last cell is folded into.
            if (this.mLastCell.uid.equals(this.mUserId)) {
                z = false;
            }
            return z;
        }
    }

    private String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
            return (String) ipc$dispatch;
        }
        return ((IUser) Dsl.getService(IUser.class)).getId();
    }

    /**
     * Entries that are null or have no data object are skipped; each remaining data object becomes
     * exactly one enter cell.
     */
    private void addEnterCell(List<DagoCell> list, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("addEnterCell.(Ljava/util/List;Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, list, jSONArray});
        } else if (jSONArray != null && jSONArray.size() > 0) {
            for (int i = 0; i < jSONArray.size(); i++) {
                if (!(jSONArray.getJSONObject(i) == null || jSONArray.getJSONObject(i).getJSONObject("data") == null)) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i).getJSONObject("data");
                    if (jSONObject != null) {
                        list.add(parseTypeEnterCell(jSONObject));
                    }
                }
            }
        }
    }

    /**
     * Builds a type-4 row from nickname, avatar, userId and content. The avatar and nickname items
     * are also skipped when their strings are empty. Nickname and content share the same blue
     * color, and emoji rendering is off.
     */
    private DagoCell parseTypeEnterCell(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange
                    .ipc$dispatch(
                            "parseTypeEnterCell.(Lcom/alibaba/fastjson/JSONObject;)Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;",
                            new Object[] { this, jSONObject });
            return (DagoCell) ipc$dispatch;
        }
        DagoCell dagoCell = new DagoCell();
        dagoCell.cellType = 4;
        dagoCell.bgColor = ChatListConfig.bgColor;
        dagoCell.nBgColor = ChatListConfig.nBgColor;
        dagoCell.fontSize = ChatListConfig.fontSize;
        dagoCell.borderWidth = ChatListConfig.borderWidth;
        dagoCell.borderColor = ChatListConfig.borderColor;
        String string = jSONObject.getString("nickname");
        String string2 = jSONObject.getString("avatar");
        dagoCell.uid = jSONObject.getString("userId");
        TextCellItem textCellItem = new TextCellItem();
        textCellItem.color = "#FFFFFF";
        textCellItem.text = " ";
        if (this.avatarEnable && !TextUtils.isEmpty(string2)) {
            FaceCellItem faceCellItem = new FaceCellItem();
            faceCellItem.src = string2;
            faceCellItem.clickData = dagoCell.uid;
            dagoCell.cell.add(faceCellItem);
            dagoCell.cell.add(textCellItem);
        }
        if (this.nicknameEnable && !TextUtils.isEmpty(string)) {
            TextCellItem textCellItem2 = new TextCellItem();
            textCellItem2.emoji = false;
            textCellItem2.color = "#B3E0FF";
            textCellItem2.clickData = dagoCell.uid;
            textCellItem2.text = string;
            dagoCell.cell.add(textCellItem2);
            dagoCell.cell.add(textCellItem);
        }
        TextCellItem textCellItem3 = new TextCellItem();
        textCellItem3.emoji = false;
        textCellItem3.color = "#B3E0FF";
        textCellItem3.text = jSONObject.getString("content");
        dagoCell.cell.add(textCellItem3);
        dagoCell.cell.add(textCellItem);
        return dagoCell;
    }

    /**
     * For each args entry with a body object, builds gift rows. With no recipients it builds one
     * row from the sender; with recipients it builds one row per recipient, repeating the same
     * sender and gift. A row is added only when the body has a sendInfo object, so a body without
     * one produces no rows.
     */
    private void addGiftCell(List<DagoCell> list, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("addGiftCell.(Ljava/util/List;Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, list, jSONArray});
        } else if (jSONArray != null && jSONArray.size() > 0) {
            for (int i = 0; i < jSONArray.size(); i++) {
                if (!(jSONArray.getJSONObject(i) == null || jSONArray.getJSONObject(i).getJSONObject("body") == null)) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i).getJSONObject("body");
                    JSONArray jSONArray2 = jSONObject.getJSONArray("recipients");
                    // In this no-recipient branch, the avatar is added even when the face string
                    // is empty, and the nickname has no separator of its own because the space
                    // added next follows it.
                    if (jSONArray2 == null || jSONArray2.size() <= 0) {
                        DagoCell dagoCell = new DagoCell();
                        dagoCell.cellType = 2;
                        dagoCell.bgColor = ChatListConfig.bgColor;
                        dagoCell.nBgColor = ChatListConfig.nBgColor;
                        dagoCell.fontSize = ChatListConfig.fontSize;
                        // These overwrite the ChatListConfig background and border just assigned,
                        // so every gift row gets the same fixed translucent color with zero border
                        // width.
                        dagoCell.borderColor = "#4C000000";
                        dagoCell.bgColor = "#4C000000";
                        dagoCell.borderWidth = 0;
                        JSONObject jSONObject2 = jSONObject.getJSONObject("sender");
                        if (jSONObject2 != null) {
                            String string = jSONObject2.getString("name");
                            String string2 = jSONObject2.getString("face");
                            dagoCell.uid = jSONObject2.getString("uid");
                            TextCellItem textCellItem = new TextCellItem();
                            textCellItem.color = "#FFFFFF";
                            textCellItem.text = " ";
                            if (this.avatarEnable) {
                                FaceCellItem faceCellItem = new FaceCellItem();
                                faceCellItem.src = string2;
                                faceCellItem.clickData = dagoCell.uid;
                                dagoCell.cell.add(faceCellItem);
                                dagoCell.cell.add(textCellItem);
                            }
                            if (this.nicknameEnable) {
                                TextCellItem textCellItem2 = new TextCellItem();
                                textCellItem2.emoji = true;
                                textCellItem2.color = "#FFB3E0FF";
                                textCellItem2.clickData = dagoCell.uid;
                                textCellItem2.text = string;
                                dagoCell.cell.add(textCellItem2);
                            }
                        }
                        TextCellItem textCellItem3 = new TextCellItem();
                        textCellItem3.color = "#FFFFFF";
                        textCellItem3.text = " ";
                        dagoCell.cell.add(textCellItem3);
                        TextCellItem textCellItem4 = new TextCellItem();
                        textCellItem4.emoji = true;
                        textCellItem4.color = "#FFFFF6DE";
                        textCellItem4.text = "赠送了";
                        dagoCell.cell.add(textCellItem4);
                        dagoCell.cell.add(textCellItem3);
                        JSONObject jSONObject3 = jSONObject.getJSONObject("sendInfo");
                        if (jSONObject3 != null) {
                            String string3 = jSONObject3.getString("giftNum");
                            String string4 = jSONObject3.getString("giftId");
                            // giftId is resolved through LiveGiftsConfig. When the gift is
                            // unknown, the name and icon stay empty: with giftNum "3", the text
                            // becomes "3" plus the fixed measure character, and the image src is
                            // empty.
                            LiveGiftBean gift = LiveGiftsConfig.getInstance().getGift(string4);
                            String str = "";
                            String str2 = "";
                            if (gift != null) {
                                str = gift.name;
                                str2 = gift.icon120;
                            }
                            TextCellItem textCellItem5 = new TextCellItem();
                            textCellItem5.emoji = false;
                            textCellItem5.color = "#FFFFB700";
                            textCellItem5.text = string3 + "个" + str;
                            dagoCell.cell.add(textCellItem5);
                            dagoCell.cell.add(textCellItem3);
                            ImageCellItem imageCellItem = new ImageCellItem();
                            imageCellItem.src = str2;
                            // The gift icon is requested at 120 by 120, matching the icon120 field
                            // it is taken from.
                            imageCellItem.w = 120;
                            imageCellItem.h = 120;
                            dagoCell.cell.add(imageCellItem);
                            dagoCell.cell.add(textCellItem3);
                            list.add(dagoCell);
                        }
                    } else {
                        // One row per recipient: with a body listing two recipients, two rows are
                        // built, identical except for the recipient name.
                        for (int i2 = 0; i2 < jSONArray2.size(); i2++) {
                            DagoCell dagoCell2 = new DagoCell();
                            dagoCell2.cellType = 2;
                            dagoCell2.bgColor = ChatListConfig.bgColor;
                            dagoCell2.nBgColor = ChatListConfig.nBgColor;
                            dagoCell2.fontSize = ChatListConfig.fontSize;
                            dagoCell2.borderColor = "#4C000000";
                            dagoCell2.bgColor = "#4C000000";
                            dagoCell2.borderWidth = 0;
                            JSONObject jSONObject4 = jSONArray2.getJSONObject(i2);
                            JSONObject jSONObject5 = jSONObject.getJSONObject("sender");
                            TextCellItem textCellItem6 = new TextCellItem();
                            textCellItem6.color = "#FFFFFF";
                            textCellItem6.text = " ";
                            if (jSONObject5 != null) {
                                String string5 = jSONObject5.getString("name");
                                String string6 = jSONObject5.getString("face");
                                dagoCell2.uid = jSONObject5.getString("uid");
                                // Unlike the no-recipient branch, here the avatar and nickname are
                                // also skipped when their strings are empty, and the nickname is
                                // not emoji-rendered.
                                if (this.avatarEnable && !TextUtils.isEmpty(string6)) {
                                    FaceCellItem faceCellItem2 = new FaceCellItem();
                                    faceCellItem2.src = string6;
                                    faceCellItem2.clickData = dagoCell2.uid;
                                    dagoCell2.cell.add(faceCellItem2);
                                    dagoCell2.cell.add(textCellItem6);
                                }
                                if (this.nicknameEnable && !TextUtils.isEmpty(string5)) {
                                    TextCellItem textCellItem7 = new TextCellItem();
                                    textCellItem7.emoji = false;
                                    textCellItem7.color = "#FFB3E0FF";
                                    textCellItem7.text = string5;
                                    textCellItem7.clickData = dagoCell2.uid;
                                    dagoCell2.cell.add(textCellItem7);
                                    dagoCell2.cell.add(textCellItem6);
                                }
                            }
                            TextCellItem textCellItem8 = new TextCellItem();
                            textCellItem8.emoji = true;
                            textCellItem8.color = "#FFFFF6DE";
                            textCellItem8.text = "赠送了";
                            dagoCell2.cell.add(textCellItem8);
                            dagoCell2.cell.add(textCellItem6);
                            TextCellItem textCellItem9 = new TextCellItem();
                            textCellItem9.emoji = false;
                            textCellItem9.color = "#B3E0FF";
                            // The recipient's name goes between the fixed verb text and the gift
                            // count.
                            textCellItem9.text = jSONObject4.getString("name");
                            dagoCell2.cell.add(textCellItem9);
                            dagoCell2.cell.add(textCellItem6);
                            JSONObject jSONObject6 = jSONObject.getJSONObject("sendInfo");
                            if (jSONObject6 != null) {
                                String string7 = jSONObject6.getString("giftNum");
                                String string8 = jSONObject6.getString("giftId");
                                LiveGiftBean gift2 = LiveGiftsConfig.getInstance().getGift(string8);
                                String str3 = "";
                                String str4 = "";
                                if (gift2 != null) {
                                    str3 = gift2.name;
                                    str4 = gift2.icon120;
                                }
                                TextCellItem textCellItem10 = new TextCellItem();
                                textCellItem10.emoji = false;
                                textCellItem10.color = "#FFFFB700";
                                textCellItem10.text = string7 + "个" + str3;
                                dagoCell2.cell.add(textCellItem10);
                                dagoCell2.cell.add(textCellItem6);
                                ImageCellItem imageCellItem2 = new ImageCellItem();
                                imageCellItem2.src = str4;
                                imageCellItem2.w = 120;
                                imageCellItem2.h = 120;
                                dagoCell2.cell.add(imageCellItem2);
                                dagoCell2.cell.add(textCellItem6);
                                list.add(dagoCell2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries that are null or have no data object are skipped; each remaining data object becomes
     * exactly one follow cell.
     */
    private void addFollowCell(List<DagoCell> list, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("addFollowCell.(Ljava/util/List;Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, list, jSONArray});
        } else if (jSONArray != null && jSONArray.size() > 0) {
            for (int i = 0; i < jSONArray.size(); i++) {
                if (!(jSONArray.getJSONObject(i) == null || jSONArray.getJSONObject(i).getJSONObject("data") == null)) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i).getJSONObject("data");
                    if (jSONObject != null) {
                        list.add(parseTypeFollowCell(jSONObject));
                    }
                }
            }
        }
    }

    /**
     * Builds a type-5 row from userId, faceUrl and nickName followed by fixed white text. Unlike
     * the enter row, the avatar and nickname are added whenever their switch is on, even for empty
     * strings.
     */
    private DagoCell parseTypeFollowCell(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange
                    .ipc$dispatch(
                            "parseTypeFollowCell.(Lcom/alibaba/fastjson/JSONObject;)Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;",
                            new Object[] { this, jSONObject });
            return (DagoCell) ipc$dispatch;
        }
        DagoCell dagoCell = new DagoCell();
        dagoCell.cellType = 5;
        dagoCell.bgColor = ChatListConfig.bgColor;
        dagoCell.nBgColor = ChatListConfig.nBgColor;
        dagoCell.fontSize = ChatListConfig.fontSize;
        dagoCell.borderWidth = ChatListConfig.borderWidth;
        dagoCell.borderColor = ChatListConfig.borderColor;
        dagoCell.uid = jSONObject.getString("userId");
        TextCellItem textCellItem = new TextCellItem();
        textCellItem.color = "#FFFFFF";
        textCellItem.text = " ";
        if (this.avatarEnable) {
            FaceCellItem faceCellItem = new FaceCellItem();
            faceCellItem.src = jSONObject.getString("faceUrl");
            faceCellItem.clickData = dagoCell.uid;
            dagoCell.cell.add(faceCellItem);
            dagoCell.cell.add(textCellItem);
        }
        if (this.nicknameEnable) {
            TextCellItem textCellItem2 = new TextCellItem();
            textCellItem2.emoji = false;
            textCellItem2.color = "#B3E0FF";
            textCellItem2.clickData = dagoCell.uid;
            textCellItem2.text = jSONObject.getString("nickName");
            dagoCell.cell.add(textCellItem2);
            dagoCell.cell.add(textCellItem);
        }
        TextCellItem textCellItem3 = new TextCellItem();
        textCellItem3.emoji = false;
        textCellItem3.color = "#ffffff";
        textCellItem3.text = "路转粉了";
        dagoCell.cell.add(textCellItem3);
        dagoCell.cell.add(textCellItem);
        // hiddenAfterClick and the clickFollowBtn click data go to the list view; this class does
        // not handle the click itself.
        if (!this.mIsFollow) {
            ButtonCellItem buttonCellItem = new ButtonCellItem();
            buttonCellItem.color = "#ffffff";
            buttonCellItem.hiddenAfterClick = true;
            buttonCellItem.bg = new String[] { "#1aa1ff", "#0ae6ff" };
            buttonCellItem.clickData = "clickFollowBtn";
            buttonCellItem.text = "我也关注";
            dagoCell.cell.add(buttonCellItem);
            dagoCell.cell.add(textCellItem);
        }
        return dagoCell;
    }

    /**
     * For each args entry with a data object, reads the message id, trace id and the device id
     * under d, reports the message, and queues its chat cell unless it came from this device.
     */
    private void addChatCell(List<DagoCell> list, JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("addChatCell.(Ljava/util/List;Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, list, jSONArray});
        } else if (jSONArray != null && jSONArray.size() > 0) {
            for (int i = 0; i < jSONArray.size(); i++) {
                if (!(jSONArray.getJSONObject(i) == null || jSONArray.getJSONObject(i).getJSONObject("data") == null)) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i).getJSONObject("data");
                    if (jSONObject != null) {
                        String string = jSONObject.getString("msgId");
                        String string2 = jSONObject.getString("tid");
                        String str = null;
                        JSONObject jSONObject2 = jSONObject.getJSONObject("d");
                        if (jSONObject2 != null) {
                            str = jSONObject2.getString("did");
                        }
                        jSONObject.getString("yid");
                        MyLog.i("chatdebug-cell", "chat msg id = " + string);
                        MyLog.i("chatdebug-cell", "chat Trace id = " + string2);
                        // The report is sent before the device check, so chat from this device is
                        // tracked even though it is not shown.
                        utReportChatIm(string, string2);
                        DagoCell parseTypeChatCell = parseTypeChatCell(jSONObject);
                        // a message sent from this device is skipped
                        if (str != null && str.equals(this.mUtdid)) {
                            continue;
                        }
                        list.add(parseTypeChatCell);
                    }
                }
            }
        }
    }

    /**
     * Builds a type-3 chat row from the short keys yid, fl, vi, nk and m. Public, so other callers
     * can build the same layout from one message object.
     */
    public DagoCell parseTypeChatCell(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange
                    .ipc$dispatch(
                            "parseTypeChatCell.(Lcom/alibaba/fastjson/JSONObject;)Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;",
                            new Object[] { this, jSONObject });
            return (DagoCell) ipc$dispatch;
        }
        DagoCell dagoCell = new DagoCell();
        dagoCell.cellType = 3;
        dagoCell.bgColor = ChatListConfig.bgColor;
        dagoCell.nBgColor = ChatListConfig.nBgColor;
        dagoCell.fontSize = ChatListConfig.fontSize;
        dagoCell.borderWidth = ChatListConfig.borderWidth;
        dagoCell.borderColor = ChatListConfig.borderColor;
        dagoCell.uid = jSONObject.getString("yid");
        TextCellItem textCellItem = new TextCellItem();
        textCellItem.color = "#FFFFFF";
        textCellItem.text = " ";
        if (this.avatarEnable) {
            FaceCellItem faceCellItem = new FaceCellItem();
            faceCellItem.src = jSONObject.getString("fl");
            faceCellItem.clickData = dagoCell.uid;
            dagoCell.cell.add(faceCellItem);
            dagoCell.cell.add(textCellItem);
        }
        if (this.nicknameEnable) {
            // With the nickname switch on, a non-empty vi string adds a 192 by 56 image before the
            // nickname. The nickname itself is added even when nk is empty.
            String string = jSONObject.getString("vi");
            if (!TextUtils.isEmpty(string)) {
                ImageCellItem imageCellItem = new ImageCellItem();
                imageCellItem.src = string;
                imageCellItem.w = 192;
                imageCellItem.h = 56;
                imageCellItem.clickData = dagoCell.uid;
                dagoCell.cell.add(imageCellItem);
                dagoCell.cell.add(textCellItem);
            }
            TextCellItem textCellItem2 = new TextCellItem();
            textCellItem2.emoji = false;
            textCellItem2.color = "#FFB3E0FF";
            textCellItem2.clickData = dagoCell.uid;
            textCellItem2.text = jSONObject.getString("nk");
            dagoCell.cell.add(textCellItem2);
            dagoCell.cell.add(textCellItem);
        }
        TextCellItem textCellItem3 = new TextCellItem();
        textCellItem3.emoji = true;
        textCellItem3.color = "#FFFFFF";
        textCellItem3.text = jSONObject.getString("m");
        dagoCell.cell.add(textCellItem3);
        dagoCell.cell.add(textCellItem);
        return dagoCell;
    }

    /**
     * Sends one custom tracking event per chat message to the dago-interact-p event, under the
     * page name from setUtParams. The fields not passed in (room, screen, spm, page) come from
     * earlier setRoomInfo and setUtParams calls and are null before them.
     */
    private void utReportChatIm(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            ipChange.ipc$dispatch("utReportChatIm.(Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, str, str2});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("spm", this.mSpm);
        hashMap.put("direction", getOrientationLogText());
        hashMap.put("screenid", this.mScreenId);
        hashMap.put("liveid", this.mRoomId);
        // liveid and roomid are both filled from mRoomId.
        hashMap.put("roomid", this.mRoomId);
        hashMap.put("msgid", str);
        hashMap.put("traceId", str2);
        hashMap.put("CD", "chat.im");
        ((IUserTracker) Dsl.getService(IUserTracker.class)).trackCustom(this.mPagename, "dago-interact-p", hashMap);
    }

    /**
     * Maps the current orientation from BackgroundTaskHub to the log label: landscape gives
     * fplayer, and any other value, including portrait, gives vplayer.
     */
    private String getOrientationLogText() {
        IpChange ipChange = $ipChange;
        if (ipChange != null ? ipChange instanceof IpChange : false) {
            Object ipc$dispatch = ipChange.ipc$dispatch("getOrientationLogText.()Ljava/lang/String;", new Object[]{this});
            return (String) ipc$dispatch;
        }
        return BackgroundTaskHub.getOrientation() == Orientation.ORIENTATION_LANDSCAPE ? "fplayer" : "vplayer";
    }
}
