// Stand-in for the MTOP gateway SDK (mtopsdk, not served): one named gateway instance per process.
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.mtop.domain.EnvModeEnum;

import java.util.HashMap;
import java.util.Map;

public class Mtop {
    private static final Map<String, Mtop> instances = new HashMap<>();

    private final String instanceId;
    private final Context context;
    private String ttid;
    private EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context;
    }

    public static synchronized Mtop instance(String instanceId, Context context) {
        Mtop mtop = instances.get(instanceId);
        if (mtop == null) {
            mtop = new Mtop(instanceId, context == null ? null : context.getApplicationContext());
            instances.put(instanceId, mtop);
        }
        return mtop;
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        Mtop mtop = instance(instanceId, context);
        mtop.ttid = ttid;
        return mtop;
    }

    // The channel id (ttid) this gateway instance sends with its requests.
    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    // Ends the signed-in session of this gateway instance (called under this name); the stand-in
    // keeps no session, there is nothing to drop.
    public void bEj() {
    }
}
