/*
 * Builds a horizontal button from an icon ImageView and a label TextView, sized and styled from
 * custom attributes read once in the constructor. Both child views carry tags ("imageview" and
 * "tv") that playBounceAnimation and setHintText use to find them again. playBounceAnimation
 * scales the icon up and back down, and setImageDrawable swaps the icon.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.StyleableIds;

/**
 * 自定义图标加文字按钮
 */

public class CustomFanWallBtn extends LinearLayout{

	private Context context;
	private String text;
	private int textColor;
	private int textSize;
	private Drawable imageSrc;
	private int padding;
	private int imageSize;
	private int backgroundResId;
	
	private TextView textView;
	private ImageView iconView;

	public CustomFanWallBtn(Context context){
		this(context, null);
	}

	public CustomFanWallBtn(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public CustomFanWallBtn(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;

		// init
		TypedArray typedAttrs = context.obtainStyledAttributes(attrs, StyleableIds.CustomFanWallBtn);
		this.text = typedAttrs.getString(StyleableIds.CustomFanWallBtn_FanWallBtnText);
		this.textColor = typedAttrs.getColor(StyleableIds.CustomFanWallBtn_FanWallBtnTextColor, 0xffffffff);
		// Pixel-size defaults are raw pixels: 12 for text, 5 for padding and 20 for the icon side.
		this.textSize = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallBtn_FanWallBtnTextSize, 12);
		this.imageSrc = typedAttrs.getDrawable(StyleableIds.CustomFanWallBtn_fanWallBtnImageSrc);
		this.padding = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallBtn_FanWallBtnPadding, 5);
		this.imageSize = typedAttrs.getDimensionPixelSize(StyleableIds.CustomFanWallBtn_fanWallBtnImageSize, 20);
		// With no background attribute, the transparent colour resource is used.
		this.backgroundResId = typedAttrs.getResourceId(StyleableIds.CustomFanWallBtn_FanWallBtnBg, ColorIds.transparent);

		typedAttrs.recycle();

		initViews();
	}
	
	public void playBounceAnimation() {
		// The icon is looked up by the tag set in initViews; if it is not found, no animation
		// runs.
		ImageView iv = (ImageView) findViewWithTag("imageview");
		if(iv == null) {
			return;
		}
		
		// The icon grows to 1.6 times its size on both axes, then returns to 1.0.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(iv, "scaleX", 1.0f, 1.6f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(iv, "scaleY", 1.0f, 1.6f);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(iv, "scaleX", 1.6f, 1.0f);
		ObjectAnimator anim4 = ObjectAnimator.ofFloat(iv, "scaleY", 1.6f, 1.0f);
		// All four animators share one BounceInterpolator and an 800 ms duration. The grow pair
		// runs first and the shrink pair follows it.
		AnimatorSet animSet = new AnimatorSet();
		animSet.setInterpolator(new BounceInterpolator());
		animSet.play(anim1).with(anim2);
		animSet.play(anim3).with(anim4).after(anim1);
        animSet.setDuration(800);
        animSet.start();
	}
	
	/**
	 * 设置提示文本
	 */
	public void setHintText(String hint) {
		// A null hint keeps the current label. The label is found by the "tv" tag set in
		// initViews.
		if(hint != null) {
			TextView tv = (TextView) findViewWithTag("tv");
			tv.setText(hint);
		}
	}
	
	private void initViews(){
		
		// The same padding value sets the button's horizontal padding and, further down, the gap
		// between icon and label.
		setPadding(padding, 0, padding, 0);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		setClickable(true);
		setBackgroundResource(backgroundResId);
		
		iconView = new ImageView(context);
		LayoutParams iconViewParams = new LayoutParams(imageSize, imageSize);
		iconView.setLayoutParams(iconViewParams);
		iconView.setScaleType(ScaleType.CENTER_INSIDE);
		iconView.setImageDrawable(imageSrc);
		iconView.setTag("imageview");
		addView(iconView);
		
		textView = new TextView(context);
		LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.leftMargin = padding;
		textView.setLayoutParams(textViewParams);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTag("tv");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addView(textView);
	}
	
	/**
	 * Takes a drawable resource ID and replaces whatever icon the attributes supplied.
	 */
	public void setImageDrawable(int resid) {
		iconView.setImageResource(resid);
	}

}
