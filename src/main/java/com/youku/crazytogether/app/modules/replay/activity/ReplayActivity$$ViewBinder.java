/*
 * Connects the replay screen's layout to ReplayActivity. bind looks up each required view in
 * source through the Finder, casts it to the type of the matching activity field and stores it
 * there. It then attaches click listeners to the two exit views and the five share buttons. The
 * quoted descriptions such as "field 'mUVideoView'" only name the field or method when a lookup
 * fails. unbind clears the field half again, so the activity must not read these fields before
 * bind or after unbind.
 */
package com.youku.crazytogether.app.modules.replay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.player.ReplayVideoView;
import com.youku.crazytogether.app.widgets.CircleImageView;
import com.youku.crazytogether.app.widgets.InterceptableViewGroup;
import com.youku.crazytogether.app.widgets.TabViewPager;

/**
 * Generic over subclasses, so the same binder fills the package-visible fields of any
 * ReplayActivity subtype.
 */
public class ReplayActivity$$ViewBinder<T extends ReplayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds in layout order. findRequiredView throws when a view is absent, so the first absent view
   * ends the bind and every later field stays null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Only the cast result is kept in a field, and the
    // clickable views are never stored.
    View view;
    // castView reports the same description if the found view cannot be cast to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.uVideoView, "field 'mUVideoView'");
    target.mUVideoView = finder.castView(view, R.id.uVideoView, "field 'mUVideoView'");
    view = finder.findRequiredView(source, R.id.interceptRoot, "field 'mInterceptRoot'");
    target.mInterceptRoot = finder.castView(view, R.id.interceptRoot, "field 'mInterceptRoot'");
    view = finder.findRequiredView(source, R.id.slidingPanel, "field 'mSlidingPanel'");
    target.mSlidingPanel = finder.castView(view, R.id.slidingPanel, "field 'mSlidingPanel'");
    view = finder.findRequiredView(source, R.id.libgdxContainer, "field 'mLibgdxContainer'");
    target.mLibgdxContainer = finder.castView(view, R.id.libgdxContainer, "field 'mLibgdxContainer'");
    view = finder.findRequiredView(source, R.id.progressBarVideoLoading, "field 'mProgressBarVideoLoading'");
    target.mProgressBarVideoLoading = finder.castView(view, R.id.progressBarVideoLoading, "field 'mProgressBarVideoLoading'");
    view = finder.findRequiredView(source, R.id.replayCompleteRoot, "field 'mReplayCompleteRoot'");
    target.mReplayCompleteRoot = finder.castView(view, R.id.replayCompleteRoot, "field 'mReplayCompleteRoot'");
    view = finder.findRequiredView(source, R.id.imageViewAvatar, "field 'mImageViewAvatar'");
    target.mImageViewAvatar = finder.castView(view, R.id.imageViewAvatar, "field 'mImageViewAvatar'");
    view = finder.findRequiredView(source, R.id.textViewNickName, "field 'mTextViewNickName'");
    target.mTextViewNickName = finder.castView(view, R.id.textViewNickName, "field 'mTextViewNickName'");
    view = finder.findRequiredView(source, R.id.textViewComplete, "field 'mTextViewComplete'");
    target.mTextViewComplete = finder.castView(view, R.id.textViewComplete, "field 'mTextViewComplete'");
    view = finder.findRequiredView(source, R.id.textViewComplete2, "field 'mTextViewComplete2'");
    target.mTextViewComplete2 = finder.castView(view, R.id.textViewComplete2, "field 'mTextViewComplete2'");
    view = finder.findRequiredView(source, R.id.label1, "field 'mLabel1'");
    target.mLabel1 = finder.castView(view, R.id.label1, "field 'mLabel1'");
    view = finder.findRequiredView(source, R.id.label1Value, "field 'mLabel1Value'");
    target.mLabel1Value = finder.castView(view, R.id.label1Value, "field 'mLabel1Value'");
    view = finder.findRequiredView(source, R.id.label2, "field 'mLabel2'");
    target.mLabel2 = finder.castView(view, R.id.label2, "field 'mLabel2'");
    view = finder.findRequiredView(source, R.id.label2Value, "field 'mLabel2Value'");
    target.mLabel2Value = finder.castView(view, R.id.label2Value, "field 'mLabel2Value'");
    view = finder.findRequiredView(source, R.id.anchorId, "field 'mAnchorId'");
    target.mAnchorId = finder.castView(view, R.id.anchorId, "field 'mAnchorId'");
    view = finder.findRequiredView(source, R.id.anchorInfo, "field 'mAnchorInfo'");
    target.mAnchorInfo = finder.castView(view, R.id.anchorInfo, "field 'mAnchorInfo'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    // The close button and the exit image each get their own listener object, built from this
    // binder and the target. Both are described as the same method, exit.
    view = finder.findRequiredView(source, R.id.imageViewExit, "method 'exit'");
    view.setOnClickListener(
      new ExitImageClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.btnClose, "method 'exit'");
    view.setOnClickListener(
      new ExitButtonClickListener(this, target)
    );
    // All five share buttons are described as the same method, shareSingle, which tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.bt_share_weixin, "method 'shareSingle'");
    view.setOnClickListener(
      new WeixinShareClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.bt_share_wchat, "method 'shareSingle'");
    view.setOnClickListener(
      new WechatShareClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.bt_share_qq, "method 'shareSingle'");
    view.setOnClickListener(
      new QqShareClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.bt_share_qzone, "method 'shareSingle'");
    view.setOnClickListener(
      new QzoneShareClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.bt_share_sina, "method 'shareSingle'");
    view.setOnClickListener(
      new SinaShareClickListener(this, target)
    );
  }

  /**
   * Releases the view references held by the activity after its layout is no longer in use.
   */
  @Override
  public void unbind(T target) {
    // Only the seventeen fields are cleared here; the click listeners set in bind stay attached to
    // their views.
    target.mUVideoView = null;
    target.mInterceptRoot = null;
    target.mSlidingPanel = null;
    target.mLibgdxContainer = null;
    target.mProgressBarVideoLoading = null;
    target.mReplayCompleteRoot = null;
    target.mImageViewAvatar = null;
    target.mTextViewNickName = null;
    target.mTextViewComplete = null;
    target.mTextViewComplete2 = null;
    target.mLabel1 = null;
    target.mLabel1Value = null;
    target.mLabel2 = null;
    target.mLabel2Value = null;
    target.mAnchorId = null;
    target.mAnchorInfo = null;
    target.mLoadingView = null;
  }
}
