// Stand-in for the ACCS push channel SDK (com.taobao.accs , not served): its log switches.
package com.taobao.accs.utl;

public class ALog {
    private static boolean printLog;
    private static boolean useTlog;

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static void setUseTlog(boolean enable) {
        useTlog = enable;
    }
}
