/*
 * Opens a per-user SQLite file through ORMLite and creates the dynamic message table plus five
 * notify tables. getDataBaseHelper keeps a single static instance keyed by username; asking for
 * another user closes the current helper, which clears the static field, and then builds a new
 * one. DAOs come from the base helper's getDao, and the dynamic message DAO is cached until close.
 */
package com.youku.laifeng.Message.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.youku.laifeng.Message.model.AchievementNotifyDataBean;
import com.youku.laifeng.Message.model.AnchorNotifyDataBean;
import com.youku.laifeng.Message.model.DynamicMessageDataBaseBean;
import com.youku.laifeng.Message.model.GiftNotifyDataBean;
import com.youku.laifeng.Message.model.NotifyDataBean;
import com.youku.laifeng.Message.model.ServiceNotifyDataBean;
import com.youku.laifeng.Message.model.SystemNotifyDataBean;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.sql.SQLException;

public class MessageDataBaseHelper<T extends NotifyDataBean> extends OrmLiteSqliteOpenHelper {


    private static final String TAG = "db";
    /**
     * The file name becomes dynamicMessage_<username>.db, giving each user a separate database
     * file.
     */
    private static String DB_NAME ="dynamicMessage";

    /**
     * Raising this number makes the open helper call onUpgrade on files created with a lower
     * number.
     */
    private static final int databaseVersion = 2;

    private Dao<DynamicMessageDataBaseBean,Integer> mUserDao;

    private static MessageDataBaseHelper mInstance = null;

    private final String mUsername;

    /**
     * The constructor is private, so getDataBaseHelper is the only way to obtain an instance.
     */
    private MessageDataBaseHelper(Context context, String username){
        super(context
                , DB_NAME + "_" + username + ".db"
                , null
                , databaseVersion);
        mUsername = username;
        MyLog.i(TAG,"touch MessageDataBaseHelper uid = " + username);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            MyLog.i(TAG,"touch onCreate");
            // createTableIfNotExists lets this run safely on a file that already has some of these
            // tables.
            TableUtils.createTableIfNotExists(connectionSource, DynamicMessageDataBaseBean.class);

            TableUtils.createTableIfNotExists(connectionSource, SystemNotifyDataBean.class);
            TableUtils.createTableIfNotExists(connectionSource, GiftNotifyDataBean.class);
            TableUtils.createTableIfNotExists(connectionSource, AchievementNotifyDataBean.class);
            TableUtils.createTableIfNotExists(connectionSource, AnchorNotifyDataBean.class);
            TableUtils.createTableIfNotExists(connectionSource, ServiceNotifyDataBean.class);

        } catch (SQLException exception) {
            // An exception is printed and swallowed, so any tables after the failing one in this
            // list are not created.
            exception.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            MyLog.i(TAG,"touch onUpgrade oldVersion = "+oldVersion +",newVersion = "+newVersion);
            // Only newVersion is checked, so moving from 1 to 2 adds the five notify tables and
            // leaves the dynamic message table untouched.
            if(newVersion == 2){
                TableUtils.createTableIfNotExists(connectionSource, SystemNotifyDataBean.class);
                TableUtils.createTableIfNotExists(connectionSource, GiftNotifyDataBean.class);
                TableUtils.createTableIfNotExists(connectionSource, AchievementNotifyDataBean.class);
                TableUtils.createTableIfNotExists(connectionSource, AnchorNotifyDataBean.class);
                TableUtils.createTableIfNotExists(connectionSource, ServiceNotifyDataBean.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static MessageDataBaseHelper getDataBaseHelper(Context context,String username) {
        // Built with the context of the first call for a username. Later calls with the same
        // username get that instance back; a different username closes it and opens its own file.
        if (mInstance == null || !TextUtils.equals(mInstance.mUsername, username)) {
            synchronized (MessageDataBaseHelper.class) {
                // close() sets mInstance to null, which lets the check below build the helper for
                // the new username.
                if (mInstance != null && !TextUtils.equals(mInstance.mUsername, username)) {
                    mInstance.close();
                }
                if (mInstance == null) {
                    mInstance = new MessageDataBaseHelper(context,username);
                }
            }
        }
        return mInstance;
    }

    public Dao<DynamicMessageDataBaseBean, Integer> getUserDao() throws SQLException {
        // The DAO is looked up once and kept; close() clears it, so a reopened helper fetches a
        // fresh one.
        if (mUserDao == null) {
            mUserDao = getDao(DynamicMessageDataBaseBean.class);
        }
        return mUserDao;
    }

    /**
     * Unlike getUserDao, this keeps no field of its own; each call goes straight to getDao.
     */
    public Dao<T, Integer> getNotifyDao(Class<T> clazz) throws SQLException {
        return getDao(clazz);
    }


    @Override
    public void close() {
        super.close();
        // Clearing both fields means the next getDataBaseHelper call builds a new helper, even for
        // the same username.
        mUserDao = null;
        mInstance = null;
    }
}
