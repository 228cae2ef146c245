/*
 * Ties the shared notify DAO base to the anchor bean class and the anchor_notify table, getting
 * its ORMLite DAO from the per-user database helper.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.youku.laifeng.Message.model.AnchorNotifyDataBean;

import java.sql.SQLException;

public class AnchorNotifyDao extends NotifyMessageBaseDao<AnchorNotifyDataBean> {

    protected AnchorNotifyDao(Context context, String username) {
        super(context,username);
    }

    /**
     * getDataBaseHelper is keyed by username, so a different username here closes the current
     * helper and opens that user's database file.
     */
    @Override
    protected Dao<AnchorNotifyDataBean, Integer> getDao(Context context, String username) throws SQLException {
        return MessageDataBaseHelper.getDataBaseHelper(context, username)
                .getDao(AnchorNotifyDataBean.class);
    }

    @Override
    protected String getTableName() {
        return "anchor_notify";
    }


}
