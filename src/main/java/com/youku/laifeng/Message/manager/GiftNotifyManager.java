/*
 * The gift variant of the message manager: it returns a GiftNotifyDao, message type 1 and the name
 * given by getSPName.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

public class GiftNotifyManager extends MessageBaseManager{


    public GiftNotifyManager(Context context, String username){
        super(context,username);
    }


    /**
     * A new DAO is created on every call; this class keeps no reference.
     */
    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String username){
        return new GiftNotifyDao(context,username);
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
