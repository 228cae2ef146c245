/*
 * Specialises the shared manager base for achievement notifications. The constructor passes the
 * context and user id straight up, and three overrides give the base an achievement DAO for that
 * user, type code 2 and the name "achievement_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.AchievementNotifyDao;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.model.AchievementNotifyDataBean;

/**
 * 聊天成就管理器
 */
public final class AchievementNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Achievement notify manager.
     *
     * @param context the context
     * @param userID  the user id
     */
    public AchievementNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    /**
     * These overrides are public here, wider than the protected hooks of the other managers, so
     * code outside the package can call them directly.
     */
    @Override
    public NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        return new AchievementNotifyDao(context, userID, AchievementNotifyDataBean.class);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    public String getSPName() {
        return "achievement_notify";
    }
}
