/*
 * Wires the show fragment's view fields to the views of its inflated layout and clears them again.
 * The fragment triggers this through ButterKnife.bind and ButterKnife.unbind. bind looks up each
 * view by resource id and casts it to the field's type. It also attaches the exit click handler.
 * unbind sets the same fields back to null so the fragment stops holding its views after the view
 * is destroyed.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.show;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

/**
 * The type parameter lets the same binder fill a ShowActorFragment or any subclass, since it
 * writes the fields straight on the target and does not use reflection.
 */
public class ShowActorFragment$$ViewBinder<T extends ShowActorFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view inflated in onCreateView, and finder resolves ids inside it. Each
   * lookup is "required", so an id missing from the layout makes ButterKnife throw. The quoted
   * description names the field in that error, and the cast fails if the view's class does not
   * match the field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatBox, "field 'mChatBox'");
    target.mChatBox = finder.castView(view, R.id.chatBox, "field 'mChatBox'");
    view = finder.findRequiredView(source, R.id.bottomBarLayout, "field 'mBottomBarLayout'");
    target.mBottomBarLayout = finder.castView(view, R.id.bottomBarLayout, "field 'mBottomBarLayout'");
    view = finder.findRequiredView(source, R.id.watcherView, "field 'mWatcherView'");
    target.mWatcherView = finder.castView(view, R.id.watcherView, "field 'mWatcherView'");
    // This id serves both a field and a click method, which is why its description names both the
    // field and ExitActivity.
    view = finder.findRequiredView(source, R.id.imageViewExit, "field 'mImageViewExit' and method 'ExitActivity'");
    target.mImageViewExit = finder.castView(view, R.id.imageViewExit, "field 'mImageViewExit'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a rapid double tap reaches ExitActivity once. The listener captures target, so the
    // fragment is reachable from the view until the view is released.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ExitActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.danmuLayout, "field 'mDanmuLayout'");
    target.mDanmuLayout = finder.castView(view, R.id.danmuLayout, "field 'mDanmuLayout'");
    view = finder.findRequiredView(source, R.id.showGiftLayout, "field 'mShowGiftLayout'");
    target.mShowGiftLayout = finder.castView(view, R.id.showGiftLayout, "field 'mShowGiftLayout'");
    view = finder.findRequiredView(source, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
    target.mTopShowGiftLayout = finder.castView(view, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
    view = finder.findRequiredView(source, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
    target.mBottomShowGiftLayout = finder.castView(view, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
    view = finder.findRequiredView(source, R.id.frameAnimationView, "field 'mFrameAnimatorView'");
    target.mFrameAnimatorView = finder.castView(view, R.id.frameAnimationView, "field 'mFrameAnimatorView'");
    view = finder.findRequiredView(source, R.id.viewstub_gift2DViewContainer, "field 'mViewStubGift2DViewContainer'");
    target.mViewStubGift2DViewContainer = finder.castView(view, R.id.viewstub_gift2DViewContainer, "field 'mViewStubGift2DViewContainer'");
    view = finder.findRequiredView(source, R.id.sopCastInfoForActorView, "field 'mSopCastInfoForActorView'");
    target.mSopCastInfoForActorView = finder.castView(view, R.id.sopCastInfoForActorView, "field 'mSopCastInfoForActorView'");
    view = finder.findRequiredView(source, R.id.editBoxLayout, "field 'mEditBoxLayout'");
    target.mEditBoxLayout = finder.castView(view, R.id.editBoxLayout, "field 'mEditBoxLayout'");
    view = finder.findRequiredView(source, R.id.layoutWrapper, "field 'mLayoutWrapper'");
    target.mLayoutWrapper = finder.castView(view, R.id.layoutWrapper, "field 'mLayoutWrapper'");
    view = finder.findRequiredView(source, R.id.adViewHolder, "field 'mAdViewHolder'");
    target.mAdViewHolder = finder.castView(view, R.id.adViewHolder, "field 'mAdViewHolder'");
    view = finder.findRequiredView(source, R.id.redPacketHolder, "field 'mRedPacketHolder'");
    target.mRedPacketHolder = finder.castView(view, R.id.redPacketHolder, "field 'mRedPacketHolder'");
    view = finder.findRequiredView(source, R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'");
    target.mAnchorInfoLayout = finder.castView(view, R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'");
    view = finder.findRequiredView(source, R.id.libgdxContainer, "field 'mlibGDXContainer'");
    target.mlibGDXContainer = finder.castView(view, R.id.libgdxContainer, "field 'mlibGDXContainer'");
  }

  /**
   * unbind nulls every field that bind assigned, in matching order. It does not remove the click
   * listener set on the exit image.
   */
  @Override public void unbind(T target) {
    target.mChatBox = null;
    target.mBottomBarLayout = null;
    target.mWatcherView = null;
    target.mImageViewExit = null;
    target.mDanmuLayout = null;
    target.mShowGiftLayout = null;
    target.mTopShowGiftLayout = null;
    target.mBottomShowGiftLayout = null;
    target.mFrameAnimatorView = null;
    target.mViewStubGift2DViewContainer = null;
    target.mSopCastInfoForActorView = null;
    target.mEditBoxLayout = null;
    target.mLayoutWrapper = null;
    target.mAdViewHolder = null;
    target.mRedPacketHolder = null;
    target.mAnchorInfoLayout = null;
    target.mlibGDXContainer = null;
  }
}
