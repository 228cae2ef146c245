/*
 * Wires the select-city screen's views into SelectCityActivity. bind looks up six required views
 * by id in source, casts each into the matching field of target, and gives two of them click
 * handlers that forward to openGpsSetting and retry. unbind clears the same six fields, so the
 * activity must not use those views after it runs.
 */
package com.youku.crazytogether.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the layout, so
    // renaming a field or id here means updating its message as well.
    view = finder.findRequiredView(source, R.id.gpsCityName, "field 'gpsCityTextView' and method 'openGpsSetting'");
    target.gpsCityTextView = finder.castView(view, R.id.gpsCityName, "field 'gpsCityTextView'");
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a fast
    // double tap reaches openGpsSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGpsSetting(p0);
      }
    });
    target.mLoadingCityBar = finder.castView(finder.findRequiredView(source, R.id.loadingBar, "field 'mLoadingCityBar'"), R.id.loadingBar, "field 'mLoadingCityBar'");
    target.mLetterView = finder.castView(finder.findRequiredView(source, R.id.cityLetterView, "field 'mLetterView'"), R.id.cityLetterView, "field 'mLetterView'");
    target.mTextView = finder.castView(finder.findRequiredView(source, R.id.letterTextView, "field 'mTextView'"), R.id.letterTextView, "field 'mTextView'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.cityListView, "field 'mListView'"), R.id.cityListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.retry_location, "field 'mRetryLocationTextView' and method 'retry'");
    target.mRetryLocationTextView = finder.castView(view, R.id.retry_location, "field 'mRetryLocationTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gpsCityTextView = null;
    target.mLoadingCityBar = null;
    target.mLetterView = null;
    target.mTextView = null;
    target.mListView = null;
    target.mRetryLocationTextView = null;
  }
}
