/*
 * Avatar frame that loads a face image URL into an inner ImageView through the shared ImageLoader,
 * using the application's user-face options, under a background ImageView that each setter
 * configures. The layout is inflated and both image views are bound in the constructor, so the
 * setters can run right away. The gender setter picks a female or male background, the border
 * setter uses the gift border, and setInfo hides the background.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

public class RoundFaceImage extends FrameLayout {
	private View rootView;
	private ImageView background;
	private ImageView faceImage;
	
	public RoundFaceImage(Context context) {
		super(context);
		initView();
	}
	
	public RoundFaceImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * false picks the female background and true the male one. The background is made visible
	 * first because setInfo may have hidden it.
	 */
	public void setFaceByGender(boolean isMale, String info) {
		background.setVisibility(View.VISIBLE);
		if (!isMale) {
			background.setImageResource(DrawableIds.lf_roundface_background_female);
		} else {
			background.setImageResource(DrawableIds.lf_roundface_background_male);
		}
		ImageLoader.getInstance().displayImage(info, faceImage,
				LiveBaseApplication.getInstance().getUserFaceOptions());
	}

	/**
	 * Hides the background. The ring and border setters make it visible again.
	 */
	public void setInfo(String info) {
		background.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(info, faceImage,
				LiveBaseApplication.getInstance().getUserFaceOptions());
	}

	public void setInfoWithBorder(String info) {
		background.setImageResource(DrawableIds.gift_border);
		background.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(info, faceImage,
				LiveBaseApplication.getInstance().getUserFaceOptions());
	}

	private void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(LayoutIds.layout_widget_roundface, this, true);
		background = (ImageView) rootView.findViewById(IdRes.roundbackground);
		faceImage = (ImageView) rootView.findViewById(IdRes.imgv_userface);
	}
}
