/*
 * Shows the live room's chat tab. IM events arriving on the EventBus become message objects, are
 * flagged when their sender is the room's anchor, and are appended to a ChatBox that is the root
 * of the inflated layout. Each event that adds a message also posts a RoomChatUpdateEvent so other
 * parts of the room can react. Long-pressing a row opens an operations dialog whose entries depend
 * on the message type and on whether the row is the viewer's own, and tapping a sender name opens
 * that user's card. The bus subscription lasts from onViewCreated to onDestroyView, the same span
 * in which mChatBox is set.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatContentUtil;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.ChatNoticeEvent;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.EnterMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GuardMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ManageMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.ChatBox;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.view.ChatView;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter.RoomUserOperateAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.RoomUserOperateDialog;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatChildFragment extends BaseTabFragment {

    private static final String TAG = ChatChildFragment.class.getSimpleName();

    /**
     * Same object as mView once onCreateView runs, and null before that and after onDestroyView.
     * This is why the UI-thread runnable and the scroll and clear methods check it.
     */
    private ChatBox mChatBox;

    /**
     * Stores the title and room under the keys "title" and "roomInfo" in the arguments Bundle,
     * which Android keeps across fragment re-creation.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.lf_fragment_live_tab_chat, container, false);

        // The cast needs the layout's root element to be a ChatBox; any other root throws
        // ClassCastException here.
        mChatBox = (ChatBox) mView;
        mChatBox.initView();
        mChatBox.setOnItemLongClickListener(longClicklistener);
        mChatBox.setOnItemClickListener(clickListener);
        mChatBox.setItemNameClickListener(itemNameClickListener);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only after the view exists because the main-thread handlers below use
        // mChatBox without a null check, so an event delivered before onCreateView would find it
        // null.
        EventBus.getDefault().register(this);

    }

    @Override
    public String getTitle() {
        return "聊天";
    }

    /**
     * Called when the chat tab becomes visible so the newest messages are in view; it does nothing
     * if the view has not been created.
     */
    public void tabSelect() {
        if (mChatBox != null)
            mChatBox.smoothScrollToBottom();
    }

    @Override
    public void onNewIntent(RoomInfo roomInfo) {
        super.onNewIntent(roomInfo);
        // A new room replaces the old one, so the previous room's messages are cleared rather than
        // mixed with the new room's.
        if (mChatBox != null)
            mChatBox.clearAllChatMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Messages are dropped whenever the fragment stops, so returning to it starts with an
        // empty list.
        if (mChatBox != null)
            mChatBox.clearAllChatMessage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing comes before mChatBox is nulled, so no main-thread handler can run against
        // a null chat box.
        EventBus.getDefault().unregister(this);
        mChatBox.clearAllChatMessage();
        mView = null;
        mChatBox = null;
    }

    public void onEventMainThread(final ImDownEvents.EnterMessageEvent event) {
        MyLog.i(TAG, "<<<<<<<<<EnterMessageEvent--event args = " + event.args);
        final String src = event.args;
        EnterMessage message = new EnterMessage(src);
        // The anchor flag is set before the message is handed over, so the chat box receives it
        // already marked.
        if (isMessageBelongToAnchor(message))
            message.setAnchorMsg(true);
        mChatBox.setNewMessage(message);

        // This handler runs on the main thread, so the message is already in the chat box when
        // this is posted.
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    public void onEventMainThread(final ImDownEvents.ChatMessageEvent event) {
        MyLog.i(TAG, "<<<<<<<<<ChatMessageEvent--event args = " + event.args);
        final String src = event.args;
        final ChatMessage message = new ChatMessage(src);
        if (isMessageBelongToAnchor(message))
            message.setAnchorMsg(true);
        mChatBox.setNewMessage(message);

        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    /**
     * Unlike the other handlers this is onEvent, so EventBus calls it on the posting thread. The
     * message is built and flagged there, and only the chat box update is handed to the UI thread.
     */
    public void onEvent(final ImDownEvents.SendGiftEvent event) {
        MyLog.i(TAG, "<<<<<<<<<SendGiftEvent--event args = " + event.args);
        final String src = event.args;
        final GiftMessage message = new GiftMessage(src);

        if (isMessageBelongToAnchor(message))
            message.setAnchorMsg(true);

        // Multi-send is marked only when room.sendGift is true and room.lhType equals 9; otherwise
        // the message keeps its default.
        if (mRoomInfo.room.sendGift && mRoomInfo.room.lhType == 9) {
            message.setMultiSend(true);
        }
        // Posted from a background thread, so the chat box is updated on the UI thread
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked inside the runnable because the view may be destroyed between
                    // posting the runnable and running it.
                    if (mChatBox != null) {
                        mChatBox.setNewMessage(message);
                    }
                }
            });
        }

        // Posted on the calling thread right after the runnable is queued, so it can reach
        // subscribers before the gift message is in the chat box. If the activity is gone, it is
        // still posted and no message is added.
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    public void onEventMainThread(final ImDownEvents.NotifyUserRobPacketEvent event) {
        MyLog.i(TAG, "<<<<<<<<<RobPacketMessage--event args = " + event.args);
        final String src = event.args;
        GrabRedPacketMessage message = new GrabRedPacketMessage(src);
        boolean isAnchor = isMessageBelongToAnchor(message);
        if (isAnchor)
            message.setAnchorMsg(true);
        mChatBox.setNewMessage(message);
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    public void onEventMainThread(final ImDownEvents.PurchaseGuardianEvent event) {
        MyLog.i(TAG, "<<<<<<<<<PurchaseGuardianEvent--event args = " + event.args);
        final String src = event.args;
        GuardMessage message = new GuardMessage(src);
        boolean isAnchor = isMessageBelongToAnchor(message);
        if (isAnchor)
            message.setAnchorMsg(true);
        mChatBox.setNewMessage(message);
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    public void onEventMainThread(final ImDownEvents.UserRoomManagerEvent event) {
        MyLog.i(TAG, "<<<<<<<<<UserRoomManagerEvent--event args = " + event.args);
        final String src = event.args;
        ManageMessage message = new ManageMessage(src);
        boolean isAnchor = isMessageBelongToAnchor(message);
        if (isAnchor)
            message.setAnchorMsg(true);
        mChatBox.setNewMessage(message);
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    /**
     * isMessageBelongToAnchor is not applied here; the message carries only the notice text.
     */
    public void onEventMainThread(final ChatNoticeEvent event) {
        MyLog.i(TAG, "<<<<<<<<<Notice--event notice = " + event.notice);
        final String notice = event.notice;
        NoticeMessage message = new NoticeMessage();
        message.setNoticeContent(notice);
        mChatBox.setNewMessage(message);
        EventBus.getDefault().post(new LiveRoomEvents.RoomChatUpdateEvent());
    }

    /**
     * Only logged. No chat message is added and no RoomChatUpdateEvent is posted for this event,
     * nor for GoldExpRoomUpdateEvent below.
     */
    public void onEventMainThread(final ImDownEvents.PurchaseGuardianUpdateEvent event) {
        MyLog.i(TAG, "<<<<<<<<<PurchaseGuardianUpdateEvent--event args = " + event.args);
    }

    public void onEventMainThread(final ImDownEvents.GoldExpRoomUpdateEvent event) {
        MyLog.i(TAG, "<<<<<<<<<GoldExpRoomUpdateEvent--event args = " + event.args);
    }


    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        }
    };

    private AdapterView.OnItemLongClickListener longClicklistener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long id) {
            final ChatView chatView = (ChatView) view;
            final UserOperateUtil userOperateUtil = new UserOperateUtil(getContext(), ((ChatView) view).getUserId(), mRoomInfo);
            // Rights-based operations are fetched only for rows that are not notices and were not
            // sent by the viewing user. For example, a CHAT row from another user gives AT, COPY,
            // REPORT and then whatever the callback returns. A gift row from another user gives
            // AT, COPY and the returned operations. The viewer's own row, or any notice, gives
            // COPY alone.
            if (((ChatView) view).getMessageType() != MessageType.NOTICE && mRoomInfo.user.id != ((ChatView) view).getUserId()) {
                userOperateUtil.generateRightAboutUserOperates(new UserOperateUtil.IGetOperatesListener() {
                    @Override
                    public void onSuccess(List<UserOperateUtil.Operation> operations) {
                        List<UserOperateUtil.Operation> myOperates = new ArrayList<>();
                        myOperates.add(UserOperateUtil.Operation.AT);
                        myOperates.add(UserOperateUtil.Operation.COPY);

                        String copyContent = chatView.getContent();
                        String reportContent = "";

                        if (chatView.getMessageType() == MessageType.CHAT) {
                            myOperates.add(UserOperateUtil.Operation.REPORT);
                            myOperates.addAll(operations);
                            // The report text pairs sender and content; for example, name "A" with
                            // content "hi" gives "A 说:hi". For other message types it stays empty.
                            reportContent = String.format("%s 说:%s", chatView.getUserName(), chatView.getContent());
                        } else {
                            myOperates.addAll(operations);
                        }

                        RoomUserOperateAdapter adapter = new RoomUserOperateAdapter(mContext);
                        RoomUserOperateDialog dialog = new RoomUserOperateDialog(mContext, adapter);
                        // The copy, report and @ texts are set on userOperateUtil after the dialog
                        // is built and before it is shown.
                        userOperateUtil.buildOperatesDialog(myOperates, dialog);
                        userOperateUtil.setCopyContent(copyContent);
                        userOperateUtil.setReportContent(reportContent);
                        userOperateUtil.setAtContent(chatView.getUserName());
                        dialog.show();
                    }
                });
            } else {
                List<UserOperateUtil.Operation> myOperates = new ArrayList<>();
                myOperates.add(UserOperateUtil.Operation.COPY);
                String copyContent = chatView.getContent();
                RoomUserOperateAdapter adapter = new RoomUserOperateAdapter(mContext);
                RoomUserOperateDialog dialog = new RoomUserOperateDialog(mContext, adapter);
                userOperateUtil.buildOperatesDialog(myOperates, dialog);
                userOperateUtil.setCopyContent(copyContent);
                dialog.show();
            }
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    };

    /**
     * True only for a non-empty sender id whose numeric value equals the anchor's id; for example,
     * "1001" matches an anchor id of 1001. A null or empty id gives false, and a non-numeric id
     * makes Long.parseLong throw NumberFormatException into the calling event handler.
     */
    private boolean isMessageBelongToAnchor(NormalMessage message) {
        String uid = message.getUserId();
        return !TextUtils.isEmpty(uid) && Long.parseLong(uid) == mRoomInfo.anchor.id;
    }

    private ChatContentUtil.ChatItemNameOnClickListener itemNameClickListener = new ChatContentUtil.ChatItemNameOnClickListener() {
        @Override
        public void onClick(long uid) {
            MobclickAgent.onEvent(getActivity(), "");

            // The scroll event is posted first, then the user card is opened for this room and the
            // clicked uid as a string.
            EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
            new UserCardUtil(mContext).startUserCard(mRoomInfo.room.id, String.valueOf(uid));
        }
    };
}
