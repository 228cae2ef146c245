/*
 * Fetches a security body string from the security guard SDK synchronously on the caller's thread
 * and passes it to a listener.
 */
package com.youku.laifeng.baselib.support.im.socketio;

import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.youku.laifeng.baselib.utils.LFBaseWidget;

public class WuaHelper {
	
	public static void getWua(Listener listener){
		String wua="";
		try {
			Log.i(WuaHelper.class.getSimpleName()," start----");
			SecurityGuardManager mSecurityGuardManager=SecurityGuardManager.getInstance(LFBaseWidget.getApplicationContext());
			ISecurityBodyComponent mSecurityBodyComp=mSecurityGuardManager.getInterface(ISecurityBodyComponent.class);
			// The final argument is fixed at 0 here, whereas LFAliParamsUtils.getWua picks it from
			// the configured environment.
			wua =mSecurityBodyComp.getSecurityBodyDataEx(null, null, "", null, 4, 0);
			Log.i(WuaHelper.class.getSimpleName()," end----");
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Runs in finally, so the listener is called once, with "" if the SDK lookup threw.
			listener.onResult(wua);
			Log.i(WuaHelper.class.getSimpleName()," result----");
		}
	}
	
	interface Listener {
		void onResult(String wua);
	}
}
