package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

/**
 * The data binder of DataManagerService: a direct request is a task of the older data loader; the gift tables and the
 * star info are what the loader keeps from their answers (OldServiceProxy reads them).
 */
public class DataManagerBinder extends IDataManagerService$Stub {
    public DataManagerBinder(DataManagerService service) {
    }

    @Override
    public void directRequestDataByAsyn(IDataManagerServiceListener listener, String url, String args, int type) {
        DataLoader.getLoader().insertTask(listener, url, args, type, null);
    }

    @Override
    public String getGiftMap() {
        return OldServiceProxy.getGiftMap();
    }

    @Override
    public String getRoomGiftConfig(String roomId) {
        return OldServiceProxy.getRoomGiftConfig(roomId);
    }

    @Override
    public String getGiftConfig() {
        return OldServiceProxy.getGiftConfig();
    }

    @Override
    public BeanHttpResponse getResponse(String url, String args, int type) {
        return DataLoader.getLoader().getResposne(url, args, type);
    }

    @Override
    public String getStarInfo() {
        return OldServiceProxy.getStarInfo();
    }
}
