package com.youku.laifeng.messagesupport.manager;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.listener.IMsgTabListListener;
import com.youku.laifeng.im.model.MsgTabListItem;
import com.youku.laifeng.im.model.MsgTabUserInfo;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.presenter.LFChatListPresenter;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.NotifyDataBean;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;
import com.youku.laifeng.messagesupport.model.UserMsgContentBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The message centre's box: one manager per notify kind and the dynamic message manager, for the logged-in user
 * (built again for the account of the moment whenever the sign-in changes).
 * It answers the message centre's requests (categories, contents, totals, read marks, deletions) by handing each to
 * the manager of its kind, and it keeps the id of the chat that is open (no notice is raised for it).
 * The private chats (the IM client's conversations) follow the notify kinds in the list, one row each; their
 * unread marks, deletions and unread total are kept with the IM client.
 */
public class NotifyBoxManager {
    private static final String TAG = "NotifyBoxManager";
    private static NotifyBoxManager sInstance;
    private static String sCurrentChatTargetId = "";

    private final Context mContext;
    private final Map<Integer, MessageBaseManager> mManagers = new LinkedHashMap<Integer, MessageBaseManager>();
    private DynamicMessagManager mDynamicMessagManager;
    private String mUid;
    private volatile int mChatMsgUnreadCount;

    private NotifyBoxManager(Context context) {
        mContext = context.getApplicationContext();
        EventBus.getDefault().register(this);
        open();
    }

    public static synchronized NotifyBoxManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotifyBoxManager(context);
        }
        return sInstance;
    }

    public static void setCurrentChatTargetId(String targetId) {
        sCurrentChatTargetId = targetId;
    }

    public static String getCurrentChatTargetId() {
        return sCurrentChatTargetId;
    }

    private void open() {
        mUid = UserInfo.getInstance().getUserInfo().getId();
        mManagers.put(MessageBaseManager.EMessageSessionGiftNotify, new GiftNotifyManager(mContext, mUid));
        mManagers.put(MessageBaseManager.EMessageSessionAchievementReward, new AchievementNotifyManager(mContext, mUid));
        mManagers.put(MessageBaseManager.EMessageSessionSystemNotify, new SystemNotifyManager(mContext, mUid));
        mManagers.put(MessageBaseManager.EMessageSessionAnchor, new AnchorNotifyManager(mContext, mUid));
        mManagers.put(MessageBaseManager.EMessageSessionOfficialNotify, new OfficialNotifyManager(mContext, mUid));
        mManagers.put(MessageBaseManager.EMessageSessionFansNotify, new FansNotifyManager(mContext, mUid));
        mDynamicMessagManager = new DynamicMessagManager(mContext, mUid);
    }

    public DynamicMessagManager getDynamicMessagManagerInstance() {
        return mDynamicMessagManager;
    }

    private void closeManagers() {
        for (MessageBaseManager manager : mManagers.values()) {
            manager.close();
        }
        mManagers.clear();
        if (mDynamicMessagManager != null) {
            mDynamicMessagManager.close();
            mDynamicMessagManager = null;
        }
    }

    /**
     * A sign-in or sign-out: the managers of the former account close and the box opens for the account signed in
     * now (after a sign-out, a guest's, which ask nothing). It runs on the background thread of the box's events,
     * and not while the app's end closes the box.
     */
    private synchronized void reopen() {
        if (!TextUtils.equals(mUid, UserInfo.getInstance().getUserInfo().getId())) {
            closeManagers();
            open();
        }
    }

    public void onEventBackgroundThread(LoginEvent.Login_Change_Event event) {
        reopen();
    }

    public void onEventBackgroundThread(LoginEvent.Logout_Change_Event event) {
        reopen();
    }

    public synchronized void close() {
        closeManagers();
        EventBus.getDefault().unregister(this);
        synchronized (NotifyBoxManager.class) {
            sInstance = null;
        }
    }

    private static final int[][] CATEGORIES = {
            {UserMessageCategoryBean.TYPE_GIFT, UserMessageCategoryBean.RESID_GIFT},
            {UserMessageCategoryBean.TYPE_ACHIEVEMENT, UserMessageCategoryBean.RESID_ACHIEVEMENT},
            {UserMessageCategoryBean.TYPE_SYSTEM, UserMessageCategoryBean.RESID_SYSTEM},
            {UserMessageCategoryBean.TYPE_ANCHOR, UserMessageCategoryBean.RESID_ANCHOR},
            {UserMessageCategoryBean.TYPE_OFFICIAL, UserMessageCategoryBean.RESTID_OFFICIAL},
            {UserMessageCategoryBean.TYPE_FANS, UserMessageCategoryBean.RESTID_FANS}};

    private static String title(int type) {
        switch (type) {
            case UserMessageCategoryBean.TYPE_GIFT:
                return UserMessageCategoryBean.TYPE_GIFT_TITLE;
            case UserMessageCategoryBean.TYPE_ACHIEVEMENT:
                return UserMessageCategoryBean.TYPE_ACHIEVEMENT_TITLE;
            case UserMessageCategoryBean.TYPE_SYSTEM:
                return UserMessageCategoryBean.TYPE_SYSTEM_TITLE;
            case UserMessageCategoryBean.TYPE_ANCHOR:
                return UserMessageCategoryBean.TYPE_ANCHOR_TITLE;
            case UserMessageCategoryBean.TYPE_OFFICIAL:
                return UserMessageCategoryBean.TYPE_OFFICAL_TITLE;
            default:
                return UserMessageCategoryBean.TYPE_FANS_TITLE;
        }
    }

    /**
     * One category per notify kind: its latest notice and its unread count.
     */
    private List<UserMessageCategoryBean> buildCategories() {
        List<UserMessageCategoryBean> list = new ArrayList<UserMessageCategoryBean>();
        for (int[] category : CATEGORIES) {
            MessageBaseManager manager = mManagers.get(category[0]);
            if (manager == null) {
                continue;
            }
            NotifyDataBean latest = manager.getLatestNotifyDataBean();
            UserMsgContentBean shown = latest == null ? null : FastJsonTools.deserialize(latest.content, UserMsgContentBean.class);
            list.add(new UserMessageCategoryBean(category[0], category[1], title(category[0]),
                    shown == null || shown.content == null ? "" : shown.content.c, latest == null ? 0 : latest.ct,
                    manager.getNotReadedNotifyMessagesCount(), latest == null ? 0 : latest.id));
        }
        return list;
    }

    /**
     * The unread notices of every kind; a manager that has no store for the user (it answers -1) adds none.
     */
    private long totalNotReaded() {
        long count = 0;
        for (MessageBaseManager manager : mManagers.values()) {
            count += Math.max(0, manager.getNotReadedNotifyMessagesCount());
        }
        if (mDynamicMessagManager != null) {
            count += Math.max(0, mDynamicMessagManager.getNotReadedDynamicMessagesCount());
        }
        return count;
    }

    public int getChatMsgUnreadCount() {
        return mChatMsgUnreadCount;
    }

    /**
     * One row per private chat: the other user's name and face, the last message's summary and time, its unread
     * count and pinning.
     */
    private static List<UserMessageCategoryBean> chatCategories(List<MsgTabListItem> items) {
        List<UserMessageCategoryBean> list = new ArrayList<UserMessageCategoryBean>();
        if (items == null) {
            return list;
        }
        for (MsgTabListItem item : items) {
            UserMessageCategoryBean bean = new UserMessageCategoryBean();
            bean.setType(UserMessageCategoryBean.TYPE_PRIVATE_CHAT_ATTENTION);
            bean.title = item.getName();
            bean.faceUrl = item.getIcon();
            bean.content = item.getMemo();
            try {
                bean.time = Long.parseLong(item.getSendTime());
            } catch (NumberFormatException e) {
                bean.time = 0;
            }
            bean.count = item.getUnReadConut();
            bean.targetUserId = item.getTargetId();
            bean.sendStatus = item.getSentStatus();
            bean.isTop = item.isTop();
            bean.onLine = item.getIsOnline();
            bean.isFriend = item.getIsFriends();
            bean.hongbao = item.getHongbao();
            bean.isActor = item.isActor();
            list.add(bean);
        }
        return list;
    }

    private static int unread(List<MsgTabListItem> items) {
        int count = 0;
        if (items != null) {
            for (MsgTabListItem item : items) {
                count += item.getUnReadConut();
            }
        }
        return count;
    }

    public void onEventBackgroundThread(UserCenterEvents.GetUserMessageCategoryEvent event) {
        final List<UserMessageCategoryBean> list = buildCategories();
        new LFChatListPresenter().getChatList(false, null, new IMsgTabListListener() {
            @Override
            public void onChatListLoaded(MsgTabUserInfo user, List<MsgTabListItem> items) {
                mChatMsgUnreadCount = unread(items);
                list.addAll(chatCategories(items));
                UserCenterEvents.RetUserMessageCategoryEvent result = new UserCenterEvents.RetUserMessageCategoryEvent();
                result.list = list;
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * The private chats alone, for the live room's chat list (the room's anchor first when actorId is given).
     */
    public void onEventBackgroundThread(LFIMEvents.LFIMLiveRoomGetChatListEvent event) {
        new LFChatListPresenter().getChatList(true, event.actorId, new IMsgTabListListener() {
            @Override
            public void onChatListLoaded(MsgTabUserInfo user, List<MsgTabListItem> items) {
                mChatMsgUnreadCount = unread(items);
                UserCenterEvents.RetUserMessageCategoryEvent result = new UserCenterEvents.RetUserMessageCategoryEvent();
                result.list = chatCategories(items);
                EventBus.getDefault().post(result);
            }
        });
    }

    private void clearChatUnread(String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId,
                Long.MAX_VALUE, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new UserCenterEvents.GetUserMsgCenterTotalEvent());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    public void onEventBackgroundThread(LFChatEvent.LFChatEventMessageClearUnReadByTargetId event) {
        clearChatUnread(event.getTargetId());
    }

    public void onEventBackgroundThread(IM_Events.IM_Message_Clear_Unread_ByTargetId event) {
        clearChatUnread(event.targetId);
    }

    private void deleteConversation(String targetId) {
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
    }

    /**
     * The conversation and its messages leave the IM client; the list and the unread total are asked for again.
     */
    public void onEventBackgroundThread(IM_Events.IM_Message_DELETE_CONVERSATION event) {
        deleteConversation(event.targetId);
        onEventBackgroundThread(new UserCenterEvents.GetUserMessageCategoryEvent());
        EventBus.getDefault().post(new UserCenterEvents.GetUserMsgCenterTotalEvent());
    }

    public void onEventBackgroundThread(IM_Events.IM_Message_DELETE_ALL_UN_ATTENTION_CONVERSATIONS event) {
        for (String targetId : RongCloudProxy.getProxy().queryUnAttentionIds()) {
            deleteConversation(targetId);
        }
        onEventBackgroundThread(new UserCenterEvents.GetUserMessageCategoryEvent());
        EventBus.getDefault().post(new UserCenterEvents.GetUserMsgCenterTotalEvent());
    }

    public void onEventBackgroundThread(UserCenterEvents.ReGetUserMessageCategoryEvent event) {
        onEventBackgroundThread(new UserCenterEvents.GetUserMessageCategoryEvent());
    }

    /**
     * The notify kinds' unread notices and the private chats' unread messages together.
     */
    public void onEventBackgroundThread(UserCenterEvents.GetUserMsgCenterTotalEvent event) {
        final long notReaded = totalNotReaded();
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer chatCount) {
                mChatMsgUnreadCount = chatCount == null ? 0 : chatCount;
                long count = notReaded + mChatMsgUnreadCount;
                EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterTotalEvent(count > 0, false, count));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                long count = notReaded + mChatMsgUnreadCount;
                EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterTotalEvent(count > 0, false, count));
            }
        });
    }

    public void onEventBackgroundThread(UserCenterEvents.GetUserCenterMsgContentEvent event) {
        MessageBaseManager manager = mManagers.get(event.msgType);
        if (manager != null) {
            manager.onGetNotifyMessages(event);
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.DeleteNotifyEvent event) {
        MessageBaseManager manager = mManagers.get(event.mType);
        if (manager != null) {
            manager.handleDeleteNotifyEvent(event);
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.UserMsgCenterOperateReadedEvent event) {
        MessageBaseManager manager = mManagers.get(event.type);
        if (manager != null) {
            manager.onMarkAsread();
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.UserMsgCenterOperateAllReadedEvent event) {
        for (MessageBaseManager manager : mManagers.values()) {
            manager.onMarkAsReadbyAll();
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.UserMsgCenterSetasReadEvent event) {
        MessageBaseManager manager = mManagers.get(event.mType);
        if (manager != null) {
            manager.onMarkAsread(event.mReadedCursor);
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.UserMsgCenterComeDelEvent event) {
        MessageBaseManager manager = mManagers.get(event.mNotifyType);
        if (manager != null) {
            manager.onMQTTDelNotifyMessage(event);
        }
    }

    public void onEventBackgroundThread(UserCenterEvents.UserMsgCenterComeNewEvent event) {
        MessageBaseManager manager = mManagers.get(event.type);
        if (manager != null) {
            manager.onNewMessage();
        }
    }
}
