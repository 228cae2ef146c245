// Stand-in for the ACCS push channel SDK (com.taobao.accs, not served): the service that receives a
// channel's data (the channel starts it with the data, handed to onData), and the connection state it broadcasts.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

public abstract class TaoBaseService extends Service {
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_DATA = "data";
    public static final String EXTRA_SERVICE_ID = "serviceId";
    public static final String EXTRA_DATA_ID = "dataId";
    public static final String EXTRA_DATA = "data";

    public static class ExtraInfo implements Serializable {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && COMMAND_DATA.equals(intent.getStringExtra(EXTRA_COMMAND))) {
            onData(intent.getStringExtra(EXTRA_SERVICE_ID), intent.getStringExtra(EXTRA_DATA_ID), null,
                    intent.getByteArrayExtra(EXTRA_DATA), new ExtraInfo());
        }
        return START_NOT_STICKY;
    }

    public abstract void onBind(String userId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String userId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String userId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onData(String userId, String dataId, String host, byte[] data, ExtraInfo extraInfo);

    public abstract void onResponse(String userId, String dataId, int errorCode, byte[] data, ExtraInfo extraInfo);

    /** The channel reports that the server's anti-brush check holds (or lifts) this client's data. */
    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean isInapp;
        public boolean connected;
        public int errorCode;
        public String errordetail;
    }
}
