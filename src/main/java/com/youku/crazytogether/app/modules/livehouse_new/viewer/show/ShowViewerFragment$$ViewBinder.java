/*
 * Binds the fields of a ShowViewerFragment to views in its inflated layout, looked up by resource
 * id, and later clears them. For each field, bind asks the finder for the required view under that
 * id and casts it to the field's declared type; a missing view or a wrong type fails with a
 * message that names the field. The exit image is the only view that also gets a click handler,
 * which routes taps to the fragment's ExitActivity method. unbind sets each field that bind
 * assigned back to null, so the fragment must not touch these views after unbinding.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.show;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.frameAnimation.FrameAnimatorView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.ad.AdBannerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.anchornum.AnchorInfoLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar.BottomBarLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.ChatBox;
import com.youku.crazytogether.app.modules.livehouse_new.widget.editbox.EditBoxView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.end.SopCastInfoForViewerView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.LoadingViewLayout;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.slider.LiveHouseSlidingDrawer;
import com.youku.crazytogether.app.modules.livehouse_new.widget.watcher.WatcherView;
import com.youku.crazytogether.app.modules.player.NormalVideoView;

/**
 * Typed on the fragment class or a subclass so that bind and unbind can write the fragment's
 * package-visible view fields directly.
 */
public class ShowViewerFragment$$ViewBinder<T extends ShowViewerFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per inflated view tree; source is the root that ButterKnife.bind was given. Every
     * lookup is a required one, so the layout must contain all of these ids or binding stops at
     * the first one missing.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mChatBox = (ChatBox) finder.castView((View) finder.findRequiredView(source, R.id.chatBox, "field 'mChatBox'"), R.id.chatBox, "field 'mChatBox'");
        target.mLoadingView = (LoadingViewLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'"), R.id.loadingView, "field 'mLoadingView'");
        target.mUVideoView = (NormalVideoView) finder.castView((View) finder.findRequiredView(source, R.id.uVideoView, "field 'mUVideoView'"), R.id.uVideoView, "field 'mUVideoView'");
        target.mBottomBarLayout = (BottomBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomBarLayout, "field 'mBottomBarLayout'"), R.id.bottomBarLayout, "field 'mBottomBarLayout'");
        target.mWatcherView = (WatcherView) finder.castView((View) finder.findRequiredView(source, R.id.watcherView, "field 'mWatcherView'"), R.id.watcherView, "field 'mWatcherView'");
        // The exit view is kept in a local because it is used twice: cast into mImageViewExit and
        // given a click listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imageViewExit, "field 'mImageViewExit' and method 'ExitActivity'");
        target.mImageViewExit = (ImageView) finder.castView(view, R.id.imageViewExit, "field 'mImageViewExit'");
        // DebouncingOnClickListener drops further clicks that arrive right after a handled one, so
        // a quick double tap calls ExitActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ExitActivity();
            }
        });
        // Bound to the danmuLayout id; the fragment's initDanmu hands this view to DanmuHelper.
        target.mDanmuView = (master.flame.danmaku.a.l) finder.castView((View) finder.findRequiredView(source, R.id.danmuLayout, "field 'mDanmuView'"), R.id.danmuLayout, "field 'mDanmuView'");
        target.mShowGiftLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.showGiftLayout, "field 'mShowGiftLayout'"), R.id.showGiftLayout, "field 'mShowGiftLayout'");
        target.mTopShowGiftLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'"), R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
        target.mBottomShowGiftLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'"), R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
        target.mFrameAnimatorView = (FrameAnimatorView) finder.castView((View) finder.findRequiredView(source, R.id.frameAnimationView, "field 'mFrameAnimatorView'"), R.id.frameAnimationView, "field 'mFrameAnimatorView'");
        // The stub itself is stored, not the layout it would inflate into.
        target.mViewStubGift2DViewContainer = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.viewstub_gift2DViewContainer, "field 'mViewStubGift2DViewContainer'"), R.id.viewstub_gift2DViewContainer, "field 'mViewStubGift2DViewContainer'");
        target.mSopCastInfoForViewerView = (SopCastInfoForViewerView) finder.castView((View) finder.findRequiredView(source, R.id.sopCastInfoForViewerView, "field 'mSopCastInfoForViewerView'"), R.id.sopCastInfoForViewerView, "field 'mSopCastInfoForViewerView'");
        target.mAdViewHolder = (AdBannerView) finder.castView((View) finder.findRequiredView(source, R.id.adViewHolder, "field 'mAdViewHolder'"), R.id.adViewHolder, "field 'mAdViewHolder'");
        target.mLayoutWrapper = (SoftKeyBoardViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.layoutWrapper, "field 'mLayoutWrapper'"), R.id.layoutWrapper, "field 'mLayoutWrapper'");
        target.mRedPacketHolder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.redPacketHolder, "field 'mRedPacketHolder'"), R.id.redPacketHolder, "field 'mRedPacketHolder'");
        target.mEditBoxLayout = (EditBoxView) finder.castView((View) finder.findRequiredView(source, R.id.editBoxLayout, "field 'mEditBoxLayout'"), R.id.editBoxLayout, "field 'mEditBoxLayout'");
        target.mGuide_sopLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.guide_sop, "field 'mGuide_sopLayout'"), R.id.guide_sop, "field 'mGuide_sopLayout'");
        target.mUVideoMaskView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.uVideoMaskView, "field 'mUVideoMaskView'"), R.id.uVideoMaskView, "field 'mUVideoMaskView'");
        target.mUVideoLoadingView = (ShadowMovingLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.progressBarVideoLoading, "field 'mUVideoLoadingView'"), R.id.progressBarVideoLoading, "field 'mUVideoLoadingView'");
        target.mLiveHouseSlidingDrawer = (LiveHouseSlidingDrawer) finder.castView((View) finder.findRequiredView(source, R.id.slidingDrawer, "field 'mLiveHouseSlidingDrawer'"), R.id.slidingDrawer, "field 'mLiveHouseSlidingDrawer'");
        target.mlibGDXContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.libgdxContainer, "field 'mlibGDXContainer'"), R.id.libgdxContainer, "field 'mlibGDXContainer'");
        target.mAnchorInfoLayout = (AnchorInfoLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'"), R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'");
        target.mTipLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tiplayout, "field 'mTipLayout'"), R.id.tiplayout, "field 'mTipLayout'");
    }

    /**
     * Called from the fragment's onDestroyView through ButterKnife.unbind, after releaseResources
     * has already used the views.
     */
    @Override
    public void unbind(T target) {
        target.mChatBox = null;
        target.mLoadingView = null;
        target.mUVideoView = null;
        target.mBottomBarLayout = null;
        target.mWatcherView = null;
        target.mImageViewExit = null;
        target.mDanmuView = null;
        target.mShowGiftLayout = null;
        target.mTopShowGiftLayout = null;
        target.mBottomShowGiftLayout = null;
        target.mFrameAnimatorView = null;
        target.mViewStubGift2DViewContainer = null;
        target.mSopCastInfoForViewerView = null;
        target.mAdViewHolder = null;
        target.mLayoutWrapper = null;
        target.mRedPacketHolder = null;
        target.mEditBoxLayout = null;
        target.mGuide_sopLayout = null;
        target.mUVideoMaskView = null;
        target.mUVideoLoadingView = null;
        target.mLiveHouseSlidingDrawer = null;
        target.mlibGDXContainer = null;
        target.mAnchorInfoLayout = null;
        target.mTipLayout = null;
    }
}
