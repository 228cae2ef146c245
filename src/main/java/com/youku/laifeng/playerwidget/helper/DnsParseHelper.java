/*
 * Resolves the host of a URL to an IP address on an AsyncTask and hands the url, ip and port to
 * the listener on the main thread. Each dnsParse call starts a new task and keeps only the latest
 * in mDnsParseTask, so dnsParseCancel reaches only the most recent lookup. The listener is read
 * when the callback runs, not when the lookup starts.
 */
package com.youku.laifeng.playerwidget.helper;

import android.net.Uri;
import android.os.AsyncTask;

import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.sdk.playerwidget.model.NetInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * DNS解析
 */

public class DnsParseHelper {
    private static final String TAG = "Video-DNS";
    private DnsParseAsyncTask mDnsParseTask;
    private DnsParseListener mParseListener;

    /**
     * dns解析监听器
     */
    public interface DnsParseListener {
        /**
         * 解析成功
         *
         * @param netInfo url ip port
         */
        void onDnsParseSuccess(NetInfo netInfo);

        /**
         * 解析取消
         */
        void onDnsParseCancelled();
    }

    public void setDnsParseListener(DnsParseListener listener) {
        mParseListener = listener;
    }

    public void dnsParse(String url) {
        mDnsParseTask = new DnsParseAsyncTask();
        mDnsParseTask.execute(url);
    }

    /**
     * Cancels only a task that has neither finished nor been cancelled. AsyncTask then calls
     * onCancelled instead of onPostExecute.
     */
    public void dnsParseCancel() {
        if (mDnsParseTask != null && mDnsParseTask.getStatus() != AsyncTask.Status.FINISHED &&
                ! mDnsParseTask.isCancelled()) {
            mDnsParseTask.cancel(true);
        }
    }

    private class DnsParseAsyncTask extends AsyncTask<String, Integer, NetInfo> {
        @Override
        protected NetInfo doInBackground(String... params) {
            Uri uri = Uri.parse(params[0]);
            String ipAddrStr = "";
            int port = uri.getPort();
            // getPort gives -1 when the URL names no port, and 80 is used whatever the scheme, so
            // an https URL without a port still reports 80.
            if (port == -1) {
                port = 80;
            }
            try {
                InetAddress ipAddr = InetAddress.getByName(uri.getHost());
                if (ipAddr != null) {
                    ipAddrStr = ipAddr.getHostAddress();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            NetInfo netInfo = new NetInfo();
            netInfo.url = params[0];
            netInfo.ip = ipAddrStr;
            netInfo.port = port;
            return netInfo;
        }

        @Override
        protected void onPostExecute(NetInfo result) {
            MyLog.d(TAG, "DNS Parse success");
            MyLog.d(TAG, "DNS Parse ip: " + result.ip + " port: " + result.port);
            if (mParseListener != null) {
                mParseListener.onDnsParseSuccess(result);
            }
        }

        @Override
        protected void onCancelled() {
            MyLog.d(TAG, "DNS Parse canceled");
            if (mParseListener != null) {
                mParseListener.onDnsParseCancelled();
            }
        }
    }
}
