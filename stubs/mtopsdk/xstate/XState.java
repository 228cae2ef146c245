// Stand-in for the MTOP gateway SDK (mtopsdk, not served): shared gateway state; the server time offset
// is known only once a gateway has answered, which never happens here.
package mtopsdk.xstate;

import java.util.concurrent.ConcurrentHashMap;

public class XState {
    private static final ConcurrentHashMap<String, String> states = new ConcurrentHashMap<>();

    public static String getTimeOffset() {
        return states.get("t_offset");
    }
}
