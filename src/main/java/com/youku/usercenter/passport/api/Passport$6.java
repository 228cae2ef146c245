/*
 * Remote callback that discards every reply; its onResult body is empty.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

public final class Passport$6 extends Passport.IRemoteCallBack {

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
    }
}
