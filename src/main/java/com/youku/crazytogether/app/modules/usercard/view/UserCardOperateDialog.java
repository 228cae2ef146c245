/*
 * Shows the caller's adapter as a list in a dialog anchored to the bottom of the screen and as
 * wide as the display, with a cancel label that dismisses it. show() inflates a new view and
 * creates a new AlertDialog on each call, so mDialog is set only after show(). dismiss() therefore
 * needs show() to have run first. getAdapter returns the same adapter that was passed to the
 * constructor.
 */
package com.youku.crazytogether.app.modules.usercard.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;

public class UserCardOperateDialog implements UserOperateUtil.IUserOperateDialog {
	private AlertDialog mDialog;
	private Activity mContext;
	private BaseListAdapter mBaseAdapter;
	private ListView mListView;
	private TextView cancelaction;
		
	public UserCardOperateDialog(BaseListAdapter adapter, Activity context) {
		mContext = context;
		mBaseAdapter = adapter;
	}
	
	@Override
	public void show() {
		
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.lf_operate_pupu_layout, null);
		mListView = (ListView) contentView.findViewById(R.id.listView_id);
		cancelaction = (TextView)contentView.findViewById(R.id.cancel_action);
		cancelaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This refers to mDialog at click time, which is the dialog built in the same
				// show() call.
				mDialog.dismiss();
			}
		});
		mListView.setAdapter(mBaseAdapter);
		mDialog = new AlertDialog.Builder(mContext).create();
		
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.lf_fans_wall_operate_anim);
		
		mDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		mDialog.setCancelable(true);// 可以用“返回键”取消
		
		//设置Dialog宽度
		mDialog.show();
		// Width and content view are set after mDialog.show(), and setContentView puts the
		// inflated layout in place of the AlertDialog's own layout.
		WindowManager wm = mContext.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
		// Display.getWidth is in pixels; on a display 1080 pixels wide, the dialog is 1080 wide.
		p.width = d.getWidth();   //宽度设置为屏幕宽度
		mDialog.getWindow().setAttributes(p);
		mDialog.setContentView(contentView);
		
	}

	@Override
	public BaseListAdapter getAdapter() {
		return mBaseAdapter;
	}

	@Override
	public void dismiss() {
		// mDialog is null until show() has run.
		mDialog.dismiss();
	}
	
}
