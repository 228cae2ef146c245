/*
 * Runs PushService under Robolectric against an embedded Moquette MQTT broker, started for each
 * test on a free local port. The first test publishes a retained message, starts the service for
 * that topic, polls the app's broadcasts for the handed intent and checks the notification that
 * follows. The second test holds the service's own looper so that two start commands queue
 * together, then checks that both apps' topics are kept. The after-method destroys the service
 * before stopping the broker.
 */
package com.youku.pushsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.youku.pushsdk.config.PushBackupIntents;
import com.youku.pushsdk.util.PushUtils;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/** The push service subscribes its topic at the MQTT peer given by the mqtt.peer setting and hands a message on to the app, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * The broadcast action the service hands messages to the app with; the first test finds the
     * handed intent by it.
     */
    private static final String ACTION_MESSAGE = "com.youku.android.pushsdk.action.MESSAGE";
    private Server broker;
    private String peer;
    private ServiceController<PushService> service;

    @Before
    public void startPeer() throws Exception {
        // Binding a ServerSocket to port 0 asks the system for a free port. The socket is closed
        // before the broker binds that port, so another process could take it in between.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Each test gets a fresh temporary directory as the broker's data path.
        File data = Files.createTempDirectory("mqtt-peer").toFile();
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Only the plain TCP listener is used: the websocket port is turned off and nothing is
        // persisted.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("data_path", data.getAbsolutePath());
        config.setProperty("allow_anonymous", "true");
        broker = new Server();
        broker.startServer(config);
        peer = "tcp://127.0.0.1:" + port;
        // Must be set before the service is built, since the service takes its broker address from
        // this property.
        System.setProperty("mqtt.peer", peer);
    }

    @After
    public void stopPeer() {
        // service is null when a test failed before building it; the broker is stopped either way.
        if (service != null) {
            service.destroy();
        }
        broker.stopServer();
        // Clearing the property keeps this test's broker address out of later tests.
        System.clearProperty("mqtt.peer");
    }

    @Test
    public void aMessageOnTheSubscribedTopicReachesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start intent names the topic to subscribe and the package that should receive
        // messages.
        Intent start = PushBackupIntents.getStartPushIntent(app)
                .putExtra("topic", "lf/push/1001").putExtra("package_name", app.getPackageName());

        // kept by the peer for the topic before the service subscribes: the peer routes a message to the topic's
        // subscribers before it keeps it, so one published while the subscription is on its way reaches neither;
        // at QoS 2 the publish returns only when the peer has kept it
        MqttClient sender = new MqttClient(peer, "sender", new MemoryPersistence());
        sender.connect();
        sender.publish("lf/push/1001", "{\"pushType\":\"nm\",\"title\":\"Hello\"}".getBytes(StandardCharsets.UTF_8), 2, true);
        // Disconnecting and closing the sender frees its connection before the service starts.
        sender.disconnect();
        sender.close();
        // create, then startCommand with flags 0 and start id 1, delivers the start intent the way
        // the system would.
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        Intent handed = null;
        // Polls at most 600 times. Each round advances the looper clock by 100 ms and sleeps 50 ms
        // of real time, so the wall-clock wait is bounded near 30 s while the looper clock moves
        // 60 s. The real sleep gives the MQTT client's own threads time to deliver.
        for (int i = 0; i < 600 && handed == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Every broadcast so far is scanned each round, and the last one with the message
            // action wins.
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (ACTION_MESSAGE.equals(sent.getAction())) {
                    handed = sent;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(handed);
        // The handed intent is addressed to the package named in the start intent.
        assertEquals(app.getPackageName(), handed.getPackage());
        // The payload travels as a byte array extra, unchanged from what was published.
        assertEquals("{\"pushType\":\"nm\",\"title\":\"Hello\"}", new String(handed.getByteArrayExtra("push_msg_content"), StandardCharsets.UTF_8));
        // the app's push receiver shows it
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one notification means the receiver showed the message once.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    @Test
    public void twoAppsStartingThePushTogetherBothKeepTheirTopic() {
        Application app = RuntimeEnvironment.getApplication();
        Intent first = PushBackupIntents.getStartPushIntent(app)
                .putExtra("topic", "lf/push/1001").putExtra("package_name", "com.example.first");
        Intent second = PushBackupIntents.getStartPushIntent(app)
                .putExtra("topic", "lf/push/1002").putExtra("package_name", "com.example.second");
        // Threads alive before create are recorded, so the service's handler thread can be picked
        // out as a new thread named service_thread.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        service = Robolectric.buildService(PushService.class, first).create();
        Looper serviceLooper = null;
        // If more than one new service_thread exists, the last one seen is used; if none exists,
        // the assertion below fails.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread instanceof HandlerThread && "service_thread".equals(thread.getName())) {
                serviceLooper = ((HandlerThread) thread).getLooper();
            }
        }
        assertNotNull(serviceLooper);

        // both start commands arrive before the service thread takes the first
        shadowOf(serviceLooper).pause();
        // The first start uses the intent given to buildService. withIntent swaps in the second
        // intent before its start command, and the two use start ids 1 and 2.
        service.startCommand(0, 1);
        service.withIntent(second).startCommand(0, 2);
        // Unpausing and idling runs both queued commands back to back on the service thread.
        shadowOf(serviceLooper).unPause();
        shadowOf(serviceLooper).idle();

        // backup_clients_pkg holds entries of the form topic=true/package, and both must be
        // present, so the second start must not overwrite the first. The kept string doubles as
        // the assertion message, so a failure shows it.
        String kept = PushUtils.getStringValue(app, "backup_clients_pkg", "");
        assertTrue(kept, kept.contains("lf/push/1001=true/com.example.first"));
        assertTrue(kept, kept.contains("lf/push/1002=true/com.example.second"));
    }
}
