/*
 * Lays out a RecyclerView on top of WrappedVirtualLayoutManager, with adjustable extra layout
 * space and a nested prefetch count, and smooth-scrolls so a target item ends up centred. The
 * constructors store the context and an optional extra space, then initParams clears the enable
 * flag and sets the prefetch count. getExtraLayoutSpace combines enable, orientation and
 * extraLayoutSpace. smoothScrollToPosition builds one LinearSmoothScroller on first use and reuses
 * it afterwards.
 */
package com.youku.crazytogether.lobby.components.home.main.pagable;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.view.WrappedVirtualLayoutManager;

public class PreCachingLayoutManager extends WrappedVirtualLayoutManager {


  /**
   * Patch hook: when a method's key is supported, the call goes to $ipChange and the body is
   * skipped.
   */
  private transient static IpChange $ipChange;
  private Context context;
  /**
   * Pixels of extra layout space. -1, or any value not above 0, means 1280 is used when extra
   * space applies.
   */
  private int extraLayoutSpace = -1;
  private boolean verticalScrollEnabled = true;

  private LinearSmoothScroller smoothScroller;
  private boolean enable;

  public PreCachingLayoutManager(Context context) {
    super(context);
    this.context = context;
    initParams();
  }

  public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
    super(context);
    this.context = context;
    this.extraLayoutSpace = extraLayoutSpace;
    initParams();
  }

  public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
    this.context = context;
    initParams();
  }

  private void initParams() {
    if (AndroidInstantRuntime.support(this.$ipChange, "29557")) {
      this.$ipChange.ipc$dispatch("29557", new Object[]{this});
      return;
    }
    this.enable = false;
    // Sets how many items are prefetched when this manager's RecyclerView is nested inside another
    // scrolling list.
    setInitialPrefetchItemCount(50);
  }

  @Override
  protected int getExtraLayoutSpace(RecyclerView.State state) {
    if (AndroidInstantRuntime.support(this.$ipChange, "29585")) {
      return ((Integer) this.$ipChange.ipc$dispatch("29585", new Object[]{this, state})).intValue();
    }
    int orientation = getOrientation();
    // Orientation 0 is RecyclerView's horizontal value, so extra space only applies to a vertical
    // list with enable set. initParams sets enable false, which gives 50. Example: vertical,
    // enable true and extraLayoutSpace 600 gives 600; with -1 it gives 1280.
    if (orientation != 0 && this.enable) {
      int space = this.extraLayoutSpace;
      if (space > 0) {
        return space;
      }
      return 1280;
    }
    return 50;
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    if (AndroidInstantRuntime.support(this.$ipChange, "29594")) {
      this.$ipChange.ipc$dispatch("29594", new Object[]{this, recycler, state});
      return;
    }
    // Any exception from the parent layout pass is printed and swallowed, so it does not propagate
    // to the RecyclerView.
    try {
      super.onLayoutChildren(recycler, state);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    if (AndroidInstantRuntime.support(this.$ipChange, "29599")) {
      this.$ipChange.ipc$dispatch("29599", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
      return;
    }
    // Built on the first call and reused; each call sets the new target before starting it.
    if (smoothScroller == null) {
      smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
        private static transient IpChange $ipChange;

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
          if (AndroidInstantRuntime.support(this.$ipChange, "29270")) {
            return (PointF) this.$ipChange.ipc$dispatch("29270", new Object[]{this, Integer.valueOf(targetPosition)});
          }
          return PreCachingLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
          if (AndroidInstantRuntime.support(this.$ipChange, "29281")) {
            return ((Float) this.$ipChange.ipc$dispatch("29281", new Object[]{this, displayMetrics})).floatValue();
          }
          // Milliseconds per pixel. At 480 dpi this is 40/480, about 0.083, so a 1200-pixel scroll
          // takes about 100 ms of travel.
          return 40.0f / displayMetrics.densityDpi;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
          if (AndroidInstantRuntime.support(this.$ipChange, "29296")) {
            return ((Integer) this.$ipChange.ipc$dispatch("29296", new Object[]{this, Integer.valueOf(viewStart), Integer.valueOf(viewEnd), Integer.valueOf(boxStart), Integer.valueOf(boxEnd), Integer.valueOf(snapPreference)})).intValue();
          }
          // Moves the view's centre onto the box's centre and ignores snapPreference. Example: box
          // 0..1000 and view 100..300 give 500 - 200 = 300, so the view shifts 300 pixels and its
          // centre lands at 500.
          return ((boxEnd - boxStart) / 2) + boxStart + (-(((viewEnd - viewStart) / 2) + viewStart));
        }
      };
    }
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }


  @Override
  public boolean canScrollVertically() {
    if (AndroidInstantRuntime.support(this.$ipChange, "29623")) {
      return ((Boolean) this.$ipChange.ipc$dispatch("29623", new Object[]{this})).booleanValue();
    }
    // Depends only on verticalScrollEnabled, which starts true, and not on orientation.
    if (verticalScrollEnabled) {
      return true;
    }
    return false;
  }

}
