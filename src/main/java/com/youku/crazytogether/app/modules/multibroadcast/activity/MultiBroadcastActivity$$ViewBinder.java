/*
 * Binds the live-room viewer's layout views to the matching fields of a MultiBroadcastActivity and
 * clears those fields again. bind finds each view by its id in the given source, casts it to the
 * field's type and stores it on the target. It also attaches click listeners to five of the views.
 * unbind sets every field that bind filled back to null, so it should run only after bind and once
 * the views are no longer needed.
 */
package com.youku.crazytogether.app.modules.multibroadcast.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class MultiBroadcastActivity$$ViewBinder<T extends MultiBroadcastActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws when the layout has no view with the id, so every id below must
     * exist in the inflated layout. The quoted text names the field, and the method where there is
     * one, in that error message; castView uses the same text when the view's class does not match
     * the field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mDrawerLayout = finder.castView((View) finder.findRequiredView(source, R.id.drawerLayoutLive, "field 'mDrawerLayout'"), R.id.drawerLayoutLive, "field 'mDrawerLayout'");
        target.mFrameLayoutInteract = finder.castView((View) finder.findRequiredView(source, R.id.frameLayoutInteract, "field 'mFrameLayoutInteract'"), R.id.frameLayoutInteract, "field 'mFrameLayoutInteract'");
        // A view that also needs a click listener is first kept in a local variable. That way the
        // same instance can be stored in the field and then handed to setOnClickListener. The
        // description names toggleInteract as the method tied to this view.
        View view = (View) finder.findRequiredView(source, R.id.toggle, "field 'mToggle' and method 'toggleInteract'");
        target.mToggle = finder.castView(view, R.id.toggle, "field 'mToggle'");
        // Each listener is built with this binder and the target activity. The other four
        // clickable views (praise, playShareView, talk, exitBtn) follow the same three-step
        // pattern below.
        view.setOnClickListener(new ToggleClickListener(this, target));
        target.mUVideoView = finder.castView((View) finder.findRequiredView(source, R.id.uVideoView, "field 'mUVideoView'"), R.id.uVideoView, "field 'mUVideoView'");
        target.mUVideoMaskView = finder.castView((View) finder.findRequiredView(source, R.id.uVideoMaskView, "field 'mUVideoMaskView'"), R.id.uVideoMaskView, "field 'mUVideoMaskView'");
        View view1 = (View) finder.findRequiredView(source, R.id.praise, "field 'mPraise' and method 'onPraise'");
        target.mPraise = finder.castView(view1, R.id.praise, "field 'mPraise'");
        view1.setOnClickListener(new PraiseClickListener(this, target));
        View view2 = (View) finder.findRequiredView(source, R.id.playShareView, "field 'mShare' and method 'share'");
        target.mShare = finder.castView(view2, R.id.playShareView, "field 'mShare'");
        view2.setOnClickListener(new ShareClickListener(this, target));
        View view3 = (View) finder.findRequiredView(source, R.id.talk, "field 'mTalkbtn' and method 'talk'");
        target.mTalkbtn = finder.castView(view3, R.id.talk, "field 'mTalkbtn'");
        view3.setOnClickListener(new TalkClickListener(this, target));
        target.mBottombts = finder.castView((View) finder.findRequiredView(source, R.id.bottombts, "field 'mBottombts'"), R.id.bottombts, "field 'mBottombts'");
        target.mDanmuView = finder.castView((View) finder.findRequiredView(source, R.id.danmu, "field 'mDanmuView'"), R.id.danmu, "field 'mDanmuView'");
        target.mLayoutLiveBroadcast = finder.castView((View) finder.findRequiredView(source, R.id.layoutLiveBroadcast, "field 'mLayoutLiveBroadcast'"), R.id.layoutLiveBroadcast, "field 'mLayoutLiveBroadcast'");
        target.mShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.showGiftLayout, "field 'mShowGiftLayout'"), R.id.showGiftLayout, "field 'mShowGiftLayout'");
        target.mTopShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'"), R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
        target.mBottomShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'"), R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
        target.mFrameAnimatorView = finder.castView((View) finder.findRequiredView(source, R.id.frameAnimationView, "field 'mFrameAnimatorView'"), R.id.frameAnimationView, "field 'mFrameAnimatorView'");
        target.mBroadcastEndInfoView = finder.castView((View) finder.findRequiredView(source, R.id.broadcastEndInfoView, "field 'mBroadcastEndInfoView'"), R.id.broadcastEndInfoView, "field 'mBroadcastEndInfoView'");
        target.mLoadingViewLayout = finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingViewLayout'"), R.id.loadingView, "field 'mLoadingViewLayout'");
        target.mPublicNoticeView = finder.castView((View) finder.findRequiredView(source, R.id.layoutNotice, "field 'mPublicNoticeView'"), R.id.layoutNotice, "field 'mPublicNoticeView'");
        target.mUVideoLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.progressBarVideoLoading, "field 'mUVideoLoadingView'"), R.id.progressBarVideoLoading, "field 'mUVideoLoadingView'");
        target.mImageTalk = finder.castView((View) finder.findRequiredView(source, R.id.image_talk, "field 'mImageTalk'"), R.id.image_talk, "field 'mImageTalk'");
        target.mTopBar = finder.castView((View) finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'"), R.id.topbar, "field 'mTopBar'");
        target.mlibGDXContainer = finder.castView((View) finder.findRequiredView(source, R.id.libgdxContainer, "field 'mlibGDXContainer'"), R.id.libgdxContainer, "field 'mlibGDXContainer'");
        target.mImgToogle = finder.castView((View) finder.findRequiredView(source, R.id.img_toggle, "field 'mImgToogle'"), R.id.img_toggle, "field 'mImgToogle'");
        View view4 = (View) finder.findRequiredView(source, R.id.exitBtn, "field 'mExitBtn' and method 'exit'");
        target.mExitBtn = finder.castView(view4, R.id.exitBtn, "field 'mExitBtn'");
        view4.setOnClickListener(new ExitClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clears the same 24 fields that bind set, so the activity no longer holds these views.
        // The click listeners set in bind are not removed here.
        target.mDrawerLayout = null;
        target.mFrameLayoutInteract = null;
        target.mToggle = null;
        target.mUVideoView = null;
        target.mUVideoMaskView = null;
        target.mPraise = null;
        target.mShare = null;
        target.mTalkbtn = null;
        target.mBottombts = null;
        target.mDanmuView = null;
        target.mLayoutLiveBroadcast = null;
        target.mShowGiftLayout = null;
        target.mTopShowGiftLayout = null;
        target.mBottomShowGiftLayout = null;
        target.mFrameAnimatorView = null;
        target.mBroadcastEndInfoView = null;
        target.mLoadingViewLayout = null;
        target.mPublicNoticeView = null;
        target.mUVideoLoadingView = null;
        target.mImageTalk = null;
        target.mTopBar = null;
        target.mlibGDXContainer = null;
        target.mImgToogle = null;
        target.mExitBtn = null;
    }
}
