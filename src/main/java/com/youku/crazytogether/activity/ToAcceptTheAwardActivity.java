/*
 * Shows an achievement reward in a small dialog-style window: an image and a list of reward
 * descriptions, both looked up in MissionConfig by the achid extra. start adds
 * FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch it. onCreate sizes the window, then
 * runs loadAchievement before initViews, because initViews reads reward and achievementText. The
 * close, confirm and cancel controls each just finish the screen.
 */
package com.youku.crazytogether.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.NoScrollListView;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseActivity;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取奖励的dialog；
 */
public class ToAcceptTheAwardActivity extends giftParticleHelperBaseActivity {
	private ImageView achImage;
	private NoScrollListView rewardList;

	private MissionConfig.BeanReward reward;
	/**
	 * Holds the value from getAchievementImageUrl, which initViews passes to ImageLoader as the
	 * image URI for achImage.
	 */
	private String achievementText;
	private List<MissionConfig.BeanRewardDesc> rewardDescs;

	public static void start(Context context, int id) {
		Intent intent = new Intent(context, ToAcceptTheAwardActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("achid", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window do not dismiss it.
		setFinishOnTouchOutside(false);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.to_accept_reward_dialog_layout, null);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ViewUtil.adjustForLandscape(dialogview);
		}
		setContentView(dialogview);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is 260 dp wide and as tall as its content.
		params.width = DensityUtil.dp2px(260);
		window.setAttributes(params);
		loadAchievement();
		initViews();
	}

	private void loadAchievement() {
		// Falls back to id 1 when the extra is missing.
		int id = getIntent().getIntExtra("achid", 1);
		achievementText = MissionConfig.getInstance().getAchievementImageUrl(id);
		reward = MissionConfig.getInstance().getAchievementReward(id);
	}

	private void initViews() {
		ImageView close = (ImageView) findViewById(R.id.close_iv);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button confirm = (Button) findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rewardList = (NoScrollListView) findViewById(R.id.achievements_reward_lv);
		rewardDescs = new ArrayList<>();
		// The adapter is given rewardDescs, which is refilled in place below, so
		// notifyDataSetChanged is enough to show the rewards.
		TaskRewardAdapter adapter = new TaskRewardAdapter(this, rewardDescs, this);
		rewardList.setAdapter(adapter);

		achImage = (ImageView) findViewById(R.id.ach_iv);
		// With no reward the list stays empty. With a reward but null descriptions, the adapter is
		// notified while the list is still empty.
		if (reward != null) {
			List<MissionConfig.BeanRewardDesc> descs = reward.getDescr();
			if (descs != null) {
				rewardDescs.clear();
				rewardDescs.addAll(descs);
			}
			adapter.notifyDataSetChanged();
		}

		ImageLoader.getInstance().displayImage(achievementText, achImage, LiveBaseApplication.getInstance().getImageOptions());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
