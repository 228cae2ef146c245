/*
 * Base for passport activities: sets window flags, forces the passport font scale onto its
 * resources, applies ScaleUtil once per instance on the first start and reports page appear and
 * disappear to PassportTracker. It also keeps a stack of BackHandlerFragment listeners; back
 * presses go to the most recently added one and reach the activity only when the stack is empty.
 * When the stack goes from empty to one entry the page is reported as gone, and while it is
 * non-empty onResume skips the page-appear report.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.fragment.BackHandlerFragment;
import com.youku.usercenter.passport.fragment.BaseFragment;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.ScaleUtil;

import java.util.ArrayList;

public class BaseActivity extends Activity implements BaseFragment.BackListenerManager {
  private static final Boolean DEBUG = Debuggable.isDebug();
  private static final String TAG = DEBUG ? "BaseActivity" :
      BaseActivity.class.getSimpleName();
  protected ArrayList<BackHandlerFragment> backListeners;

  protected boolean firstStartDone = false;
  @Override
  protected void onCreate(Bundle savedInstanceState){
    // Window flags are set before super.onCreate, ahead of any content being set.
    if (DataProviderFactory.getDataProvider().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    try {
      // FLAG_SECURE keeps the window out of screenshots and non-secure displays; a failure here is
      // logged and ignored.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onCreate(savedInstanceState);
    // Reset on each create so initOnStart applies scaling again for a new instance.
    firstStartDone = false;
    PassportTracker.skipPage(this);
  }

  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration conf = res.getConfiguration();
    try {
      // The passport scale overwrites the configuration on every call; if reading it throws, the
      // current scale is kept but updateConfiguration still runs.
      conf.fontScale = PassportManager.getFontScale();
    } catch (Exception e) {
      if (DEBUG) {
        Log.d(TAG, "getResources error:", e);
      }
    }
    res.updateConfiguration(conf, res.getDisplayMetrics());
    return res;
  }

  @Override
  protected void onStart() {
    super.onStart();
    initOnStart();
  }

  /**
   * onStart时的初始化
   */
  protected void initOnStart() {
    // Guards ScaleUtil.applyScale so repeated onStart calls after returning to the activity do not
    // apply it again.
    if (firstStartDone == false) {
      firstStartDone = true;
      ScaleUtil.applyScale(this, true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Tracking: page_appear
    if (!hasBackListeners()) {
      PassportTracker.pageAppearDonotSkip(this);
    }
  }

  @Override
  protected void onPause(){
    super.onPause();
    PassportTracker.pageDisAppear(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Passing null with POP_BACK_STACK_INCLUSIVE pops the whole fragment back stack, so the
    // listener list is cleared to match.
    getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    if (this.backListeners != null) {
      this.backListeners.clear();
    }
  }

  @Override
  public void onBackPressed(){
    try {
      if (backListeners != null && backListeners.size() > 0) {
        // The last added listener is the top fragment and takes the back press instead of the
        // activity.
        backListeners.get(backListeners.size() - 1).onBackPressed();
      } else {
        super.onBackPressed();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void addOnBackListener(BackHandlerFragment l) {
    if (backListeners == null) {
      backListeners = new ArrayList<>();
    }

    backListeners.add(l);

    // Only the transition from empty to one listener fires the hook.
    if (backListeners.size() == 1) {
      onFirstFragmentAdded();
    }

  }

  @Override
  public void removeOnBackListener(BackHandlerFragment l) {
    if (backListeners == null || backListeners.size() <= 0) {
      return;
    }
    // Matches by reference, not equals, so only the exact registered instance is removed.
    int listenerIndex = -1;
    for (int i = 0; i < backListeners.size(); i++) {
      if (backListeners.get(i) == l) {
        listenerIndex = i;
        break;
      }
    }

    if (listenerIndex >= 0) {
      backListeners.remove(listenerIndex);

      // Fires once the last listener leaves, the counterpart to onFirstFragmentAdded.
      if (backListeners.size() == 0) {
        onAllFragmentsRemoved();
      }
    }
  }

  /**
   * Reports the activity page as gone while a fragment covers it; onAllFragmentsRemoved is an
   * empty hook for subclasses.
   */
  public void onFirstFragmentAdded() {
    PassportTracker.pageDisAppear(this);
  }
  public void onAllFragmentsRemoved() {
  }

  protected boolean hasBackListeners() {
    return this.backListeners != null && this.backListeners.size() > 0;
  }
}
