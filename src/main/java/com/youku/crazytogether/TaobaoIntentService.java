/*
 * Handles push messages delivered through the agoo base service. A message is dropped if the app
 * is in the foreground, if notifications are turned off in settings, or if teenager mode is on.
 * Otherwise its id and body are re-sent as an app broadcast under a fixed action.
 */
package com.youku.crazytogether;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.taobao.agoo.TaobaoBaseIntentService;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.teenager.TeenagerMode;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class TaobaoIntentService extends TaobaoBaseIntentService {

	@SuppressLint("WrongConstant")
	@Override
	protected void onMessage(Context context, Intent intent) {
		if (Utils.isAppOnForeground(context)) {
			LogUtil.e("TaobaoIntentService", "onMessage isfront");
			return;
		}
		if (!CommonSettingRecode.getInstance().isOpenNotify()) {
			LogUtil.e("TaobaoIntentService", "onMessage isOpenNotify vaule is false");
			return;
		}
		if (TeenagerMode.isEnabled()){
			LogUtil.e("TaobaoIntentService", "onMessage isTeenager");
			return;
		}
		String messageId = intent.getStringExtra("id");
		String text = intent.getStringExtra("body");
		LogUtil.i("TaobaoIntentService", "onMessage messageId: " + messageId + ", onMessage: " + text);
		Intent msg = new Intent();
		// setFlags replaces every flag, so it must come before addFlags; in the reverse order it
		// would clear the background-receiver flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			msg.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// FLAG_RECEIVER_INCLUDE_BACKGROUND, a hidden flag
			msg.addFlags(16777216);
		}
		// If the push intent had no "id" or "body" extra, these values are null and are passed on
		// as null.
		msg.putExtra("push_msg_id", messageId);
		msg.putExtra("push_msg_content", text);

		msg.setAction("com.youku.laifeng.action.TaobaoIntentService.MESSAGE");
		context.sendBroadcast(msg);
	}
}
