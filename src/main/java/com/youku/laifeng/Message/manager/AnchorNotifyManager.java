/*
 * The anchor variant of the message manager: it supplies an AnchorNotifyDao, message type 5 and
 * the name given by getSPName.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

public class AnchorNotifyManager extends MessageBaseManager{


    public AnchorNotifyManager(Context context, String username){
        super(context,username);
    }

    /**
     * Each call constructs a fresh DAO; nothing is cached in this class.
     */
    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String username){
        return new AnchorNotifyDao(context,username);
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
