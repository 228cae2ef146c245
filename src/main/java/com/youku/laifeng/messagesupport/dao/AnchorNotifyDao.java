/*
 * Binds anchor notification beans to the anchor_notify table by overriding two hooks of the
 * generic notify-message DAO: getDao supplies the database and getTableName names the table. The
 * constructor passes the context, database name and bean class straight to the base.
 */
package com.youku.laifeng.messagesupport.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.helper.MessageDataBaseHelper;
import com.youku.laifeng.messagesupport.model.AnchorNotifyDataBean;

import java.sql.SQLException;

public class AnchorNotifyDao extends NotifyMessageBaseDao<AnchorNotifyDataBean> {
    /**
     * Instant-patch hook: when a patch handles a method's key, the call is forwarded and the body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public AnchorNotifyDao(Context context, String dbName, Class<AnchorNotifyDataBean> cls) {
        super(context, dbName, cls);
    }

    @Override
    public SQLiteDatabase getDao(Context context, String dbName) throws SQLException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24331")) {
            return (SQLiteDatabase) ipChange.ipc$dispatch("24331", new Object[]{this, context, dbName});
        }
        // Opens the database for dbName through the message helper in writable mode, so the same
        // handle serves reads and writes.
        return MessageDataBaseHelper.getDataBaseHelper(context, dbName).getWritableDatabase();
    }

    @Override
    public String getTableName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24334")) {
            return (String) ipChange.ipc$dispatch("24334", new Object[]{this});
        }
        return "anchor_notify";
    }
}
