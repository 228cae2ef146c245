/*
 * Popup that shows a fixed notice layout with one OK control over the centre of a view's window.
 * It sizes itself to its content and takes focus and outside touches.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.crazytogether.R;

public class SopCastUnSupportPop extends PopupWindow {

	public SopCastUnSupportPop(Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.pop_render_not_support, null);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(view);
		// The btn_ok view must be a LinearLayout in this layout, or the cast throws.
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.btn_ok);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
		layout.setOnClickListener(new UnSupportClickListener(this));
	}

	public void showAtCenter(View v) {
		// Dismissing first means a repeat call shows the popup afresh instead of keeping the
		// current showing.
		if (isShowing()) {
			this.dismiss();
		}
		this.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
