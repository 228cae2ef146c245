/*
 * Turns a room link or a room id into an enter-room request. enterRoomByUrl checks that the link
 * matches the room pattern and takes the id from its last path segment, then enterRoomById sends
 * it as the "aid" parameter asynchronously. The reply goes to one RoomEnterCallback built around
 * this object. On rejected input or a thrown exception, the waiting dialog the caller opened is
 * closed.
 */
package com.youku.crazytogether.app.components.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.HashMap;

public class EnterLiveRoomWrapperUtil {
	android.content.Context context;
	
	public EnterLiveRoomWrapperUtil(android.content.Context _context) {
		this.context = _context;
	}

	public void enterRoomByUrl(String url) {
		if (!url.contains(com.youku.laifeng.baselib.constant.LinkConstants.ROOM_LINK_PATTERN)) {
			WaitingProgressDialog.close();
			return;
		}
        // ContentUris.parseId reads the last path segment as a long, so a link ending in "/123"
        // yields "123".
        String aid = String.valueOf(ContentUris.parseId(Uri.parse(url)));
        enterRoomById(aid);
	}
	public void enterRoomById(String aid) {
		// Only the empty string is rejected; aid is dereferenced here, so it must not be null.
		if(aid.equals("")){
			WaitingProgressDialog.close();
			return;
		}
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("aid", aid);
			LFHttpClient.getInstance().getAsync(null, ApiUrls.getInstance().enterRoomUrl,
					params, callback);
		} catch (Exception e) {
			e.printStackTrace();
			WaitingProgressDialog.close();
		}
	}

	/**
	 * Created once per instance with a reference to it, and shared by every request this instance
	 * sends.
	 */
	LFHttpClient.ResponseCallback<String> callback = new RoomEnterCallback(this);
}
