/*
 * Binds the shared notify DAO base to the achievement bean class and the achievement_notify table
 * name, taking the ORMLite DAO from the per-user database helper.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.youku.laifeng.Message.model.AchievementNotifyDataBean;

import java.sql.SQLException;

public class AchievementNotifyDao extends NotifyMessageBaseDao<AchievementNotifyDataBean> {

    protected AchievementNotifyDao(Context context, String username) {
        super(context,username);
    }

    /**
     * The lookup goes through getDataBaseHelper, so passing a username other than the open one
     * closes that helper and opens this user's file instead.
     */
    @Override
    protected Dao<AchievementNotifyDataBean, Integer> getDao(Context context, String username) throws SQLException {
        return MessageDataBaseHelper.getDataBaseHelper(context, username)
                .getDao(AchievementNotifyDataBean.class);
    }

    @Override
    protected String getTableName() {
        return "achievement_notify";
    }


}
