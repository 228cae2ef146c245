/*
 * Sets up two ACCS clients, tagged "default" and "youku", from one environment code read from
 * settings, and binds the device to each and later the user. init must run before bindUser,
 * because bindUser finds the clients by tag and both tags are registered in init. The private
 * getters map the code to hosts, app key and public key, and both clients share the key values.
 * Each client gets its own IAppReceiver, whose service lookups read one of the two static maps.
 * The youku client's onBindApp callback is where MKTHandler gets initialized, so that setup waits
 * on the bind result.
 */
package com.youku.crazytogether.app.modules.taobaosdk.accs;

import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;
import com.youku.crazytogether.app.application.mkt.MKTHandler;
import com.youku.crazytogether.app.modules.taobaosdk.constants.TLogConstants;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;
import java.util.Map;

public class AccsHelper {
    private static final String TAG = "AccsHelper";

    /**
     * Service id to receiver class name for the default client; getAllServices hands out this map
     * itself, not a copy.
     */
    private static final Map<String, String> SERVICES = new HashMap<String, String>() {
        {
            put("motu-remote", "com.youku.crazytogether.app.modules.taobaosdk.service.AccsTLogService");
        }
    };

    /**
     * Service ids for the youku client; the two message ids route to the same receiver class.
     */
    private static final Map<String, String> YOUKU_SERVICES = new HashMap<String, String>() {
        {
            put("powermsg-youku", "com.youku.crazytogether.app.application.mkt.AccsReceiverService");
            put("pmmonitor-youku", "com.youku.crazytogether.app.application.mkt.AccsReceiverService");
            put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        }
    };

    /**
     * Two independent try blocks, so an AccsException while setting up the default client is
     * logged and the youku client is still initialized.
     */
    public static void init(final Context context) {
        // Turns on printing and TLog output for both the ACCS logger and the network channel
        // logger.
        ALog.setPrintLog(true);
        ALog.setUseTlog(true);

        anet.channel.util.ALog.setPrintLog(true);
        anet.channel.util.ALog.setUseTlog(true);

        // Every later value derives from this one code, e.g. 2 selects the test hosts, the test
        // app key and public key 0, while an unknown code such as 7 falls back to the online
        // values.
        int env = SettingConfig.getAliEnv();
        String inapp_host = getInAppHost(env);
        String channel_host = getChannelHost(env);
        int pubkey = getPubKey(env);
        final String appkey = getAppKey(env);
        try {
            // The environment is set before init, so it matches the setConfigEnv value in the
            // builder.
            ACCSClient.setEnvironment(context, env);

            // The default client gets both a channel host and an in-app host, the same public key
            // for each, and keep-alive.
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
                    .setTag("default")
                    .setAppKey(appkey)
                    .setChannelHost(channel_host)
                    .setInappHost(inapp_host)
                    .setChannelPubKey(pubkey)
                    .setInappPubKey(pubkey)
                    .setConfigEnv(env)
                    .setKeepAlive(true);
            MyLog.d(TAG, "Accs-taobao init");
            ACCSClient.init(LFBaseWidget.getApplicationContext(), builder.build());
            // The lookup tag must equal setTag("default") above; the device is bound by its UT
            // device id and the result arrives in AccsTaobaoCallback.onBindApp.
            ACCSClient.getAccsClient("default").bindApp(UTAgent.getUtdid(context), new AccsTaobaoCallback());
        } catch (AccsException e) {
            e.printStackTrace();
            MyLog.d(TAG, "init Accs-Taobao AccsException " + e);
        }

        // The youku client takes its in-app host from getYkInappHost and disables its channel, so
        // its channel host is left null.
        String ykInappHost = getYkInappHost(env);
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setInappHost(ykInappHost)
                    .setInappPubKey(pubkey)
                    .setChannelHost(null)
                    .setChannelPubKey(pubkey)
                    .setConfigEnv(env)
                    .setAppKey(appkey)
                    .setDisableChannel(true)
                    .setTag("youku");
            MyLog.d(TAG, "Accs-youku init");
            ACCSClient.init(context, builder.build());

            // "youku" here, in setTag and in ACCS_YOUKU_TAG must stay the same string, since
            // bindUser looks the client up by the constant.
            ACCSClient ykAccsClient = ACCSClient.getAccsClient("youku");
            ykAccsClient.bindApp(UTAgent.getUtdid(context), new AccsYoukuCallback());
        } catch (AccsException e) {
            MyLog.d(TAG, "init Accs-Youku AccsException " + e);
        }
    }

    /**
     * Binds the logged-in user to both clients, the counterpart of the unbind on logout. Each
     * client has its own try block, so a failure on the first does not skip the second.
     */
    public static void bindUser(String userId) {
        try {
            ACCSClient.getAccsClient("default").bindUser(userId);
        } catch (AccsException e) {
            MyLog.d(TAG, "bindUser Accs-Taobao AccsException " + e);
        }
        try {
            ACCSClient.getAccsClient(ACCS_YOUKU_TAG).bindUser(userId);
        } catch (AccsException e) {
            MyLog.d(TAG, "bindUser Accs-Youku AccsException " + e);
        }
    }

    /**
     * Environment codes 0, 1 and 2 pick the online, preview and test keys; any other code falls
     * back to the online key.
     */
    private static String getAppKey(int env) {
        String appkey = null;
        if (env == 0) {//online env
            appkey = TLogConstants.ACCS_APPKEY;
        } else if (env == 1) {//rc env
            appkey = TLogConstants.ACCS_APPKEY_PREVIEW;
        } else if (env == 2) {//test env
            appkey = TLogConstants.ACCS_APPKEY_TEST;
        } else {
            appkey = TLogConstants.ACCS_APPKEY;
        }
        return appkey;
    }

    /**
     * Only code 2 yields 0; codes 0, 1 and every unknown code yield 11, and init uses the result
     * for both channel and in-app keys.
     */
    private static int getPubKey(int env) {
        int pubkey = 0;
        if (env == 0) {//online env
            pubkey = 11;
        } else if (env == 1) {//rc env
            pubkey = 11;
        } else if (env == 2) {//test env
            pubkey = 0;
        } else {
            pubkey = 11;
        }
        return pubkey;
    }

    /**
     * In-app host for the default client; unknown codes get the code-0 host.
     */
    private static String getInAppHost(int env) {
        String inapp_host = null;
        if (env == 0) {//online env
            inapp_host = "youku-acs.m.taobao.com";
        } else if (env == 1) {//rc env
            inapp_host = "youku-acs.wapa.taobao.com";
        } else if (env == 2) {//test env
            inapp_host = "youku-acs.waptest.taobao.com";
        } else {
            inapp_host = "youku-acs.m.taobao.com";
        }
        return inapp_host;
    }

    /**
     * Channel host for the default client, with the same fallback to the code-0 host.
     */
    private static String getChannelHost(int env) {
        String channel_host = null;
        if (env == 0) {//online env
            channel_host = "youku-jmacs.m.taobao.com";
        } else if (env == 1) {//rc env
            channel_host = "youku-jmacs.wapa.taobao.com";
        } else if (env == 2) {//test env
            channel_host = "youku-jmacs.waptest.taobao.com";
        } else {
            channel_host = "youku-jmacs.m.taobao.com";
        }
        return channel_host;
    }

    /**
     * In-app host for the youku client; public, unlike the other getters, and unknown codes get
     * the code-0 host.
     */
    public static String getYkInappHost(int env) {
        String inapp_host = null;
        if (env == 0) {//online env
            inapp_host = "msgacs.example";
        } else if (env == 1) {//rc env
            inapp_host = "pre-msgacs.example";
        } else if (env == 2) {//test env
            inapp_host = "daily-msgacs.example";
        } else {
            inapp_host = "msgacs.example";
        }
        return inapp_host;
    }

    /**
     * Receiver for the default client: it logs bind and unbind results, leaves onData and
     * onSendData empty, and answers service lookups from SERVICES.
     */
    private static class AccsTaobaoCallback implements IAppReceiver {
        @Override
        public void onData(String userId, String dataId, byte[] data) {
        }

        @Override
        public void onBindApp(int errorCode) {
            MyLog.d(TAG, "Accs-Taobao onBindApp result: " + errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {
            MyLog.d(TAG, "Accs-Taobao onUnbindApp result: " + errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            MyLog.d(TAG, "Accs-Taobao onBindUser result: " + errorCode + " userId: " + userId);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            MyLog.d(TAG, "Accs-Taobao onUnbindUser result: " + errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {

        }

        @Override
        public String getService(String serviceId) {
            // Returns null for any service id not in the map.
            return SERVICES.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            return SERVICES;
        }

    }

    /**
     * Receiver for the youku client; same shape as the default one but answers lookups from
     * YOUKU_SERVICES.
     */
    private static class AccsYoukuCallback implements IAppReceiver {
        @Override
        public void onData(String userId, String dataId, byte[] data) {

        }

        @Override
        public void onBindApp(int errorCode) {
            MyLog.d(TAG, "Accs-Youku onBindApp result: " + errorCode);
            // Runs on every bind report whatever the error code, so MKTHandler is initialized even
            // after a failed bind.
            MKTHandler.getInstance().init(LFBaseWidget.getApplicationContext());
        }

        @Override
        public void onUnbindApp(int errorCode) {
            MyLog.d(TAG, "Accs-Youku onUnbindApp result: " + errorCode);
        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            MyLog.d(TAG, "Accs-Youku onBindUser result: " + errorCode + " userId: " + userId);
        }

        @Override
        public void onUnbindUser(int errorCode) {
            MyLog.d(TAG, "Accs-Youku onUnbindUser result: " + errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
        }

        @Override
        public String getService(String serviceId) {
            return YOUKU_SERVICES.get(serviceId);
        }

        @Override
        public Map<String, String> getAllServices() {
            return YOUKU_SERVICES;
        }

    }

    private static final String MONITOR_SERVER_ID = "pmmonitor-youku";
    private static final String POWER_SERVER_ID = "powermsg-youku";
    /**
     * Tag of the youku client, shared by init and bindUser.
     */
    public static final String ACCS_YOUKU_TAG = "youku";
}
