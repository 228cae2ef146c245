/*
 * Turns a room URL or id into a room-info GET request whose answer goes to
 * EnterLiveRoomResponseCallback. Every early exit closes the waiting dialog, so one shown by the
 * caller does not stay open.
 */
package com.youku.crazytogether.dynamic;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.config.LFConstants;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import java.util.HashMap;
import java.util.Map;

public class EnterLiveRoomWrapperUtil {

    Context context;

    public EnterLiveRoomWrapperUtil(Context context) {
        this.context = context;
    }

    /**
     * A URL without LFConstants.ROOM_URI is dropped. Otherwise ContentUris.parseId reads the last
     * path segment as a number, so a last segment "123" becomes "123".
     */
    public void enterRoomByUrl(String roomUrl) {
        if (!roomUrl.contains(LFConstants.ROOM_URI)) {
            WaitingProgressDialog.close();
            return;
        }
        String roomId = String.valueOf(ContentUris.parseId(Uri.parse(roomUrl)));
        enterRoomById(roomId);
    }

    /**
     * Only the empty string stops here. Any exception thrown while building or sending the request
     * is logged and closes the dialog.
     */
    public void enterRoomById(String roomId) {
        if (roomId.equals("")) {
            WaitingProgressDialog.close();
            return;
        }

        try {
            Map<String, String> param = new HashMap<>();
            param.put("", roomId);
            LFHttpClient.getInstance().get(null, UrlConfig.getInstance().roomInfoUrl, param, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }

    HttpCallback<String> responseHandler = new EnterLiveRoomResponseCallback(this);

}
