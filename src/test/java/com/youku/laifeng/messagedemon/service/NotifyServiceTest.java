/*
 * Runs a Moquette MQTT broker on a free local port, points the service at it through the mqtt.peer
 * system property, and drives the notify service over its AIDL binder. Setup starts the broker
 * before each test. Teardown destroys the service, stops the broker, clears the property and
 * empties the shared connection map, in that order. The listener callbacks push into blocking
 * queues, so the test thread can wait with a timeout for events delivered on the MQTT client's
 * threads.
 */
package com.youku.laifeng.messagedemon.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.IBinder;

import com.youku.laifeng.messagedemon.INotifyServiceInterface;
import com.youku.laifeng.messagedemon.INotifyServiceListener;
import com.youku.laifeng.messagedemon.connection.ConnectionManager;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3_lf.MqttAsyncClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The older notify service connects a user's message connection at the MQTT peer (mqtt.peer) and hands the messages of the user's topic to its listener. */
@RunWith(RobolectricTestRunner.class)
public class NotifyServiceTest {
    private Server broker;
    private String peer;
    /**
     * Each test sets this once the service is built, and teardown destroys it only when a test got
     * that far.
     */
    private ServiceController<NotifyService> service;

    @Before
    public void startPeer() throws Exception {
        int port;
        // Opening port 0 lets the system pick a free port. The socket is closed at once so that
        // the broker can bind the same number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // A fresh temporary directory per test gives the broker its own data path.
        File data = Files.createTempDirectory("mqtt-peer").toFile();
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Only the plain TCP listener is used: websockets are off and nothing is persisted, so no
        // broker state carries between tests.
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("data_path", data.getAbsolutePath());
        // Anonymous access lets both the test's sender and the service connect without
        // credentials.
        config.setProperty("allow_anonymous", "true");
        broker = new Server();
        broker.startServer(config);
        peer = "tcp://127.0.0.1:" + port;
        // This is set before any service is created in the test, so the URL is already there when
        // the service looks for its peer.
        System.setProperty("mqtt.peer", peer);
    }

    @After
    public void stopPeer() {
        if (service != null) {
            service.destroy();
        }
        broker.stopServer();
        // Cleared so that later tests in the same JVM do not pick up the URL of a stopped broker.
        System.clearProperty("mqtt.peer");
        // the connections outlive the service (a static map): a rerun of a test connects anew
        ConnectionManager.getInstance(null).getConnections().clear();
    }

    @Test
    public void aMessageOnTheUsersTopicReachesTheListener() throws Exception {
        // kept by the peer for the topic (retained, QoS 2), so it reaches the subscription whenever that is made
        MqttClient sender = new MqttClient(peer, "sender", new MemoryPersistence());
        sender.connect();
        // The topic "1001" is the same string passed as the user to connect below, so the user's
        // topic is the user id.
        sender.publish("1001", "{\"type\":\"gift\"}".getBytes(StandardCharsets.UTF_8), 2, true);
        sender.disconnect();
        sender.close();

        Intent bind = new Intent(INotifyServiceInterface.class.getName());
        service = Robolectric.buildService(NotifyService.class, bind).create();
        // onBind is called directly on the service instance. asInterface on a local binder returns
        // the in-process stub, so the connect call below runs on the test thread.
        IBinder binder = service.get().onBind(bind);
        // A capacity of 4 is headroom; add throws IllegalStateException if the queue is full.
        final BlockingQueue<String> connected = new ArrayBlockingQueue<>(4);
        final BlockingQueue<String> arrived = new ArrayBlockingQueue<>(4);
        INotifyServiceInterface notify = INotifyServiceInterface.Stub.asInterface(binder);
        notify.connect("1001", "key", new INotifyServiceListener.Stub() {
            @Override
            public void onConnected(String handle) {
                connected.add(handle);
            }

            @Override
            public void onMessageArrived(String topic, String message) {
                arrived.add(topic + " " + message);
            }
        });

        // The handle reported on connect is the user id. The 20-second limit covers the
        // asynchronous MQTT connect and subscribe.
        assertEquals("1001", connected.poll(20, TimeUnit.SECONDS));
        String message = arrived.poll(20, TimeUnit.SECONDS);
        assertNotNull(message);
        // The listener joins topic and payload with a space, so the retained payload must arrive
        // unchanged on topic 1001.
        assertEquals("1001 {\"type\":\"gift\"}", message);
    }

    @Test
    public void theUsersConnectionIsClosedOnceEveryClientHasUnbound() throws Exception {
        Intent bind = new Intent(INotifyServiceInterface.class.getName());
        service = Robolectric.buildService(NotifyService.class, bind).create();
        IBinder binder = service.get().onBind(bind);
        final BlockingQueue<String> connected = new ArrayBlockingQueue<>(4);
        INotifyServiceInterface notify = INotifyServiceInterface.Stub.asInterface(binder);
        notify.connect("1003", "key", new INotifyServiceListener.Stub() {
            @Override
            public void onConnected(String handle) {
                connected.add(handle);
            }

            @Override
            public void onMessageArrived(String topic, String message) {
            }
        });
        assertEquals("1003", connected.poll(20, TimeUnit.SECONDS));

        // Calling onUnbind with the same intent stands for the last client leaving. The connection
        // stays registered in the manager, so its client can still be looked up below.
        service.get().onUnbind(bind);

        MqttAsyncClient client = ConnectionManager.getInstance(service.get()).getConnection("1003").getClient();
        // Disconnecting is asynchronous. The loop polls up to 100 times at 100 ms, about 10
        // seconds, and stops early once the client reports it is disconnected.
        for (int i = 0; i < 100 && client.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertFalse(client.isConnected());
    }
}
