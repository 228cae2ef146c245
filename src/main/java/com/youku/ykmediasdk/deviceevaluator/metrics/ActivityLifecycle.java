/*
 * As activity lifecycle callbacks, it lets HardWareInfo read GPU details through a live activity
 * and later release its GL view. Each onActivityCreated call, while the GPU name is still null,
 * hands the activity to getGpuInfo and counts the attempt, stopping after two. onActivityStopped
 * calls destroy once two attempts are counted and mOnlineGLSurfaceView is set. The remaining
 * callbacks only forward to the patch dispatch.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ActivityLifecycle
  implements Application.ActivityLifecycleCallbacks
{
  private static transient IpChange $ipChange;
  private HardWareInfo mHardWareInfo;
  /**
   * Counts getGpuInfo attempts, from 0 up to 2; it only ever grows.
   */
  private short mIsHardWareStatus;

  public ActivityLifecycle(HardWareInfo hardWareInfo)
  {
    this.mIsHardWareStatus = 0;
    this.mHardWareInfo = null;
    this.mHardWareInfo = hardWareInfo;
  }

  public void onActivityCreated(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1739"))
    {
      change.ipc$dispatch("1739", new Object[] { this, activity, bundle });
      return;
    }
    // The counter rises whether or not the attempt fills mGpuName, so at most two activities are
    // used for the lookup.
    if ((this.mIsHardWareStatus < 2) && (this.mHardWareInfo != null) && (this.mHardWareInfo.mGpuName == null))
    {
      this.mHardWareInfo.getGpuInfo(activity);
      this.mIsHardWareStatus = ((short)(this.mIsHardWareStatus + 1));
    }
  }

  public void onActivityDestroyed(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1768"))
      change.ipc$dispatch("1768", new Object[] { this, activity });
  }

  public void onActivityPaused(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1745"))
      change.ipc$dispatch("1745", new Object[] { this, activity });
  }

  public void onActivityResumed(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1741"))
      change.ipc$dispatch("1741", new Object[] { this, activity });
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1748"))
      change.ipc$dispatch("1748", new Object[] { this, activity, bundle });
  }

  public void onActivityStarted(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1740"))
      change.ipc$dispatch("1740", new Object[] { this, activity });
  }

  public void onActivityStopped(Activity activity)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1746"))
    {
      change.ipc$dispatch("1746", new Object[] { this, activity });
      return;
    }
    // Requires exactly two counted attempts: if the first attempt already set mGpuName, the
    // counter stays at 1 and this path never calls destroy.
    if ((this.mIsHardWareStatus == 2) && (this.mHardWareInfo != null) && (this.mHardWareInfo.mOnlineGLSurfaceView != null))
      this.mHardWareInfo.destroy();
  }
}
