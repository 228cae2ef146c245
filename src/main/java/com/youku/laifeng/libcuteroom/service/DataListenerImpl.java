package com.youku.laifeng.libcuteroom.service;

import com.youku.laifeng.libcuteroom.model.listener.DataListener;

/**
 * DataManagerService's listener on its data model.
 */
class DataListenerImpl implements DataListener {
    DataListenerImpl(DataManagerService service) {
    }
}
