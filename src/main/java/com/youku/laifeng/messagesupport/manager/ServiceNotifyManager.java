/*
 * Connects customer service messages to the shared manager base. It supplies a service DAO for the
 * user and the name "service_notify", with -1 in place of a positive type code.
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.dao.ServiceNotifyDao;
import com.youku.laifeng.messagesupport.model.ServiceNotifyDataBean;

/**
 * 客服消息管理器
 */
public class ServiceNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Service notify manager.
     *
     * @param context the context
     * @param userID  the user id
     */
    public ServiceNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        return new ServiceNotifyDao(context, userID, ServiceNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        // Returns -1, the same value as DynamicReportManager, so code that branches on the type
        // cannot separate these two managers.
        return -1;
    }

    @Override
    protected String getSPName() {
        return "service_notify";
    }
}
