/*
 * A ViewPager that, once a finger moves across it, asks its parent to stop intercepting touches,
 * and lets the parent intercept again on down, up or cancel. Every event then goes on to
 * ViewPager's normal dispatch. When $ipChange is set, the whole override is replaced by that
 * object's dispatch, and ipc$super with super$dispatchTouchEvent lets that replacement reach
 * ViewPager's own behaviour.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class NestViewPager extends ViewPager {
  public static transient volatile IpChange $ipChange;

  public NestViewPager(Context context) {
    super(context, null);
  }

  public NestViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Holds the Y of the latest ACTION_DOWN.
   */
  private float mLastY = 0;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    IpChange change = $ipChange;
    if (change != null) {
      // Hot-patch hook: delegate to the installed replacement
      return (Boolean) change.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z",
          new Object[]{this, ev});
    }
    // getAction() is compared whole, so actions carrying a pointer index, such as a second finger
    // going down, match no case and leave the parent's interception as it was.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastY = ev.getY();
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_MOVE:
        // While dragging, an enclosing scroller cannot take the gesture from the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_CANCEL:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  // Lets a hot patch invoke superclass methods by signature hash
  public static Object ipc$super(NestViewPager pager, String signature, Object... args) {
    try {
      // Only one hash value is handled; any other signature throws InstantReloadException, which
      // the catch below passes on unchanged.
      switch (signature.hashCode()) {
        case 2075560917: {
          boolean dispatchTouchEvent = pager.super$dispatchTouchEvent((MotionEvent) args[0]);
          return new Boolean(dispatchTouchEvent);
        }
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
              signature, Integer.valueOf(signature.hashCode()),
              "com/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/view/NestViewPager"));
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Lets the static ipc$super reach ViewPager's dispatch, bypassing this class's override and its
   * hook.
   */
  private boolean super$dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }
}
