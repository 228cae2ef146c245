/*
 * Fragment base that logs its lifecycle through Logger and calls onLazyLoad at most once, the
 * first time it is both visible to the user and has a view. Two paths lead there:
 * setUserVisibleHint(true) once the view exists, and onResume while the visible hint is true.
 * lazyLoad guards both paths with dataLoaded and shouldLazyLoad. The page hooks are empty, for
 * subclasses to fill.
 */
package com.youku.crazytogether;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.youku.laifeng.baseutil.utils.Logger;

/**
 * 使用V4包的Fragment扩展了懒加载功能
 */
public class AppCompatFragment extends Fragment {

  /**
   * Captured in onAttach from getActivity; nothing here clears it again.
   */
  public Activity activity;
  /**
   * Becomes true just before onLazyLoad runs and is never reset, so later visibility changes do
   * not load again.
   */
  private boolean dataLoaded = false;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    Logger.log(getClass().getSimpleName(), "onAttach");
    activity = getActivity();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(getClass().getSimpleName(), "onCreate");
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Without a view the load waits; onResume picks it up later if the hint is still true.
    if (isVisibleToUser && getView() != null) {
      lazyLoad();
    }
    Logger.log(getClass().getSimpleName(), "setUserVisibleHint");
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.log(getClass().getSimpleName(), "onViewCreated");
  }

  @Override public void onResume() {
    super.onResume();
    // Covers a visible hint that was set before the view existed.
    if (getUserVisibleHint()) {
      lazyLoad();
    }
    Logger.log(getClass().getSimpleName(), "onResume");
  }

  @Override public void onPause() {
    super.onPause();
    Logger.log(getClass().getSimpleName(), "onPause");
  }

  @Override public void onStop() {
    super.onStop();
    Logger.log(getClass().getSimpleName(), "onStop");
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    Logger.log(getClass().getSimpleName(), "onDestroyView");
  }

  // 只执行一次懒加载
  private void lazyLoad() {
    // When shouldLazyLoad returns false, dataLoaded stays false, so a later trigger can still
    // load.
    if (shouldLazyLoad() && !dataLoaded) {
      dataLoaded = true;
      onLazyLoad();
    }
  }

  /**
   * 懒加载方法
   */
  public void onLazyLoad() {

  }

  /**
   * 是否允许执行懒加载
   */
  public boolean shouldLazyLoad() {
    return true;
  }

  public void onPageShow() {

  }

  public void onPageHide() {

  }

  public void onPositionChanged(int position) {

  }

}
