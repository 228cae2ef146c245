/*
 * Specialises the shared manager base for system notifications. The final class forwards context
 * and user id, and its hooks return a system DAO, type code 3 and the name "system_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.dao.SystemNotifyDao;
import com.youku.laifeng.messagesupport.model.SystemNotifyDataBean;

/**
 * 系统通知管理器
 */
public final class SystemNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new System notify manager.
     *
     * @param context the context
     * @param userID  the user id
     */
    public SystemNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        return new SystemNotifyDao(context, userID, SystemNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        return 3;
    }

    @Override
    protected String getSPName() {
        // Like every manager here, this returns a name that no other manager returns, even where
        // two managers share a type code.
        return "system_notify";
    }
}
