/*
 * Turns an incoming deep-link URL into a start request for the home screen. The checks go in
 * order: room, web, live, then the four exact discovery tab URLs. Each match gives an action type
 * and an external string. These go straight to HomeActivity when no splash is needed, or are added
 * as "start-action-type" and "start-action-external" to the incoming intent, which is then
 * redirected to SplashscreenActivity. A URL that matches nothing just closes the activity.
 */
package com.youku.crazytogether;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.laifeng.libcuteroom.config.SchemeUrls;
import com.youku.laifeng.libcuteroom.utils.SessionManager;

public class JumpINActivity extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		String actionUrl = getIntent().getDataString();
        // A null data string becomes "", which matches none of the branches and only reaches the
        // final finish.
        if (actionUrl == null) {
            actionUrl = "";
        }
        if (actionUrl.contains(SchemeUrls.ROOM_PREFIX)) {

			// Everything after the prefix's length is taken as the room and appended to
			// LIVE_PREFIX. Example: ROOM_PREFIX+"123" gives type 0 and LIVE_PREFIX+"123", while
			// ROOM_PREFIX alone gives type 1.
			String room = actionUrl.substring(SchemeUrls.ROOM_PREFIX.length());
			int actionType = 0;
			String externalStr = SchemeUrls.LIVE_PREFIX;
            externalStr += room;
            if (room.equals("")) {
                actionType = 1;
            } else {
            	actionType = 0;
            }
            if (!SessionManager.getInstance().needsSplash()) {
                HomeActivity.start(this, actionType, externalStr);
            } else {
                // The incoming intent is reused, so its data and existing extras carry over to the
                // splash screen.
                Intent intent = getIntent();
                intent.setClass(this, SplashscreenActivity.class);
                intent.putExtra("start-action-type", actionType);
                intent.putExtra("start-action-external", externalStr);
                startActivity(intent);
            }
            finish();
        }
        else if (actionUrl.contains(SchemeUrls.WEB_PREFIX)) {
			if (!SessionManager.getInstance().needsSplash()) {
				HomeActivity.start(this, 5, actionUrl);
			} else {
				Intent intent = getIntent();
				intent.setClass(this, SplashscreenActivity.class);
				intent.putExtra("start-action-type", 5);
				intent.putExtra("start-action-external", actionUrl);
				startActivity(intent);
			}
            finish();
        }
		else if (actionUrl.contains(SchemeUrls.LIVE_PREFIX)) {
			if (!SessionManager.getInstance().needsSplash()) {
				HomeActivity.start(this, 0, actionUrl);
			} else {
				Intent intent = getIntent();
				intent.setClass(this, SplashscreenActivity.class);
				intent.putExtra("start-action-type", 0);
				intent.putExtra("start-action-external", actionUrl);
				startActivity(intent);
			}
			finish();
		}
		else if (actionUrl.equals(SchemeUrls.DISCOVERY_TAB_0)
				|| actionUrl.equals(SchemeUrls.DISCOVERY_TAB_1)
				|| actionUrl.equals(SchemeUrls.DISCOVERY_TAB_2)
				|| actionUrl.equals(SchemeUrls.DISCOVERY_TAB_3)) {
            // Discovery tabs use action type 2 with the tab index "0" to "3" as the external
            // string.
            String externalStr = "0";	// index
            if (actionUrl.equals(SchemeUrls.DISCOVERY_TAB_0)) {
            	externalStr = "0";
            } else if (actionUrl.equals(SchemeUrls.DISCOVERY_TAB_1)) {
            	externalStr = "1";
            } else if (actionUrl.equals(SchemeUrls.DISCOVERY_TAB_2)) {
            	externalStr = "2";
            } else if (actionUrl.equals(SchemeUrls.DISCOVERY_TAB_3)) {
            	externalStr = "3";
            }
            
			if (!SessionManager.getInstance().needsSplash()) {
	            HomeActivity.start(this, 2, externalStr);
			} else {
                Intent intent = getIntent();
                intent.setClass(this, SplashscreenActivity.class);
                intent.putExtra("start-action-type", 2);
                intent.putExtra("start-action-external", externalStr);
				startActivity(intent);
            }
            finish();
        }

        // The final exit for URLs that matched no branch.
        finish();
    }
}
