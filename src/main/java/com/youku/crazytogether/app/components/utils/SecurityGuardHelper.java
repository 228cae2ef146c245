/*
 * Fetches a security token from the security guard SDK on a background thread pool and passes it,
 * URL-encoded as UTF-8, to a listener.
 */
package com.youku.crazytogether.app.components.utils;

import android.app.Activity;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SecurityGuardHelper {
	/**
	 * Returns at once, and the listener runs later on a pool thread. If the SDK throws
	 * SecException or encoding fails, only a stack trace is printed and the listener is never
	 * called.
	 */
	public static void getWtoken(final Activity activity,final getWtokenLintener tokenLintener){
		GarbetoThreadPool.getInstance().execute(new PriorityRunnable() {
			
			@Override
			public void run() {
				
		           try {
		        	   SecurityGuardManager smgr = SecurityGuardManager.getInstance(activity);
		        	   ISecurityBodyComponent securityBodyComp = smgr.getInterface(ISecurityBodyComponent.class);
		        	   String token = securityBodyComp.getSecurityBodyDataEx(null, null, "", null, 4,0);
		        	   String t = URLEncoder.encode(token,"UTF-8");
		        	   if(t!=null){
		        		   tokenLintener.onResult(t);
		        	   }
					} catch (SecException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
		           
			}

			
		});
	}
	/**
	 * Receives the URL-encoded token on the pool thread.
	 */
	public static interface getWtokenLintener{
		public void onResult(String token);
	}
}
