/*
 * Holds one Paho MqttClient for the push service and forwards its connection-lost, arrival and
 * delivery callbacks to a PushCallback, adding the message id to each arrival. connect builds the
 * client on first use and reuses it until shutdown drops it. subscribe and unsubscribe need a
 * client made by connect. Each successful connect posts an event to the handler given by
 * setMessageHandler, if any.
 */
package com.youku.pushsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.youku.pushsdk.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The push service's connection to the MQTT server (host and port given by PushServerConfig), through the Paho client.
 * The server is not here: a local MQTT peer given by the setting "mqtt.peer" (a system property, tcp://host:port)
 * takes its place.
 */
public class PushMqttClient {
    private static final String TAG = "PushMqttClient";
    private static final int MSG_COLLECT_EVENT = 1;
    private static final int KEEP_ALIVE_SECONDS = 60;
    private static final int QOS = 1;
    private static final String PEER_PROPERTY = "mqtt.peer";

    private final String mServerUri;
    private final String mClientId;
    private final PushCallback mCallback;
    private MqttClient mClient;
    private Handler mMessageHandler;

    public PushMqttClient(Context context, String host, int port, String clientId, PushCallback callback) {
        String peer = System.getProperty(PEER_PROPERTY);
        mServerUri = peer != null ? peer : "tcp://" + host + ":" + port;
        mClientId = clientId;
        mCallback = callback;
    }

    public void setMessageHandler(Handler handler) {
        mMessageHandler = handler;
    }

    public boolean connect() {
        try {
            if (mClient == null) {
                // MemoryPersistence keeps in-flight QoS state only in memory, so that state is
                // lost when the process ends.
                mClient = new MqttClient(mServerUri, mClientId, new MemoryPersistence());
                mClient.setCallback(new MqttCallback() {
                    @Override
                    public void connectionLost(Throwable cause) {
                        mCallback.connectionLost(cause);
                    }

                    @Override
                    public void messageArrived(String topic, MqttMessage message) throws Exception {
                        // The id, with the topic, is what PushMessageStore keys its records by.
                        mCallback.messageArrived(topic, message, message.getId());
                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        mCallback.deliveryComplete(token);
                    }
                });
            }
            if (!mClient.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                // With clean session off, the server keeps this client id's subscriptions and
                // pending QoS 1 messages across reconnects, so the client id must stay the same.
                options.setCleanSession(false);
                options.setKeepAliveInterval(KEEP_ALIVE_SECONDS);
                mClient.connect(options);
            }
            // Reached both after a new connection and when the client was already connected.
            postEvent("PUSH_MQTT成功连接");
            return true;
        } catch (MqttException e) {
            Logger.e(TAG, "connect " + mServerUri + " failed: " + e.getReasonCode());
            // Only MqttException is caught. Its reason code goes to the error log and the caller
            // gets false.
            return false;
        }
    }

    public boolean isConnected() {
        return mClient != null && mClient.isConnected();
    }

    public boolean subscribe(String[] topics) {
        int[] qos = new int[topics.length];
        for (int i = 0; i < qos.length; i++) {
            // Every topic is subscribed at QoS 1, which is at-least-once delivery, so a message
            // can arrive more than once.
            qos[i] = QOS;
        }
        try {
            mClient.subscribe(topics, qos);
            return true;
        } catch (MqttException e) {
            Logger.e(TAG, "subscribe failed: " + e.getReasonCode());
            return false;
        }
    }

    public boolean unsubscribe(String topic) {
        try {
            mClient.unsubscribe(topic);
            return true;
        } catch (MqttException e) {
            Logger.e(TAG, "unsubscribe failed: " + e.getReasonCode());
            return false;
        }
    }

    public void disConnect() {
        try {
            if (mClient != null && mClient.isConnected()) {
                mClient.disconnect();
            }
        } catch (MqttException e) {
            Logger.e(TAG, "disconnect failed: " + e.getReasonCode());
        }
    }

    /**
     * Disconnects and releases the client; reStart is the reason code written to the log.
     */
    public void shutdown(int reStart) {
        // reStart only appears in the log and changes nothing else.
        Logger.d(TAG, "shutdown: " + reStart);
        disConnect();
        try {
            if (mClient != null) {
                mClient.close();
            }
        } catch (MqttException e) {
            Logger.e(TAG, "close failed: " + e.getReasonCode());
        }
        // Dropping the client makes the next connect build a fresh one with the same id.
        mClient = null;
    }

    private void postEvent(String event) {
        if (mMessageHandler != null) {
            // The message carries what 1 and the event text as obj. Without a handler the event is
            // dropped.
            Message msg = mMessageHandler.obtainMessage(MSG_COLLECT_EVENT, event);
            msg.sendToTarget();
        }
    }
}
