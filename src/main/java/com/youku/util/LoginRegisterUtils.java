/*
 * Opens the login/register screen through an implicit intent action, marks the launch as
 * gift-originated when asked, saves a room link in shared static fields, then slides the screen in
 * from the bottom.
 */
package com.youku.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;

public class LoginRegisterUtils {
	public static void login(Activity context, String audienceRoomId, boolean isGift) {

		Intent intent = new Intent("android.intent.action.garbeto.loginregister");
		// Needed because the launch goes through the LibAppApplication instance, not the calling
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (isGift)
			intent.putExtra("intent.data.come.from", 0);
		// A null or empty room id leaves any previously stored room link untouched.
		if (TextUtils.isEmpty(audienceRoomId) == false) {
			LiveBaseApplication.sNeedOpenRoom = "lf://room/" + audienceRoomId;
			LiveBaseApplication.sNeedOpenRoomtype = 1;
		}
		LibAppApplication.getInstance().startActivity(intent);
		context.overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom,
				R.anim.umeng_socialize_slide_out_from_bottom);
	}

	public static void login(Activity context) {
		login(context, "", false);
	}

	public static void login(Activity context, String audienceRoomId) {
		login(context, audienceRoomId, false);
	}
}
