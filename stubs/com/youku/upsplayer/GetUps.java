// Stand-in for the video info (UPS) client SDK (not in the tree, not served).
package com.youku.upsplayer;

import android.content.Context;

import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.network.HttpTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.Map;

/**
 * Stand-in for the video info (UPS) client, whose service protocol is not in the tree. A request
 * is answered on a worker thread with no video info and a failed connection, so callers take
 * their failure path.
 */
public class GetUps {
    private final Context mContext;
    private final HttpTask mHttpTask;
    private AntiTheftChainParam mAntiTheftChainParam;
    private String mHost;

    public GetUps(Context context, HttpTask httpTask) {
        mContext = context;
        mHttpTask = httpTask;
    }

    public void setAntiTheftChainParam(AntiTheftChainParam param) {
        mAntiTheftChainParam = param;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void getUrlInfo(PlayVideoInfo playVideoInfo, Map<String, String> extraParams,
                           NetworkParameter networkParameter, final IVideoInfoCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectStat stat = new ConnectStat();
                stat.connect_success = false;
                stat.errMsg = "video info service is not available";
                if (callBack != null) {
                    callBack.onGetVideoInfoResult(null, stat);
                }
            }
        }, "GetUps").start();
    }
}
