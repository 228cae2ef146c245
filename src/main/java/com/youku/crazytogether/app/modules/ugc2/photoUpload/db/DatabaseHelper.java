/*
 * Opens the photo upload SQLite database through ORMLite and hands out a data access object for
 * PhotoUpload rows. onCreate builds a table for each class in tableClasses, and onUpgrade drops
 * those tables with all their rows and then calls onCreate, so any upgrade discards stored
 * uploads. Both lifecycle methods turn a SQLException into a RuntimeException after logging it.
 */
package com.youku.crazytogether.app.modules.ugc2.photoUpload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;

import java.sql.SQLException;

/**
 * SQLite helper for the photo upload store. It caches one DAO for PhotoUpload, keyed by
 * String, until close.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Dao<PhotoUpload, String> dao = null;

    private static final Class<?>[] tableClasses = new Class<?>[] { PhotoUpload.class };

    public DatabaseHelper(Context context) {
        // The final argument is the schema version; existing databases created with a lower number
        // go through onUpgrade when opened.
        super(context, "photoupload.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
        try {
            for (Class<?> clazz : tableClasses) {
                TableUtils.createTable(connection, clazz);
            }
        } catch (SQLException e) {
            Log.i("DatabaseHelper", "onCreate[]>>>>>>Exception = " + e.getMessage());
            // The override cannot throw SQLException, so it is wrapped; only logging would let the
            // helper carry on with a missing table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
        try {
            for (Class<?> clazz : tableClasses) {
                // The true flag makes the drop ignore errors, such as the table not existing, so
                // the rebuild in onCreate still runs.
                TableUtils.dropTable(connection, clazz, true);
            }
            onCreate(database, connection);
        } catch (SQLException e) {
            Log.i("DatabaseHelper", "onUpgrade[]>>>>>>Exception = " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        dao = null;
        super.close();
    }

    public Dao<PhotoUpload, String> getPhotoUploadDao() throws SQLException {
        if (dao == null) {
            dao = getDao(PhotoUpload.class);
        }
        return dao;
    }
}
