/*
 * A RecyclerView whose height can be capped. setMaxHeight stores a limit, and onMeasure replaces
 * the parent's height spec with an AT_MOST spec of that limit when it is positive. A zero or
 * negative limit, including the default, keeps the normal measurement.
 */
package com.youku.live.dago.widgetlib.usercard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @ClassName: MaxHeightRecyclerView
 * @Description RecyclerView whose measured height is capped by setMaxHeight when positive
 */
public class MaxHeightRecyclerView extends RecyclerView {
  private transient static IpChange $ipChange;

  /**
   * Cap in pixels as used by MeasureSpec; 0 means no cap.
   */
  private int mMaxHeight = 0;
  public MaxHeightRecyclerView(Context context) {
    super(context);
  }

  public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setMaxHeight(int maxHeight) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "34790")) {
          ipChange.ipc$dispatch("34790", new Object[]{this, maxHeight});
          return;
      }
      // The limit only takes effect on the next measure pass, since no layout request is made
      // here.
      mMaxHeight = maxHeight;
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
      IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "34791")) {
          ipChange.ipc$dispatch("34791", new Object[]{this, widthSpec, heightSpec});
          return;
      }

      // For example, a cap of 400 gives AT_MOST 400, so content needing 900 measures at 400 and
      // content needing 250 at 250; the parent's own height spec is dropped, so a cap can exceed
      // the space the parent offers.
      if (mMaxHeight > 0) {
          int hs = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
          super.onMeasure(widthSpec, hs);
      } else {
          super.onMeasure(widthSpec, heightSpec);
      }
  }
}
