package com.youku.laifeng.messagesupport.rongcloud;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * A table of the IM extra database that IMDBManager opens.
 */
public abstract class BaseTable {

    public abstract String getTableName();

    public abstract SQLiteStatement getSQLiteStatement();

    public abstract String[] getColumnNames();

    protected SQLiteDatabase getWriteDB() {
        return IMDBManager.getWriteDB();
    }

    /**
     * A "column = value" condition; the value is quoted as an SQL string literal.
     */
    protected String keyValue(String key, String value) {
        return key + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    protected String keyValue(String key, int value) {
        return key + " = " + value;
    }
}
