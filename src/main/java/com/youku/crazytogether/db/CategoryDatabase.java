/*
 * Keeps CatogoryInfo.CatogoryItem rows in one ORMLite table of a version-1 SQLite file, reached
 * through a single lazily made instance bound to the app context. Inserts replace by id, and reads
 * return every row or one row by id, each through a DAO fetched from the helper.
 */
package com.youku.crazytogether.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.catogory.model.CatogoryInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * The live categories the recommend lists receive, kept by id in tb_catogory. In no file of the tree; written from
 * its callers (the older recommend fragments and adapters).
 */
public class CategoryDatabase extends OrmLiteSqliteOpenHelper {
    private static CategoryDatabase sInstance;

    /**
     * Synchronized so that two first callers cannot build two helpers over the same file. The app
     * context outlives any screen.
     */
    public static synchronized CategoryDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new CategoryDatabase(AppContext.getContext());
        }
        return sInstance;
    }

    private CategoryDatabase(Context context) {
        super(context, "category.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first made; the table follows the item class's
            // ORMLite annotations.
            TableUtils.createTable(connectionSource, CatogoryInfo.CatogoryItem.class);
        } catch (SQLException e) {
            // onCreate cannot throw a checked SQLException, so it is rethrown unchecked and the
            // database open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    private Dao<CatogoryInfo.CatogoryItem, Long> dao() throws SQLException {
        return getDao(CatogoryInfo.CatogoryItem.class);
    }

    /** A category already kept under the same id is replaced. */
    public void insertCategory(CatogoryInfo.CatogoryItem item) throws SQLException {
        dao().createOrUpdate(item);
    }

    public List<CatogoryInfo.CatogoryItem> getAllCategories() throws SQLException {
        return dao().queryForAll();
    }

    public CatogoryInfo.CatogoryItem getCategoryById(int id) throws SQLException {
        // The int id is widened to long to match the DAO's Long key, and an unknown id returns
        // null.
        return dao().queryForId((long) id);
    }
}
