/*
 * A ListView that records whether it is between a measure pass and the layout pass that follows,
 * and turns off fading edges on devices whose model name contains Meitu.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.youku.laifeng.sword.log.utils.SystemState;

public class ChatBoxListView extends ListView{
  /**
   * True from onMeasure until the next onLayout. It is set before each super call, so the value is
   * already current while the super implementation runs.
   */
  public boolean measuring;

  public ChatBoxListView(Context context){
    this(context,null);
  }

  public ChatBoxListView(Context context, AttributeSet attrs){
    this(context, attrs, 0);
  }

  public ChatBoxListView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    measuring = true;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom){
    measuring = false;
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void setFadingEdgeLength(int length){
    // 对美图手机特殊处理，不显示渐隐边缘
    boolean meiTu = SystemState.getDeviceModel(null).contains("Meitu");
    super.setFadingEdgeLength(meiTu ? 0 : length);
  }

}
