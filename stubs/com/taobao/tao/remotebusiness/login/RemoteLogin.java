// Stand-in for the MTOP business layer's login hook (com.taobao.tao.remotebusiness.login, not served): the
// login registered for each gateway instance.
package com.taobao.tao.remotebusiness.login;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {
    private static final Map<Mtop, IRemoteLogin> logins = new HashMap<>();

    public static synchronized void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        logins.put(mtop, login);
    }
}
