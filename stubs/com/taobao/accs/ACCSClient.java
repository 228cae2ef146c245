// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served). The channel connects to the vendor's push servers, which are not here: clients are kept by tag, but
// nothing is ever bound or received.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new HashMap<>();
    private static int environment;

    private final AccsClientConfig config;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null || config.tag == null) {
            throw new AccsException("config has no tag");
        }
        clients.put(config.tag, new ACCSClient(config));
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public void bindApp(String appId, IAppReceiver receiver) {
    }

    public void bindUser(String userId) {
    }

    public void unbindUser() {
    }

    // There is no channel to send on, so no data id is given (null).
    public String sendRequest(ACCSManager.AccsRequest request) {
        return null;
    }
}
