// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served). The channel connects to the vendor's push
// servers, which are not here: clients are kept by tag. A local peer may be given by the setting "accs.peer.dir" (a
// system property naming a folder): a request sent up the channel is written to <folder>/<its user id>/ as
// <service id>-<data id>.data, and while a user is bound the client reads what is written to <folder>/<user id>/ and
// hands each data to the service that the app receiver names for its service id (the service is started with the
// data, as TaoBaseService reads it).
package com.taobao.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.base.TaoBaseService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new HashMap<>();
    private static int environment;

    private static final String PEER_DIR_PROPERTY = "accs.peer.dir";
    private static final long PEER_POLL_INTERVAL = 2000L;
    private final AccsClientConfig config;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAppReceiver receiver;
    private String userId;
    private int nextDataId = 1;

    private ACCSClient(Context context, AccsClientConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null || config.tag == null) {
            throw new AccsException("config has no tag");
        }
        clients.put(config.tag, new ACCSClient(context, config));
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return client;
    }

    public void bindApp(String appId, IAppReceiver receiver) {
        this.receiver = receiver;
    }

    public void bindUser(String userId) {
        this.userId = userId;
        handler.removeCallbacksAndMessages(null);
        pollPeer();
    }

    public void unbindUser() {
        userId = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static File peerDir() {
        String dir = System.getProperty(PEER_DIR_PROPERTY);
        return dir == null || dir.length() == 0 ? null : new File(dir);
    }

    /**
     * Hands the data written for the bound user to the services named for them, then looks again after a while.
     */
    private void pollPeer() {
        File dir = peerDir();
        if (dir == null || userId == null) {
            return;
        }
        File[] files = new File(dir, userId).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                deliver(file);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollPeer();
            }
        }, PEER_POLL_INTERVAL);
    }

    private void deliver(File file) {
        String name = file.getName();
        int dash = name.indexOf('-');
        if (!name.endsWith(".data") || dash <= 0) {
            return;
        }
        String serviceId = name.substring(0, dash);
        String service = receiver == null ? null : receiver.getService(serviceId);
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            file.delete();
            if (service == null) {
                return;
            }
            context.startService(new Intent().setClassName(context, service)
                    .putExtra(TaoBaseService.EXTRA_COMMAND, TaoBaseService.COMMAND_DATA)
                    .putExtra(TaoBaseService.EXTRA_SERVICE_ID, serviceId)
                    .putExtra(TaoBaseService.EXTRA_DATA_ID, name.substring(dash + 1, name.length() - ".data".length()))
                    .putExtra(TaoBaseService.EXTRA_DATA, data));
        } catch (IOException e) {
            // data that cannot be read is left for the next look
        }
    }

    // Written to the local peer when one is given (its data id), else there is no channel to send on (null).
    public String sendRequest(ACCSManager.AccsRequest request) {
        File dir = peerDir();
        if (dir == null || request == null || request.userId == null) {
            return null;
        }
        String dataId = request.dataId != null ? request.dataId : System.currentTimeMillis() + "_" + (nextDataId++);
        File inbox = new File(dir, request.userId);
        inbox.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(inbox, request.serviceId + "-" + dataId + ".data"))) {
            out.write(request.data == null ? new byte[0] : request.data);
            return dataId;
        } catch (IOException e) {
            return null;
        }
    }
}
