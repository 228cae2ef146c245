/*
 * Connects the captcha dialog's layout views to its fields and sends clicks from four of them to
 * switchCaptcha. bind finds each view by id in source, stores it in the target's field, and wraps
 * its click handling in a DebouncingOnClickListener, so a burst of taps counts as one click.
 * findRequiredView fails when a view is missing, so bind needs the dialog's layout to be set
 * first. unbind clears the stored fields but leaves the click listeners on the views.
 */
package com.youku.crazytogether.app.modules.anti_rubbish.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class AnitRubbishDialog$$ViewBinder<T extends AnitRubbishDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text field has no click handler; it is only stored so the typed captcha can be read.
    view = finder.findRequiredView(source, R.id.captchaEt, "field 'mCaptchaEt'");
    target.mCaptchaEt = finder.castView(view, R.id.captchaEt, "field 'mCaptchaEt'");
    view = finder.findRequiredView(source, R.id.captchaIv, "field 'mCaptchaIv' and method 'switchCaptcha'");
    target.mCaptchaIv = finder.castView(view, R.id.captchaIv, "field 'mCaptchaIv'");
    // Tapping the captcha image goes to the same handler as the buttons, which asks for a new
    // image.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchCaptcha(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.antiRubbishDoneBtn, "field 'mAntiRubbishDoneBtn' and method 'switchCaptcha'");
    target.mAntiRubbishDoneBtn = finder.castView(view, R.id.antiRubbishDoneBtn, "field 'mAntiRubbishDoneBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchCaptcha(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.retryFetchBtn, "field 'mRetryFetchBtn' and method 'switchCaptcha'");
    target.mRetryFetchBtn = finder.castView(view, R.id.retryFetchBtn, "field 'mRetryFetchBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchCaptcha(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loadingCaptchaIv, "field 'mLoadingCaptchaIv'");
    target.mLoadingCaptchaIv = finder.castView(view, R.id.loadingCaptchaIv, "field 'mLoadingCaptchaIv'");
    // The cancel button is bound only for its click and no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.antiRubbishCancelBtn, "method 'switchCaptcha'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchCaptcha(p0);
        }
      });
  }

  /**
   * Five fields are cleared here; the cancel button is missing from this list because it never had
   * a field.
   */
  @Override public void unbind(T target) {
    target.mCaptchaEt = null;
    target.mCaptchaIv = null;
    target.mAntiRubbishDoneBtn = null;
    target.mRetryFetchBtn = null;
    target.mLoadingCaptchaIv = null;
  }
}
