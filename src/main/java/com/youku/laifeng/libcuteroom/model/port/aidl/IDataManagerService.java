package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;

/**
 * Declares no methods. Its stub only answers descriptor queries.
 */
public interface IDataManagerService extends IInterface {
}
