/*
 * Stores fan notifications in the fans_notify table; NotifyMessageBaseDao does all reading and
 * writing, and this class gives it only the table name and a writable database for the appId.
 */
package com.youku.laifeng.messagesupport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.youku.laifeng.messagesupport.helper.MessageDataBaseHelper;
import com.youku.laifeng.messagesupport.model.FansNotifyDataBean;

import java.sql.SQLException;

public class FansNotifyDao extends NotifyMessageBaseDao<FansNotifyDataBean> {

    public FansNotifyDao(Context context, String appId, Class<FansNotifyDataBean> clazz) {
        super(context, appId, clazz);
    }

    /**
     * Runs inside the base constructor, so it must not depend on fields of this class.
     */
    @Override
    public SQLiteDatabase getDao(Context context, String appId) throws SQLException {
        SQLiteDatabase db = MessageDataBaseHelper.getDataBaseHelper(context, appId)
                .getWritableDatabase();
        return db;
    }

    @Override
    public String getTableName() {
        return "fans_notify";
    }
}
