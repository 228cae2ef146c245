/*
 * Rates info.mCpuCount on a 2 to 10 scale with a full score of 10; a null info scores 0.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HardwareCpuCount
  implements CalScore
{
  private static transient IpChange $ipChange;
  private int mFullScore = 10;

  public int getFullScore()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1762"))
      return ((Integer)change.ipc$dispatch("1762", new Object[] { this })).intValue();
    return this.mFullScore;
  }

  public int getScore(HardWareInfo info)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1759"))
      return ((Integer)change.ipc$dispatch("1759", new Object[] { this, info })).intValue();
    if (info == null)
      return 0;
    // Tiers are checked from the top, so the first threshold met wins: 16 or more cores give 10, 6
    // or 7 give 8, 3 give 4, and 0 or 1 give 2.
    if (info.mCpuCount >= 16)
      return 10;
    if (info.mCpuCount >= 8)
      return 9;
    if (info.mCpuCount >= 6)
      return 8;
    if (info.mCpuCount >= 4)
      return 6;
    if (info.mCpuCount >= 2)
      return 4;
    return 2;
  }
}
