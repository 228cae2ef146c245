/*
 * Builds custom toasts from inflated layouts: one shows a name with an optional user-level badge
 * near the bottom of the screen, and the other shows one line of text near the top. Each method
 * fills its views, sets gravity, offset and duration, and returns the toast without showing it, so
 * the caller must call show().
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.libcuteroom.model.data.LevelStatic;
import com.youku.laifeng.liblivehouse.R;

public class ToastFansWall {

	/**
	 * Shows the badge only when userlevelNow is positive and LevelStatic has a bitmap for that
	 * level's id as a string. For example, level 5 is looked up as "5". With level 0 or no bitmap,
	 * the image view is set to GONE so it takes no space.
	 */
	public static Toast makeText(Context context, CharSequence name, int userlevelNow,
			int duration) {
		Toast mToast = new Toast(context);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View mToastView = mLayoutInflater
				.inflate(R.layout.signtoast_layout, null);
		TextView mTextView = (TextView) mToastView
				.findViewById(R.id.textView_name_id);
		mTextView.setText(name);
		
		ImageView imageView = (ImageView) mToastView
				.findViewById(R.id.imageView_id);
		if(userlevelNow > 0  && LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow)) != null){
			Bitmap mBitmap = LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow));
			imageView.setImageBitmap(mBitmap);
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		mToast.setView(mToastView);
		// A y offset of 150 lifts the toast 150 pixels above the bottom edge.
		mToast.setGravity(Gravity.BOTTOM, 0, 150);
		mToast.setDuration(duration);
		return mToast;
	}
	
	
	/**
	 * Uses a different layout and text view id from the name toast, and the same 150-pixel offset
	 * measured down from the top.
	 */
	public static Toast makeText(Context context, CharSequence text,int duration) {
		Toast mToast = new Toast(context);
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View mToastView = mLayoutInflater
				.inflate(R.layout.toast_show_top, null);
		TextView mTextView = (TextView) mToastView.findViewById(R.id.text0);
		mTextView.setText(text);

		mToast.setView(mToastView);
		mToast.setGravity(Gravity.TOP, 0, 150);
		mToast.setDuration(duration);

		return mToast;
	}

}
