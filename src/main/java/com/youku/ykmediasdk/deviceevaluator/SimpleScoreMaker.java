/*
 * Combines the metric scorers into one device rating of at most 1, by weighting their integer
 * scores and dividing by the sum of their full scores. evaluateDeviceScore creates each scorer
 * fresh and queries it with the same HardWareInfo. It derives CPU and GPU sub-scores, capped at 10
 * and kept in the public fields, and caps the weighted sum at the summed full score. It then asks
 * info to save its CPU and GPU data, logs the parts and normalizes.
 */
package com.youku.ykmediasdk.deviceevaluator;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardWareInfo;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareBrand;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareCpu;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareCpuCount;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareGpu;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareOsVersion;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareScreen;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareStorage;
import com.youku.ykmediasdk.deviceevaluator.metrics.HardwareUseTime;

public class SimpleScoreMaker
{
  private static transient IpChange $ipChange;
  public int mCpuScore;
  public int mEglScore;
  public int mGpuScore;
  public int mMemScore;
  public float mScore;
  public int mfullmarks;

  public float evaluateDeviceScore(HardWareInfo info)
  {
    IpChange change = $ipChange;
    // When the runtime reports a handler for key 1784, the call goes to ipc$dispatch and its boxed
    // Float is returned without running the body below; the other methods in these files use the
    // same guard with their own keys.
    if (AndroidInstantRuntime.support(change, "1784"))
      return ((Float)change.ipc$dispatch("1784", new Object[] { this, info })).floatValue();
    HardwareBrand brand = new HardwareBrand();
    int brandScore = brand.getScore(info);
    HardwareCpuCount cpuCount = new HardwareCpuCount();
    int cpuCountScore = cpuCount.getScore(info);
    HardwareCpu cpu = new HardwareCpu();
    int cpuModelScore = cpu.getScore(info);
    HardwareOsVersion osVersion = new HardwareOsVersion();
    int apiScore = osVersion.getScore(info);
    new HardwareScreen().getScore(info);
    try
    {
      String path = Environment.getDataDirectory().getPath();
      StatFs statFs = new StatFs(path);
      long blockSize = statFs.getBlockSize();
      // getBlockCount is an int, but multiplying it by the long blockSize makes the product a
      // long; dividing three times by 1024 gives whole GiB, truncated.
      long totalSize = statFs.getBlockCount() * blockSize / 1024L / 1024L / 1024L;
      long freeSize = blockSize * statFs.getAvailableBlocks() / 1024L / 1024L / 1024L;
      HardwareStorage storage = new HardwareStorage();
      storage.mInnerSize = ((int)totalSize);
      storage.mInnerFree = ((int)freeSize);
      storage.getScore(info);
    }
    catch (Exception e)
    {
      // storage statistics are optional; failures are ignored
    }
    HardwareUseTime useTime = new HardwareUseTime();
    int useTimeScore = useTime.getScore(info);
    int cpuHzScore = cpu.getCpuHzScore(info);
    HardwareGpu gpu = new HardwareGpu();
    int gpuScore = gpu.getScore(info);
    // no GPU score available: estimate it from the CPU scores
    if (gpuScore == 0)
      gpuScore = (int)(0.5F * cpuCountScore + 0.5F * cpuModelScore + cpuHzScore * 0.25F);
    // Math.round gives an int and the division is integer division: model 6, count 9 and hz 4 give
    // round(12 + 4.5 + 2) = 19, and 19 / 3 = 6.
    this.mCpuScore = (Math.round(cpuModelScore * 2 + 0.5F * cpuCountScore + cpuHzScore * 0.5F) / 3);
    if (this.mCpuScore > 10)
      this.mCpuScore = 10;
    this.mGpuScore = gpuScore;
    if (this.mGpuScore > 10)
      this.mGpuScore = 10;
    // Uses the uncapped gpuScore, not mGpuScore. For model 6, count 9, brand 5, GPU 7, API 10 and
    // use time 4, the sum is 15 + 4.5 + 6 + 10 + 2 = 37.5.
    this.mScore = (2.5F * cpuModelScore + 0.5F * cpuCountScore + 0.5F * (brandScore + gpuScore) + apiScore + useTimeScore * 0.5F);
    int fullScore = brand.getFullScore() + useTime.getFullScore() + cpuCount.getFullScore() + cpu.getFullScore() + osVersion.getFullScore() + gpu.getFullScore();
    float f = fullScore;
    // Capping at the full-score total keeps the value returned after the division at or below 1.
    if (this.mScore > f)
      this.mScore = f;
    info.saveCpuAndGpuInfo();
    Log.d("DeviceEvaluator", "设备分=" + this.mScore + "\n brandScore=" + brandScore + "\n apiScore=" + apiScore + "\n cpuModelScore=" + cpuModelScore + "\n cpuCountScore=" + cpuCountScore + "\n GpuScore=" + this.mGpuScore + "\n useTimeScore=" + useTimeScore);
    this.mScore /= f;
    return this.mScore;
  }
}
