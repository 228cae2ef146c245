/*
 * Rates the display by averaging a density tier and a pixel-count tier, each from 1 to 10, and
 * rounding the mean. A null info scores 0, and a zero width or height scores 5.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HardwareScreen
  implements CalScore
{
  private static transient IpChange $ipChange;
  private int mFullScore = 10;

  public int getFullScore()
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2078"))
      return ((Integer)change.ipc$dispatch("2078", new Object[] { this })).intValue();
    return this.mFullScore;
  }

  public int getScore(HardWareInfo info)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "2077"))
      return ((Integer)change.ipc$dispatch("2077", new Object[] { this, info })).intValue();
    if (info == null)
      return 0;
    // unknown screen size gets a middle score
    if ((info.mWidth == 0) || (info.mHeight == 0))
      return 5;
    // Each tier bound is inclusive: an mDesty of 2.75 falls at or under 3.0 and gives 8, while
    // anything above 3.5 gives 10.
    float densityScore;
    if (info.mDesty <= 1.4F)
      densityScore = 1.0F;
    else if (info.mDesty <= 1.5F)
      densityScore = 2.0F;
    else if (info.mDesty <= 2.0F)
      densityScore = 4.0F;
    else if (info.mDesty <= 2.5F)
      densityScore = 6.0F;
    else if (info.mDesty <= 3.0F)
      densityScore = 8.0F;
    else if (info.mDesty <= 3.5F)
      densityScore = 9.0F;
    else
      densityScore = 10.0F;
    // Width times height is computed in int arithmetic; 1920 x 1080 gives 2073600 pixels.
    int pixels = info.mWidth * info.mHeight;
    float resolutionScore;
    // Only a count of exactly 2073600, such as 1920 x 1080, gives 7. 2560 x 1440 (3686400) gives
    // 9, 1280 x 720 (921600) gives 4, and anything strictly between 921600 and 2073600 gives 6.
    if (pixels >= 8847360)
      resolutionScore = 10.0F;
    else if (pixels >= 3686400)
      resolutionScore = 9.0F;
    else if (pixels > 2073600)
      resolutionScore = 8.0F;
    else if (pixels == 2073600)
      resolutionScore = 7.0F;
    else if (pixels > 921600)
      resolutionScore = 6.0F;
    else if (pixels >= 921600)
      resolutionScore = 4.0F;
    else if (pixels >= 786432)
      resolutionScore = 3.0F;
    else if (pixels >= 614400)
      resolutionScore = 2.0F;
    else
      resolutionScore = 1.0F;
    // Math.round on a float rounds halves up, so density 8 and resolution 7 average to 7.5 and
    // return 8.
    return Math.round((densityScore + resolutionScore) / 2.0F);
  }
}
