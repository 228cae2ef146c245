/*
 * Keeps one shared NotifyClient per process and hands out connection details as BeanNotifyClient
 * values. When a client is cached, getClientInfo reports it to the callback straight away. It then
 * always posts to the notify client URL, with a ClientInfoResponseListener that receives this
 * instance and the same callback. clear drops the cached client and JSON, so a later getClientInfo
 * only issues the request.
 */
package com.youku.laifeng.libcuteroom.model.data.bean;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class NotifyClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile NotifyClient instance = null;
    private static final Object lock = new Object();
    BeanNotifyClient client = null;
    JSONObject json = null;
    int maxRetries = 5;
    int retryCount = 0;

    public static NotifyClient getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotifyClient();
                }
            }
        }
        return instance;
    }

    public void clear(){
        client = null;
        json = null;
    }

    public interface ClientInfoCallback {
        void onClientInfo(BeanNotifyClient client);
    }

    public void getClientInfo(ClientInfoCallback callback) {
        Logger.e("NotifyClient", "getClientInfo[0]>>>>");
        if (client != null) {
            Logger.e("NotifyClient", "getClientInfo[1]>>>>");
            // Passes a new bean holding the four cached values, so the callback cannot change the
            // cached object through it; the request below is sent in this case too.
            callback.onClientInfo(new BeanNotifyClient(client.getIp(), client.getPort(), client.getToken(), client.getCid()));
        }
        else {
            Logger.e("NotifyClient", "getClientInfo[2]>>>>mClient == null");
        }
        Logger.e("NotifyClient", "getClientInfo[3]>>>>");
        LFHttpClient.getInstance().post(null, ApiUrls.getInstance().notifyClientUrl, null, new ClientInfoResponseListener(this, callback));
    }

    /**
     * Serializable holder of ip, port, token and cid as strings; the no-argument constructor
     * leaves all four null.
     */
    public static class BeanNotifyClient implements Serializable{
        private String ip;
        private String port;
        private String token;
        private String cid;

        public BeanNotifyClient(){}
        public BeanNotifyClient(String ip, String port, String token, String cid){
            this.ip = ip;
            this.port = port;
            this.token = token;
            this.cid = cid;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }
    }
}
