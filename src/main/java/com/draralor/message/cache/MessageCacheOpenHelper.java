package com.draralor.message.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the message cache provider: one table, "message_cache", of cached messages.
 */
public class MessageCacheOpenHelper extends SQLiteOpenHelper {

    public MessageCacheOpenHelper(Context context) {
        super(context, "message_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
