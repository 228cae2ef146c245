/*
 * Opens the SQLite database photoupload.db through ORMLite and manages the table for the Photo
 * model. Each class in tableClasses gets a table created on first open. On a version change every
 * listed table is dropped and recreated, so stored rows are lost. One Dao for Photo is built on
 * first request and cached until close().
 */
package com.youku.laifeng.fanswall.photoUpload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.youku.laifeng.fanswall.photoUpload.model.Photo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "photoupload.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Adding a model class here is enough for both onCreate and onUpgrade to create and drop its
     * table.
     */
    private static final Class<?>[] tableClasses = new Class<?>[] {
            Photo.class
    };

    private Dao<Photo, String> photoDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for(Class<?> tableClass : tableClasses) {
                TableUtils.createTable(connectionSource, tableClass);
            }
        } catch (SQLException e) {
            Log.i("DatabaseHelper", "onCreate[]>>>>>>Exception = " + e.getMessage());
            // The overridden callback cannot throw SQLException, so the error is rethrown
            // unchecked and the database open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for(Class<?> tableClass : tableClasses) {
                // The true flag makes TableUtils ignore drop errors, so a table that does not
                // exist does not stop the upgrade.
                TableUtils.dropTable(connectionSource, tableClass, true);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.i("DatabaseHelper", "onUpgrade[]>>>>>>Exception = " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        // Clearing the cache makes getPhotoDao build a new Dao after the helper is reopened.
        photoDao = null;
        super.close();
    }

    public Dao<Photo, String> getPhotoDao() throws SQLException {
        if(photoDao == null){
            photoDao = getDao(Photo.class);
        }
        return photoDao;
    }
}
