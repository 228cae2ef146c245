/*
 * Tabbed panel that holds an info page and a settings page in a ViewPager, switched by two text
 * labels. Every constructor runs init, which inflates into this layout, binds the views, builds
 * both pages and then clicks the info label so the panel starts on it. showInfo and
 * setSettingConfirmListener forward to the page views, which exist once construction finishes.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.adapter.SopcastPagerAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view.SopcastAdvanceHelperInfo;
import com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view.SopcastAdvanceHelperSetting;

import java.util.ArrayList;
import java.util.List;

public class SopcastAdvanceHelperLayout extends LinearLayout {
	@Bind(R.id.tvInfo)
	protected TextView mTvInfo;
	@Bind(R.id.tvSetting)
	protected TextView mTvSetting;
	@Bind(R.id.viewPager)
	protected ViewPager mViewPager;
	private SopcastAdvanceHelperInfo infoView;
	private SopcastAdvanceHelperSetting settingView;
	/**
	 * The order sets the pager index: info is at 0 and settings at 1, matching the tab handlers.
	 */
	private List<View> pageViews = new ArrayList<>();
	private SopcastPagerAdapter pagerAdapter;

	public SopcastAdvanceHelperLayout(Context context) {
		super(context);
		init();
	}

	public SopcastAdvanceHelperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SopcastAdvanceHelperLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(),
				R.layout.lf_sopcast_advancehelper_linearlayout, this);
		// setupPages reads mViewPager, so binding has to run first.
		ButterKnife.bind(this, view);
		setupPages();
		// performClick calls the click listener the binder installed on the info label.
		mTvInfo.performClick();
	}

	@OnClick(R.id.tvInfo)
	protected void OnTvInfoClick() {
		mTvInfo.setTextColor(Color.argb(255, 255, 255, 255));
		// The selected label is white, and the other is grey at 67,67,67.
		mTvSetting.setTextColor(Color.argb(255, 67, 67, 67));
		mViewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tvSetting)
	protected void OnTvSettingClick() {
		mTvInfo.setTextColor(Color.argb(255, 67, 67, 67));
		mTvSetting.setTextColor(Color.argb(255, 255, 255, 255));
		mViewPager.setCurrentItem(1);
	}

	public void setSettingConfirmListener(
			SopcastAdvanceHelperSetting.SettingConfirmListener confirmListener) {
		settingView.setSettingConfirmListener(confirmListener);
	}

	public void showInfo(String info) {
		infoView.setInfo(info);
	}

	private void setupPages() {
		infoView = new SopcastAdvanceHelperInfo(getContext());
		settingView = new SopcastAdvanceHelperSetting(getContext());
		pageViews.add(infoView);
		pageViews.add(settingView);
		pagerAdapter = new SopcastPagerAdapter(pageViews);
		mViewPager.setAdapter(pagerAdapter);
		// A PageChangeListener built around this layout follows pager page changes.
		mViewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
}
