/*
 * Opens the local SQLite database imextra.db through ORMLite and manages its one table, which
 * holds ChatContact records. The framework runs onCreate the first time the file is opened. It
 * runs onUpgrade when the stored version differs from the one passed to the constructor, and that
 * drops every table in tableClasses and recreates it, so stored contacts are lost. Callers get the
 * table's DAO from getRecordDao, which caches it until close.
 */
package com.youku.crazytogether.app.modules.im_rongyun;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 *  融云IM 联系人数据库帮助类
 */
public class IMDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Set only inside onCreate, so it stays null when the database already existed at the current
     * version.
     */
    public DatabaseConnection connection;
    private Dao<ChatContact,Long> dao;

    /**
     * Every entity listed here is created in onCreate and dropped in onUpgrade, so a new table
     * must be added here to take part in both.
     */
    private static final Class<?>[] tableClasses=new Class[]{
            ChatContact.class
    };

    /**
     * 使用getWritableDatabase和getReadableDatabase方法创建数据库并返回一个可以读取或者操作数据库的对象
     * 也就是说经常使用getWritableDatabase 或 getReadableDatabase方法创建或是得到数据库，然后对数据库进行操作，
     * 可是自从你写了这么一个方法：
     * getWritableDatabase
     * getReadableDatabase想必getWritableDatabase 或 getReadableDatabase方法可以实现这样几个功能
     *
     * 1 创建数据库
     * 2 返回一个可以读取或者操作数据库的对象
     * 3 判断数据库版本
     * 当符合下面的条件时，getWritableDatabase / getReadableDatabase 方法会调用onCreate 方法
     *
     * 1 手机可能从来没有创建过这个数据库，当然，也可能是已经卸载了，第一次运行的时候，会调用这个方法。
     * 2 不知道什么原因，数据库被删除了，比如打算换个新版本的程序，在onCreate方法里面放着一些创建数据库用的SQL语句，比如创建数据库，以及里面的数据表等这样的SQL语句。
     * 当符合下面这种情况时，就会调用以下方法
     * * SQLiteOpenHelper#onUpgrade
     * 1 oldVersion != newVersion 数据库版本不相同，表明本地数据库需要升级。如果升级新版本没有上传到市场，那么有可能是一种降级。如果有条件（比如有对应的映射文件）可以在onUpgrade中处理降级问题，比较与onUpgrade对应，也有一个onDowngrade的方法。
     */
    public IMDatabaseHelper(Context context) {
        // Version 2 is compared with the version stored in the file, and changing it makes the
        // next open run onUpgrade and wipe the data.
        super(context, "imextra.db", null, 2);
    }

    /**
     * 表创建
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource) {
        try {
            connection = connectionSource.getSpecialConnection(null);
            for(Class<?> tableClass:tableClasses){
                TableUtils.createTable(connectionSource, tableClass);
            }
        } catch (SQLException e) {
            Log.i("IMDatabaseHelper", "onCreate[]>>>>>>Exception = " + e.getMessage());
            // Rethrowing unchecked makes opening the database fail instead of leaving it without
            // tables.
            throw new RuntimeException(e);
        }

    }

    /**
     * 版本升级时更新表结构
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,ConnectionSource connectionSource,int oldVersion,int newVersion) {
        try {
            for(Class<?> tableClass:tableClasses){
                // The true flag ignores drop errors, so a missing table does not stop the rebuild.
                TableUtils.dropTable(connectionSource, tableClass, true);
            }
            onCreate(sqLiteDatabase,connectionSource);
        } catch (SQLException e) {
            Log.i("IMDatabaseHelper", "onUpgrade[]>>>>>>Exception = " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * 返回ChatContact DAO，可以管理ChatContact的数据
     * @return DAO
     */
    public Dao<ChatContact,Long> getRecordDao() throws SQLException {
        if(dao==null){
            dao=getDao(ChatContact.class);
        }
        return dao;
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        super.close();
        // Clearing the cached DAO makes the next getRecordDao call ask ORMLite for it again after
        // reopening.
        dao=null;
    }
}
