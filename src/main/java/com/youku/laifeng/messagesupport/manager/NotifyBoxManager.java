package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.model.NotifyDataBean;
import com.youku.laifeng.messagesupport.model.UserMessageCategoryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The message centre's box: one manager per notify kind and the dynamic message manager, for the logged-in user.
 * It answers the message centre's requests (categories, contents, totals, read marks, deletions) by handing each to
 * the manager of its kind, and it keeps the id of the chat that is open (no notice is raised for it).
 */
public class NotifyBoxManager {
    private static final String TAG = "NotifyBoxManager";
    private static NotifyBoxManager sInstance;
    private static String sCurrentChatTargetId = "";

    private final Context mContext;
    private final Map<Integer, MessageBaseManager> mManagers = new LinkedHashMap<Integer, MessageBaseManager>();
    private DynamicMessagManager mDynamicMessagManager;
    private String mUid;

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

    public void close() {
        for (MessageBaseManager manager : mManagers.values()) {
            manager.close();
        }
        mManagers.clear();
        if (mDynamicMessagManager != null) {
            mDynamicMessagManager.close();
            mDynamicMessagManager = null;
        }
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
            list.add(new UserMessageCategoryBean(category[0], category[1], title(category[0]),
                    latest == null ? "" : latest.content, latest == null ? 0 : latest.ct,
                    manager.getNotReadedNotifyMessagesCount(), latest == null ? 0 : latest.id));
        }
        return list;
    }

    private long totalNotReaded() {
        long count = 0;
        for (MessageBaseManager manager : mManagers.values()) {
            count += manager.getNotReadedNotifyMessagesCount();
        }
        if (mDynamicMessagManager != null) {
            count += mDynamicMessagManager.getNotReadedDynamicMessagesCount();
        }
        return count;
    }

    public void onEventBackgroundThread(UserCenterEvents.GetUserMessageCategoryEvent event) {
        UserCenterEvents.RetUserMessageCategoryEvent result = new UserCenterEvents.RetUserMessageCategoryEvent();
        result.list = buildCategories();
        EventBus.getDefault().post(result);
    }

    public void onEventBackgroundThread(UserCenterEvents.ReGetUserMessageCategoryEvent event) {
        onEventBackgroundThread(new UserCenterEvents.GetUserMessageCategoryEvent());
    }

    public void onEventBackgroundThread(UserCenterEvents.GetUserMsgCenterTotalEvent event) {
        long count = totalNotReaded();
        EventBus.getDefault().post(new UserCenterEvents.UserMsgCenterTotalEvent(count > 0, false, count));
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
