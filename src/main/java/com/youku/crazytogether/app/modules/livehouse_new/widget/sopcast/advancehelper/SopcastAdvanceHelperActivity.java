/*
 * Full-screen helper page that shows live streaming statistics and a settings panel, both held by
 * its SopcastAdvanceHelperLayout. onCreate inflates and binds the layout, hands this activity to
 * the default EventBus through a, and wires a SettingConfirmBridge as the settings confirm
 * listener. onDestroy clears the flag and calls d. Each SopcastStatusEvent passed to
 * onEventMainThread is formatted into text for the info page.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbeto.sopcastsdk.entity.SopcastStreamInfo;
import com.garbeto.sopcastsdk.event.SopcastStatusEvent;
import com.youku.crazytogether.R;

import de.greenrobot.event.EventBus;

public class SopcastAdvanceHelperActivity extends Activity {
	/**
	 * True from onCreate until onDestroy, and shared by all instances because it is static.
	 */
	public static boolean isActive = false;

	public static void start(Activity action) {
		Intent intent = new Intent();
		intent.setClass(action, SopcastAdvanceHelperActivity.class);
		action.startActivity(intent);
	}
	@Bind(R.id.sopcastAdvanceHelperLayout)
	protected SopcastAdvanceHelperLayout mSopcastAdvanceHelperLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this,
				R.layout.lf_activity_sopcastadvancehelper, null);
		// Binding must come before the listener setup below, which reads the bound layout field.
		ButterKnife.bind(this, view);
		setContentView(view);
		isActive = true;
		EventBus.getDefault().a(this);
		mSopcastAdvanceHelperLayout
				.setSettingConfirmListener(new SettingConfirmBridge(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		EventBus.getDefault().d(this);
	}
	@OnClick(R.id.close)
	protected void OnCloseClick() {
		finish();
	}

	// The back key is swallowed; the page is left through the close button.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(SopcastStatusEvent status) {
		SopcastStreamInfo info = status.streamInfo;
		// fps and pendingPackets go through %d, so they must be integral types. The size is joined
		// as width*height, so 1280 and 720 give 1280*720.
		String text = String
				.format("采集尺寸:%1$s \nFPS:%2$d\n服务器地址:%3$s\n流ID:%4$s\n上传网速:%5$s\n总流量:%6$s\n待发送包数:%7$d\n直播时长:%8$s",
						info.width + "*" + info.height, info.fps, info.serverAddress,
						info.streamId, info.uploadSpeed, info.totalTraffic,
						info.pendingPackets, info.liveDuration);
		mSopcastAdvanceHelperLayout.showInfo(text);
	}
}
