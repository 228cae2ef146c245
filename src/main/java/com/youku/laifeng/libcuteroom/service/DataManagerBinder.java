package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;

/**
 * The data binder of DataManagerService: a direct request is a task of the older data loader.
 */
class DataManagerBinder extends IDataManagerService$Stub {
    DataManagerBinder(DataManagerService service) {
    }

    @Override
    public void directRequestDataByAsyn(IDataManagerServiceListener listener, String url, String args, int type) {
        DataLoader.getLoader().insertTask(listener, url, args, type, null);
    }
}
