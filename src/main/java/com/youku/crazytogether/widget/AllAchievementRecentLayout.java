/*
 * Shows a row of recently earned achievement medals with a more button after the icons; the button
 * is placed by translationX rather than by layout. setRecent fills the row and places the button.
 * While the view is attached, an event of type 3 for an id not yet shown puts that medal at the
 * front. The button only moves with a new icon while fewer than three icons were shown; beyond
 * that, a delayed RecentOverflowRunnable is posted instead.
 */
package com.youku.crazytogether.widget;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.NoGetAndRecentAchieBean;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllAchievementRecentLayout extends LinearLayout {

	Context context;

	private TextView titleView;

	LinearLayout contentLayout;

	List<NoGetAndRecentAchieBean> recentList;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
	private MissionConfig missionConfig;

	private ImageView moreButton;

	/**
	 * Measured width of one icon view, used to place the more button and measured again when an
	 * icon is added.
	 */
	private int itemWidth;

	AchievementsTaskPromptWindow promptWindow;
	public AllAchievementRecentLayout(Context context) {
		this(context, null);
	}

	public AllAchievementRecentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AllAchievementRecentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {

		promptWindow = new AchievementsTaskPromptWindow(this.context);

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = LiveBaseApplication.getInstance().getMedalOptions();

		missionConfig = com.youku.laifeng.libcuteroom.model.data.MissionConfig.getInstance();
		LayoutInflater.from(context).inflate(R.layout.all_achie_recent_item,
				this, true);
		titleView = (TextView) findViewById(R.id.title_tv_id);
		titleView.setText("最近获得的成就");
		contentLayout = (LinearLayout) findViewById(R.id.content_id);

		moreButton = (ImageView) findViewById(R.id.imageViewAll_id);
		moreButton.setOnClickListener(new RecentMoreClickListener(this));
	}

	/**
	 * Rebuilds the row from data, which is kept by reference and later added to at the front. data
	 * must not be empty, because the last inflated view is the one measured for the item width.
	 */
	public void setRecent(List<NoGetAndRecentAchieBean> data) {
		this.recentList = data;
		contentLayout.removeAllViews();
		View view = null;
		for (int i = 0; i < data.size(); i++) {
			final int achId = data.get(i).getAchId();
			view = LayoutInflater.from(context).inflate(
					R.layout.all_achie_item_image_icon, null);
			ImageView imageViewIcon = (ImageView) view
					.findViewById(R.id.imageView_icon_id);

			imageViewIcon.setOnClickListener(new RecentIconClickListener(this,
					imageViewIcon, achId));

			MissionConfig.BeanAchievement bean = missionConfig
					.getAchievement(achId);
			if (bean != null) {
				imageLoader.displayImage(bean.getIcon(), imageViewIcon,
						displayOptions, null);
			}

			contentLayout.addView(view);
		}

		// The button is moved past at most three icons. With 5 icons of 60 px, offset is 3 and the
		// button goes to 180 px; with 2 icons it goes to 120 px.
		int num = contentLayout.getChildCount();
		int offset = num >= 3 ? 3 : num;
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		itemWidth = view.getMeasuredWidth();

		// A zero duration applies the shift at once, placing the button without visible motion.
		ObjectAnimator translateAm = ObjectAnimator.ofFloat(moreButton,
				"translationX", 0, offset * itemWidth).setDuration(0);
		translateAm.setInterpolator(new LinearInterpolator());
		translateAm.start();
	}

	/**
	 * For type 3 events, adds at the front the medal of an achievement not already in the row;
	 * other types and duplicates are ignored.
	 */
	public void onEventMainThread(AchievementEvent data) {

		if (data.type == 3) {

			int hasSame = -1;
			for (int i = 0; i < recentList.size(); i++) {
				if (recentList.get(i).getAchId() == data.achId) {
					hasSame = i;
					break;
				}
			}

			if (hasSame == -1) {

				View view = LayoutInflater.from(context).inflate(
						R.layout.all_achie_item_image_icon, null);
				ImageView imageViewIcon = (ImageView) view
						.findViewById(R.id.imageView_icon_id);
				imageViewIcon.setOnClickListener(new RecentEventIconClickListener(
						this, imageViewIcon, data));

				MissionConfig.BeanAchievement bean = missionConfig
						.getAchievement(data.achId);
				if (bean != null) {
					imageLoader.displayImage(bean.getIcon(),
							imageViewIcon, displayOptions, null);
				}

				// Read before the insertion, so num is the icon count the button was last placed
				// after.
				int num = contentLayout.getChildCount();
				contentLayout.addView(view, 0);
				recentList.add(0, new NoGetAndRecentAchieBean(data.achId));

				// With three or more icons the button is already at its three-icon limit and stays
				// there. The runnable is posted with a delay of the appearing duration plus 10 ms.
				if (num >= 3) {
					Handler handler = new Handler();
					handler.postDelayed(new RecentOverflowRunnable(this),
							(contentLayout.getLayoutTransition()
									.getDuration(LayoutTransition.APPEARING) + 10));
				} else if (num < 3) {
					// Below three icons, the button slides one item width to the right in step
					// with the new icon's appearing animation. With num 1 and 60 px items, it
					// moves from 60 to 120 px.
					view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					itemWidth = view.getMeasuredWidth();
					ObjectAnimator translateAm = ObjectAnimator
							.ofFloat(moreButton, "translationX",
									num * itemWidth, (num + 1) * itemWidth)
							.setDuration(
									contentLayout
											.getLayoutTransition()
											.getDuration(
													LayoutTransition.APPEARING));
					translateAm.setInterpolator(new LinearInterpolator());
					translateAm.start();
				}
			}

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached and unregistered on detach.
		EventBus.getDefault().register(AllAchievementRecentLayout.this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
}
