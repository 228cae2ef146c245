/*
 * Login guide dialog with the same layout steps as the other guide. setCallbacks stores a Handler
 * and a GuideLoginCallback, and then showGuide shows the dialog at the bottom at full screen
 * width. Its login and close buttons get listeners holding this dialog. Cancelling posts empty
 * message 1003 to the stored handler.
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

import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StyleIds;

public class NewInstallerGuideDialogLogin extends Dialog {
	Context context;
	Handler handler;
	GuideLoginCallback listener;
	
	public NewInstallerGuideDialogLogin(Context context) {
		super(context, StyleIds.NewInstallCustomerGuideDialogStyle);
		this.context = context;
	}
	
	/**
	 * Call before showGuide; the cancel listener reads handler at cancel time.
	 */
	public void setCallbacks(Handler handler, GuideLoginCallback listener){
		this.listener = listener;
		this.handler = handler;
	}
	
	public void showGuide(){
		show();
		getWindow().setGravity(Gravity.BOTTOM);
		// The context is cast to Activity, so this dialog must be built with an Activity.
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
	    android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
	    p.width = d.getWidth(); // 宽度设置为屏幕
	    // Height is left as the window's current value; only the width is set to the screen. The
	    // bottom offset on a 1920-pixel-high screen is (int)(1920*0.28) = 537 pixels.
	    p.y = (int) (context.getResources().getDisplayMetrics().heightPixels*0.28f);
	    getWindow().setAttributes(p); // 设置生效
		setCancelable(true);
		setCanceledOnTouchOutside(false);//此处控制对话框外点击是否取消
		setContentView(LayoutIds.newinstallcustomerguide_gift_layout);
		Button button1 = (Button)findViewById(IdRes.login);
		button1.setOnClickListener(new GuideLoginClickListener(this));
		button1 = (Button)findViewById(IdRes.close);
		button1.setOnClickListener(new GuideLoginCloseClickListener(this));
		
		// Fires on any cancel, including the back key; outside touches do not cancel because
		// setCanceledOnTouchOutside is false.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.sendEmptyMessage(1003);
			}
		});
	}
	

}
