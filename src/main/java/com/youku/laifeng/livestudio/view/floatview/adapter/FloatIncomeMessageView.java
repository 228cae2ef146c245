/*
 * Shows only gift messages received over EventBus, with no type switches, filtering or prepare
 * call. The view starts on the error tips until the first gift arrives. The constructor registers
 * for events, and the base release() unregisters.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.laifeng.livestudio.model.message.GiftMessage2;

import de.greenrobot.event.EventBus;

public class FloatIncomeMessageView extends BaseFloatMessageView
{
  public FloatIncomeMessageView(@NonNull Context context)
  {
    this(context, null);
  }

  public FloatIncomeMessageView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public FloatIncomeMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initView(Context context)
  {
    super.initView(context);
    // Runs during base construction, so the tips show before the first gift swaps the list in.
    showErrorTips();
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  public void onEventMainThread(GiftMessage2 giftMessage)
  {
    addMessage(giftMessage);
  }
}
