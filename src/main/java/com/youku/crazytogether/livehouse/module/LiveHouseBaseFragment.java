/*
 * Base fragment for live-room screens that gives subclasses a LiveHouseController, either one
 * injected through setLiveHouseManager or the shared LiveHouseController.getInstance(), and passes
 * orientation changes to overridable hooks. The accessors for the gift effect manager, room info,
 * animation key and badge animator all read through that controller. Fragments are ordered by
 * getPriority through compareTo, and the base priority is -1.
 */
package com.youku.crazytogether.livehouse.module;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.youku.crazytogether.BaseFragment;
import com.youku.crazytogether.livehouse.activity.LiveRoomActivityNew;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.utils.BigGiftEffectManager;
import com.youku.laifeng.baseutil.utils.Logger;

public class LiveHouseBaseFragment extends BaseFragment implements Comparable {
	/**
	 * Null until setLiveHouseManager or startWaitThread assigns it, so isLiveRoomActive can only
	 * report true after one of those has run.
	 */
	private LiveHouseController liveHouseManager;

	@SuppressWarnings("unchecked")
	public int compareTo(Object arg0) {
		// An argument that is not a LiveHouseBaseFragment throws ClassCastException here, and a
		// null argument throws NullPointerException inside comparePriority.
		LiveHouseBaseFragment other = (LiveHouseBaseFragment) arg0;
		return comparePriority(other);
	}

	public void setLiveHouseManager(LiveHouseController manager) {
		this.liveHouseManager = manager;
	}

	/**
	 * Stores the singleton in the field on first use, so isLiveRoomActive sees it afterwards;
	 * hasAnimation and getLiveHouseHelper go through here and store it too.
	 */
	public LiveHouseController startWaitThread() {
		if (liveHouseManager == null)
			liveHouseManager = LiveHouseController.getInstance();
		return liveHouseManager;
	}

	/**
	 * Unlike startWaitThread, this and reloadData fall back to the singleton without storing it in
	 * the field.
	 */
	public BigGiftEffectManager startNotifyThread() {
		if (liveHouseManager != null)
			return liveHouseManager.getBigGiftEffectManager();
		else {
			return LiveHouseController.getInstance()
					.getBigGiftEffectManager();
		}
	}

	public RoomInfo reloadData() {
		if (liveHouseManager != null)
			return liveHouseManager.getRoomInfo();
		else
			return LiveHouseController.getInstance().getRoomInfo();
	}

	public String hasAnimation() {
		LiveHouseController helper = startWaitThread();
		return helper.getAnimationKey();
	}

	public BadgeAnimator getLiveHouseHelper() {
		LiveHouseController helper = startWaitThread();
		return helper.getBadgeAnimator();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("LiveHouseBaseFragment", "---onCreate---");
	}

	/**
	 * The cast throws ClassCastException when another activity hosts the fragment, and the result
	 * is null while the fragment is detached.
	 */
	public LiveRoomActivityNew getLiveRoomActivity() {
		return (LiveRoomActivityNew) getActivity();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientations other than portrait and landscape, such as undefined, reach neither hook.
		super.onConfigurationChanged(newConfig);
		// checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPortraitChanged(newConfig);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onLandscapeChanged(newConfig);
		}
	}

	protected void onPortraitChanged(Configuration newConfig) {
	}

	protected void onLandscapeChanged(Configuration newConfig) {
	}

	protected void setLandscape() {
		// getActivity() is null once the fragment is detached, so this method, setPortrait and
		// closeActivity need an attached fragment.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setPortrait() {
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void prepareData(Bundle savedInstanceState) {
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("LiveHouseBaseFragment", "---onDestroy---");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public final boolean isLiveRoomActive() {
		if (liveHouseManager != null)
			return liveHouseManager.isActive();
		else
			return false;
	}

	protected void closeActivity() {
		getActivity().finish();
	}

	/**
	 * Every fragment that does not override this shares -1, so all such fragments compare equal.
	 */
	public int getPriority() {
		return -1;
	}

	/**
	 * Equal priorities give 0, so the result for two equal fragments does not depend on which
	 * one is the receiver.
	 */
	public int comparePriority(LiveHouseBaseFragment other) {
		// For example, with priorities 3 and -1 the receiver holding 3 gets 1, and the reverse
		// call gets -1.
		return getPriority() > other.getPriority() ? 1 : (getPriority() < other.getPriority() ? -1 : 0);
	}
}
