/*
 * Bottom-anchored guide dialog. Its guide type, image URL and Handler must be set with
 * setGuideData before showGuide is called. showGuide shows the dialog, sizes the window to the
 * screen and lifts it by 24% of the screen height. It then inflates the layout and gives change,
 * like and close listeners this dialog. Cancelling the dialog posts empty message 1003 to the
 * stored handler.
 */
package com.youku.laifeng.liblivehouse.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.StyleIds;

public class NewInstallerGuideDialog extends Dialog {

	private String imageUrl;

	Context context;
	int guideType;
	String guideText;
	Handler handler;
	/**
	 * showGuide casts this context to Activity to reach its WindowManager, so it must be an
	 * Activity.
	 */
	public NewInstallerGuideDialog(Context context) {
		super(context, StyleIds.NewInstallCustomerGuideDialogStyle);
		this.context = context;
	}
	
	/**
	 * Only stores values; showGuide reads guideType and imageUrl, and the cancel listener reads
	 * handler when a cancel happens.
	 */
	public void setGuideData(int guideType, String guideText, String imageUrl, Handler handler){
		this.guideType = guideType;
		this.guideText = guideText;
		this.imageUrl = imageUrl;
		this.handler = handler;
	}
	
	public void showGuide(){
		// The dialog is shown first; the gravity, size, offset and content view below are applied
		// to the window while it is showing.
		show();
		getWindow().setGravity(Gravity.BOTTOM);
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
	    android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
	    p.width = d.getWidth(); // 宽度设置为屏幕
	    p.height = d.getHeight(); // 高度设置为屏幕
	    // With bottom gravity, y is the distance up from the bottom edge. On a 1920-pixel-high
	    // screen it is (int)(1920*0.24) = 460 pixels.
	    p.y = (int) (context.getResources().getDisplayMetrics().heightPixels*0.24f);
	    getWindow().setAttributes(p); // 设置生效
		setCancelable(true);
		setCanceledOnTouchOutside(false);//此处控制对话框外点击是否取消
		setContentView(LayoutIds.newinstallcustomerguide_layout);
		Button button1 = (Button)findViewById(IdRes.change);
		button1.setOnClickListener(new GuideChangeClickListener(this));
		button1 = (Button)findViewById(IdRes.like);
		button1.setOnClickListener(new GuideLikeClickListener(this));
		button1 = (Button)findViewById(IdRes.close);
		button1.setOnClickListener(new GuideCloseClickListener(this));
		
		TextView titleText = (TextView) findViewById(IdRes.text);
		// Types 1 and 2 each set their own title string and change-button background. Any other
		// type keeps the text and background from the layout.
		if(guideType == 1){
			titleText.setText(context.getResources().getString(StringIds.new_install_guide_title_1));
			button1 = (Button)findViewById(IdRes.change);
			button1.setBackgroundResource(DrawableIds.guidance_surprise_btn_refresh);
		}else if(guideType == 2){
			titleText.setText(context.getResources().getString(StringIds.new_install_guide_title_2));
			button1 = (Button)findViewById(IdRes.change);
			button1.setBackgroundResource(DrawableIds.guidance_surprise_btn_back);
		}
		NetworkImageView image = (NetworkImageView)this.findViewById(IdRes.actor_image_id);
		// An exception from setting the image URL is printed and ignored, so the rest of the
		// dialog setup still runs.
		try{
			image.setImageUrl(imageUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Runs whenever the dialog is cancelled, such as with the back key (setCancelable is
		// true). Touches outside do not cancel it.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(1003);
			}
		});
	}

}
