// Stand-in for the message kit of the PowerMsg SDK (com.taobao.tao.messagekit, not served): the connections to the
// message servers by type. The servers are not here, so no connection is ever opened.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

public class NetworkManager {

    // No connection of any type is open.
    public static <C, D> BaseConnection<C, D> getConnection(int type) {
        return null;
    }
}
