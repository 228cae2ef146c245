package com.youku.laifeng.libcuteroom.model.port.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

/**
 * The older data service. A direct request goes to the url with the args (a JSON object string),
 * by GET for type 16 and POST for type 17, and its answer goes to the listener. The gift tables and
 * the user's star info are what the service's loader last kept from their answers (JSON text).
 */
public interface IDataManagerService extends IInterface {

    void directRequestDataByAsyn(IDataManagerServiceListener listener, String url, String args, int type) throws RemoteException;

    String getGiftMap() throws RemoteException;

    String getRoomGiftConfig(String roomId) throws RemoteException;

    String getGiftConfig() throws RemoteException;

    String getStarInfo() throws RemoteException;

    /** The answer of a request made and waited for (type 16 GET, 17 POST, as a direct request). */
    BeanHttpResponse getResponse(String url, String args, int type) throws RemoteException;
}
