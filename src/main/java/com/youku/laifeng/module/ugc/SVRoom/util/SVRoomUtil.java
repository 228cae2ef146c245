/*
 * Static helpers for the short-video room. A private preferences file holds two flags: the barrage
 * switch, which defaults to on, and the guide-shown flag, which defaults to off. The other helpers
 * open a user page, draw random integers in a range, and choose an ImageView scale type from a
 * bitmap's shape.
 */
package com.youku.laifeng.module.ugc.SVRoom.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class SVRoomUtil {

	private static final String IS_SHOW_GUIDE = "is_show_guide_svroom";
	private static final String SVROOM_PREFERENCES_NAME = "svroom_Preferences";
	private static final String BARRAGE_SWITCH = "Barrage_switch";


	/**
	 * This is an unchecked cast, so it throws ClassCastException unless the activity really is an
	 * SVRoomActivity.
	 */
	public static SVRoomActivity getSVRoomActivity(FragmentActivity activity) {
		return (SVRoomActivity) activity;
	}

	public static boolean isBarrageOn(Context context) {
		return getSVRoomSharedPreferences(context).getBoolean(BARRAGE_SWITCH, true);
	}

	private static SharedPreferences getSVRoomSharedPreferences(Context context) {
		return context.getSharedPreferences(SVROOM_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setBarrageSwitch(Context context, boolean isBarrageOn) {
		// commit() writes synchronously, and its boolean result is dropped here, unlike in
		// setHasShowGuide.
		getSVRoomSharedPreferences(context).edit().putBoolean(BARRAGE_SWITCH, isBarrageOn).commit();
	}

	public static void startUserPage(Context context, String userId) {
		// Only non-empty, all-digit ids go on, so "" or "12a" does nothing.
		if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
			// 跳转到用户页面
			EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, LFProtocolUtil.getEnterUserPageProtocol(userId)));
			// The context is cast after the event is posted, so callers must pass the
			// SVRoomActivity itself.
			SVRoomUtil.getSVRoomActivity((FragmentActivity)context).doWhenStartUserPage();
		}
	}

	public static boolean hasShowGuide(Context context) {
		return getSVRoomSharedPreferences(context).getBoolean(IS_SHOW_GUIDE, false);
	}

	public static boolean setHasShowGuide(Context context, boolean hasShowGuide) {
		return getSVRoomSharedPreferences(context).edit().putBoolean(IS_SHOW_GUIDE, hasShowGuide).commit();
	}

	/**
	 * 
	 * @param min
	 *            最小数
	 * @param max
	 *            最大数
	 * @return 返回一个min到max的随机数
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		// nextInt(bound) returns 0..bound-1, so adding min gives min..max inclusive. For example,
		// min 3 and max 5 give nextInt(3)+3, which is in 3..5. The span max-min+1 must be positive
		// or nextInt throws.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	public static int getRandomNum(int smallistNum, int BiggestNum) {
		int Random_result = 0;
		Random random = new Random();
		int draw = random.nextInt();
		// Math.abs(Integer.MIN_VALUE) stays negative, so that single draw returns 0 directly
		// instead of a value mapped into the range.
		if (draw == Integer.MIN_VALUE) {
			return 0;
		} else {
			Random_result = Math.abs(draw);
		}
		// The code takes the draw modulo the span, then adds the lower bound. With bounds 1 and 6
		// and a draw of 20, it computes 20 % 6 + 1 = 3.
		int result = Random_result % (BiggestNum - smallistNum + 1) + smallistNum;
		return result;
	}
	/**
	 * 根据宽高高确定scaletype
	 * @param bitmap
	 * @param imageView
	 */
	public static void setScaleType(Bitmap bitmap ,ImageView imageView){
		if(bitmap == null || imageView == null){
			return;
		}
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		// Portrait bitmaps fill the view and are cropped, while square or landscape ones fit
		// whole. For example, 720x1280 crops and 1280x720 fits.
		if (bitmapHeight > bitmapWidth) {	
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}
}
