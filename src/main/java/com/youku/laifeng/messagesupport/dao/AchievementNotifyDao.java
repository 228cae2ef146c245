/*
 * Binds achievement notification beans to the Achievement_notify table by overriding two hooks of
 * the generic notify-message DAO: getDao supplies the database and getTableName names the table.
 * The constructor passes the context, database name and bean class straight to the base.
 */
package com.youku.laifeng.messagesupport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.helper.MessageDataBaseHelper;
import com.youku.laifeng.messagesupport.model.AchievementNotifyDataBean;

import java.sql.SQLException;

public class AchievementNotifyDao extends NotifyMessageBaseDao<AchievementNotifyDataBean> {
    /**
     * Instant-patch hook: when a patch handles a method's key, the call is forwarded and the body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public AchievementNotifyDao(Context context, String dbName, Class<AchievementNotifyDataBean> cls) {
        super(context, dbName, cls);
    }

    @Override
    public SQLiteDatabase getDao(Context context, String dbName) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24373")) {
            return (SQLiteDatabase) ipChange.ipc$dispatch("24373", new Object[]{this, context, dbName});
        }
        // Opens the database for dbName through the message helper in writable mode, so the same
        // handle serves reads and writes.
        return MessageDataBaseHelper.getDataBaseHelper(context, dbName).getWritableDatabase();
    }

    @Override
    public String getTableName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24375")) {
            return (String) ipChange.ipc$dispatch("24375", new Object[]{this});
        }
        return "Achievement_notify";
    }
}
