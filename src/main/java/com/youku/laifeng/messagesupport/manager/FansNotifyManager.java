/*
 * Specialises the shared manager base for fan notifications by answering its three hooks: a fans
 * DAO for the user, type code 9 and the name "fans_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.FansNotifyDao;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.model.FansNotifyDataBean;

/**
 * 粉丝消息管理器
 */
public class FansNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Fans notify manager.
     *
     * @param context the context
     * @param userID the user id
     */
    public FansNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        // Passing FansNotifyDataBean.class tells the DAO which bean class to use for this user's
        // records. A new DAO is built on every call.
        return new FansNotifyDao(context, userID, FansNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        return 9;
    }

    @Override
    protected String getSPName() {
        return "fans_notify";
    }
}
