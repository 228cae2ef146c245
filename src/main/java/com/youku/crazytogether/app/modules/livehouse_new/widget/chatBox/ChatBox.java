/*
 * A live-room chat panel: a RelativeLayout that hosts a bottom-stacked list of chat messages and a
 * small "new messages" tip. Room events arrive on the EventBus main thread, and each handler
 * builds a typed message, marks whether it came from the anchor or the current user, and hands it
 * to addMessage. addMessage either shows a message at once or queues it in a pending list capped
 * at 100, depending on the buffering and realtime flags. flushPending later moves queued messages
 * to the adapter in order. Touch interception is switched by the intercept and touchPending flags,
 * and some touches are reported back on the bus.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.message.AttentionMessageEvent;
import com.youku.crazytogether.app.events.message.ChatMessageEvent;
import com.youku.crazytogether.app.events.message.EnterMessageEvent;
import com.youku.crazytogether.app.events.message.EnterRedPackMessageEvent;
import com.youku.crazytogether.app.events.message.GuardMessageEvent;
import com.youku.crazytogether.app.events.message.ManagerMessageEvent;
import com.youku.crazytogether.app.events.message.RoomShareMessageEvent;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.ChatBoxTouchedEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.DismissMobileNetTipEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.HideBannerEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.HideMenuEvent;
import com.youku.crazytogether.app.modules.livehouse_new.bus.event.InterceptToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.PeopleRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.AttentionMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.BaseMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.EnterRedPackMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.NoticeMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.RoomShareMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.ShareMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.UserMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.ChatMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.EnterMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.FollowMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.GuardMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.LeaveMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.ManagerMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.chat.RedPacketMessage;
import com.youku.crazytogether.app.modules.replay.model.ReplayInfo;
import com.youku.crazytogether.app.modules.send_gift.bus.event.GiftPanelEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view registers itself with EventBus on construction and unregisters on detach, so it only
 * receives room events while it is attached or freshly built.
 */
public class ChatBox extends RelativeLayout {
    /**
     * Holds messages not yet given to the adapter, oldest first, and is never allowed to grow past
     * 100 entries.
     */
    private List<BaseMessage> pendingMessages;
    /**
     * Only ever cleared here, together with the pending list and the adapter.
     */
    private List<EnterMessage> historyMessages;
    TextView newMessageTip;
    /**
     * Static, so every ChatBox instance shares this count; addMessage keeps it within 0..99 and
     * scrollToBottom and resetCounters set it back to 0.
     */
    static int newMessageCount;
    ChatBoxListView listView;
    private ChatBoxAdapter adapter;
    /**
     * Package-visible; while true, addMessage updates the tip and does not jump the list to its
     * last row.
     */
    boolean scrolledAway;
    /**
     * Package-visible; while true, addMessage queues every message and never touches the adapter
     * or the tip.
     */
    boolean bufferingMessages;
    /**
     * While true, onInterceptTouchEvent takes every touch event away from the list;
     * onAttachedToWindow sets it to true.
     */
    private boolean intercept;
    int roomType;

    /**
     * When false, only important UserMessages are shown at once and every other message waits in
     * the pending list.
     */
    boolean realtime = true;
    private long anchorId;
    private long myselfId;
    private long roomId;
    /**
     * Copied onto each message in addMessage, so changing it only affects messages added
     * afterwards.
     */
    private boolean replay;
    private Context context;

    public ChatBox(Context context) {
        this(context, null);
    }

    public ChatBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // onDetachedFromWindow unregisters, and onAttachedToWindow re-registers only when needed,
        // so a view that is detached and attached again keeps receiving events.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        pendingMessages = new ArrayList<BaseMessage>();
        historyMessages = new ArrayList<EnterMessage>();

        // One transparent drawable serves as both the divider and the selector, so rows are only
        // spaced apart and a pressed row shows no highlight.
        ColorDrawable dr = new ColorDrawable(Color.TRANSPARENT);

        RelativeLayout.LayoutParams listParam;
        RelativeLayout.LayoutParams newMsgParam;

        newMessageTip = new TextView(context);
        newMessageTip.setVisibility(View.GONE);
        //消息提示视图
        newMessageTip.setTextColor(getResources().getColor(R.color.black));
        newMessageTip.setBackgroundResource(R.drawable.bg_no_content_button);
        newMessageTip.setPadding(ViewUtils.dp2px(7), ViewUtils.dp2px(5), ViewUtils.dp2px(7), ViewUtils.dp2px(5));
        newMessageTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        Drawable arrow = getResources().getDrawable(R.drawable.play_news_arrow);
        arrow.setBounds(0, 0, ViewUtils.dp2px(8), ViewUtils.dp2px(6));
        newMessageTip.setCompoundDrawables(arrow, null, null, null);
        newMessageTip.setCompoundDrawablePadding(ViewUtils.dp2px(2));

        listView = new ChatBoxListView(context);

        listView.setVerticalFadingEdgeEnabled(true);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setFadingEdgeLength(DensityUtils.dip2px(15.0f));
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setDivider(dr);
        listView.setDividerHeight(DensityUtils.dip2px(6.0f));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(dr);
        // Always-scroll transcript mode plus stack-from-bottom keeps new rows anchored at the
        // bottom edge; scrollToBottom and resetCounters restore this mode.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        listView.setId(R.id.listView_id);
        // The list takes 80% of the screen width; on a 1080 px wide screen that is 864 px,
        // bottom-aligned and full height.
        listParam = new RelativeLayout.LayoutParams((int) (ViewUtils.getScreenWidth(context) * 0.8), LayoutParams.MATCH_PARENT);
        listParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(listView, listParam);

        newMsgParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        newMsgParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The tip sits at 60% of the screen width plus 5dp from the left, so on a 1080 px screen
        // its left edge is at 648 px plus 5dp, over the right part of the list.
        newMsgParam.setMargins((int) (ViewUtils.getScreenWidth(context) * 0.6) + ViewUtils.dp2px(5), ViewUtils.dp2px(5), 0, 0);
        addView(newMessageTip, newMsgParam);

        adapter = new ChatBoxAdapter(context);
        listView.setAdapter(adapter);
        // scrollListener is declared further down but set by a field initializer, which Java runs
        // right after super(...) and before initView, so it is not null here.
        listView.setOnScrollListener(scrollListener);
        newMessageTip.setOnClickListener(new NewMessageTipClickListener(this));

        // Asks ancestors not to intercept touches, so gestures over the box can reach it and its
        // list.
        requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Clears the unread count and hides the tip before scrolling, so the tip does not stay on
     * screen with a stale number; on an empty list the target position is -1.
     */
    final void scrollToBottom() {
        newMessageCount = 0;
        newMessageTip.setVisibility(View.GONE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.smoothScrollToPosition(listView.getCount() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so this guard stops the same subscriber from
        // being registered a second time on the first attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each attach turns interception back on, so the list gets no touches until
        // setIntercept(false) is called.
        setIntercept(true);
    }

    /**
     * Only arms or disarms the one-shot touchPending flag; the flag is acted on during the next
     * ACTION_DOWN while intercept is false.
     */
    public void onEventMainThread(InterceptToggleEvent interceptToggleEvent) {
        touchPending = interceptToggleEvent.intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * One-shot flag: the first ACTION_DOWN after it is set is consumed to post HideMenuEvent, and
     * then the flag is cleared.
     */
    private boolean touchPending = false;

    /**
     * When intercept is true every event returns true, so the list underneath never sees the
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = true;
        if (!intercept) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Returning true on the down event keeps the whole gesture away from the list, so
                // that touch only closes the menu and does not scroll.
                if (touchPending) {
                    EventBus.getDefault().post(new HideMenuEvent());
                    touchPending = false;
                    return true;
                }
                // Every other down event is reported on the bus and then passed to the normal
                // RelativeLayout logic, so the list can still scroll.
                EventBus.getDefault().post(new ChatBoxTouchedEvent(true));
            }
            flag = super.onInterceptTouchEvent(ev);
        }
        return flag;
    }

    public void reset() {
        resetAll();
    }

    /**
     * Unlike resetAll, this leaves the counters, the tip, the scroll flags and realtime as they
     * are.
     */
    public void clearMessages() {
        pendingMessages.clear();
        historyMessages.clear();
        adapter.clear();
    }

    /**
     * A null or empty list adds nothing; each notice goes through addMessage, so notices obey the
     * same buffering rules as chat.
     */
    private void setNoticeMessages(List<String> noticeMesssages) {
        if (noticeMesssages != null && noticeMesssages.size() > 0) {
            for (String message : noticeMesssages) {
                NoticeMessage msg = new NoticeMessage();
                msg.setContent(message);
                addMessage(msg);
            }
        }
    }

    /**
     * Keeps only the content string of each roll entry, in order, and passes them on as notices;
     * the actor and replay variants below do the same for their own entity types.
     */
    public void setPeopleNoticeMesssages(List<PeopleRoomInfo.RoomEntity.RollMsgEntity> noticeMesssages) {
        if (noticeMesssages != null && noticeMesssages.size() > 0) {
            List<String> temptList = new ArrayList<>();
            for (PeopleRoomInfo.RoomEntity.RollMsgEntity entity : noticeMesssages) {
                temptList.add(entity.content);
            }
            setNoticeMessages(temptList);
        }
    }

    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> noticeMesssages) {
        if (noticeMesssages != null && noticeMesssages.size() > 0) {
            List<String> temptList = new ArrayList<>();
            for (ActorRoomInfo.RoomEntity.RollMsgEntity entity : noticeMesssages) {
                temptList.add(entity.content);
            }
            setNoticeMessages(temptList);
        }
    }

    public void setActorNoticeMesssagesForReplay(List<ReplayInfo.RoomEntity.RollMsgEntity> noticeMesssages) {
        if (noticeMesssages != null && noticeMesssages.size() > 0) {
            List<String> temptList = new ArrayList<>();
            for (ReplayInfo.RoomEntity.RollMsgEntity entity : noticeMesssages) {
                temptList.add(entity.content);
            }
            setNoticeMessages(temptList);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor and onAttachedToWindow; after this no
        // room events reach a detached view.
        EventBus.getDefault().unregister(this);
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setMyselfId(long myselfId) {
        this.myselfId = myselfId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Its callbacks get this ChatBox, so the scroll logic works on the package-visible flags and
     * methods such as flushPending and scrollToBottom.
     */
    private AbsListView.OnScrollListener scrollListener = new ChatBoxScrollListener(this);

    /**
     * Appends all queued messages in arrival order and then empties the queue, so a message added
     * right after a flush still appears after the older ones.
     */
    final void flushPending() {
        if (pendingMessages.size() > 0) {
            adapter.addMessages(pendingMessages);
            pendingMessages.clear();
        }
    }

    /**
     * Decision order: buffering queues everything; otherwise realtime shows the message after
     * flushing the queue; otherwise only an important UserMessage is shown (again after a flush)
     * and everything else is queued.
     */
    public void addMessage(BaseMessage message) {
        message.replay = replay;
        // The tip is only counted while scrolled away and not buffering, so messages that arrive
        // during buffering are not counted.
        if (scrolledAway && bufferingMessages != true) {
            newMessageTip.setVisibility(View.VISIBLE);
            // Pre-increments and then caps at 99; from 5 the count becomes 6 and the tip reads
            // "6新消息", and once at 99 it stays 99 and reads "99+".
            newMessageCount = (++newMessageCount > 99 ? 99 : newMessageCount);
            newMessageTip.setText(newMessageCount == 99 ? "99+" : newMessageCount + "新消息");
        }
        if (bufferingMessages) {
            // With 100 queued, the oldest is removed before the append, so the size stays at 100
            // and the oldest message is lost.
            if (pendingMessages.size() >= 100) {
                pendingMessages.remove(0);
            }
            pendingMessages.add(message);
        } else {
            if (realtime) {
                flushPending();
                adapter.addMessage(message);
            } else {
                // In non-realtime mode, flushing before an important message keeps earlier queued
                // messages ahead of it in the list.
                if (message instanceof UserMessage) {
                    UserMessage mMsg = (UserMessage) message;
                    if (mMsg.isImportant()) {
                        flushPending();
                        adapter.addMessage(message);
                    } else {
                        if (pendingMessages.size() >= 100) {
                            pendingMessages.remove(0);
                        }
                        pendingMessages.add(message);
                    }
                } else {
                    if (pendingMessages.size() >= 100) {
                        pendingMessages.remove(0);
                    }
                    pendingMessages.add(message);
                }
            }
        }
        // Jumps to the last adapter row only when the user has not scrolled away; a queued message
        // still causes the jump, even though the adapter did not change.
        if (!scrolledAway) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Full reset used by reset(): counters and tip, every queue and the adapter, and realtime back
     * to true.
     */
    public void resetAll() {
        resetCounters();
        pendingMessages.clear();
        historyMessages.clear();
        adapter.clear();
        realtime = true;
    }

    /**
     * Drops both scroll flags, so the next addMessage goes straight to the adapter and jumps to
     * the bottom again.
     */
    private void resetCounters() {
        newMessageCount = 0;
        bufferingMessages = false;
        scrolledAway = false;
        newMessageTip.setVisibility(View.GONE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Each chat-type handler follows the same pattern: parse the raw content into its message
     * type, set the anchor and self flags, stamp the room type and anchor id, then call
     * addMessage.
     */
    public void onEventMainThread(EnterMessageEvent enterMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<EnterMessage = " + enterMessageEvent.content);
        String result = enterMessageEvent.content;

        EnterMessage msg = new EnterMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        addMessage(msg);
    }

    public void onEventMainThread(ChatMessageEvent chatMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<ChatMessage = " + chatMessageEvent.content);
        String result = chatMessageEvent.content;

        ChatMessage msg = new ChatMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        addMessage(msg);
    }

    public void onEventMainThread(RoomEvents.FollowMessageEvent followMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<RedPacketMessage = " + followMessageEvent.content);
        String result = followMessageEvent.content;

        FollowMessage msg = new FollowMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        addMessage(msg);
    }

    public void onEventMainThread(RoomEvents.LeaveMessageEvent leaveMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<RedPacketMessage = " + leaveMessageEvent.content);
        String result = leaveMessageEvent.content;

        LeaveMessage msg = new LeaveMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        // The message is added before the balance update, so a bad coin value cannot stop it from
        // being shown.
        addMessage(msg);

        // add the message's coins to the current user's balance when the message is for them
        if(UserInfo.getInstance().getUserInfo().getId().equals(String.valueOf(msg.userId))){
            // Long.valueOf throws NumberFormatException if the stored coin string is not a plain
            // integer; for example, a balance of "120" and msg.coins of 30 store "150".
            long oldCoins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
            String newCoinsStr = String.valueOf(oldCoins+msg.coins);
            UserInfo.getInstance().updateCoins(newCoinsStr);
        }
    }

    public void onEventMainThread(RoomEvents.RedPacketMessageEvent redPacketMessageEvent) {
        String result = redPacketMessageEvent.content;

        RedPacketMessage msg = new RedPacketMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        addMessage(msg);
    }

    public void onEventMainThread(GuardMessageEvent guardMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<GuardMessage = " + guardMessageEvent.content);
        String result = guardMessageEvent.content;
        GuardMessage msg = new GuardMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);

        addMessage(msg);
    }

    public void onEventMainThread(ManagerMessageEvent managerMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<ManagerMessage = " + managerMessageEvent.content);
        String result = managerMessageEvent.content;
        ManagerMessage msg = new ManagerMessage(result);
        markAnchorMessage(msg);
        markMyselfMessage(msg);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);
        addMessage(msg);
    }

    /**
     * Attention, share and room-share messages are built from body fields and carry no anchor or
     * self flags; roomId is stored as its decimal string.
     */
    public void onEventMainThread(AttentionMessageEvent attentionMessageEvent) {
        Logger.d("ChatBox", "<<<<<<<<<AttentionMessage = " + attentionMessageEvent.content);
        String result = attentionMessageEvent.content;
        try {
            JSONObject msgObj = new JSONObject(result);
            // A missing "body" object or bad JSON throws JSONException, which is caught below and
            // the message is dropped; missing fields read as empty strings through optString.
            JSONObject bodyObj = msgObj.getJSONObject("body");

            String fanName = bodyObj.optString("fanName");
            String fanId = bodyObj.optString("fanId");

            AttentionMessage msg = new AttentionMessage();
            msg.setUserId(fanId);
            msg.setUserName(fanName);
            msg.setRoomId("" + roomId);

            msg.setRoomType(roomType);
            msg.setAnchorId(anchorId);

            addMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the user id and name from the already parsed message body instead of parsing JSON
     * here.
     */
    public void onEventMainThread(RoomEvents.ShareMessageEvent roomShareMessage) {
        ShareMessage msg = new ShareMessage();
        msg.setUserId(roomShareMessage.message.body.u);
        msg.setUserName(roomShareMessage.message.body.n);
        msg.setRoomId("" + roomId);

        msg.setRoomType(roomType);
        msg.setAnchorId(anchorId);
        addMessage(msg);
    }

    public void onEventMainThread(EnterRedPackMessageEvent enterRedPackMessageEvent) {
        EnterRedPackMessage msg = new EnterRedPackMessage(enterRedPackMessageEvent.content);
        // Only messages whose type is 1 are shown; any other type is dropped without going through
        // addMessage.
        if (msg.type == 1) {
            markAnchorMessage(msg);
            markMyselfMessage(msg);

            msg.setRoomType(roomType);
            msg.setAnchorId(anchorId);

            addMessage(msg);
        }
    }

    public void onEventMainThread(RoomShareMessageEvent roomShareMessage) {
        Logger.d("ChatBox", "<<<<<<<<<RoomShareMessage = " + roomShareMessage.content);
        String result = roomShareMessage.content;
        try {
            JSONObject msgObj = new JSONObject(result);
            JSONObject bodyObj = msgObj.getJSONObject("body");

            String userName = bodyObj.optString("n");
            String userId = bodyObj.optString("u");

            RoomShareMessage msg = new RoomShareMessage();
            msg.setUserId(userId);
            msg.setUserName(userName);
            msg.setRoomId("" + roomId);

            msg.setRoomType(roomType);
            msg.setAnchorId(anchorId);

            addMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Room notices get a title, content and a purple name colour, but no room type or anchor id,
     * and skip the anchor and self marking.
     */
    public void onEventMainThread(RoomEvents.RoomNoticeMessageEvent roomNoticeMessage) {
        Logger.d("ChatBox", "<<<<<<<<<RoomNoticeMessage = " + roomNoticeMessage.content);
        String result = roomNoticeMessage.content;

        try {
            JSONObject msgObj = new JSONObject(result);
            JSONObject bodyObj = msgObj.getJSONObject("body");

            String title = bodyObj.optString("t");
            String content = bodyObj.optString("c");

            NoticeMessage msg = new NoticeMessage();
            msg.setContent(content);
            msg.setTitle(title);
            msg.setNameColor(NoticeMessage.NameColor.PURPLE);
            addMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty user id always counts as not the anchor; a non-empty id that is not numeric throws
     * NumberFormatException from parseLong, and this method does not catch it.
     */
    private void markAnchorMessage(UserMessage message) {
        String mid = message.getUserId();
        //set Anchor message flag
        if (!TextUtils.isEmpty(mid) && Long.parseLong(mid) == anchorId) {
            message.setAnchor(true);
        } else {
            message.setAnchor(false);
        }
    }

    private void markMyselfMessage(UserMessage message) {
        String mid = message.getUserId();
        //set myself message flag
        if (!TextUtils.isEmpty(mid) && Long.parseLong(mid) == myselfId) {
            message.setMyself(true);
        } else {
            message.setMyself(false);
        }
    }

    /**
     * INVISIBLE hides the box while the gift panel is open but keeps its space in the layout;
     * closing the panel shows it again.
     */
    public void onEventMainThread(GiftPanelEvent mGiftPandelEvent) {
        if (mGiftPandelEvent.show) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    public void onEventMainThread(DismissMobileNetTipEvent mDismissMobileNetTipEvent) {
        this.setVisibility(VISIBLE);
    }

    public void onEventMainThread(HideBannerEvent mHideBannerEvent) {
    }

    /**
     * Only the flag changes here; messages already in the queue or adapter keep the value they
     * were given when added.
     */
    public void setReplay(boolean isReplay) {
        replay = isReplay;
    }
}
