/*
 * Checks, off the calling thread, whether a host accepts TCP connections on a fixed port.
 * checkServerConnectionForScreenMirror starts a new thread per call, which tries one socket
 * connect, reports true or false through the listener, and closes the socket.
 */
package com.youku.ykmediasdk.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.listener.YKMNetworkListener;

import java.net.InetSocketAddress;
import java.net.Socket;

public class YKMNetworkUtils {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Connect timeout in milliseconds and the fixed port probed on serverIp.
     */
    private static final int mDefaultPingTimeoutMs = 5000;
    private static final int mDefaultServerPingPort = 1933;

    public static void checkServerConnectionForScreenMirror(final String serverIp, final YKMNetworkListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1683")) {
            ipChange.ipc$dispatch("1683", new Object[]{serverIp, listener});
            return;
        }

        // A fresh thread is started on each call, so the caller returns at once and the listener
        // runs on this worker thread, not on the caller's.
        new Thread(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1742")) {
                    ipChange.ipc$dispatch("1742", new Object[]{this});
                    return;
                }

                Socket socket = new Socket();
                try {
                    try {
                        // Every failure lands in the catch and reports false. This covers a host
                        // that cannot be resolved, a null host (InetSocketAddress rejects it) and
                        // no answer within 5000 ms. A null listener simply gets no report.
                        socket.connect(new InetSocketAddress(serverIp, mDefaultServerPingPort), mDefaultPingTimeoutMs);
                    } catch (Exception ex) {
                        if (listener != null) {
                            listener.onConnectResult(false);
                        }
                        // The return still runs the finally block, so the socket is closed after
                        // both outcomes.
                        return;
                    }
                    if (listener != null) {
                        listener.onConnectResult(true);
                    }
                } finally {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
