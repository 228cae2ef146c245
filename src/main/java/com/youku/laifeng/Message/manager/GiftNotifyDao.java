/*
 * Gives the shared notify DAO base the gift bean class and the gift_notify table, fetching the
 * ORMLite DAO from the per-user database helper.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.youku.laifeng.Message.model.GiftNotifyDataBean;

import java.sql.SQLException;

public class GiftNotifyDao extends NotifyMessageBaseDao<GiftNotifyDataBean> {

    protected GiftNotifyDao(Context context, String username) {
        super(context,username);
    }

    /**
     * Since the helper is per username, asking with another username closes the open helper and
     * opens that user's database.
     */
    @Override
    protected Dao<GiftNotifyDataBean, Integer> getDao(Context context, String username) throws SQLException {
        return MessageDataBaseHelper.getDataBaseHelper(context, username)
                .getDao(GiftNotifyDataBean.class);
    }

    @Override
    protected String getTableName() {
        return "gift_notify";
    }


}
