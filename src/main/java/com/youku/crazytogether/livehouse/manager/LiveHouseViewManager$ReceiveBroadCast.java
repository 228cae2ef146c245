/*
 * Relays broadcasts to the owning LiveHouseViewManager. A package-refresh action asks the held
 * control panel fragment, if there is one, to reload package info. When the app is not using the
 * gift particle fragment, touch-event broadcasts are replayed on the owner's activity and finish
 * broadcasts close it. The owner registers this receiver with a filter that carries the particle
 * actions only in that same mode.
 */
package com.youku.crazytogether.livehouse.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.youku.crazytogether.livehouse.module.control.ControlPanelFragment;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.Logger;

public class LiveHouseViewManager$ReceiveBroadCast extends BroadcastReceiver {
  final LiveHouseViewManager owner;

  public LiveHouseViewManager$ReceiveBroadCast(LiveHouseViewManager manager) {
    this.owner = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(FollowActions.ACTION_REFRESH_PACKAGE)) {
      ControlPanelFragment fragment = this.owner.fragmentManager.getFragment(ControlPanelFragment.class);
      if (fragment != null) {
        fragment.requestPackageInfo();
      }
    }

    if (!LibAppApplication.getInstance().useGiftParticleFragment()) {
      if (intent.getAction().equals(giftParticleActivity.ACTION_TOUCH_EVENT)) {
        // The MotionEvent arrives as a parcelable extra and is dispatched to the activity as if
        // the user had touched it directly.
        MotionEvent event = (MotionEvent) intent
            .getParcelableExtra(giftParticleActivity.EXTRA_MOTION_EVENT);
        this.owner.getActivity().dispatchTouchEvent(event);
      } else if (intent.getAction().equals(giftParticleActivity.ACTION_FINISH)) {
        Logger.debug("LiveHouseViewManager", "-----finish----");
        this.owner.getActivity().finish();
      }
    }

  }
}
