/*
 * Shows a launch screen whose layout and corner icon depend on the channel info read under the key
 * "cztchannel", sends a server config request, and then schedules a jump task. In onCreate the
 * layout is chosen and the icon shown, a SplashJumpTask is built from two intent flags, the user
 * auth manager is initialised, and a delay is set before the config request goes out. The delay
 * and task are shared with the lifecycle: onResume posts the task after delayMillis and onPause
 * removes it. The jump therefore fires only while the screen is visible, and it restarts from the
 * full delay on every resume.
 */
package com.youku.crazytogether;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.libcuteroom.ChannelInfo;
import com.youku.laifeng.libcuteroom.ChannelUtil;
import com.youku.laifeng.libcuteroom.user.auth.UserInfoManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

/**
 * 启动屏幕activity
 * 
 */
public class SplashscreenActivity extends Activity {
	/** 启动屏幕动画 */
	private Animation splashAnimation;
	/** handler */
	private Handler handler;
	/** 等待跳转任务 */
	private Runnable skipTask;
	/** 延迟退出窗口时间 */
	private int delayMillis;
	/** 上一次返回键事件时间 */
	private long lastBackPressMillis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws, so this call
		// stays ahead of the layout choice.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//首发渠道修改
		ChannelInfo channel = ChannelUtil.getChannel(this,
				"cztchannel");
		if(channel!=null){
			// layoutType 0, 1 and 2 select the lb, cb and rb layouts; any other value sets no
			// content view in this method.
			switch (channel.layoutType) {
			case 0:
				setContentView(R.layout.splashlayout_lb);
				break;
			case 1:
				setContentView(R.layout.splashlayout_cb);
				break;
			case 2:
				setContentView(R.layout.splashlayout_rb);
				break;
			default:
				break;
			}
		}
		else
		{
			// With no channel info the lb layout is used, the same as layoutType 0.
			setContentView(R.layout.splashlayout_lb);
		}
		showSplashImage(channel);
		
		splashAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		splashAnimation.setFillAfter(true);

		handler = new Handler();
		Intent intent = getIntent();
		// 是否来自后台运行
		boolean fromBackground = !intent.getBooleanExtra("isforeground", false);
		boolean isEnterRoom = intent.getBooleanExtra("start-enterroom-direct",
				false);
		skipTask = new SplashJumpTask(this, isEnterRoom, fromBackground);
		// 认证信息初始化
		UserInfoManager.init(this);

		// Example: a launch with isforeground=true gives 0 ms and the task runs on the first
		// resume; without it the task waits 2500 ms.
		delayMillis = fromBackground ? 2500 : 0;
		start();
	}

	/***
	 * 展示配置文件请求过程
	 */
	private void start() {
		requestConfig();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Removing the pending task here stops a jump while the screen is hidden; onResume posts
		// it again with the full delay.
		handler.removeCallbacks(skipTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// lastBackPressMillis starts at 0, so the first press always toasts. Example: a press
			// at t stores t; a second press at t+1500 exits, while one at t+2500 only toasts
			// again.
			if (System.currentTimeMillis() - lastBackPressMillis > 2000) {
				Toast.makeText(this, this.getString(R.string.main_exit_tips),
						Toast.LENGTH_SHORT).show();
				lastBackPressMillis = System.currentTimeMillis();
			} else {
				finish();
				// finish() alone would close only this screen; System.exit ends the whole process.
				System.exit(0);
			}

			// 去掉MENU键
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 展现开机图
	 * @param channel
	 */
	private void showSplashImage(ChannelInfo channel){
		//首发渠道修改
		RelativeLayout relative=(RelativeLayout)findViewById(R.id.shoufa_area);
		ImageView shoufaimg=(ImageView)findViewById(R.id.img_splash_shoufa_icon);
		// When channel is null the shoufa area keeps whatever visibility the layout gives it; the
		// icon is replaced only when getIcon returns a drawable.
		if(channel!=null){
			relative.setVisibility(View.VISIBLE);
			Drawable drawable=null;
			if(channel.iconName!=null){
				drawable = ChannelUtil.getIcon(this,
						channel.iconName);
				if(drawable!=null)
					shoufaimg.setImageDrawable(drawable);
			}
				
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		AppStatisticsUtil.record();
		handler.postDelayed(skipTask, delayMillis);
	}

	/**
	 * 请求服务器配置文件。
	 */
	private void requestConfig() {
		// The request carries no parameters, and its outcome is handled by ConfigCallback, which
		// is given this activity.
		LFHttpClient.getInstance().send(SplashscreenActivity.this,
				UrlConfig.getInstance().configUrl, null,
				new ConfigCallback(SplashscreenActivity.this));
	}
}
