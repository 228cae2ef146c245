/*
 * Builds a send event asking for one batch of the watcher list: a JSON object with "o" set to the
 * batch number and "l" to the batch size, handed with cmd to the inherited makeIOSendEvent.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher;

import com.youku.laifeng.baselib.support.im.send.IOSendEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGetWatcherList extends IOSendEvent {
    private static final String BATCH = "o";
    private static final String BATCH_SIZE = "l";
    private String args;

    public LiveGetWatcherList(int batch, int batchSize, String cmd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(BATCH, batch);
            jsonObject.put(BATCH_SIZE, batchSize);
            this.args = jsonObject.toString();

            makeIOSendEvent(cmd, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
