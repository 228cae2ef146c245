/*
 * Adapts the shared manager base to anchor messages. The subclass only fills in three hooks: an
 * anchor DAO for the given user, message type 5 and the name "anchor_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.AnchorNotifyDao;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.model.AnchorNotifyDataBean;

/**
 * 主播消息管理器
 */
public class AnchorNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Anchor notify manager.
     *
     * @param context the context
     * @param userID  the user id
     */
    public AnchorNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        // A new DAO is built on each call, bound to the context and user id passed in and to
        // AnchorNotifyDataBean as its bean class.
        return new AnchorNotifyDao(context, userID, AnchorNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        return 5;
    }

    @Override
    protected String getSPName() {
        return "anchor_notify";
    }
}
