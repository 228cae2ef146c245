/*
 * Builds a "PatronSaint" send event with JSON argument rid. The String overload stores rid as a
 * JSON string and the int overload as a number, so 42 gives "42" versus 42.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGuardGodList extends IOSendEvent{

	public GetGuardGodList(String rid){
		JSONObject obj = new JSONObject();
		try {
			obj.put("rid",rid);
			setEventAndArgs("PatronSaint", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	public GetGuardGodList(int rid){
		JSONObject obj = new JSONObject();
		try {
			obj.put("rid",rid);
			setEventAndArgs("PatronSaint", obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}	
}
