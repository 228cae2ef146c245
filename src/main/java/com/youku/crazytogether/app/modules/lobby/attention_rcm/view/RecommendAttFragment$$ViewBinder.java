/*
 * Wires RecommendAttFragment to its layout. bind looks up each required view by id in source,
 * casts it into the matching fragment field, and attaches debounced click listeners that call the
 * fragment's close, retry and empty methods. unbind clears the seven view fields again, so the
 * fragment must not touch them afterwards. A missing id makes findRequiredView fail, and the
 * quoted text names the field or method that needed that view.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class RecommendAttFragment$$ViewBinder<T extends RecommendAttFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.id_vp, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.id_indicator, "field 'mIndicatorView'");
        target.mIndicatorView = finder.castView(view, R.id.id_indicator, "field 'mIndicatorView'");
        view = finder.findRequiredView(source, R.id.id_title_layout, "field 'mLayoutTitle'");
        target.mLayoutTitle = finder.castView(view, R.id.id_title_layout, "field 'mLayoutTitle'");
        view = finder.findRequiredView(source, R.id.id_tv_title, "field 'mTextViewTitle'");
        target.mTextViewTitle = finder.castView(view, R.id.id_tv_title, "field 'mTextViewTitle'");
        // The finish view is both stored and made clickable; the fragment keeps it disabled and
        // dimmed until its follow count is positive, so close is normally reached only after a
        // follow.
        view = finder.findRequiredView(source, R.id.id_rcm_finished, "field 'mTextViewFinished' and method 'close'");
        target.mTextViewFinished = finder.castView(view, R.id.id_rcm_finished, "field 'mTextViewFinished'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.close();
            }
          });
        view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.id_iv_bg, "field 'mImageViewBg'");
        target.mImageViewBg = finder.castView(view, R.id.id_iv_bg, "field 'mImageViewBg'");
        // The load-error and load-empty buttons get a listener but no field, which is why unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.buttonLoadError, "method 'retry'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.retry();
            }
          });
        view = finder.findRequiredView(source, R.id.buttonLoadEmpty, "method 'empty'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.empty();
            }
          });
      }

    /**
     * Only the fields are nulled; the listeners stay on the views and still hold target, so a
     * click after unbind still reaches the fragment.
     */
    @Override public void unbind(T target) {
      target.mViewPager = null;
      target.mIndicatorView = null;
      target.mLayoutTitle = null;
      target.mTextViewTitle = null;
      target.mTextViewFinished = null;
      target.mMultiStateView = null;
      target.mImageViewBg = null;
    }
  }
