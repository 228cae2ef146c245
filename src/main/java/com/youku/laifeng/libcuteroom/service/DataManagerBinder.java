package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;

/**
 * The data binder of DataManagerService (its interface declares no calls).
 */
class DataManagerBinder extends IDataManagerService$Stub {
    DataManagerBinder(DataManagerService service) {
    }
}
