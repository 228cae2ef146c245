/*
 * Abstract base for live-room fragments that gives each fragment a data handler, orders fragments
 * by priority, logs lifecycle steps and can register with EventBus. onAttach picks a handler from
 * the "isViewer" argument only when none was set through setDataHandler. onCreate then throws if
 * the handler is still null, so a handler must exist before creation. Subclasses change behavior
 * by overriding getPriority, isEventBusEnabled, handleKeyDown and onExitRoom, while
 * handleBackPress needs two presses within two seconds to leave the room.
 */
package com.youku.crazytogether.app.modules.livehouse_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorDataHandler;
import com.youku.crazytogether.app.modules.livehouse_new.controller.base.DataHandler;
import com.youku.crazytogether.app.modules.livehouse_new.controller.viewer.ViewerDataHandler;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Implements raw Comparable, so an ascending sort of these fragments puts the lowest getPriority
 * value first.
 */
public abstract class LiveBaseFragment<T extends DataHandler> extends Fragment implements
		Comparable {

	/**
	 * Public and settable through setDataHandler; setting it before onAttach skips the automatic
	 * choice made there.
	 */
	public T dataHandler;

	@Override
	public int compareTo(Object another) {

		// The cast throws ClassCastException when another is not a LiveBaseFragment.
		return comparePriority((LiveBaseFragment) another);
	}

	/**
	 * 比较两个Fragment的优先级
	 * 
	 * @param another
	 */
	public int comparePriority(LiveBaseFragment another) {

		// Equal priorities yield 0, so a.compareTo(b) and b.compareTo(a) agree.
		return this.getPriority() > another.getPriority() ? 1 : (this.getPriority() < another.getPriority() ? -1 : 0);
	}

	/**
	 * 获取当前Fragment的优先级
	 * 
	 * @return 优先级越大，处于上层
	 */
	protected int getPriority() {

		// Every subclass that does not override this returns the same value, so such fragments
		// compare as equal.
		return -1;
	}

	/**
	 * Read in both onCreate and onDestroy; an override must return the same value at both points
	 * so each register has a matching unregister.
	 */
	protected boolean isEventBusEnabled() {
		return false;
	}

	public void setDataHandler(T dataHandler) {

		this.dataHandler = dataHandler;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Keeps a handler injected through setDataHandler. Otherwise arguments with isViewer=true
		// select ViewerDataHandler, while false, a missing key or no arguments at all fall back to
		// ActorDataHandler.
		if (dataHandler == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				boolean isViewer = bundle.getBoolean("isViewer");
				if (isViewer) {
					dataHandler = (T) ViewerDataHandler.getInstance();
				} else {
					dataHandler = (T) ActorDataHandler.getInstance();
				}
			} else {
				dataHandler = (T) ActorDataHandler.getInstance();
			}
		}

		Logger.d(getClass().getSimpleName(), "-- onAttach --");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fails fast when onAttach still left the handler null, for example if a getInstance call
		// returned null.
		if (dataHandler == null) {
			throw new IllegalArgumentException(
					"mDataHandler must not be null.");
		}

		Logger.d(getClass().getSimpleName(), "-- onCreate --");

		if (this.isEventBusEnabled()) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.d(getClass().getSimpleName(), "-- onDestroy --");

		if (this.isEventBusEnabled()) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Logger.d(getClass().getSimpleName(), "-- onDestroyView --");
	}

	@Override
	public void onDetach() {
		super.onDetach();

		Logger.d(getClass().getSimpleName(), "-- onDetach --");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only logs the codes; nothing acts on the result here and super is not called.
		Logger.d(getClass().getSimpleName(), "-- onActivityResult -- "
				+ "[requestCode:" + requestCode + ";resultCode:" + resultCode
				+ "]");

	}

	/**
	 * The default returns false, so every key is left unhandled.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Uptime of the last exit hint. It starts at 0, so the first press shows the hint whenever
	 * more than 2000 ms have passed since boot.
	 */
	private long exitTipTime;

	// 两次返回间隔在2秒内才退出房间，否则只提示
	public boolean handleBackPress() {

		long temp = SystemClock.elapsedRealtime();

		// Example: the hint is shown at 10000 ms. A press at 11500 gives 1500, which is not over
		// 2000, so the room exits. A press at 12500 gives 2500, so the hint shows again and the
		// timer restarts. A gap of exactly 2000 counts as a second press.
		if (temp - exitTipTime > 2000) {
			ViewUtils.showToast(R.string.main_exit_room_tips);
			exitTipTime = SystemClock.elapsedRealtime();
		} else {
			// onExitRoom runs before the activity finishes, so subclasses can leave the room
			// first.
			onExitRoom();
			getActivity().finish();
		}

		// Always true, so the back press counts as consumed whether the hint showed or the room
		// closed.
		return true;
	}

	protected void onExitRoom() {

	}

	public Resources getAppResources() {
		return ViewUtils.getAppContext().getResources();
	}
}
