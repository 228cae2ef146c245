// Stand-in for the MTOP business layer's login hook (com.taobao.tao.remotebusiness.login, not served): the
// app's login, which a gateway call would use when the session has expired.
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {
}
