/*
 * The achievement variant of the message manager, supplying its own DAO, message type 2 and the
 * name returned by getSPName.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

/**
 * 成就
 */
public final class AchievementNotifyManager extends MessageBaseManager{


    public AchievementNotifyManager(Context context, String username){
        super(context,username);
    }

    /**
     * A new DAO object is built on every call rather than kept here.
     */
    @Override
    protected NotifyMessageBaseDao getNotifyMessageDao(Context context, String username){
        return new AchievementNotifyDao(context,username);
    }

    @Override
    protected int getMessageType() {
        return 2;
    }

    @Override
    protected String getSPName() {
        return "achievement_notify";
    }
}
