/*
 * Scorer contract: getScore rates a HardWareInfo, and getFullScore gives the maximum that callers
 * sum.
 */
package com.youku.ykmediasdk.deviceevaluator.metrics;

public abstract interface CalScore
{
  public abstract int getFullScore();

  public abstract int getScore(HardWareInfo info);
}
