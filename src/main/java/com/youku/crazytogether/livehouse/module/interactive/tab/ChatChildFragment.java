/*
 * Runs the chat tab of a live room, where a ChatBox view shows messages built from bus events.
 * Each onEventMainThread handler wraps the event's string payload in a message type. Most handlers
 * mark the message as self when its sender id equals roomInfo.anchor.id, add it to chatBox, and
 * pass a new ChatRefreshEvent to EventBus. chatBox is set in onCreateView and set to null in
 * onDestroyView, and the handlers also read roomInfo. Changing the room or destroying the view
 * clears the shown messages.
 */
package com.youku.crazytogether.livehouse.module.interactive.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.ChatRefreshEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.interactive.chat.ChatItemNameClickListener;
import com.youku.crazytogether.livehouse.module.interactive.chat.NoticeEvent;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.ChatMessage3;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.NoticeMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.ChatMessageFiltered;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.ChatMessageFromUser;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.EnterRoomMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.GuardianPurchaseMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.RobPacketMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.message.impl.RoomManagerMessage;
import com.youku.crazytogether.livehouse.module.interactive.chat.view.ChatBox;
import com.youku.crazytogether.livehouse.module.interactive.tab.base.BaseTabFragment;
import com.youku.laifeng.liblivehouse.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.EnterMessageEvent;
import com.youku.laifeng.liblivehouse.event.GiftMessageEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpRoomUpdateEvent;
import com.youku.laifeng.liblivehouse.event.GuardUpdateEvent;
import com.youku.laifeng.liblivehouse.event.PurchaseGuardianEvent;
import com.youku.laifeng.liblivehouse.event.RobPacketEvent;
import com.youku.laifeng.liblivehouse.event.UserRoomManagerEvent;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

public class ChatChildFragment extends BaseTabFragment {

    private final static String TAG = ChatChildFragment.class.getSimpleName();
    private ChatBox chatBox;
    /**
     * The three listeners are built once for each fragment instance and hold this fragment. They
     * are attached to the ChatBox each time onCreateView runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChatItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ChatItemLongClickListener(this);
    private ChatItemNameClickListener itemNameClickListener = new ChatItemNameClickHandler(this);

    /**
     * Stores the title and room under the keys "title" and "roomInfo" in the arguments Bundle,
     * which Android keeps when it recreates the fragment.
     */
    public static ChatChildFragment newInstance(String title, RoomInfo roomInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("roomInfo", roomInfo);
        ChatChildFragment fragment = new ChatChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_live_tab_chat is itself the ChatBox, so the same view is kept both
        // as contentView and, after a cast, as chatBox.
        contentView = inflater.inflate(R.layout.fragment_live_tab_chat, container, false);
        chatBox = (ChatBox) contentView;
        // The list is set up before the long-click, click and name-click listeners are attached.
        chatBox.initList();
        chatBox.setOnItemLongClickListener(itemLongClickListener);
        chatBox.setOnItemClickListener(itemClickListener);
        chatBox.setItemNameClickListener(itemNameClickListener);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.a().a(this);
    }

    @Override
    public String getTitle() {
        return "聊天";
    }

    /**
     * Only scrolls the chat to its newest message when the view exists, and does nothing
     * otherwise.
     */
    public void pauseChat() {

        if (chatBox != null) {
            chatBox.scrollToBottom();
        }
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        super.setRoomInfo(roomInfo);
        // The null check covers calls made before onCreateView or after onDestroyView. When the
        // view exists, the previous room's messages are removed.
        if (chatBox != null) {
            chatBox.clearMessages();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.a().d(this);
        // Messages are cleared while chatBox is still referenced, and then both view fields are
        // dropped.
        chatBox.clearMessages();
        contentView = null;
        chatBox = null;
    }

    /**
     * A room entry notice is shown as chat. The same parse, self check, add and refresh steps are
     * repeated in the handlers below.
     */
    public void onEventMainThread(EnterMessageEvent event) {
        Logger.info(TAG, "<<<<<<<<<EnterMessageEvent--event args = " + event.args);
        String s = event.args;
        EnterRoomMessage message = new EnterRoomMessage(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    public void onEventMainThread(ChatMessageEvent event) {
        Logger.info(TAG, "<<<<<<<<<ChatMessageEvent--event args = " + event.args);
        String s = event.args;
        ChatMessageFromUser message = new ChatMessageFromUser(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    public void onEventMainThread(GiftMessageEvent event) {
        Logger.info(TAG, "<<<<<<<<<SendGiftEvent--event args = " + event.args);
        String s = event.args;
        ChatMessageFiltered message = new ChatMessageFiltered(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }

        // Only gift messages can be marked special. That happens only when the room allows sending
        // gifts and its lhType is 9.
        if (roomInfo.room.sendGift && roomInfo.room.lhType == 9) {
            message.setSpecial(true);
        }

        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    public void onEventMainThread(RobPacketEvent event) {
        Logger.info(TAG, "<<<<<<<<<RobPacketMessage--event args = " + event.args);
        String s = event.args;
        RobPacketMessage message = new RobPacketMessage(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    public void onEventMainThread(PurchaseGuardianEvent event) {
        Logger.info(TAG, "<<<<<<<<<PurchaseGuardianEvent--event args = " + event.args);
        String s = event.args;
        GuardianPurchaseMessage message = new GuardianPurchaseMessage(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    public void onEventMainThread(UserRoomManagerEvent event) {
        Logger.info(TAG, "<<<<<<<<<UserRoomManagerEvent--event args = " + event.args);
        String s = event.args;
        RoomManagerMessage message = new RoomManagerMessage(s);
        if (isSelfMessage(message)) {
            message.setSelf(true);
        }
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    /**
     * Notice messages have no sender check, so they are never marked self.
     */
    public void onEventMainThread(NoticeEvent event) {
        Logger.info(TAG, "<<<<<<<<<Notice--event notice = " + event.notice);
        String s = event.notice;
        NoticeMessage message = new NoticeMessage(s);
        chatBox.setNewMessage(message);

        EventBus.a().e(new ChatRefreshEvent());
    }

    /**
     * Guard updates are only logged, so nothing is added to the chat and no refresh event is sent.
     */
    public void onEventMainThread(GuardUpdateEvent event) {
        Logger.info(TAG, "<<<<<<<<<PurchaseGuardianUpdateEvent--event args = " + event.args);

    }

    /**
     * Gold and experience updates are only logged, and the chat is left unchanged.
     */
    public void onEventMainThread(GoldExpRoomUpdateEvent event) {
        Logger.info(TAG, "<<<<<<<<<GoldExpRoomUpdateEvent--event args = " + event.args);

    }

    // 发送者是否为主播
    private boolean isSelfMessage(ChatMessage3 message3) {
        // A null or empty sender id returns false without parsing. Any other id must be a decimal
        // long, because Long.parseLong is not guarded here. For example, "12345" with an anchor id
        // of 12345 returns true.
        String senderId = message3.getSenderId();
        return !TextUtils.isEmpty(senderId) && Long.parseLong(senderId) == roomInfo.anchor.id;
    }
}
