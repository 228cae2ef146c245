/*
 * Fits the shared manager base to gift notifications. The constructor forwards context and user
 * id, and the hooks return a gift DAO, type code 1 and the name "gift_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.GiftNotifyDao;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.model.GiftNotifyDataBean;

/**
 * 礼物管理器
 */
public class GiftNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Gift notify manager.
     *
     * @param context the context
     * @param userID the user id
     */
    public GiftNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        // A fresh DAO is created on each call, tied to the given user and to GiftNotifyDataBean as
        // its bean class.
        return new GiftNotifyDao(context, userID, GiftNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        return 1;
    }

    @Override
    protected String getSPName() {
        return "gift_notify";
    }
}
