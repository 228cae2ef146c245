/*
 * Fetches play-control data for one room over an MTOP call and reports the outcome to a Listener.
 * requestPlayControl builds the request from the room id, asks for both HttpFlv and Rtp stream
 * formats and sends it asynchronously. A non-null response passes its raw source string to
 * onSuccess, and a null request or null response goes to onFail, so every call ends in one of the
 * two.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.widgets.impl.BasePlugin;

import java.util.HashMap;

public class PlayControlRequestPlugin extends BasePlugin {
    /**
     * When set and supporting a method's id, the call is routed to it through ipc$dispatch and the
     * method body is skipped.
     */
    private static transient IpChange $ipChange;

    private Listener mListener;

    /**
     * The listener given here receives the outcome of every request this plugin sends.
     */
    public PlayControlRequestPlugin(Listener listener) {
        this.mListener = listener;
    }

    public void requestPlayControl(final String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44113")) {
            ipChange.ipc$dispatch("44113", new Object[]{this, roomId});
            return;
        }

        // roomId must be final because the anonymous HashMap subclass fills itself in an instance
        // initializer that reads it; streamFormat names the same two formats that PlayInfo keeps
        // as lists.
        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.laifeng.ilm.playCtrl", "1.0", new HashMap<String, String>() {{
            put("roomId", roomId);
            put("streamFormat", "HttpFlv,Rtp");
        }}, false, false);

        // A null request sends nothing, and the listener is told it failed.
        if (request != null) {
            // The callback runs later, so requestPlayControl itself returns at once with no
            // result.
            request.async(new INetCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onFinish(INetResponse response) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "44133")) {
                        ipChange.ipc$dispatch("44133", new Object[]{this, response});
                        return;
                    }
                    // Any non-null response counts as success whatever it contains; parsing the
                    // source string is left to the listener.
                    if (response != null) {
                        // 响应中含有RTC凭证，不写入日志
                        Dsl.getService(ILog.class).e("LFPlugin", "playCtrl response received");
                        mListener.onSuccess(response.getSource());
                    } else {
                        mListener.onFail();
                    }
                }
            });
        } else {
            mListener.onFail();
        }
    }

    public interface Listener {

        void onSuccess(String roomInfo);

        void onFail();
    }
}
