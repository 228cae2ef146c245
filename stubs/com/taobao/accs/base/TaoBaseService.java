// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): the connection state it broadcasts.
package com.taobao.accs.base;

import java.io.Serializable;

public class TaoBaseService {
    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean connected;
        public int errorCode;
        public String errordetail;
    }
}
