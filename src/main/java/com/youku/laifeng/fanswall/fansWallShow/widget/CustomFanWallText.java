/*
 * Shows a post's text with web links detected, capped at three lines, and adds a tappable button
 * below it when the text needs more room. Colors, sizes and the button label come from styled
 * attributes when the view is inflated from XML. setSayTextView rebuilds both child views on each
 * call and uses TextLayoutHelper to decide whether the button is needed. Taps on the button go to
 * ExpandClickListener2, which gets this view; showContentListener is the field that the two
 * setters fill.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.model.data.EmojiDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.TextSpanUtil;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.StyleableIds;

public class CustomFanWallText extends LinearLayout {

	private String sayText;
	private String clickText;
	private int sayTextColor;
	private int clickTextColor;
	private int sayTextSize;
	private int clickTextSize;
	
	/**
	 * Created only in setSayTextView when the text overflows, so it stays null or keeps an old
	 * instance otherwise.
	 */
	TextView clickTextView;
	TextView sayTextView;
	ShowContentListener2 showContentListener;
	/**
	 * Holds the text without its spans after the emoji conversion. It is set only for non-empty
	 * content, so it keeps its earlier value after an empty call.
	 */
	private String plainText = "";
	private TextLayoutHelper textMeasurer;
	private Context context;


	public CustomFanWallText(Context context){
		super(context);
		this.context = context;
		textMeasurer = new TextLayoutHelper();
		init();
	}

	/**
	 * Both constructors create textMeasurer, which setSayTextView needs for non-empty text.
	 * Size defaults of 12 are raw pixels and are applied with COMPLEX_UNIT_PX.
	 */
	public CustomFanWallText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 初始化
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CustomFanWallText);

		// With the one-argument constructor none of these is read, so the texts stay null and the
		// colors and sizes stay 0.
		sayText = a.getString(StyleableIds.CustomFanWallText_fanWallText);					
		sayTextColor = a.getColor(StyleableIds.CustomFanWallText_fanWallTextColor, 0xFFFFFFFF);
		sayTextSize = a.getDimensionPixelSize(StyleableIds.CustomFanWallText_fanWallTextSize, 12);

		
		clickText = a.getString(StyleableIds.CustomFanWallText_fanWallClickText);		
		clickTextColor = a.getColor(StyleableIds.CustomFanWallText_fanWallClickTextColor, 0xFFFFFFFF);
		clickTextSize = a.getDimensionPixelSize(StyleableIds.CustomFanWallText_fanWallClickTextSize, 12);

		textMeasurer = new TextLayoutHelper();		

		a.recycle();
		init();
	}

	/**
	 * Shares its field with setShowTotalContentListener; whichever runs last wins.
	 */
	public void setShowContentListener(ShowContentListener2 showContentListener) {
		this.showContentListener = showContentListener;
	}
	
	private void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Removes any earlier views first, so repeated calls replace the text instead of stacking it.
	 */
	public void setSayTextView(final String content) {
		this.removeAllViews();
		//对SaytextView进行布局
		sayTextView = new TextView(context);
		sayTextView.setAutoLinkMask(Linkify.WEB_URLS);//设置可以被识别的链接
		LayoutParams sayTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sayTextView.setLayoutParams(sayTextParams);
		sayTextView.setTextColor(sayTextColor);
		// Empty or null content gets a blank TextView with none of the size, line or overflow
		// setup.
		if (TextUtils.isEmpty(content)) {
			sayTextView.setText("");
			this.addView(sayTextView);
		}
		else {
			String text = EmojiDataManager.getInstance().convertEmoji(content);
			SpannableString ss = TextSpanUtil.buildSpannable(text, 50, null);
			plainText = ss.toString();
			sayTextView.setText(ss);
			sayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sayTextSize);
			sayTextView.setGravity(Gravity.FILL_VERTICAL);
			sayTextView.setMaxLines(3);
			// Example: screen 1080 px with 15dp margins at density 3 gives 1080 - 45 - 45 = 990 px
			// available for the text.
			int maxWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dipToPx(DensityUtil.getDimenDip(context, DimenIds.fans_wall_ugc_leftmargin)) - DensityUtil.dipToPx(DensityUtil.getDimenDip(context, DimenIds.fans_wall_ugc_rightmargin));//最大宽度是屏幕宽度-左右两边margin
			// Measures the emoji-converted string against the same three-line limit the TextView
			// uses, so the overflow check matches what is cut off on screen.
			textMeasurer.measure(text, null, null, 3, maxWidth, sayTextView.getPaint());

			this.addView(sayTextView);
			//对showcontent进行布局
			if (textMeasurer.isOverflow()) {
				clickTextView = new TextView(context);
				LayoutParams clickParams = new LayoutParams(DensityUtil.dipToPx(70.0F), DensityUtil.dipToPx(35.0F));
				clickParams.gravity = Gravity.LEFT;
				clickParams.topMargin = DensityUtil.dipToPx(5.0F);
				clickTextView.setLayoutParams(clickParams);
				clickTextView.setTextColor(clickTextColor);
				clickTextView.setText(clickText);
				clickTextView.setGravity(Gravity.CENTER);
				clickTextView.setBackgroundResource(DrawableIds.lf_selector_background_normal);
				clickTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, clickTextSize);
				clickTextView.setClickable(true);
				clickTextView.setOnClickListener(new ExpandClickListener2(this));
				this.addView(clickTextView);
			}			
		}	
	}
	
	public void setShowTotalContentListener(ShowContentListener2 showTotalContentListener){
		this.showContentListener = showTotalContentListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	
}
