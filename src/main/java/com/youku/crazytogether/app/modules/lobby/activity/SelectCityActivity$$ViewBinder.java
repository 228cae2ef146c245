/*
 * Connects SelectCityActivity's view fields to its layout. bind looks up each required view by id
 * in the given source, casts it to the field's type and stores it on the target. It also hooks the
 * GPS city name view and the retry view to debounced listeners that call the target's
 * openGpsSetting and retry. unbind clears the same six fields so the activity drops its view
 * references.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.widgets.LetterView;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, T target, Object source) {
    View view;
    // The description string names the field and method; it goes into the error raised when the
    // view is missing or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.gpsCityName, "field 'gpsCityTextView' and method 'openGpsSetting'");
    target.gpsCityTextView = (TextView) finder.castView(view, R.id.gpsCityName, "field 'gpsCityTextView'");
    // The view found once serves both the field and its click listener. The local variable is
    // reused below for the retry view.
    view.setOnClickListener(new GpsSettingClickListener(this,target));
    target.mLoadingCityBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loadingBar, "field 'mLoadingCityBar'"), R.id.loadingBar, "field 'mLoadingCityBar'");
    target.mLetterView = (LetterView) finder.castView((View) finder.findRequiredView(source, R.id.cityLetterView, "field 'mLetterView'"), R.id.cityLetterView, "field 'mLetterView'");
    target.mTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.letterTextView, "field 'mTextView'"), R.id.letterTextView, "field 'mTextView'");
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.cityListView, "field 'mListView'"), R.id.cityListView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.retry_location, "field 'mRetryLocationTextView' and method 'retry'");
    target.mRetryLocationTextView = (TextView) finder.castView(view, R.id.retry_location, "field 'mRetryLocationTextView'");
    view.setOnClickListener(new RetryLocationClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.gpsCityTextView = null;
    target.mLoadingCityBar = null;
    target.mLetterView = null;
    target.mTextView = null;
    target.mListView = null;
    target.mRetryLocationTextView = null;
  }

  /**
   * DebouncingOnClickListener ignores further clicks until the main thread has run again, then
   * calls doClick. The binder argument is not kept.
   */
  class GpsSettingClickListener extends DebouncingOnClickListener {
    T target;
    GpsSettingClickListener(SelectCityActivity$$ViewBinder viewBinder, T target){
      this.target =target;
    }

    @Override
    public void doClick(View av) {
      target.openGpsSetting(av);
    }
  }

  /**
   * Same pattern as above for the retry view, routing clicks to target.retry.
   */
  class RetryLocationClickListener extends DebouncingOnClickListener {
    T target;
    RetryLocationClickListener(SelectCityActivity$$ViewBinder viewBinder, T target){
      this.target =target;
    }

    @Override
    public void doClick(View av) {
      target.retry(av);
    }
  }
}
