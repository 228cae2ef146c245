package com.youku.laifeng.messagesupport.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's message database (dynamicMessage_<name>.db): the dynamic message table and one table per notify kind.
 */
public class MessageDataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "db";
    private static final String DB_NAME = "dynamicMessage";
    private static final int DATABASE_VERSION = 1;
    private static final String[] NOTIFY_TABLES = {"system_notify", "gift_notify", "Achievement_notify",
            "anchor_notify", "service_notify", "official_notify", "fans_notify", "dyreport_notify"};
    private static final Map<String, MessageDataBaseHelper> sInstances = new HashMap<String, MessageDataBaseHelper>();

    private MessageDataBaseHelper(Context context, String name) {
        super(context, DB_NAME + "_" + name + ".db", null, DATABASE_VERSION);
    }

    public static MessageDataBaseHelper getDataBaseHelper(Context context, String name) {
        synchronized (sInstances) {
            MessageDataBaseHelper helper = sInstances.get(name);
            if (helper == null) {
                helper = new MessageDataBaseHelper(context.getApplicationContext(), name);
                sInstances.put(name, helper);
            }
            return helper;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, "MessageDataBaseHelper onCreate");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS dynamic_message (id INTEGER PRIMARY KEY, fid INTEGER, uid INTEGER, "
                + "isReaded INTEGER, content TEXT)");
        for (String table : NOTIFY_TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, st INTEGER, uid INTEGER, "
                    + "isReaded INTEGER, content TEXT, tip INTEGER, template INTEGER, ct INTEGER)");
        }
    }
}
