/*
 * Plugs official notifications into the shared manager base. The three overrides supply an
 * official DAO for the given user, type code 8 and the name "official_notify".
 */
package com.youku.laifeng.messagesupport.manager;

import android.content.Context;

import com.youku.laifeng.messagesupport.dao.NotifyMessageBaseDao;
import com.youku.laifeng.messagesupport.dao.OfficialNotifyDao;
import com.youku.laifeng.messagesupport.model.OfficialNotifyDataBean;

/**
 * Official消息马甲
 */
public class OfficialNotifyManager extends MessageBaseManager {

    /**
     * Instantiates a new Official notify manager.
     *
     * @param context the context
     * @param userID the user id.
     */
    public OfficialNotifyManager(Context context, String userID) {
        super(context, userID);
    }

    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String userID) {
        return new OfficialNotifyDao(context, userID, OfficialNotifyDataBean.class);
    }

    @Override
    protected int getMessageType() {
        // Type code 8 belongs to this manager alone. Each manager here returns its own constant,
        // except the two that both return -1.
        return 8;
    }

    @Override
    protected String getSPName() {
        return "official_notify";
    }
}
