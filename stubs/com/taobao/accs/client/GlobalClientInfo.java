// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): the process-wide context of its clients.
package com.taobao.accs.client;

import android.content.Context;

public class GlobalClientInfo {
    public static Context mContext;
}
