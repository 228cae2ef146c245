/*
 * Shows a text bubble as a full-width popup above an anchor view. Each showBubble call rebuilds
 * the content from the text and an angle flag, then toggles: a bubble that is showing is
 * dismissed, and otherwise it is shown. Angle 1 has its own margins and offset, while any other
 * value picks margins by screen orientation.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.StyleIds;

/**
 * 气泡弹出框
 *
 */
public class BubblePopupWindow extends PopupWindow {

	private Context context;

	public BubblePopupWindow(Context context) {
		this.context = context;
	}

	/**
	 * The content is rebuilt even when the call only dismisses the bubble.
	 */
	public void showBubble(View root, String text, int angle) {
		createPopupWindowContent(text, angle);

		if (isShowing()) {
			// 隐藏气泡
			dismiss();
		} else {
			// 显示气泡
			if (angle == 1) {
				// showAsDropDown places the popup below the anchor, so the negative offset lifts
				// it by the anchor's height plus 52 dp (42 dp for other angles) to sit above it.
				showAsDropDown(root, 0, -root.getHeight() - DensityUtil.dip2px(52));
			} else {
				showAsDropDown(root, 0, -root.getHeight() - DensityUtil.dip2px(42));
			}

			// Because it is set after showing, the style applies from the next time the window is
			// shown.
			setAnimationStyle(StyleIds.cardPopupAnimation);
		}
	}

	private void createPopupWindowContent(String text, int angle) {
		// 背景
		setBackgroundDrawable(new BitmapDrawable());
		// 点击窗口外边不响应
		setOutsideTouchable(false);
		// 不获取焦点
		setFocusable(false);
		// 设置是否允许点击响应
		setTouchable(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the casts below need the text and the image to sit directly
		// in a RelativeLayout in this layout.
		View bubble = inflater.inflate(LayoutIds.goldenpopuplayout, null);

		// 文字
		TextView bubbleText = (TextView) bubble.findViewById(IdRes.text);
		bubbleText.setText(text);
		// 气泡尖角
		ImageView image = (ImageView) bubble.findViewById(IdRes.image);

		if (angle == 1) {
			// 设置文字右间距
			RelativeLayout.LayoutParams ltextParams = (RelativeLayout.LayoutParams) bubbleText.getLayoutParams();
			ltextParams.setMargins(0, 0, DensityUtil.dip2px(22), 0);
			// 设置尖角间距
			RelativeLayout.LayoutParams limageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
			limageParams.setMargins(0, DensityUtil.dip2px(-1.5f), DensityUtil.dip2px(36), 0);
		} else {
			//设置文字右间距
			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) bubbleText.getLayoutParams();
			// Landscape uses wider right margins, 24 dp for the text and 17 dp for the tip,
			// against 6 dp and 15 dp in portrait.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//横屏
				textParams.setMargins(0, 0, DensityUtil.dip2px(24), 0);
			} else {
				//竖屏
				textParams.setMargins(0, 0, DensityUtil.dip2px(6), 0);
			}
			//设置尖角间距
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//横屏
				imageParams.setMargins(0, DensityUtil.dip2px(-1.5f), DensityUtil.dip2px(17), 0);
			} else {
				//竖屏
				imageParams.setMargins(0, DensityUtil.dip2px(-1.5f), DensityUtil.dip2px(15), 0);
			}
		}

		setContentView(bubble);

		// 设置宽度
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置高度
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
