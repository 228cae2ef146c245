package com.youku.pushsdk.config;

/**
 * The MQTT server that the push service connects to; PushService sets it from the debug switch.
 */
public class PushServerConfig {
    public static String serverHost = "mqtt.push.example";
    public static int serverPort = 8080;
}
