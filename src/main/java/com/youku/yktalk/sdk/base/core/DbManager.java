package com.youku.yktalk.sdk.base.core;

import android.content.Context;
import android.text.TextUtils;

import com.youku.yktalk.database.IDataMgr;
import com.youku.yktalk.database.ImDb;

/**
 * Start and end of the IM SDK for the logged-in user: the context, business namespace and type and the user id that
 * the SDK's requests carry, and the user's IM database (opened under the user id, closed at the end).
 */
public class DbManager {
    private static final DbManager sInstance = new DbManager();
    private IDataMgr mDataMgr;

    public static DbManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String namespace, String bizType, String userId) {
        ImContext.context = context.getApplicationContext();
        ImContext.namespace = namespace;
        ImContext.bizType = bizType;
        ImContext.ytid = userId;
        if (mDataMgr == null && !TextUtils.isEmpty(userId)) {
            IDataMgr dataMgr = ImDb.create_data_mgr();
            if (dataMgr.open(userId)) {
                mDataMgr = dataMgr;
            } else {
                dataMgr.delete();
            }
        }
    }

    /**
     * The open database of the user, or null before init or after unInit.
     */
    public synchronized IDataMgr getDataMgr() {
        return mDataMgr;
    }

    public synchronized void unInit(Context context, String namespace, String bizType) {
        ImContext.ytid = null;
        if (mDataMgr != null) {
            mDataMgr.close();
            mDataMgr.delete();
            mDataMgr = null;
        }
    }
}
