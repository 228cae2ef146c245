package com.youku.yktalk.database;

/**
 * The IM database module: it makes the data manager that stores the user's dialogs, messages and user infos.
 */
public class ImDb {

    /**
     * A new data manager, owned by the caller (close and delete it when done); it holds no database until opened.
     */
    public static IDataMgr create_data_mgr() {
        return new IDataMgr(ImDbJNI.create_data_mgr(), true);
    }
}
