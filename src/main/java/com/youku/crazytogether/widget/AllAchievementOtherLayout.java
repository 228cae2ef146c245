/*
 * Shows one achievement chapter: a title with the chapter's mission name and its finished and
 * total counts, and a grid of its achievements served by AchievementAdapter2. Achievement events
 * that arrive while the view is attached go straight to that adapter. For that reason, bindChapter
 * must have created the adapter before any event arrives.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.ChaptersBean;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.model.data.MissionConfig.BeanMission;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;

import de.greenrobot.event.EventBus;

public class AllAchievementOtherLayout extends LinearLayout {

	Context context;
	TextView titleView;
	NoScrollGridView gridView;

	LayoutInflater inflater;

	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

	MissionConfig missionConfig;

	int finishedCount;
	int totalCount;
	String missionName;

	AchievementsTaskPromptWindow promptWindow;

	public AllAchievementOtherLayout(Context context) {
		this(context, null);
	}

	public AllAchievementOtherLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AllAchievementOtherLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = LiveBaseApplication.getInstance().getMedalOptions();
		missionConfig = com.youku.laifeng.libcuteroom.model.data.MissionConfig.getInstance();

		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.all_achie_newbie_item, this, true);

		titleView = (TextView) findViewById(R.id.title_tv_id);
		gridView = (NoScrollGridView) findViewById(R.id.gridView_id);

		promptWindow = new AchievementsTaskPromptWindow(context);
	}

	private AchievementAdapter2 adapter;

	/**
	 * Looks up the chapter's mission by its sid to get the name and total count, and takes the
	 * finished count from the chapter itself. A mission named Daily with 3 of 10 done shows
	 * "Daily(3/10)". Each call builds a new adapter and a new click listener.
	 */
	public void bindChapter(final ChaptersBean bean) {
		BeanMission mission = missionConfig
				.getMission(bean.getSid());

		finishedCount = bean.getFnum();
		totalCount = mission.getGnum();
		missionName = mission.getN();

		titleView.setText("" + missionName + "(" + finishedCount + "/"
				+ totalCount + ")");

		adapter = new AchievementAdapter2(this, bean.getAchUs());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ChapterItemClickListener(this, bean));
	}

	public void onEventMainThread(AchievementEvent data) {
		// The adapter is replaced on every bindChapter, so events go to the adapter of the chapter
		// bound last.
		adapter.onAchievementEvent(data);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with unregister on detach, so a removed view stops receiving events.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
}
