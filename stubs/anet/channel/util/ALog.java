// Stand-in for the network SDK (anet.channel , not served): its log switches.
package anet.channel.util;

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
