/*
 * Rates the OpenGL version held in mOpenglv, default 2.0, on a 0 to 10 scale. getScore never reads
 * info, so a caller must set mOpenglv before scoring.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HardwareOpenGL
  implements CalScore
{
  private static transient IpChange $ipChange;
  private int mFullScore = 10;
  public float mOpenglv;

  public HardwareOpenGL()
  {
    this.mOpenglv = 2.0F;
  }

  public int getFullScore()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1812"))
      return ((Integer)change.ipc$dispatch("1812", new Object[] { this })).intValue();
    return this.mFullScore;
  }

  public int getScore(HardWareInfo info)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "1808"))
      return ((Integer)change.ipc$dispatch("1808", new Object[] { this, info })).intValue();
    // The float is compared against double thresholds from the top: above 4.0 gives 10, exactly
    // 4.0 gives 9, 3.2 gives 8, 2.5 gives 3, and anything under 2.0 gives 0.
    if (this.mOpenglv > 4.0D)
      return 10;
    if (this.mOpenglv >= 4.0D)
      return 9;
    if (this.mOpenglv >= 3.2D)
      return 8;
    if (this.mOpenglv >= 3.1D)
      return 7;
    if (this.mOpenglv >= 3.0D)
      return 6;
    if (this.mOpenglv >= 2.0D)
      return 3;
    return 0;
  }
}
