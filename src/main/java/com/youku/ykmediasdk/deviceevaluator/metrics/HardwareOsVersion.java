/*
 * Rates the running API level from Build.VERSION.SDK_INT on a 1 to 10 scale with a full score of
 * 10; the info argument is not read.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HardwareOsVersion
  implements CalScore
{
  private static transient IpChange $ipChange;
  private int mFullScore = 10;

  public int getFullScore()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1761"))
      return ((Integer)change.ipc$dispatch("1761", new Object[] { this })).intValue();
    return this.mFullScore;
  }

  public int getScore(HardWareInfo info)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1760"))
      return ((Integer)change.ipc$dispatch("1760", new Object[] { this, info })).intValue();
    int i = Build.VERSION.SDK_INT;
    // The first matching threshold wins: API 29 and up gives 10, 28 gives 9, 24 or 25 gives 7, and
    // 18 or below gives 1.
    if (i >= 29)
      return 10;
    if (i >= 27)
      return 9;
    if (i >= 26)
      return 8;
    if (i >= 23)
      return 7;
    if (i >= 22)
      return 5;
    if (i >= 21)
      return 4;
    if (i >= 20)
      return 3;
    if (i >= 19)
      return 2;
    return 1;
  }
}
