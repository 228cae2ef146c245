// Stand-in for the MTOP gateway SDK (mtopsdk, not served): per-instance settings given before the instance
// is made (app key index per environment, gateway domains, app version).
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

public class MtopSetting {
    private static final Map<String, Object[]> settings = new HashMap<>();

    private static synchronized Object[] of(String instanceId) {
        Object[] s = settings.get(instanceId);
        if (s == null) {
            s = new Object[6];
            settings.put(instanceId, s);
        }
        return s;
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        Object[] s = of(instanceId);
        s[0] = onlineIndex;
        s[1] = dailyIndex;
    }

    public static void setMtopDomain(String instanceId, String onlineDomain, String preDomain, String dailyDomain) {
        Object[] s = of(instanceId);
        s[2] = onlineDomain;
        s[3] = preDomain;
        s[4] = dailyDomain;
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        of(instanceId)[5] = appVersion;
    }
}
