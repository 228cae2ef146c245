// Stand-in for the MTOP gateway SDK (mtopsdk, not served): the meaning of a gateway result code.
package mtopsdk.mtop.util;

public class ErrorConstant {
    public static boolean isSuccess(String retCode) {
        return "SUCCESS".equals(retCode);
    }
}
