/*
 * Packs a batch index and a batch size into a JSON object under the keys "o" and "l". It then
 * passes the object's string form and the given event name to makeIOSendEvent from the IOSendEvent
 * base. If a put fails, the exception is only printed and makeIOSendEvent is not called.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher;

import com.youku.laifeng.baselib.support.im.send.IOSendEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetWatcherList extends IOSendEvent {
    private static final String BATCH = "o";
    private static final String BATCH_SIZE = "l";
    private String args;

    public LiveGetWatcherList(int batch, int batch_size, String event) {
        JSONObject data = new JSONObject();
        try {
            data.put("o", batch);
            data.put("l", batch_size);
            this.args = data.toString();
            makeIOSendEvent(event, this.args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
