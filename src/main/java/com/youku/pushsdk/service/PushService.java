/*
 * Runs as a sticky Android background service that keeps one MQTT connection, subscribes the
 * topics whose switch is on, and rebroadcasts each arriving message to the package registered for
 * that topic. onStartCommand turns each intent action into a message for serviceHandler, whose
 * thread updates the topic→switch and topic→package maps, backs them up to preferences and
 * connects or subscribes. Statistics events go to eventHandler on a second thread, which hands
 * them to PushManager. The maps, subscribedTopics, pushClient and the static flags are shared by
 * both threads, the MQTT callback and the package-removed receiver. onCreate must run first
 * because it builds both handlers, and onDestroy passes the maps to a restart intent.
 */
package com.youku.pushsdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.youku.pushsdk.config.PushBackupIntents;
import com.youku.pushsdk.config.PushGlobalConfig;
import com.youku.pushsdk.config.PushServerConfig;
import com.youku.pushsdk.core.PushBootstrap;
import com.youku.pushsdk.core.PushCallback;
import com.youku.pushsdk.core.PushManager;
import com.youku.pushsdk.core.PushMqttClient;
import com.youku.pushsdk.data.EventDataPackage;
import com.youku.pushsdk.store.PushMessageStore;
import com.youku.pushsdk.util.Logger;
import com.youku.pushsdk.util.NetworkUtils;
import com.youku.pushsdk.util.PushUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public class PushService extends Service
{
    private static final String TAG = PushService.class.getSimpleName();
    
    // event handler messages
    private static final int MSG_COLLECT_EVENT = 1;
    
    /**
     * Sent to eventHandler with a topic String as obj after that topic's package is uninstalled,
     * so the topic is unsubscribed on the event thread.
     */
    private static final int MSG_DONT_RESPONSE = 2;
    
    // service handler messages
    private static final int MSG_WHAT_NOTIFY_APPS = 3;
    
    /**
     * Posted when the system restarts the sticky service with a null intent; the handler then
     * rebuilds the maps from the preference backup.
     */
    private static final int MSG_WHAT_INTENT_NULL = 4;
    
    /**
     * The values from 4097 up share serviceHandler with 3 and 4, while MSG_WHAT_LOG_SWITCH is
     * matched against the "cmd" extra of the common action and is never posted to a handler.
     */
    private static final int MSG_CMD_COLLECT_BASE_DATA = 4097;
    
    private static final int MSG_CMD_CHECK_MQTT_STATE = 4098;
    
    private static final int MSG_WHAT_START_PUSH_SERVICE = 4099;
    
    private static final int MSG_WHAT_RESTORE_FROM_DESTROY = 4100;
    
    private static final int MSG_WHAT_CHANGE_MQTT_SERVER = 4101;
    
    private static final int MSG_WHAT_CHANGE_PUSH_SWITCH = 4102;
    
    private static final int MSG_WHAT_CHANGE_NETWORK_STATE = 4103;
    
    private static final int MSG_WHAT_LOG_SWITCH = 4104;
    
    /**
     * Shared singleton that receives events through dispatchEvent and base-data requests, and is
     * released and re-initialised when the server changes.
     */
    private static PushManager pushManager = PushManager.getInstance();
    
    /**
     * Copies of the configured endpoint that connect() reads; init() sets them on creation, and
     * setServerHost/setServerPort change them, taking effect at the next connect.
     */
    private static String serverHost = PushServerConfig.serverHost;
    
    private static int serverPort = PushServerConfig.serverPort;
    
    private ExecutorService executor = Executors.newCachedThreadPool();
    
    private PushMqttClient pushClient;
    
    /**
     * Two loopers: event_thread handles statistics and unsubscribe after uninstall, and
     * service_thread handles every start, switch and network command in arrival order.
     */
    private HandlerThread handlerThread, serviceThread;
    
    private EventHandler eventHandler;
    
    private ServiceHandler serviceHandler;
    
    /**
     * Timestamps for the 2-second debounce of network-on and network-off commands; they are
     * static, so they outlive a recreated service in the same process.
     */
    private static long netSwitchOpenLastTime = 0L, netSwitchCloseLastTime = 0L;
    
    /**
     * Topic → whether pushes for it are wanted. Its key set is the set of known topics;
     * getActiveTopics, the joins and the backup all read it, and a restore replaces the whole map.
     */
    private Map<String, Boolean> topicSwitches = new HashMap<String, Boolean>();
    
    /**
     * Topic → package that receives that topic's messages; entries are added together with
     * topicSwitches and removed together in the package-removed receiver.
     */
    private Map<String, String> topicPackages = new HashMap<String, String>();
    
    /**
     * Topics the current connection has subscribed successfully. Cleared on every disconnectClient
     * and on connection loss, so after a reconnect it starts empty and is refilled by
     * subscribeTopics.
     */
    private Set<String> subscribedTopics = new HashSet<String>();
    
    /**
     * Replaced together with pushClient in connect() and nulled with it in disconnectClient, so
     * one callback serves one connection.
     */
    private PushCallback mqttCallback;
    
    /**
     * Last intent received by onStartCommand; sendServiceMessage attaches it as obj so the handler
     * later reads the intent that caused the message.
     */
    private Intent intent;
    
    /**
     * Set by ServiceHandler from msg.obj and read through getIntent(service); only meaningful on
     * the service thread once a message carrying an intent has been handled.
     */
    private Intent serviceIntent;
    
    /**
     * True from onCreate until the first start or restore command is handled; while true, a
     * server-change request is treated as a plain start, and the first start sends the
     * process-start event and the delayed app notification.
     */
    public boolean reCreated = false;
    
    /**
     * Throttle timestamps for the base-data and state-check actions; both begin at 0, so the first
     * request after process start always passes.
     */
    private static long lastBaseDataTime = 0L, lastStateCheckTime = 0L;
    
    /**
     * Set by the callback on connection loss and cleared by the state check, which then forces a
     * fresh connect and subscribe.
     */
    private boolean connectionLost = false;
    
    /**
     * Cleared on connection loss; the state check treats a false value as meaning the subscription
     * must be redone.
     */
    public static boolean subscribed = false;
    
    /**
     * Set true by subscribeTopics, changeConnectState and joinTopics, and set false only when the
     * last subscribed topic is switched off; gates event collection and base-data reporting.
     */
    public static boolean hasSubscriber = false;// 用来标识是否有应用订阅，应用订阅了表示已开启推送。
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Chooses the server endpoint from the debug setting before anything else reads serverHost
        // or serverPort.
        init();
        PushBootstrap.getInstance().init();
        Logger.d(TAG, "PushService onCreate()");
        // When init() picked the debug host, PushUtils is also put into its debug mode.
        if (serverHost == "dev-mqtt.push.example")
        {
            PushUtils.initDebugMode();
        }
        // Marks this instance as freshly created so the first start or restore command performs
        // the one-time start work.
        reCreated = true;
        // Both threads must be started before getLooper() is called, so the start calls come
        // before the handlers are built.
        handlerThread = new HandlerThread("event_thread");
        serviceThread = new HandlerThread("service_thread");
        handlerThread.start();
        serviceThread.start();
        eventHandler = new EventHandler(handlerThread.getLooper());
        serviceHandler = new ServiceHandler(serviceThread.getLooper());
        // Watches for uninstalls so topics of removed packages are dropped.
        registerReceiver();
        pushManager.init(this);
    }
    
    /**
     * 初始化配置
     */
    private void init()
    {
        // 控制log打印
        PushGlobalConfig.debugMode = PushUtils.isDebugMode(this);
        // Log output follows the stored preference until a log-switch command overrides it.
        PushGlobalConfig.logEnabled = PushUtils.isLogEnabled(this);
        Logger.d(TAG, "init: " + "debug--> " + PushGlobalConfig.debugMode + "log--> " + PushGlobalConfig.logEnabled);
        // 如果调试模式，则使用测试服, 否则使用正式服
        if (PushGlobalConfig.debugMode)
        {
            // Debug mode selects the test endpoint and port; the same pair is written again by the
            // server-change command.
            PushServerConfig.serverHost = "dev-mqtt.push.example";
            PushServerConfig.serverPort = 443;
        }
        else
        {
            PushServerConfig.serverHost = "mqtt.push.example";
            PushServerConfig.serverPort = 8080;
        }
        // The service keeps its own static copies, which connect() uses.
        PushService.serverHost = PushServerConfig.serverHost;
        PushService.serverPort = PushServerConfig.serverPort;
    }
    
    @Override
    public IBinder onBind(Intent i)
    {
        // Binding is not supported; the service is driven only through startService intents.
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent means the system restarted the sticky service after its process died, so
        // the topic state has to come from the preference backup.
        if (intent == null)
        {
            sendServiceMessage(MSG_WHAT_INTENT_NULL);
            return START_STICKY;
        }
        else
        {
            // Remembered before dispatch because every handle* method and sendServiceMessage read
            // this field rather than a parameter.
            this.intent = intent;
            String action = intent.getAction();
            Logger.d(TAG, "action: " + action);
            // Read for every action but used only by the common action; it defaults to 0, which
            // matches no case.
            int cmd = intent.getIntExtra("cmd", 0);
            
            if (action.equals("com.youku.pushsdk.pushservice.START_PUSH_SERVICE"))
            {
                handleStartPushService();
            }
            else if (action.equals("com.youku.pushsdk.pushservice.BASE_DATA"))
            {
                // Throttled: see handleBaseData.
                handleBaseData();
            }
            else if (action.equals("com.youku.pushsdk.pushservice.PUSH_STATE"))
            {
                // Throttled: see handlePushState.
                handlePushState();
            }
            else if (action.equals("com.youku.pushsdk.pushservice.ACTION_PUSH_SWITCH_CHANGE"))
            {
                sendServiceMessage(MSG_WHAT_CHANGE_PUSH_SWITCH);
            }
            else if (action.equals("com.youku.pushsdk.pushservice.ACTION_NET_CHANGE"))
            {
                sendServiceMessage(MSG_WHAT_CHANGE_NETWORK_STATE);
            }
            else if (action.equals("com.youku.pushsdk.pushservice.COMMON_ACTION"))
            {
                switch (cmd)
                {
                    case MSG_WHAT_LOG_SWITCH:
                        handleLogSwitch();
                        break;
                    default:
                        break;
                }
            }
        }
        
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method with a null intent, which leads to the backup restore above.
        return START_STICKY;
    }
    
    private void sendServiceMessage(int waht)
    {
        // The message carries the current intent as obj; because the handler runs later on
        // service_thread, it copies that intent into serviceIntent before reading any extras.
        serviceHandler.obtainMessage(waht, intent).sendToTarget();
    }
    
    private void handleStartPushService()
    {
        // An intent carrying destroy_preserved restores both maps from its extras instead of
        // registering a single topic.
        if (intent.hasExtra("destroy_preserved"))
        {
            sendServiceMessage(MSG_WHAT_RESTORE_FROM_DESTROY);
        }
        else
        {
            // A server change is only honoured on a service that was already running; right after
            // onCreate the same intent falls through to a normal start.
            if (intent.hasExtra("mqtt_server_change") && !reCreated)
            {
                sendServiceMessage(MSG_WHAT_CHANGE_MQTT_SERVER);
            }
            else
            {
                sendServiceMessage(MSG_WHAT_START_PUSH_SERVICE);
            }
        }
    }
    
    private void handleBaseData()
    {
        long current = System.currentTimeMillis();
        // With no positive configured interval the default is 1,800,000 ms (30 minutes).
        int interval = PushUtils.baseDataInterval > 0 ? PushUtils.baseDataInterval : 1000 * 60 * 30;
        // Requests within half the interval are dropped: with the default, a request 10 minutes
        // after the last accepted one is ignored, and one after 16 minutes is accepted.
        if (current - lastBaseDataTime > interval / 2)
        {
            Logger.d(TAG, "ACTION_BASE_DATA");
            lastBaseDataTime = current;
            sendServiceMessage(MSG_CMD_COLLECT_BASE_DATA);
        }
    }
    
    private void handlePushState()
    {
        long current = System.currentTimeMillis();
        long interval = current - lastStateCheckTime;
        // The timestamp moves on every request, including skipped ones, so only a 90-second quiet
        // gap triggers a check: requests at 0 s, 60 s and 120 s give gaps of 60 s and fire nothing
        // after the first.
        lastStateCheckTime = current;
        if (interval > 90 * 1000)
        {
            sendServiceMessage(MSG_CMD_CHECK_MQTT_STATE);
        }
    }
    
    private void handleLogSwitch()
    {
        // A missing extra turns logging off.
        PushGlobalConfig.logEnabled = intent.getBooleanExtra("log_switch", false);
        Logger.d(TAG, "log switch changed: " + PushGlobalConfig.logEnabled);
    }
    
    /**
     * 尝试连接Mqtt
     */
    private static boolean tryConnect(PushService service)
    {
        // Static wrappers like this one only forward to the instance method, so each call still
        // uses this service's state.
        return service.connect();
    }
    
    private boolean connect()
    {
        // Any earlier client is shut down and subscribedTopics is cleared first, so each
        // connection starts with an empty subscription set.
        disconnectClient(0);
        String clientId = PushUtils.getClientId(this);
        Logger.d(TAG, "connect clientId: " + clientId);
        Logger.d(TAG, "connect port: " + serverPort);
        // A new callback is made for each client so it pairs with the connection it reports on.
        mqttCallback = new PushMqttCallback(this);
        pushClient = new PushMqttClient(this, serverHost, serverPort, clientId, mqttCallback);
        // The client is given the event thread's handler.
        pushClient.setMessageHandler(eventHandler);
        boolean connectResult = pushClient.connect();
        // On failure both references are nulled, so later "pushClient == null" checks treat the
        // service as having no client.
        if (!connectResult)
        {
            pushClient = null;
            mqttCallback = null;
        }
        return connectResult;
    }
    
    /**
     * 订阅主题
     *
     * @param topic
     */
    private static boolean subscribeTopic(PushService service, String topic)
    {
        return service.subscribeTopic(topic);
    }
    
    private boolean subscribeTopic(String topic)
    {
        return subscribeTopics(new String[] {topic});
    }
    
    private static boolean subscribeTopics(PushService service, String[] topics)
    {
        return service.subscribeTopics(topics);
    }
    
    private boolean subscribeTopics(String[] topics)
    {
        // Stays false when there is no client; nothing is connected or subscribed in that case.
        boolean result = false;
        // Set before any check, so even a failed or client-less attempt marks the service as
        // having subscribers.
        hasSubscriber = true;
        Logger.d(TAG, "#1: hasSubscriber = true");
        
        if (pushClient != null)
        {
            if (pushClient.isConnected())
            {
                Logger.d(TAG, "start to subscribe ");
                result = pushClient.subscribe(topics);
                if (result)
                {
                    // Topics are recorded only after the client reports success; the state check
                    // relies on this set to find topics still missing.
                    for (int i = 0; i < topics.length; i++)
                    {
                        subscribedTopics.add(topics[i]);
                    }
                }
                else
                {
                    Logger.d(TAG, "startPush: subscribe failed and do not add the topic to subscribedTopics");
                    // A failed subscribe removes these topics from the set so the next state check
                    // retries them.
                    for (int i = 0; i < topics.length; i++)
                    {
                        if (subscribedTopics.contains(topics[i]))
                        {
                            subscribedTopics.remove(topics[i]);
                        }
                    }
                }
            }
            else
            {
                Logger.d(TAG, "restart state: " + pushClient.isConnected());
                // A disconnected client is reconnected in place and subscribed; if either step
                // fails the set is left as it was.
                if (pushClient.connect())
                {
                    result = pushClient.subscribe(topics);
                }
                if (result)
                {
                    for (int i = 0; i < topics.length; i++)
                    {
                        subscribedTopics.add(topics[i]);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * 与服务器断开连接
     */
    private static void disconnectClient(PushService service, int reStart)
    {
        service.disconnectClient(reStart);
    }
    
    private void disconnectClient(int reStart)
    {
        // Cleared even when no client exists, so the set never outlives a connection.
        subscribedTopics.clear();
        if (pushClient != null)
        {
            // Every caller in this class passes 0.
            pushClient.shutdown(reStart);
            pushClient = null;
            mqttCallback = null;
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Undoes registerReceiver from onCreate.
        unregisterReceiver(packageRemovedReceiver);
        pushManager.releaseResource();
        // The client is only disconnected when it is still connected.
        if (pushClient != null && pushClient.isConnected())
        {
            pushClient.disConnect();
        }
        // Quitting the loopers drops any messages still queued on either thread.
        handlerThread.quit();
        serviceThread.quit();
        executor.shutdown();
        super.onDestroy();
        // After teardown, the service is started again with an intent built from the current maps;
        // handleStartPushService treats an intent carrying destroy_preserved as a restore.
        Intent i = PushBackupIntents.buildBackupIntent(topicSwitches, topicPackages);
        startService(i);
    }
    
    private static long getNetSwitchOpenLastTime()
    {
        // The four accessors below wrap the static debounce timestamps used by the network-change
        // command.
        return netSwitchOpenLastTime;
    }
    
    private static void setNetSwitchOpenLastTime(long netSwitchOpenLastTime)
    {
        PushService.netSwitchOpenLastTime = netSwitchOpenLastTime;
    }
    
    private static long getNetSwitchCloseLastTime()
    {
        return netSwitchCloseLastTime;
    }
    
    private static void setNetSwitchCloseLastTime(long netSwitchCloseLastTime)
    {
        PushService.netSwitchCloseLastTime = netSwitchCloseLastTime;
    }
    
    /**
     * Receives connection-loss, arrival and delivery notices from the client; it reads and changes
     * the outer service's maps and sets and uses the given context to send broadcasts.
     */
    public class PushMqttCallback implements PushCallback
    {
        private Context context;
        
        public PushMqttCallback(Context context)
        {
            this.context = context;
        }
        
        @Override
        public void connectionLost(Throwable cause)
        {
            // The subscription state is void after a loss, so the flag and the set are reset here
            // and rebuilt by the next state check.
            subscribed = false;
            subscribedTopics.clear();
            // The cause is treated as an MqttException so its reason code can be read.
            MqttException e = (MqttException)cause;
            int reasonCode = e.getReasonCode();
            Logger.d(TAG, "connection lost code: " + reasonCode);
            Logger.d(TAG, "connection lost reason : " + e.getCause());
            // 收发心跳失败
            if (reasonCode == 32000)
            {
                // The event lists every known topic and the last character of each, built from the
                // current switch map.
                collectEvent("PUSH_MQTT接收心跳失败", joinTopics(topicSwitches), joinApps(topicSwitches));
                Logger.d(TAG, "receive heart beat failed！");
            }
            // Read by the state check to force a reconnect even if the client later reports itself
            // connected.
            connectionLost = true;
        }
        
        @Override
        public void messageArrived(String topic, MqttMessage message, int msgId) throws Exception
        {
            StringBuilder builder = new StringBuilder();
            builder.append("topic = ").append(topic).append(" /Qos = ").append(message.getQos())
                .append(" /content = ").append(message.toString()).append(" /is retained = ")
                .append(message.isRetained()).append(" /is duplicate = ").append(message.isDuplicate());
            Logger.d(TAG, "push msg arrived: " + builder.toString());
            // Redelivered messages are checked against PushMessageStore by topic and msgId so one
            // message reaches the app only once.
            if (message.isDuplicate())
            {
                Logger.d(TAG, "receive duplicate message : (msgId)" + msgId);
                // The apps field is the topic's last character: for a topic "news_3" it is "3".
                collectEvent("PUSH_重复消息", topic, topic.substring(topic.length() - 1));
                if (PushMessageStore.getInstance().hasSent(topic, msgId))
                {
                    return;
                }
                else
                {
                    Logger.d(TAG, "the msg has not been sent: " + msgId);
                    // Boolean.TRUE.equals treats an unknown topic (null switch) the same as a
                    // switched-off one.
                    boolean targetSwitch = Boolean.TRUE.equals(topicSwitches.get(topic));
                    if (targetSwitch)
                    {
                        String targetPackage = topicPackages.get(topic);
                        Logger.d(TAG, "send push msg to target package: " + targetPackage);
                        Intent intent = new Intent();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                        {
                            intent.setFlags(0x20);
                        }
                        // The raw payload bytes go in the extra, and setPackage limits delivery to
                        // the single package registered for the topic.
                        intent.putExtra("push_msg_content", message.getPayload());
                        intent.setPackage(targetPackage);
                        intent.setAction("com.youku.android.pushsdk.action.MESSAGE");
                        context.sendBroadcast(intent);
                        // Marking it sent makes any later redelivery of the same msgId return
                        // early above.
                        PushMessageStore.getInstance().markSent(topic, msgId);
                    }
                }
            }
            else
            {
                boolean targetSwitch = Boolean.TRUE.equals(topicSwitches.get(topic));
                if (targetSwitch)
                {
                    String targetPackage = topicPackages.get(topic);
                    // A msgId of -1 is logged as 0; the real value is still stored by markSent.
                    Logger.d(TAG, "new msg id: " + (msgId == -1 ? 0 : msgId));
                    Logger.d(TAG, "send push msg to target package: " + targetPackage);
                    Intent intent = new Intent();
                    intent.putExtra("push_msg_content", message.getPayload());
                    intent.setPackage(targetPackage);
                    intent.setAction("com.youku.android.pushsdk.action.MESSAGE");
                    context.sendBroadcast(intent);
                    // The first delivery is recorded too, so a later duplicate of this msgId is
                    // dropped.
                    PushMessageStore.getInstance().markSent(topic, msgId);
                }
                else
                {
                    // Messages for a topic whose switch is off or unknown are logged and dropped.
                    Logger.e(TAG, "new msg arrived,but the targetSwitch = false");
                }
            }
        }
        
        @Override
        public void deliveryComplete(IMqttDeliveryToken token)
        {
            Logger.d(TAG, "delivery completed! " + token.toString());
        }
        
    }
    
    /**
     * Serialises the maps as comma-joined "topic=switch/package" entries: topics a (on, package p)
     * and b (off, package q) give "a=true/p,b=false/q", which restoreBackupData parses back.
     */
    private void backupClientData()
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : topicSwitches.entrySet())
        {
            String topic = entry.getKey();
            String pkg = topicPackages.get(topic);
            // Entries with a null topic are skipped so the stored string keeps its format.
            if (topic != null)
            {
                builder.append(topic).append("=").append(entry.getValue()).append("/").append(pkg).append(",");
            }
        }
        if (builder.length() > 0)
        {
            // Removes the trailing comma left by the loop.
            builder.deleteCharAt(builder.length() - 1);
        }
        Logger.d(TAG, "backup data : " + builder.toString());
        PushUtils.putString(this, "backup_clients_pkg", builder.toString());
    }
    
    /**
     * 数据收集辅助方法
     *
     * @param clients
     * @return String
     */
    private String joinTopics(Map<String, Boolean> clients)
    {
        // Besides joining topic names, marks the service as having a subscriber when any switch is
        // on.
        Logger.d(TAG, "getStringTopics(): " + clients);
        StringBuilder builder = new StringBuilder();
        // contains(true) autoboxes, so it matches any Boolean.TRUE value in the map.
        if (clients.values().contains(true))
        {
            Logger.d(TAG, "clients has open state app");
            hasSubscriber = true;
        }
        for (Map.Entry<String, Boolean> entry : clients.entrySet())
        {
            if (entry.getKey() != null)
            {
                builder.append(entry.getKey()).append(",");
            }
        }
        // Drops the trailing comma; an empty map gives an empty string.
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }
    
    /**
     * Joins the last character of each topic: keys "x1" and "y2" give "1,2", in the map's
     * iteration order, which matches joinTopics for the same unchanged map.
     */
    private String joinApps(Map<String, Boolean> clients)
    {
        Logger.d(TAG, "getStringApps(): " + clients);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : clients.entrySet())
        {
            String key = entry.getKey();
            builder.append(key.substring(key.length() - 1)).append(",");
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }
    
    /**
     * Events pass without a subscriber only for the three names listed here; the rest are logged
     * and dropped before reaching the event thread.
     */
    private void collectEvent(String event, String topics, String apps)
    {
        Logger.d(TAG, "handleCollectEvent() : hasSubscriber = " + hasSubscriber);
        if (hasSubscriber || "PUSH_用户打开推送".equals(event) || "PUSH_用户关闭推送".equals(event)
            || "PUSH_MQTT进程开启".equals(event))
        {
            // The topic and app lists travel in the bundle because obj already holds the event
            // name.
            Bundle bundle = new Bundle();
            bundle.putString("event_topics", topics);
            bundle.putString("event_apps", apps);
            Message msg = new Message();
            msg.what = MSG_COLLECT_EVENT;
            msg.obj = event;
            msg.setData(bundle);
            eventHandler.sendMessage(msg);
        }
        else
        {

            Logger.d(TAG, "handle collect event,but hasSubscriber = false");
        }
    }
    
    /**
     * Runs on event_thread; turns queued event names into EventDataPackages for PushManager and
     * unsubscribes topics of removed packages.
     */
    public class EventHandler extends Handler
    {
        public EventHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // Both message kinds carry a String in obj: the event name, or the removed topic.
            String event = (String)msg.obj;
            // The subscriber gate is checked again at handling time, since hasSubscriber may have
            // changed after the event was queued.
            if (!hasSubscriber && !event.equals("PUSH_用户关闭推送") && !event.equals("PUSH_用户打开推送")
                && !event.equals("PUSH_MQTT进程开启"))
            {
                Logger.d(TAG, "hasSubscriber = false");
                return;
            }
            switch (msg.what)
            {
                case MSG_COLLECT_EVENT:
                    String eventName = (String)msg.obj, topics = null, apps = null;
                    // For these two events the lists are rebuilt from the current switch map and
                    // the bundle is ignored.
                    if (eventName.equals("PUSH_MQTT进程开启") || eventName.equals("PUSH_MQTT成功连接"))
                    {
                        topics = joinTopics(topicSwitches);
                        apps = joinApps(topicSwitches);
                    }
                    else
                    {
                        Bundle b = msg.getData();
                        topics = b.getString("event_topics");
                        apps = b.getString("event_apps");
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("topics", topics);
                    params.put("apps", apps);
                    params.put("ver", "2.1");
                    // The network type is added only for the network-switch event; the name,
                    // including its trailing space, must match the literal used when sending.
                    if ("PUSH_用户网络切换 ".equals(eventName))
                    {
                        params.put("netype", PushUtils.getNetworkType(PushService.this));
                    }
                    Logger.d(TAG, "event triggerred: " + eventName);
                    EventDataPackage edp = new EventDataPackage(eventName, params);
                    getPushManager().dispatchEvent(edp);
                    break;
                case MSG_DONT_RESPONSE:
                    String t = (String)msg.obj;
                    Logger.d(TAG, t + " is uninstalled, so unsubscribe the topic");
                    // Called on the event thread; the topic is also removed from the subscribed
                    // set so later state checks do not count it.
                    pushClient.unsubscribe(t);
                    subscribedTopics.remove(t);
                default:
                    break;
            }
            
        }
    }
    
    /**
     * Runs on service_thread and processes every command in order, so changes to the maps made
     * from here never overlap each other.
     */
    public class ServiceHandler extends Handler
    {
        public ServiceHandler(Looper looper)
        {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // Only messages with an intent update serviceIntent; the delayed NOTIFY_APPS message
            // has no obj and leaves the previous intent in place.
            if (msg.obj instanceof Intent)
            {
                serviceIntent = (Intent)msg.obj;
            }
            switch (msg.what)
            {
                case MSG_WHAT_NOTIFY_APPS:
                    Logger.d(TAG, "service handler: MSG_WHAT_NOTIFY_APPS");
                    Intent notifyIntent = new Intent();
                    notifyIntent.setAction("com.youku.pushsdk.pushservice.ALARM_DATA_COLLECT");
                    notifyIntent.putExtra("from_push_service", true);
                    Logger.d(TAG, "service handler: packages-> " + topicPackages.values().toString());
                    // The package list is sent as the collection's toString form, e.g. "[p, q]".
                    notifyIntent.putExtra("subscribed_packages", topicPackages.values().toString());
                    sendBroadcast(notifyIntent);
                    break;
                case MSG_WHAT_START_PUSH_SERVICE:
                    Logger.d(TAG, "CMD_START_PUSH_SERVICE");
                    // A missing switch extra counts as on.
                    boolean notification = getIntent(PushService.this).getBooleanExtra("video_notifi", true);
                    String targetTopic = getIntent(PushService.this).getStringExtra("topic");
                    String targetPackage = getIntent(PushService.this).getStringExtra("package_name");
                    // The topic is recorded before any network work, so it is known and backed up
                    // even when offline.
                    topicSwitches.put(targetTopic, notification);
                    topicPackages.put(targetTopic, targetPackage);
                    Logger.d(TAG, "reCreateFlag = " + reCreated);
                    // Only the first start after onCreate clears the flag, sends the process-start
                    // event and schedules the app notification 5000 ms later.
                    if (reCreated)
                    {
                        reCreated = false;
                        serviceHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFY_APPS, 5000);
                        collectEvent("PUSH_MQTT进程开启", joinTopics(topicSwitches), joinApps(topicSwitches));
                    }
                    // Backed up before the network check so the new topic survives a restart even
                    // if the connect fails.
                    backupClientData();
                    Logger.d(TAG, "subscribed set: " + topicSwitches.toString());
                    Logger.d(TAG, "packages set: " + topicPackages.toString());
                    if (NetworkUtils.isNetworkAvailable(PushService.this))
                    {
                        if (notification)
                        {
                            // Topics already subscribed on this connection are not subscribed
                            // again.
                            if (!subscribedTopics.contains(targetTopic))
                            {
                                Logger.d(TAG, "to subscribe topic: " + targetTopic);
                                // tryConnect shuts down any old client and clears subscribedTopics
                                // before connecting.
                                if (pushClient == null || pushClient != null && !pushClient.isConnected())
                                {
                                    tryConnect(PushService.this);
                                }
                                if (pushClient != null && pushClient.isConnected())
                                {
                                    subscribeTopic(PushService.this, targetTopic);
                                }
                                else
                                {
                                    Logger.d(TAG, "disconnected state now");
                                }
                            }
                        }
                    }
                    break;
                case MSG_WHAT_RESTORE_FROM_DESTROY:
                    Logger.d(TAG, "CMD_RESTORE_FROM_DESTROY");
                    // Both maps are replaced wholesale by the serialised maps in the restore
                    // intent.
                    topicSwitches =
                        (Map<String, Boolean>)getIntent(PushService.this).getSerializableExtra("destroy_preserved_clients");
                    topicPackages =
                        (Map<String, String>)getIntent(PushService.this)
                            .getSerializableExtra("destroy_preserved_packages");
                    Logger.d(TAG, "clients from destroy: " + topicSwitches);
                    Logger.d(TAG, "reCreateFlag = " + reCreated);
                    if (reCreated)
                    {
                        reCreated = false;
                        serviceHandler.sendEmptyMessageDelayed(MSG_WHAT_NOTIFY_APPS, 5000);
                        collectEvent("PUSH_MQTT进程开启", joinTopics(topicSwitches), joinApps(topicSwitches));
                    }
                    // Only switched-on topics are subscribed after a restore; nothing is connected
                    // when none are on.
                    String[] filteredTopics = getActiveTopics(topicSwitches);
                    if (NetworkUtils.isNetworkAvailable(PushService.this) && filteredTopics.length > 0)
                    {
                        if (pushClient == null || pushClient != null && !pushClient.isConnected())
                        {
                            tryConnect(PushService.this);
                        }
                        if (pushClient != null && pushClient.isConnected())
                        {
                            subscribeTopics(PushService.this, filteredTopics);
                        }
                    }
                    break;
                case MSG_WHAT_CHANGE_MQTT_SERVER:
                    // A missing extra selects the production endpoint.
                    boolean isTestHost = getIntent(PushService.this).getBooleanExtra("isTestHost", false);
                    Logger.d(TAG, "CMD_CHANGE_MQTT_SERVER: " + isTestHost);
                    if (isTestHost)
                    {
                        PushServerConfig.serverHost = "dev-mqtt.push.example";
                        PushServerConfig.serverPort = 443;
                    }
                    else
                    {
                        PushServerConfig.serverHost = "mqtt.push.example";
                        PushServerConfig.serverPort = 8080;
                    }
                    // The debug flag follows the chosen server.
                    PushGlobalConfig.debugMode = isTestHost;
                    PushService.setServerHost(PushServerConfig.serverHost);
                    PushService.setServerPort(PushServerConfig.serverPort);
                    // PushManager is released and initialised again for the new server, and then
                    // the MQTT connection is rebuilt.
                    getPushManager().releaseResource();
                    getPushManager().init(PushService.this);
                    restartPush(PushService.this);
                    break;
                case MSG_WHAT_CHANGE_PUSH_SWITCH:
                    Logger.d(TAG, "CMD_CHANGE_PUSH_SWITCH");
                    // Same extras as the start command; the new switch value overwrites the stored
                    // one.
                    boolean newTopicSwitch = getIntent(PushService.this).getBooleanExtra("video_notifi", true);
                    String topicSwitchChanged = getIntent(PushService.this).getStringExtra("topic");
                    String pkgName = getIntent(PushService.this).getStringExtra("package_name");
                    Logger.d(TAG, "push switch changed : " + newTopicSwitch + " target: " + topicSwitchChanged);
                    topicSwitches.put(topicSwitchChanged, newTopicSwitch);
                    topicPackages.put(topicSwitchChanged, pkgName);
                    if (newTopicSwitch)
                    {
                        // The apps field is the topic's last character, as in joinApps.
                        collectEvent("PUSH_用户打开推送", topicSwitchChanged,
                            topicSwitchChanged.substring(topicSwitchChanged.length() - 1));
                    }
                    else
                    {
                        collectEvent("PUSH_用户关闭推送", topicSwitchChanged,
                            topicSwitchChanged.substring(topicSwitchChanged.length() - 1));
                    }
                    // Connects and subscribes, or unsubscribes and possibly disconnects, before
                    // the new state is backed up.
                    changeConnectState(topicSwitchChanged, newTopicSwitch);
                    Logger.d(TAG, "switch state changed, and backup data");
                    backupClientData();
                    
                    break;
                case MSG_WHAT_CHANGE_NETWORK_STATE:
                    Logger.d(TAG, "CMD_CHANGE_NETWORK_STATE");
                    // A missing extra counts as network on.
                    boolean newNetState = getIntent(PushService.this).getBooleanExtra("network_switch", true);
                    if (newNetState)
                    {
                        long current = System.currentTimeMillis();
                        long interval = current - getNetSwitchOpenLastTime();
                        setNetSwitchOpenLastTime(current);
                        Logger.d(TAG, "current - netSwitchOpenLastTime = " + interval);
                        // Repeats within 2 seconds are ignored: two network-on commands 1.5 s
                        // apart handle only the first, although the timestamp still moves to the
                        // second.
                        if (interval > 2 * 1000)
                        {
                            Logger.d(TAG, "ACTION_NETWORK_CHANGE");
                            Logger.d(TAG, "network is available");
                            collectEvent("PUSH_用户网络切换 ", joinTopics(topicSwitches), joinApps(topicSwitches));
                            String[] targetTopics = getActiveTopics(topicSwitches);
                            if (targetTopics.length > 0)
                            {
                                // tryConnect always starts a new connection, even if one is still
                                // up, and only then subscribes the active topics.
                                if (tryConnect(PushService.this))
                                {
                                    subscribeTopics(PushService.this, targetTopics);
                                }
                                else
                                {
                                    Logger.d(TAG, "connect failed(EVENT_NET_CHANGE)");
                                }
                            }
                        }
                    }
                    else
                    {
                        long current = System.currentTimeMillis();
                        long interval = current - getNetSwitchCloseLastTime();
                        setNetSwitchCloseLastTime(current);
                        Logger.d(TAG, "current - netSwitchCloseLastTime = " + interval);
                        if (interval > 2000)
                        {
                            Logger.d(TAG, "ACTION_NETWORK_CHANGE");
                            Logger.d(TAG, "network is closed");
                            collectEvent("PUSH_用户网络关闭", joinTopics(topicSwitches), joinApps(topicSwitches));
                            if (pushClient != null)
                            {
                                // The client object is kept, so a later state check finds it
                                // disconnected and reconnects.
                                pushClient.disConnect();
                            }
                        }
                    }
                    break;
                case MSG_WHAT_INTENT_NULL:
                    Logger.d(TAG, "MSG_WAHT_INTENT_NULL");
                    // Merges the preference backup into the current maps before choosing topics.
                    restoreBackupData();
                    Logger.d(TAG, "auto restart service action");
                    String[] targetTopics = getActiveTopics(topicSwitches);
                    // Connects only when online and at least one switch is on.
                    if (NetworkUtils.isNetworkAvailable(PushService.this) && targetTopics.length > 0)
                    {
                        if (tryConnect(PushService.this))
                        {
                            subscribeTopics(PushService.this, targetTopics);
                        }
                        else
                        {
                            Logger.d(TAG, "intent = null,connect failed, so will not subscribe");
                        }
                    }
                    break;
                case MSG_CMD_COLLECT_BASE_DATA:
                    Logger.d(TAG, "CMD_COLLECT_BASE_DATA");
                    if (hasSubscriber)
                    {
                        // A missing client is reported as disconnected.
                        boolean connected = pushClient == null ? false : pushClient.isConnected();
                        getPushManager().collectBaseData(connected, joinTopics(topicSwitches),
                            joinApps(topicSwitches));
                    }
                    else
                    {
                        Logger.d(TAG, "collect base info,but hasSubscribe = false");
                    }
                    break;
                case MSG_CMD_CHECK_MQTT_STATE:
                    Logger.d(TAG, "CMD_CHECK_MQTT_STATE");
                    // Three cases follow: a client that has dropped, a connected client whose
                    // subscription may be stale, and no client at all.
                    if (pushClient != null && NetworkUtils.isNetworkAvailable(PushService.this))
                    {
                        String[] topics = getActiveTopics(topicSwitches);
                        if (!pushClient.isConnected())
                        {
                            if (topics.length > 0)
                            {
                                Logger.d(TAG, "MQTT is not connected,so reconnecting...");
                                if (tryConnect(PushService.this))
                                {
                                    subscribeTopics(PushService.this, topics);
                                }
                                
                            }
                            else
                            {
                                Logger.d(TAG, "MQTT is not connected, and there is no subscriber recently");
                            }
                        }
                        else if (pushClient.isConnected())
                        {
                            Logger.d(TAG, "isLost = " + connectionLost);
                            // Equivalent to "!subscribed || connectionLost": either one forces a
                            // full reconnect and subscribe even while the client reports itself
                            // connected.
                            if (!(subscribed && !connectionLost))
                            {
                                // Cleared here so the next check no longer treats the old loss as
                                // pending.
                                connectionLost = false;
                                Logger.d(TAG, "PushService.SUBSCRIBED = false");
                                if (topics.length > 0)
                                {
                                    Logger.d(TAG, "MQTT is not connected,so reconnecting...");
                                    if (tryConnect(PushService.this))
                                    {
                                        subscribeTopics(PushService.this, topics);
                                    }
                                    
                                }
                                else
                                {
                                    Logger.d(TAG, "MQTT is not connected, and there is no subscriber recently");
                                }
                            }
                            else
                            {
                                Logger.d(TAG, "PushService.SUBSCRIBED = true");
                                Logger.d(TAG, "all open state topics: " + PushUtils.joinStrings(topics));
                                Logger.d(TAG, "subscribed topics: " + subscribedTopics);
                                // Topics that are on but not yet subscribed: active {a, b, c} with
                                // subscribed {a} fills [b, c, null], and copyOf with j = 2 trims
                                // it to [b, c].
                                String[] diffTopics = new String[topics.length];
                                int j = 0;
                                for (int i = 0; i < topics.length; i++)
                                {
                                    if (!subscribedTopics.contains(topics[i]))
                                    {
                                        diffTopics[j++] = topics[i];
                                    }
                                }
                                diffTopics = Arrays.copyOf(diffTopics, j);
                                Logger.d(TAG, "diff topics: " + PushUtils.joinStrings(diffTopics));
                                if (diffTopics.length > 0)
                                {
                                    Logger.d(TAG, "subscribe diff topics");
                                    // subscribed topics will be add in subscribe method;
                                    subscribeTopics(PushService.this, diffTopics);
                                }
                            }
                        }
                    }
                    else if (PushService.this.pushClient == null
                        && NetworkUtils.isNetworkAvailable(PushService.this))
                    {
                        // With no client at all, a connect is tried and all active topics are
                        // subscribed.
                        Logger.d(TAG, "pushManager = null,so connect,subscribe");
                        String[] topics = getActiveTopics(topicSwitches);
                        if (tryConnect(PushService.this))
                        {
                            subscribeTopics(PushService.this, topics);
                        }
                        else
                        {
                            Logger.d(TAG, "connect failed!(ACTION_PUSH_STATE)");
                        }
                        
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Rebuilds the connection for the current endpoint: the old client is shut down, a new one
     * connects and the active topics are subscribed; nothing happens when offline.
     */
    private void restartPush()
    {
        if (NetworkUtils.isNetworkAvailable(PushService.this))
        {
            Logger.d(TAG, "start to stop push");
            disconnectClient(0);
            String[] targetTopics = getActiveTopics(topicSwitches);
            Logger.d(TAG, "start new connection");
            if (connect())
            {
                subscribeTopics(targetTopics);
            }
        }
    }
    
    /**
     * Static forwarder used from the server-change command.
     */
    private static void restartPush(PushService service)
    {
        service.restartPush();
    }
    
    /**
     * Drops state for uninstalled packages: the data string has the form "package:name", so the
     * name is at index 1 after splitting on ":".
     */
    private BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                String data = intent.getDataString();
                String[] pkg = data.split(":");
                Logger.d(TAG, "package is uninstalled: " + pkg[1]);
                if (topicPackages.containsValue(pkg[1]))
                {
                    // Only the first topic found for the package is removed; other topics sharing
                    // that package stay.
                    Iterator<Map.Entry<String, String>> it = topicPackages.entrySet().iterator();
                    String topic = "";
                    while (it.hasNext())
                    {
                        Map.Entry<String, String> entry = it.next();
                        if (entry.getValue().equals(pkg[1]))
                        {
                            topic = entry.getKey();
                            break;
                        }
                    }
                    // Both maps and the backup are updated at once so a restore cannot bring the
                    // topic back.
                    topicSwitches.remove(topic);
                    topicPackages.remove(topic);
                    backupClientData();
                    // If the topic is subscribed, the unsubscribe is done on the event thread
                    // through MSG_DONT_RESPONSE.
                    if (subscribedTopics.contains(topic))
                    {
                        eventHandler.obtainMessage(MSG_DONT_RESPONSE, topic).sendToTarget();
                    }
                }
            }
        }
    };
    
    private void registerReceiver()
    {
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED broadcasts carry a package: URI, so the filter must name that
        // scheme to match them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, packageFilter);
    }
    
    /**
     * Counts switched-on entries and then fills an array of that size in a second pass over the
     * same map: {a=true, b=false, c=true} gives [a, c] in the map's iteration order.
     */
    private String[] getActiveTopics(Map<String, Boolean> topicSwitches)
    {
        // 客户端打开订阅的主题
        int openCount = 0;
        for (Map.Entry<String, Boolean> entry : topicSwitches.entrySet())
        {
            if (entry.getValue())
            {
                openCount++;
            }
        }
        String[] topics = new String[openCount];
        int i = 0;
        for (Map.Entry<String, Boolean> entry : topicSwitches.entrySet())
        {
            if (entry.getValue())
            {
                topics[i++] = entry.getKey();
            }
        }
        return topics;
    }
    
    /**
     * 开关状态改变，需要开启连接或者断开连接。
     *
     * @param targetTopic
     * @param state
     */
    private void changeConnectState(final String targetTopic, boolean state)
    {
        Logger.d(TAG, "func: changeConnectState");
        if (state)
        {
            // Switching any topic on marks the service as having a subscriber, even when offline.
            hasSubscriber = true;
            Logger.d(TAG, "#2: hasSubscriber = true");
            if (NetworkUtils.isNetworkAvailable(PushService.this))
            {
                // connect() replaces a missing or dropped client before subscribing; a live client
                // is subscribed directly.
                if (pushClient == null || pushClient != null && !pushClient.isConnected())
                {
                    Logger.d(TAG, "open connection when open push switch");
                    if (connect())
                    {
                        subscribeTopic(targetTopic);
                    }
                    else
                    {
                        Logger.d(TAG, "connect failed, so will not subscribe");
                    }
                }
                else if (pushClient != null && pushClient.isConnected())
                {
                    subscribeTopic(targetTopic);
                }
                
            }
            else
            {
                Logger.d(TAG, "network is not available");
            }
        }
        else
        {
            if (pushClient != null)
            {
                // The topic leaves the subscribed set only when the unsubscribe really went
                // through, which needs the network and a live connection.
                if (NetworkUtils.isNetworkAvailable(PushService.this) && pushClient.isConnected()
                    && pushClient.unsubscribe(targetTopic))
                {
                    Logger.d(TAG, "remove topic from set: " + targetTopic);
                    subscribedTopics.remove(targetTopic);
                }
                // When no subscribed topics remain, the subscriber flag is cleared and the
                // connection is closed.
                if (subscribedTopics.isEmpty())
                {
                    hasSubscriber = false;
                    Logger.d(TAG, "#3: hasSubscriber = false");
                    // on the service thread;
                    serviceHandler.post(new Runnable()
                    {
                        // Posted rather than run directly, so when this runs on the service thread
                        // the disconnect happens after the current command, including its backup,
                        // finishes.
                        @Override
                        public void run()
                        {
                            disconnectClient(0);
                        }
                    });
                }
            }
        }
    }
    
    // sync subscrbied topics;
    private void restoreBackupData()
    {
        // The stored string is split into "topic=switch/package" entries; an absent backup gives a
        // single empty entry, which is skipped.
        String[] topics = PushUtils.getStringValue(PushService.this, "backup_clients_pkg", "").split(",");
        for (int i = 0; i < topics.length; i++)
        {
            if (topics[i].isEmpty())
            {
                continue;
            }
            // "a=true/p" splits into topic "a", switch text "true" and package "p".
            String[] topicSwitchTmp = topics[i].split("=");
            String topic = topicSwitchTmp[0];
            String[] pkgTmp = topicSwitchTmp[1].split("/");
            String targetSwitch = pkgTmp[0];
            String targetPackage = pkgTmp[1];
            topicPackages.put(topic, targetPackage);
            // Any switch text other than "true" is stored as off.
            if (targetSwitch.equals("true"))
            {
                topicSwitches.put(topic, true);
            }
            else
            {
                topicSwitches.put(topic, false);
            }
        }
        Logger.d(TAG, "loaded backup topics set: " + topicSwitches);
        Logger.d(TAG, "loaded backup Packages set: " + topicPackages);
    }
    
    public static void setServerHost(String host)
    {
        // The new host is used at the next connect(); the current connection is unchanged.
        serverHost = host;
    }
    
    private static PushManager getPushManager()
    {
        return pushManager;
    }
    
    private static Intent getIntent(PushService service)
    {
        // Returns the intent of the last handled message that carried one, so only ServiceHandler
        // should call it.
        return service.serviceIntent;
    }
    
    public static void setServerPort(int port)
    {
        // Like setServerHost, this takes effect at the next connect().
        serverPort = port;
    }
    
}
