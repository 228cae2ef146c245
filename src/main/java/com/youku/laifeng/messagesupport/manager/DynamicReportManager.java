/*
 * Hooks dynamic report records into the shared manager base. It supplies a report DAO for the user
 * and the name "dyreport_notify", and it reports no positive type code.
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.DynamicReportDao;
import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.model.DynamicReportDataBean;

public class DynamicReportManager extends MessageBaseManager {

    /**
     * Instantiates a new Dynamic report manager.
     *
     * @param context the context
     * @param userID  the user id
     */
    public DynamicReportManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        return new DynamicReportDao(context, userID, DynamicReportDataBean.class);
    }

    @Override
    protected int getMessageType() {
        // Returns -1 rather than a positive code. ServiceNotifyManager returns the same value, so
        // the type code alone does not tell these two managers apart.
        return -1;
    }

    @Override
    protected String getSPName() {
        return "dyreport_notify";
    }
}
